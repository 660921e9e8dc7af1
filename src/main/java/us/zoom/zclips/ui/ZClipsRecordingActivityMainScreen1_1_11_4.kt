/*
 * Zero-argument callback that calls the view model's onClickDismissClose when invoked.
 */
package us.zoom.zclips.ui

class ZClipsRecordingActivityMainScreen1_1_11_4(private val activity: ZClipsRecordingActivity) : Function0<Unit> {
    override fun invoke() {
        activity.mViewModel.onClickDismissClose()
    }
}
