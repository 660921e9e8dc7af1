// Stand-in for Fetch2's FetchListener (Fetch2 is not served), with the callback names the app's
// DownloadService implements.
package di;

import java.util.List;

import ni.DownloadPart;

public interface DownloadListener {
    void onQueued(Download download, boolean waitingOnNetwork);
    void onWaiting(Download download);
    void onPartStart(Download download, DownloadPart part, int totalParts);
    void onDownloading(Download download);
    void onProgressUpdate(Download download, long downloadedBytes, long totalBytes);
    void onChunkCompleted(Download download, List<? extends DownloadPart> parts, int totalParts);
    void onCompleted(Download download);
    void onError(Download download, DownloadError error, Throwable throwable);
    void onPaused(Download download);
    void onStopped(Download download);
    void onCancelled(Download download);
    void onRemoved(Download download);
    void onDeleted(Download download);
}
