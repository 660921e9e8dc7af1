/*
 * Zero-argument callback with an empty body: calling it changes nothing and returns Unit.
 */
package us.zoom.zclips.ui.composeUI

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlin.Unit

internal class ZClipsGeneralErrorDialogClick : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke(): Unit {
        return Unit
    }

    companion object {
        /**
         * The class captures nothing, so one instance suffices.
         */
        @JvmField
        val INSTANCE = ZClipsGeneralErrorDialogClick()
    }
}
