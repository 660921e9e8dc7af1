/*
 * Getter that reads the current ButtonsState from a MutableState on each call, so a change written
 * to that state is seen by the next read.
 */
package us.zoom.zclips.ui

import androidx.compose.runtime.MutableState
import us.zoom.proguard.ButtonsState

class ZClipsRecordingActivityPreviewMainScreen1_1(private val uiStateDelegate: MutableState<ButtonsState>) : Function0<ButtonsState> {
    override fun invoke(): ButtonsState {
        return uiStateDelegate.value
    }
}
