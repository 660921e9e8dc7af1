/*
 * An element whose real modifiers come from factory, which materialize calls during composition.
 */
package ui.modifier

import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.InspectorValueInfo
import androidx.compose.runtime.Composer

internal open class ComposedModifier(
    inspectorInfo: (InspectorInfo) -> Unit,
    val factory: (Modifier, Composer, Int) -> Modifier
) : InspectorValueInfo(inspectorInfo), Modifier.Element
