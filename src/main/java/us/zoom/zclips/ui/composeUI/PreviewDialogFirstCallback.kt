package us.zoom.zclips.ui.composeUI

import el.Function1
import kotlin.jvm.internal.Lambda
import uk.Unit
import us.zoom.proguard.DialogState

/**
 * Ignores the DialogState it receives, so a dialog change never alters any state.
 */
internal class PreviewDialogFirstCallback : Lambda<Unit>(1), Function1<DialogState, Unit> {
    override fun invoke(it: DialogState): Unit {
        return Unit.INSTANCE
    }

    companion object {
        @JvmField
        val INSTANCE = PreviewDialogFirstCallback()
    }
}
