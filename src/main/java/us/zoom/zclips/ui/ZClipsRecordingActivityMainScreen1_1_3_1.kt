/*
 * Getter that reads the current MenuState from a Compose State on each call, so callers see the
 * latest value, not a snapshot.
 */
package us.zoom.zclips.ui

import androidx.compose.runtime.State
import us.zoom.proguard.MenuState

class ZClipsRecordingActivityMainScreen1_1_3_1(private val toolbarStateDelegate: State<MenuState>) : Function0<MenuState> {
    override fun invoke(): MenuState {
        return toolbarStateDelegate.value
    }
}
