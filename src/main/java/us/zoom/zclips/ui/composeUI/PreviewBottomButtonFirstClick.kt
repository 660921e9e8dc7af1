/*
 * Zero-argument callback that does nothing when invoked and returns Unit.
 */
package us.zoom.zclips.ui.composeUI

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlin.Unit

internal class PreviewBottomButtonFirstClick : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke(): Unit {
        return Unit
    }

    companion object {
        /**
         * One shared instance serves every caller because the class holds no state.
         */
        @JvmField
        val INSTANCE = PreviewBottomButtonFirstClick()
    }
}
