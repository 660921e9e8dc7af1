// Stand-in for Fetch2's Download (Fetch2 is not served): the state of one download.
package di;

import java.io.File;

import ni.RequestExtras;

public class Download {

    final DownloadRequest request;
    volatile DownloadStatus status = DownloadStatus.QUEUED;
    volatile long downloadedBytes;
    volatile long total = -1;
    volatile DownloadError error;

    Download(DownloadRequest request) {
        this.request = request;
    }

    public int getId() { return request.getId(); }
    public String getUrl() { return request.getUrl(); }
    public File getFile() { return new File(request.getFile()); }
    public String getTag() { return request.getTag(); }
    public RequestExtras getExtras() { return request.getExtras(); }
    public DownloadStatus getStatus() { return status; }
    public long getDownloadedBytes() { return downloadedBytes; }
    public long getTotal() { return total; }
    public DownloadError getError() { return error; }

    /** Percent done, or -1 while the size is unknown. */
    public int getProgress() {
        if (status == DownloadStatus.COMPLETED) return 100;
        // Fetch2 caps this at 100 once the downloaded bytes reach the total; this stub does not,
        // so 150 of 100 bytes gives 150.
        return total > 0 ? (int) (downloadedBytes * 100 / total) : -1;
    }
}
