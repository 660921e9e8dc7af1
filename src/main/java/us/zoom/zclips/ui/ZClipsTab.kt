/*
 * Each tab carries the string resource of its title. getTitleResId returns the same value as the
 * titleRes property.
 */
package us.zoom.zclips.ui

import us.zoom.videomeetings.R

/** The tabs of the clip recorder (Record, Share, Camera; First/Second/Third are the previews' tabs), each with its title. */
enum class ZClipsTab(val titleRes: Int) {
    Record(R.string.meeting_clips_tab_record),
    Share(R.string.meeting_clips_tab_share),
    Camera(R.string.meeting_clips_tab_camera),
    First(R.string.meeting_clips_tab_first),
    Second(R.string.meeting_clips_tab_second),
    Third(R.string.meeting_clips_tab_third);

    fun getTitleResId(): Int = titleRes
}
