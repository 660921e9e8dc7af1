/*
 * Every method locks the same instance, so additions, removals and snapshots from different
 * threads never interleave.
 */
package us.zoom.core.data;

import java.util.ArrayList;
import java.util.List;

import us.zoom.core.interfaces.IListener;

/** A list of listeners; getAll() is a snapshot, so listeners may add or remove while being called. */
public class ListenerList {
    private final List<IListener> listeners = new ArrayList<>();

    public synchronized void add(IListener listener) {
        // Nulls and repeats are ignored: adding the same listener twice leaves size() at 1.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void remove(IListener listener) {
        listeners.remove(listener);
    }

    public synchronized void clear() {
        listeners.clear();
    }

    public synchronized int size() {
        return listeners.size();
    }

    /**
     * Returns a new array on each call, unaffected by any later add or remove.
     */
    public synchronized IListener[] getAll() {
        return listeners.toArray(new IListener[0]);
    }
}
