/*
 * Back callback that calls the activity's own onBackClick and does not go through the view model.
 */
package us.zoom.zclips.ui

class ZClipsRecordingActivityMainScreen1_1_4(private val activity: ZClipsRecordingActivity) : Function0<Unit> {
    override fun invoke() {
        activity.onBackClick()
    }
}
