/*
 * Tab selection callback that passes the chosen tab to the view model's onTabSelected; the index
 * argument is ignored.
 */
package us.zoom.zclips.ui

class ZClipsRecordingActivityMainScreen1_1_11_2(private val activity: ZClipsRecordingActivity) : Function2<Int, ZClipsTab, Unit> {
    override fun invoke(index: Int, tab: ZClipsTab) {
        activity.mViewModel.onTabSelected(tab)
    }
}
