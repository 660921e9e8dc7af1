package us.zoom.feature.videoeffects.ui.avatar

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Used where a node needs a semantics block but should get no properties.
 */
internal object ActionMenuNoSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(p1: SemanticsPropertyReceiver)  {
        // Sets no properties, so the node is left without semantics.
    }

}
