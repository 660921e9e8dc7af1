/*
 * A generic lookup of selectors keyed by request, with first-item access and removal.
 */
package us.zoom.proguard;

/** A pool of selectors answering requests: the one for a request, the first one, and removal. */
public interface SelectorPool<T, R> {
    T get(R request);

    T getFirst();

    void remove(T selector);
}
