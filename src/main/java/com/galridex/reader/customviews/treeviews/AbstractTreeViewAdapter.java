/*
 * Base adapter that turns a TreeStateManager's visible nodes into list rows. Each position maps
 * into the manager's visible list, row views come from the subclass's getNewChildView or
 * updateView, and each row is indented by its level. Changes in the manager reach the list through
 * the DataSetObserver registered in the constructor, so expanding or collapsing through
 * handleItemClick redraws the rows.
 */
package com.galridex.reader.customviews.treeviews;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a TreeViewList: one row per visible node, indented by its depth; a tap on a node with
 * children expands or collapses it.
 */
public abstract class AbstractTreeViewAdapter<T> extends BaseAdapter {

    private final Activity activity;
    private final TreeStateManager<T> treeStateManager;
    private final int numberOfLevels;
    private boolean collapsible = true;
    private int indentWidth;

    public AbstractTreeViewAdapter(Activity activity, TreeStateManager<T> treeStateManager, int numberOfLevels) {
        this.activity = activity;
        this.treeStateManager = treeStateManager;
        this.numberOfLevels = numberOfLevels;
        // The default indent is 16 dp per level; setIndentWidth overrides it.
        this.indentWidth = (int) (16 * activity.getResources().getDisplayMetrics().density);
        treeStateManager.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public abstract View getNewChildView(TreeNodeInfo<T> treeNodeInfo);

    public abstract View updateView(View view, TreeNodeInfo<T> treeNodeInfo);

    protected TreeStateManager<T> getManager() {
        return treeStateManager;
    }

    public Activity getActivity() {
        return activity;
    }

    public int getNumberOfLevels() {
        return numberOfLevels;
    }

    public void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
    }

    public void setIndentWidth(int indentWidth) {
        this.indentWidth = indentWidth;
    }

    @Override
    public int getCount() {
        return treeStateManager.getVisibleCount();
    }

    @Override
    public Object getItem(int position) {
        // Rows are identified by their node ids, which matches hasStableIds returning true.
        return getTreeId(position);
    }

    public T getTreeId(int position) {
        return treeStateManager.getVisibleList().get(position);
    }

    public TreeNodeInfo<T> getTreeNodeInfo(int position) {
        return treeStateManager.getNodeInfo(getTreeId(position));
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TreeNodeInfo<T> info = getTreeNodeInfo(position);
        // A recycled view is updated in place; only new rows are created from scratch.
        View view = convertView == null ? getNewChildView(info) : updateView(convertView, info);
        // Only the left padding changes: with a 48 px indent, a level-2 node starts 96 px in and a
        // level-0 node starts at zero.
        view.setPadding(indentWidth * info.getLevel(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        return view;
    }

    /** Expands or collapses the node with this id (when the list is collapsible and the node has children). */
    public void handleItemClick(View view, Object id) {
        @SuppressWarnings("unchecked") T treeId = (T) id;
        TreeNodeInfo<T> info = treeStateManager.getNodeInfo(treeId);
        // Taps on leaf nodes are ignored.
        if (!info.isWithChildren()) return;
        if (info.isExpanded()) {
            // When collapsible is false, an expanded node stays open.
            if (collapsible) treeStateManager.collapseChildren(treeId);
        } else {
            // Only the direct children are revealed, one level per tap.
            treeStateManager.expandDirectChildren(treeId);
        }
    }

    public void refresh() {
        treeStateManager.refresh();
    }
}
