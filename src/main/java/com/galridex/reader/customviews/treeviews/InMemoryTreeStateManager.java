/*
 * Stores every node in a map from id to node, each holding its parent, depth and ordered child
 * ids, under a hidden root at depth -1 that the null id stands for. Expanding and collapsing only
 * change the visible flags of child nodes. The rows to show come from a walk down from the root
 * that skips hidden nodes and everything below them. That list is cached, and each change goes
 * through changed(), which drops the cache and notifies the observers.
 */
package com.galridex.reader.customviews.treeviews;

import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Keeps the whole tree in memory. New nodes are shown unless their parent is collapsed. */
public class InMemoryTreeStateManager<T> implements TreeStateManager<T> {

    /**
     * visible says whether the node shows when its parent's children are walked; a visible node
     * under a hidden ancestor still stays off the list, because the walk never goes below a hidden
     * node.
     */
    private static final class Node<T> {
        final T id;
        final T parent;
        final int level;
        final List<T> children = new ArrayList<>();
        boolean visible = true;

        Node(T id, T parent, int level) {
            this.id = id;
            this.parent = parent;
            this.level = level;
        }
    }

    private final Map<T, Node<T>> nodes = new HashMap<>();
    private final Node<T> root = new Node<>(null, null, -1);
    private final Set<DataSetObserver> observers = new HashSet<>();
    private List<T> visibleCache;

    /**
     * Maps null to the root and any other id to its node; an id that was never added, or was
     * removed, throws IllegalArgumentException.
     */
    private Node<T> node(T id) {
        if (id == null) return root;
        Node<T> n = nodes.get(id);
        if (n == null) throw new IllegalArgumentException("The tree does not contain " + id);
        return n;
    }

    @Override
    public synchronized TreeNodeInfo<T> getNodeInfo(T id) {
        Node<T> n = node(id);
        boolean withChildren = !n.children.isEmpty();
        // Expanding and collapsing set all direct children alike, so the first child's flag stands
        // for the whole node; a childless node is never expanded.
        boolean expanded = withChildren && nodes.get(n.children.get(0)).visible;
        return new TreeNodeInfo<>(id, n.level, withChildren, n.visible, expanded);
    }

    @Override
    public synchronized List<T> getChildren(T id) {
        return new ArrayList<>(node(id).children);
    }

    @Override
    public synchronized T getParent(T id) {
        return node(id).parent;
    }

    @Override
    public synchronized void addAfterChild(T parent, T newChild, T afterChild) {
        Node<T> p = node(parent);
        Node<T> child = new Node<>(newChild, parent, p.level + 1);
        // A new child copies its siblings' state, so it shows only under an expanded parent; with
        // no siblings yet it starts visible.
        child.visible = p.children.isEmpty() || nodes.get(p.children.get(0)).visible;
        // A null afterChild appends; an afterChild that isn't among the children makes indexOf
        // return -1, so the child goes first.
        int index = afterChild == null ? p.children.size() : p.children.indexOf(afterChild) + 1;
        p.children.add(index, newChild);
        nodes.put(newChild, child);
        changed();
    }

    @Override
    public synchronized void removeNodeRecursively(T id) {
        Node<T> n = node(id);
        // Children are removed first, depth first; the copy is needed because each recursive call
        // removes its own id from this list.
        for (T child : new ArrayList<>(n.children)) removeNodeRecursively(child);
        node(n.parent).children.remove(id);
        nodes.remove(id);
        changed();
    }

    @Override
    public synchronized void expandDirectChildren(T id) {
        // Only direct children are shown; deeper nodes keep their old flags, so a grandchild
        // collapsed earlier stays hidden.
        for (T child : node(id).children) nodes.get(child).visible = true;
        changed();
    }

    @Override
    public synchronized void expandEverythingBelow(T id) {
        for (T child : node(id).children) {
            nodes.get(child).visible = true;
            expandEverythingBelow(child);
        }
        changed();
    }

    @Override
    public synchronized void collapseChildren(T id) {
        Node<T> n = node(id);
        // Top-level nodes have no parent row to hide under, so for the root they stay visible and
        // only the nodes below them collapse.
        if (n == root) {
            for (T child : n.children) collapseChildren(child);
        } else {
            for (T child : n.children) {
                nodes.get(child).visible = false;
                collapseChildren(child);
            }
        }
        changed();
    }

    @Override
    public synchronized int getLevel(T id) {
        return node(id).level;
    }

    @Override
    public synchronized boolean isInTree(T id) {
        return id == null || nodes.containsKey(id);
    }

    @Override
    public synchronized int getVisibleCount() {
        return getVisibleList().size();
    }

    @Override
    public synchronized List<T> getVisibleList() {
        if (visibleCache == null) {
            visibleCache = new ArrayList<>();
            addVisible(root, visibleCache);
        }
        return visibleCache;
    }

    /**
     * Pre-order walk: each visible child is followed by its own visible subtree, which gives rows
     * in display order, e.g. A, A1, A2, B.
     */
    private void addVisible(Node<T> n, List<T> out) {
        for (T child : n.children) {
            Node<T> c = nodes.get(child);
            if (!c.visible) continue;
            out.add(child);
            addVisible(c, out);
        }
    }

    @Override
    public synchronized void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public synchronized void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    @Override
    public synchronized void clear() {
        nodes.clear();
        root.children.clear();
        changed();
    }

    @Override
    public synchronized void refresh() {
        changed();
    }

    /**
     * The cache is cleared before observers run, so an observer that calls getVisibleList gets the
     * new rows.
     */
    private void changed() {
        visibleCache = null;
        for (DataSetObserver observer : observers) observer.onChanged();
    }
}
