package us.zoom.zclips.ui.composeUI

import el.Function1
import kotlin.jvm.internal.Lambda
import uk.Unit
import us.zoom.proguard.DialogState

/**
 * Ignores its DialogState argument; a second shared instance for a second callback slot.
 */
internal class PreviewDialogSecondCallback : Lambda<Unit>(1), Function1<DialogState, Unit> {
    override fun invoke(it: DialogState): Unit {
        return Unit.INSTANCE
    }

    companion object {
        @JvmField
        val INSTANCE = PreviewDialogSecondCallback()
    }
}
