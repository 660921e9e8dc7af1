package us.zoom.zclips.ui.composeUI

import el.Function0
import kotlin.jvm.internal.Lambda
import uk.Unit

/**
 * No-op click handler, kept distinct from the first so each button gets its own shared instance.
 */
internal class PreviewBottomButtonSecondClick : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke(): Unit {
        return Unit.INSTANCE
    }

    companion object {
        @JvmField
        val INSTANCE = PreviewBottomButtonSecondClick()
    }
}
