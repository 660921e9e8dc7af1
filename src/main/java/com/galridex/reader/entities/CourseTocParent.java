/*
 * Wraps a table-of-contents heading item and its child items as one group for the expandable
 * RecyclerView library, which reads the children through getChildList.
 */
package com.galridex.reader.entities;

import com.bignerdranch.expandablerecyclerview.model.Parent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseTocParent implements Parent<CourseTocItem>,Serializable {

    private CourseTocItem item;
    private List<CourseTocItem> children;

    public CourseTocParent(CourseTocItem item, List<CourseTocItem> children) {
        this.item = item;
        // A null child list becomes an empty ArrayList, so getChildList never returns null. A
        // non-null list is kept by reference, so later changes to it show in this group.
        if (children != null) {
            this.children = children;
        } else {
            this.children = new ArrayList<>();
        }
    }

    @Override
    public List<CourseTocItem> getChildList() {
        return children;
    }

    @Override
    public boolean isInitiallyExpanded() {
        // Every group starts collapsed.
        return false;
    }

    public CourseTocItem getItem() {
        return item;
    }
}
