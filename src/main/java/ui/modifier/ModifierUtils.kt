/*
 * composed appends a ComposedModifier to a chain, and materialize later replaces each one with the
 * modifier its factory builds, recursively, inside a replaceable group.
 */
package ui.modifier

import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.runtime.Composer

fun Modifier.composed(
    inspectorInfo: (InspectorInfo) -> Unit,
    factory: (Modifier, Composer, Int) -> Modifier
): Modifier = then(ComposedModifier(inspectorInfo, factory))

fun Composer.materialize(modifier: Modifier): Modifier {
    // Chains with no composed element are returned as they are, without opening a group.
    if (modifier.all { it !is ComposedModifier }) {
        return modifier
    }
    startReplaceableGroup(1219399079)
    val result = modifier.foldIn<Modifier>(Modifier) { acc, element ->
        acc.then(
            if (element !is ComposedModifier) {
                element
            } else {
                // Factory output can itself hold composed elements, so it is materialized again
                // before being joined.
                materialize(element.factory(Modifier, this, 0))
            }
        )
    }
    endReplaceableGroup()
    return result
}
