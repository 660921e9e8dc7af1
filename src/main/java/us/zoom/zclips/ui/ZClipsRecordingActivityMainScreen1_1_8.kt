/*
 * Zero-argument callback that calls the view model's onClickConfirmAudio when invoked.
 */
package us.zoom.zclips.ui

class ZClipsRecordingActivityMainScreen1_1_8(private val activity: ZClipsRecordingActivity) : Function0<Unit> {
    override fun invoke() {
        activity.mViewModel.onClickConfirmAudio()
    }
}
