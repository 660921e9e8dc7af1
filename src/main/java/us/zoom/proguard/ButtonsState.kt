package us.zoom.proguard

/** The clip recorder's main screen: camera view, controls and bottom button states, as the view model builds them. */
data class ButtonsState(
    val isCameraVisible: Boolean = false,
    val isControlsVisible: Boolean = true,
    val isScreenTab: Boolean = true,
    val isShareCameraVisible: Boolean = false,
    val isStartEnabled: Boolean = true,
    val isRecording: Boolean = false,
    val isFinishing: Boolean = false,
    val isCountingDown: Boolean = false
)
