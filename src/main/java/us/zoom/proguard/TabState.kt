package us.zoom.proguard

import us.zoom.zclips.ui.ZClipsTab

/** The clip recorder's tabs and the selected one (ZClipsRecordingScrollableTab). */
data class TabState(
    val tabs: List<ZClipsTab> = emptyList(),
    val selectedIndex: Int = 0
)
