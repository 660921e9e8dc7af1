/*
 * Zero-argument callback that calls the view model's onClickSwitchCamera when invoked.
 */
package us.zoom.zclips.ui

class ZClipsRecordingActivityMainScreen1_1_9(private val activity: ZClipsRecordingActivity) : Function0<Unit> {
    override fun invoke() {
        activity.mViewModel.onClickSwitchCamera()
    }
}
