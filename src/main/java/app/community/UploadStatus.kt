package app.community

/** Upload state of an attachment row while its file is being sent. */
enum class UploadStatus { STARTED, FINISHED }
