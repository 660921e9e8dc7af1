/*
 * Sets a fixed accessibility text as the content description of any semantics node this function
 * is applied to.
 */
package us.zoom.feature.videoeffects.ui.avatar

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

internal class ActionMenuAxTextSemantics (
    private val axText: String,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(p1: SemanticsPropertyReceiver)  {
        p1.contentDescription = axText
    }

}
