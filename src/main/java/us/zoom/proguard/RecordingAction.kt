/*
 * Carries one-off recorder commands as boolean flags, all false by default, which the accessor
 * methods read back. The restart query answers the cancel-upload flag.
 */
package us.zoom.proguard

/** A one-off event from the clip recorder's view model to its activity (registerEvents). */
data class RecordingAction(
    val onClickStopRecording: Boolean = false,
    val cancelUploadAction: Boolean = false,
    val dismissDialogAction: Boolean = false,
    val exitAndKillAction: Boolean = false,
    val finishAction: Boolean = false
) {
    fun shouldDismissDialogs(): Boolean = dismissDialogAction
    fun shouldFinish(): Boolean = finishAction
    fun shouldRestartApp(): Boolean = cancelUploadAction
    fun shouldStopRecording(): Boolean = onClickStopRecording
    fun shouldExitProcess(): Boolean = exitAndKillAction
}
