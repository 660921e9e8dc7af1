/*
 * Zero-argument callback that calls the view model's onClickStopRecording when invoked.
 */
package us.zoom.zclips.ui

class ZClipsRecordingActivityMainScreen1_1_11_5(private val activity: ZClipsRecordingActivity) : Function0<Unit> {
    override fun invoke() {
        activity.mViewModel.onClickStopRecording()
    }
}
