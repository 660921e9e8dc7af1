/*
 * Zero-argument callback with no side effects: invoking it only returns Unit.
 */
package us.zoom.zclips.ui.composeUI

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlin.Unit

internal class PreviewBottomButtonSecondClick : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke(): Unit {
        return Unit
    }

    companion object {
        /**
         * The class is stateless, so callers reuse this single object instead of allocating.
         */
        @JvmField
        val INSTANCE = PreviewBottomButtonSecondClick()
    }
}
