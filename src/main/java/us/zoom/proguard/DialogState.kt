/*
 * A dialog state is a set of flags plus an error text, and each query answers from exactly one
 * flag. confirmsStart reads showFinish, dismissesStop reads showCancel and confirmsClose reads
 * showSkipUploading. confirmsPermission reads showUploadFail and dismissesError reads
 * showGeneralError.
 */
package us.zoom.proguard

/**
 * Which of the clip recorder's dialogs are shown (ZClipsRecordingDialogLayer). A dialog's callbacks get a state with
 * only its own flag set, and the view model asks which dialog it came from.
 */
data class DialogState(
    val showFinish: Boolean = false,
    val showCancel: Boolean = false,
    val showSkipUploading: Boolean = false,
    val showUploadFail: Boolean = false,
    val showGeneralError: Boolean = false,
    val errorMessage: String = ""
) {
    fun confirmsStart(): Boolean = showFinish
    fun dismissesStop(): Boolean = showCancel
    fun confirmsClose(): Boolean = showSkipUploading
    fun confirmsPermission(): Boolean = showUploadFail
    fun dismissesError(): Boolean = showGeneralError
}
