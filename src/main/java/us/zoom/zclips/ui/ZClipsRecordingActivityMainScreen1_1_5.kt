/*
 * Zero-argument callback that calls the view model's onClickNoop when invoked.
 */
package us.zoom.zclips.ui

class ZClipsRecordingActivityMainScreen1_1_5(private val activity: ZClipsRecordingActivity) : Function0<Unit> {
    override fun invoke() {
        activity.mViewModel.onClickNoop()
    }
}
