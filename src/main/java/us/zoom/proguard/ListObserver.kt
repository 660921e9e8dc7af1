/*
 * Every method has an empty default, so an observer overrides only the list events it cares about.
 */
package us.zoom.proguard

/** Hears the changes of an observable list: elements added or removed, cleared, and the size after each. */
interface ListObserver<E> {
    fun onAdded(element: E) {}

    fun onAdded(elements: Collection<E>) {}

    fun onRemoved(element: E) {}

    fun onRemoved(elements: Collection<E>) {}

    fun onClear() {}

    fun onSizeChanged() {}
}
