package us.zoom.feature.videoeffects.ui.avatar

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import z0.t_2

internal class ActionMenuAxTextSemanticsB (
    private val axText: String,
) : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Sets the given text as this node's semantics for accessibility services.
     */
    override fun invoke(p1: SemanticsPropertyReceiver)  {
        t_2.c(p1, axText)
    }

}
