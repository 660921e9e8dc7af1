package ui.modifier

import androidx.compose.ui.platform.p0_2
import androidx.compose.ui.platform.q0_2
import s.i_2

/**
 * An element whose factory builds the real modifier later, when materialize runs.
 */
internal open class ComposedModifier(
    inspectorInfo: (p0_2) -> Unit,
    val factory: (Modifier, i_2, Int) -> Modifier
) : q0_2(inspectorInfo), Modifier.Element
