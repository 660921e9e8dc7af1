/*
 * A ListView that hands row taps and the collapsible setting to an AbstractTreeViewAdapter; with
 * any other adapter, taps are ignored and the setting is only stored.
 */
package com.galridex.reader.customviews.treeviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/** A ListView for an AbstractTreeViewAdapter: row taps expand or collapse nodes. */
public class TreeViewList extends ListView {

    private boolean collapsible = true;

    public TreeViewList(Context context) {
        this(context, null);
    }

    public TreeViewList(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The listener is set in the constructor, so a later outside call to
        // setOnItemClickListener replaces this tree behaviour.
        setOnItemClickListener((parent, view, position, id) -> {
            ListAdapter adapter = getAdapter();
            if (adapter instanceof AbstractTreeViewAdapter) {
                AbstractTreeViewAdapter<?> treeAdapter = (AbstractTreeViewAdapter<?>) adapter;
                treeAdapter.handleItemClick(view, treeAdapter.getTreeId(position));
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The stored setting is pushed to a tree adapter before it is attached, so setCollapsible
        // works whether it is called before or after setAdapter.
        if (adapter instanceof AbstractTreeViewAdapter) ((AbstractTreeViewAdapter<?>) adapter).setCollapsible(collapsible);
        super.setAdapter(adapter);
    }

    public void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
        if (getAdapter() instanceof AbstractTreeViewAdapter) ((AbstractTreeViewAdapter<?>) getAdapter()).setCollapsible(collapsible);
    }
}
