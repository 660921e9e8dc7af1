// Stand-in for Fetch2's Status (com.tonyodev.fetch2; Fetch2 is not served), under the name the app uses.
package di;

public enum DownloadStatus {
    NONE, QUEUED, DOWNLOADING, PAUSED, COMPLETED, CANCELLED, FAILED, REMOVED, DELETED
}
