// Stand-in for Fetch2's Request (Fetch2 is not served): a URL to download to a file path.
package di;

import java.util.HashMap;

import ni.RequestExtras;

public class DownloadRequest {

    private final String url;
    private final String file;
    /**
     * Stored but never read in this package; Fetch2 queues by priority and keeps WIFI_ONLY
     * downloads to Wi-Fi.
     */
    private Priority priority = Priority.NORMAL;
    private NetworkType networkType = NetworkType.ALL;
    private String tag;
    private RequestExtras extras = new RequestExtras(new HashMap<>());

    public DownloadRequest(String url, String file) {
        this.url = url;
        this.file = file;
    }

    /** Fetch2 ids a download by its URL and file. */
    public int getId() {
        return (url + file).hashCode();
    }

    public String getUrl() { return url; }
    public String getFile() { return file; }
    public Priority getPriority() { return priority; }
    public void setPriority(Priority priority) { this.priority = priority; }
    public NetworkType getNetworkType() { return networkType; }
    public void setNetworkType(NetworkType networkType) { this.networkType = networkType; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public RequestExtras getExtras() { return extras; }
    public void setExtras(RequestExtras extras) { this.extras = extras; }
}
