/*
 * Joins two modifiers into one chain node. foldIn visits outer before inner and foldOut visits
 * inner before outer, so a chain built with then reads left to right in foldIn.
 */
package ui.modifier

class CombinedModifier(
    private val outer: Modifier,
    private val inner: Modifier
) : Modifier {

    override fun equals(other: Any?): Boolean =
        other is CombinedModifier && outer == other.outer && inner == other.inner

    override fun hashCode(): Int = outer.hashCode() + 31 * inner.hashCode()

    override fun <R> foldIn(
        initial: R,
        operation: (R, Modifier.Element) -> R
    ): R = inner.foldIn(outer.foldIn(initial, operation), operation)

    override fun all(
        predicate: (Modifier.Element) -> Boolean
    ): Boolean = outer.all(predicate) && inner.all(predicate)

    override fun <R> foldOut(
        initial: R,
        operation: (Modifier.Element, R) -> R
    ): R = outer.foldOut(inner.foldOut(initial, operation), operation)

    /**
     * For example, Modifier.then(a).then(b) prints "[a, b]".
     */
    override fun toString(): String =
        "[" + foldIn("") { acc, element -> if (acc.isEmpty()) "$element" else "$acc, $element" } + "]"
}
