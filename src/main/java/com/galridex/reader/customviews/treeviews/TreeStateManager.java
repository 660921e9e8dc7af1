/*
 * Contract between the tree views and their data: queries and edits by node id, expand and
 * collapse operations, and the flat list of ids now shown. DataSetObserver registration lets the
 * views learn of changes.
 */
package com.galridex.reader.customviews.treeviews;

import android.database.DataSetObserver;

import java.util.List;

/** The nodes of a tree list and which of them are expanded; a null id stands for the invisible root. */
public interface TreeStateManager<T> {
    TreeNodeInfo<T> getNodeInfo(T id);

    List<T> getChildren(T id);

    T getParent(T id);

    void addAfterChild(T parent, T newChild, T afterChild);

    void removeNodeRecursively(T id);

    void expandDirectChildren(T id);

    void expandEverythingBelow(T id);

    void collapseChildren(T id);

    int getLevel(T id);

    boolean isInTree(T id);

    int getVisibleCount();

    List<T> getVisibleList();

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);

    void clear();

    void refresh();
}
