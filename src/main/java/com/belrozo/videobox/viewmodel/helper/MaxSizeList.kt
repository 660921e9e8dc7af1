/*
 * A LinkedList capped at maxSize that evicts from the head when an insertion would exceed the cap,
 * so the most recently added elements survive.
 */
package com.belrozo.videobox.viewmodel.helper

import java.util.LinkedList

class MaxSizeList<T>(private val maxSize: Int) : LinkedList<T>() {
    /**
     * Example with maxSize 3: adding d at index 3 to [a,b,c] drops a, lowers the index to 2 and
     * gives [b,c,d].
     */
    override fun add(position: Int, element: T) {
        var index = position
        if (size >= maxSize) {
            removeFirst()
            if (index > size) index--
        }
        super.add(index, element)
    }

    override fun add(o: T): Boolean {
        if (size >= maxSize) {
            removeFirst()
        }
        return super.add(o)
    }

    /**
     * A batch larger than maxSize throws. Otherwise the oldest entries are dropped first: maxSize
     * 5, size 4, adding 3 removes 2, and the index is clamped to the new size.
     */
    override fun addAll(index: Int, elements: Collection<T>): Boolean {
        var at = index
        if (elements.size > maxSize) {
            throw RuntimeException("elements is too large!")
        } else if (size + elements.size >= maxSize) {
            val removecount = size + elements.size - maxSize
            removeRange(0, removecount)
            if (at > size) at = size
        }
        return super.addAll(at, elements)
    }

    override fun addAll(elements: Collection<T>): Boolean {
        if (elements.size > maxSize) {
            throw RuntimeException("elements is too large!")
        } else if (size + elements.size >= maxSize) {
            val removecount = size + elements.size - maxSize
            removeRange(0, removecount)
        }
        return super.addAll(elements)
    }

    companion object {
        private const val serialVersionUID: Long = 7091164135301319828L
    }
}
