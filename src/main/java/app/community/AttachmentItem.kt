/*
 * Holds one attachment's source paths, type and mutable UI state: selection, playback, upload
 * progress and upload status.
 */
package app.community

data class AttachmentItem(val path: String? = null, var thumbnail: String? = null, val uri: String? = null,
    val type: String? = null,var isSelected: Boolean = false, var isPlaying: Boolean = false,
    var progress: Int = 0, var uploadStatus: UploadStatus = UploadStatus.STARTED
    )
