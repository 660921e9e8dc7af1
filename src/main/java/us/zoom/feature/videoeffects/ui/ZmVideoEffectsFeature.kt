/*
 * Declaration order is the tab order, because ZmVideoEffectsViewModel lists values() as given.
 * resId is a string resource id.
 */
package us.zoom.feature.videoeffects.ui

import us.zoom.videomeetings.R

/** The tabs of the video-effects screen, each with its title. */
enum class ZmVideoEffectsFeature(val resId: Int) {
    VIRTUAL_BACKGROUNDS(R.string.meeting_ve_virtual_backgrounds),
    VIDEO_FILTERS(R.string.meeting_ve_video_filters),
    STUDIO_EFFECTS(R.string.meeting_ve_studio_effects),
    AVATARS(R.string.meeting_ve_avatars)
}
