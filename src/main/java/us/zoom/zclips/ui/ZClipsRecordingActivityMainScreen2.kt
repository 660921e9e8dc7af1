/*
 * Restart callback that runs the activity's MainScreen again with the modifier, state getter and
 * flags captured when it was created. This lets that screen be recomposed on its own.
 */
package us.zoom.zclips.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import us.zoom.proguard.ButtonsState

class ZClipsRecordingActivityMainScreen2(
    private val activity: ZClipsRecordingActivity,
    private val modifier: Modifier?,
    private val onGetUIState: () -> ButtonsState,
    private val changedFlags: Int,
    private val defaultFlags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The composer's changed argument is ignored, and 1 is ORed into the captured flags before
        // the call.
        activity.MainScreen(modifier, onGetUIState, composer, changedFlags or 1, defaultFlags)
    }
}
