/*
 * Wraps an ArrayList so that changes made through the overridden add, addAll, remove, removeAll,
 * removeAt, retainAll and clear are reported to registered ListObserver instances. Each mutator
 * runs the ArrayList implementation first. Where the list actually changed, it then sends every
 * observer the added or removed element(s), or a clear notice, followed by onSizeChanged.
 * Observers are registered and dropped through addObserver and removeObserver.
 */
package com.belrozo.videobox.util

import us.zoom.proguard.ListObserver

class ZmObservableList<E> : ArrayList<E>() {
    override val size: Int
        get() = super.size
    /**
     * Held in a HashSet, so an observer registered twice (by equals) is notified once.
     */
    private val observers = HashSet<ListObserver<E>>()

    private inline fun forEachObserver(callback: (ListObserver<E>) -> Unit) {
        (observers as Iterable<ListObserver<E>>).forEach(callback)
    }

    /**
     * Runs the callback only when the flag is true and returns the flag, so mutators pass on
     * ArrayList's result and notify only when it reports a change.
     */
    private inline fun runIfTrue(boolean: Boolean, callback: () -> Unit): Boolean {
        if (boolean) {
            callback()
        }
        return boolean
    }

    /**
     * ArrayList's add(index) returns nothing and throws on an out-of-range index before any
     * observer is called, so notification here needs no check.
     */
    override fun add(index: Int, element: E) {
        super.add(index, element)
        forEachObserver {
            it.onAdded(element)
            it.onSizeChanged()
        }
    }

    override fun add(element: E): Boolean {
        return runIfTrue(super.add(element)) {
            forEachObserver {
                it.onAdded(element)
                it.onSizeChanged()
            }
        }
    }

    override fun addAll(index: Int, elements: Collection<E>): Boolean {
        return runIfTrue(super.addAll(index, elements)) {
            forEachObserver {
                it.onAdded(elements)
                it.onSizeChanged()
            }
        }
    }

    override fun addAll(elements: Collection<E>): Boolean {
        return runIfTrue(super.addAll(elements)) {
            forEachObserver {
                it.onAdded(elements)
                it.onSizeChanged()
            }
        }
    }

    fun addObserver(observer: ListObserver<E>) {
        observers.add(observer)
    }

    /**
     * Observers get onClear and onSizeChanged even when the list was already empty.
     */
    override fun clear() {
        super.clear()
        forEachObserver {
            it.onClear()
            it.onSizeChanged()
        }
    }

    override fun remove(element: E): Boolean {
        return runIfTrue(super.remove(element)) {
            forEachObserver {
                it.onRemoved(element)
                it.onSizeChanged()
            }
        }
    }

    override fun removeAll(elements: Collection<E>): Boolean {
        // Matching elements are gathered before removal, since contains would be false afterwards;
        // a value listed twice in elements is reported twice.
        val realElements = arrayListOf<E>()
        for (e in elements) {
            if (contains(e)) {
                realElements.add(e)
            }
        }
        return runIfTrue(super.removeAll(elements.toList())) {
            forEachObserver {
                it.onRemoved(realElements)
                it.onSizeChanged()
            }
        }
    }

    /**
     * An out-of-range index throws from super.removeAt before any observer is told.
     */
    override fun removeAt(index: Int): E {
        val element = super.removeAt(index)
        forEachObserver {
            it.onRemoved(element)
            it.onSizeChanged()
        }
        return element
    }

    fun removeObserver(observer: ListObserver<E>) {
        observers.remove(observer)
    }

    override fun retainAll(elements: Collection<E>): Boolean {
        // Elements to be dropped are gathered before super.retainAll runs, because they are gone
        // afterwards; each copy of a repeated value is recorded.
        val removedElements = arrayListOf<E>()
        for (s in this) {
            if (s !in elements) {
                removedElements.add(s)
            }
        }
        return runIfTrue(super.retainAll(elements.toList())) {
            forEachObserver {
                it.onRemoved(removedElements)
                it.onSizeChanged()
            }
        }
    }
}
