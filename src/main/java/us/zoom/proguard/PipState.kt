package us.zoom.proguard

/** Whether the clip recorder shows its exiting layer (ZClipsRecordingExitingLayer). */
data class PipState(
    val isExiting: Boolean = false
)
