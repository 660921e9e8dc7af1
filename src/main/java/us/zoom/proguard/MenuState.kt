package us.zoom.proguard

/**
 * What the clip recorder's toolbar shows (ZClipsRecordingToolbar), in toolbar order: which buttons are shown,
 * which are enabled, the on/off states, and the countdown or timer text.
 */
data class MenuState(
    val showAudio: Boolean = true,
    val showVe: Boolean = true,
    val showRecording: Boolean = true,
    val showVideo: Boolean = true,
    val showSwitchCamera: Boolean = true,
    val showPause: Boolean = true,
    val showCancel: Boolean = true,
    val isAudioEnabled: Boolean = true,
    val isVeEnabled: Boolean = true,
    val isRecordingEnabled: Boolean = true,
    val isVideoEnabled: Boolean = true,
    val isCameraSelected: Boolean = true,
    val isPauseEnabled: Boolean = true,
    val isCancelEnabled: Boolean = true,
    val isAudioOn: Boolean = true,
    val isVideoOn: Boolean = true,
    val isRecordingPaused: Boolean = false,
    val isFrontCamera: Boolean = true,
    val recordingText: String = ""
)
