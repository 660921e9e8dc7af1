/*
 * Fills a TreeStateManager either from explicit parent/child pairs or from a display-ordered run
 * of nodes with depths. It remembers the last added node and its depth, so that the next node's
 * parent can be found.
 */
package com.galridex.reader.customviews.treeviews;

/** Fills a TreeStateManager: by parent/child relations, or node by node in display order with a depth. */
public class TreeBuilder<T> {
    private final TreeStateManager<T> manager;
    private T lastAddedId;
    private int lastLevel = -1;

    public TreeBuilder(TreeStateManager<T> manager) {
        this.manager = manager;
    }

    public void clear() {
        manager.clear();
        lastAddedId = null;
        lastLevel = -1;
    }

    public synchronized void addRelation(T parent, T child) {
        manager.addAfterChild(parent, child, null);
        lastAddedId = child;
        lastLevel = manager.getLevel(child);
    }

    /** Adds the node after the last one added, at the given depth (0 = top level). */
    public synchronized void sequentiallyAddNextNode(T id, int level) {
        T parent = findParentAtLevel(level);
        manager.addAfterChild(parent, id, null);
        lastAddedId = id;
        lastLevel = level;
    }

    /**
     * Walks up from the last node to the ancestor one level above the target: after C at level 2
     * under B under A, level 3 gives C, 2 gives B, 1 gives A and 0 gives the root (null).
     */
    private T findParentAtLevel(int level) {
        if (level == 0 || lastAddedId == null) return null;
        if (level > lastLevel) return lastAddedId;
        T parent = manager.getParent(lastAddedId);
        int parentLevel = lastLevel - 1;
        while (parentLevel >= level && parent != null) {
            parent = manager.getParent(parent);
            parentLevel--;
        }
        return parent;
    }
}
