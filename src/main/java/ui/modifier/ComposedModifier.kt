package ui.modifier

import androidx.compose.ui.platform.InspectorInfo as p0_2
import androidx.compose.ui.platform.InspectorValueInfo as q0_2
import androidx.compose.runtime.Composer as i_2

/**
 * An element whose factory builds the real modifier later, when materialize runs.
 */
internal open class ComposedModifier(
    inspectorInfo: (p0_2) -> Unit,
    val factory: (Modifier, i_2, Int) -> Modifier
) : q0_2(inspectorInfo), Modifier.Element
