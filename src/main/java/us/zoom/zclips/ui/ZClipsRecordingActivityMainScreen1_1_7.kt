/*
 * Callback that has the activity itself request recording permission and does not go through the
 * view model.
 */
package us.zoom.zclips.ui

class ZClipsRecordingActivityMainScreen1_1_7(private val activity: ZClipsRecordingActivity) : Function0<Unit> {
    override fun invoke() {
        activity.requestRecordingPermission()
    }
}
