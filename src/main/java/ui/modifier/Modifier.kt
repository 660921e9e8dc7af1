/*
 * A modifier is either the empty Companion, a single Element or a CombinedModifier chain, and all
 * three are walked through foldIn, foldOut and all. The Companion folds to the initial value; an
 * Element applies the operation to itself once.
 */
package ui.modifier

interface Modifier {
    /**
     * Joining with the empty Companion returns this unchanged, so x.then(Modifier) is x itself,
     * not a new node.
     */
    fun then(other: Modifier): Modifier = if (other === Companion) this else CombinedModifier(this, other)

    fun <R> foldIn(initial: R, operation: (R, Element) -> R): R
    fun all(predicate: (Element) -> Boolean): Boolean
    fun <R> foldOut(initial: R, operation: (Element, R) -> R): R

    // 空的 Modifier，作为修饰链的起点
    companion object : Modifier {
        override fun then(other: Modifier): Modifier = other
        override fun <R> foldIn(initial: R, operation: (R, Element) -> R): R = initial
        override fun all(predicate: (Element) -> Boolean): Boolean = true
        override fun <R> foldOut(initial: R, operation: (Element, R) -> R): R = initial
        override fun toString(): String = "Modifier"
    }

    // 单个修饰元素
    interface Element : Modifier {
        override fun <R> foldIn(initial: R, operation: (R, Element) -> R): R = operation(initial, this)
        override fun all(predicate: (Element) -> Boolean): Boolean = predicate(this)
        override fun <R> foldOut(initial: R, operation: (Element, R) -> R): R = operation(this, initial)
    }
}
