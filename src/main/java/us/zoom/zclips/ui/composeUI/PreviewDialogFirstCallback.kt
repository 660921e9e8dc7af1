/*
 * One-argument callback that takes a DialogState, ignores it and returns Unit without touching any
 * state.
 */
package us.zoom.zclips.ui.composeUI

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import kotlin.Unit
import us.zoom.proguard.DialogState

internal class PreviewDialogFirstCallback : Lambda<Unit>(1), Function1<DialogState, Unit> {
    override fun invoke(it: DialogState): Unit {
        return Unit
    }

    companion object {
        /**
         * A single shared instance is enough, since nothing is captured or stored.
         */
        @JvmField
        val INSTANCE = PreviewDialogFirstCallback()
    }
}
