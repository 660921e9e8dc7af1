/*
 * Zero-argument callback that calls the view model's onClickStartRecording when invoked.
 */
package us.zoom.zclips.ui

class ZClipsRecordingActivityMainScreen1_1_6(private val activity: ZClipsRecordingActivity) : Function0<Unit> {
    override fun invoke() {
        activity.mViewModel.onClickStartRecording()
    }
}
