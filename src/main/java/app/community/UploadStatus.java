package app.community;

/** Upload state of an attachment row while its file is being sent. */
public enum UploadStatus { STARTED, FINISHED }
