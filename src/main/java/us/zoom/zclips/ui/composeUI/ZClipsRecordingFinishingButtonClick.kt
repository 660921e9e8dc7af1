package us.zoom.zclips.ui.composeUI

import el.Function0
import kotlin.jvm.internal.Lambda
import uk.Unit

/**
 * No-op handler for the recording-finishing button; one shared instance is reused.
 */
internal class ZClipsRecordingFinishingButtonClick : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke(): Unit {
        return Unit.INSTANCE
    }

    companion object {
        @JvmField
        val INSTANCE = ZClipsRecordingFinishingButtonClick()
    }
}
