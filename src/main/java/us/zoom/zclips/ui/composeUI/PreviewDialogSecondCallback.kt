/*
 * Callback that accepts a DialogState and discards it, so passing it in place of a real handler
 * makes dialog events do nothing.
 */
package us.zoom.zclips.ui.composeUI

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import kotlin.Unit
import us.zoom.proguard.DialogState

internal class PreviewDialogSecondCallback : Lambda<Unit>(1), Function1<DialogState, Unit> {
    override fun invoke(it: DialogState): Unit {
        return Unit
    }

    companion object {
        /**
         * Stateless, so one object is shared by all callers.
         */
        @JvmField
        val INSTANCE = PreviewDialogSecondCallback()
    }
}
