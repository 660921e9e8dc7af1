/*
 * Getter that reads the current TabState from a Compose State on each call, so callers see the
 * latest value, not a snapshot.
 */
package us.zoom.zclips.ui

import androidx.compose.runtime.State
import us.zoom.proguard.TabState

class ZClipsRecordingActivityMainScreen1_1_11_1_1(private val tabStateDelegate: State<TabState>) : Function0<TabState> {
    override fun invoke(): TabState {
        return tabStateDelegate.value
    }
}
