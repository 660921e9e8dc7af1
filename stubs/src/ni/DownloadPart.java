// Stand-in for Fetch2's DownloadBlock (Fetch2 is not served): one downloaded range of a file.
package ni;

public class DownloadPart {

    private final int downloadId;
    private final long downloadedBytes;

    public DownloadPart(int downloadId, long downloadedBytes) {
        this.downloadId = downloadId;
        this.downloadedBytes = downloadedBytes;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }
}
