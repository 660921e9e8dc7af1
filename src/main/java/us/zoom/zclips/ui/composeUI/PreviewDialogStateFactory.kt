/*
 * Zero-argument factory that builds a DialogState with showFinish set to true and every other
 * field at its default.
 */
package us.zoom.zclips.ui.composeUI

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import us.zoom.proguard.DialogState

internal class PreviewDialogStateFactory : Lambda<DialogState>(0), Function0<DialogState> {
    override fun invoke(): DialogState {
        // A new DialogState is created on each call; nothing is cached.
        return DialogState(showFinish = true)
    }

    companion object {
        @JvmField
        val INSTANCE = PreviewDialogStateFactory()
    }
}
