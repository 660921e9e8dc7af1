// Stand-in for the Fetch2 download manager (com.tonyodev.fetch2.Fetch; Fetch2 is not served), under the
// name the app uses (ApplicationLevel configures it, DownloadService drives it). It really downloads: each
// request is fetched over HTTP on a pool of threads into its file, with the listener told of each step on
// the main thread. Downloads are remembered for the life of the process (Fetch keeps them in a database).
package di;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ni.DownloadPart;

public class FirebaseEventLogger {

    /** A result callback (Fetch2's Func). */
    public interface Func<T> {
        void call(T result);
    }

    /** The default instance's configuration (Fetch.Impl). */
    public static final Client INSTANCE = new Client();

    public static class Client {
        private ChannelRepository configuration;

        public void configure(ChannelRepository configuration) {
            this.configuration = configuration;
        }

        /** The downloads the default instance holds. */
        public DownloadsQuery getTask() {
            return new DownloadsQuery();
        }
    }

    public static class DownloadsQuery {
        public void setListener(Func<List<Download>> listener) {
            Holder.getInstance().loadPendingDownloads(listener);
        }
    }

    public static class Holder {
        private static FirebaseEventLogger instance;

        public static synchronized FirebaseEventLogger getInstance() {
            if (instance == null || instance.released) instance = new FirebaseEventLogger(INSTANCE.configuration);
            return instance;
        }
    }

    private static final Map<Integer, Download> DOWNLOADS = Collections.synchronizedMap(new LinkedHashMap<>());

    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean released;

    private FirebaseEventLogger(ChannelRepository configuration) {
        // A null configuration gives one thread here; Fetch2's getDefaultInstance throws when no
        // default configuration has been set.
        int threads = configuration != null ? Math.max(1, configuration.threads) : 1;
        executor = Executors.newFixedThreadPool(threads);
    }

    public void addListener(DownloadListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    public boolean isReleased() {
        return released;
    }

    public void close() {
        released = true;
        listeners.clear();
        executor.shutdown();
    }

    public void enqueue(DownloadRequest request, Func<DownloadRequest> onEnqueued, Func<DownloadError> onError) {
        if (released) {
            mainHandler.post(() -> onError.call(new DownloadError("instance closed", null)));
            return;
        }
        if (request.getUrl() == null || request.getFile() == null) {
            mainHandler.post(() -> onError.call(new DownloadError("url and file are required", null)));
            return;
        }
        Download download = new Download(request);
        DOWNLOADS.put(download.getId(), download);
        mainHandler.post(() -> {
            onEnqueued.call(request);
            // waitingOnNetwork is always false because no network check runs here, while Fetch2
            // passes true when a download waits for a connection.
            for (DownloadListener l : listeners) l.onQueued(download, false);
        });
        executor.execute(() -> run(download));
    }

    /**
     * Runs the whole transfer again from byte zero and overwrites the file, since run sends no
     * Range header; Fetch2 continues from the bytes already saved.
     */
    public void resume(int id) {
        Download download = DOWNLOADS.get(id);
        if (download == null || released) return;
        if (download.status == DownloadStatus.PAUSED || download.status == DownloadStatus.QUEUED) {
            download.status = DownloadStatus.QUEUED;
            executor.execute(() -> run(download));
        }
    }

    /** Stops a download; it stays known as CANCELLED (its partial file is kept). */
    public void cancel(int id) {
        Download download = DOWNLOADS.get(id);
        if (download == null) return;
        download.status = DownloadStatus.CANCELLED;
        mainHandler.post(() -> {
            for (DownloadListener l : listeners) l.onCancelled(download);
        });
    }

    public void remove(int id) {
        Download download = DOWNLOADS.remove(id);
        if (download == null) return;
        download.status = DownloadStatus.REMOVED;
        mainHandler.post(() -> {
            for (DownloadListener l : listeners) l.onRemoved(download);
        });
    }

    /** Whether any download is queued or running. */
    public void checkActive(boolean includeAdded, Func<Boolean> callback) {
        boolean active = false;
        synchronized (DOWNLOADS) {
            for (Download d : DOWNLOADS.values()) {
                if (d.status == DownloadStatus.QUEUED || d.status == DownloadStatus.DOWNLOADING) active = true;
            }
        }
        boolean result = active;
        mainHandler.post(() -> callback.call(result));
    }

    public void loadPendingDownloads(Func<List<Download>> callback) {
        List<Download> list;
        synchronized (DOWNLOADS) {
            list = new ArrayList<>(DOWNLOADS.values());
        }
        mainHandler.post(() -> callback.call(list));
    }

    private void run(Download d) {
        if (d.status == DownloadStatus.REMOVED || released) return;
        d.status = DownloadStatus.DOWNLOADING;
        mainHandler.post(() -> {
            for (DownloadListener l : listeners) l.onPartStart(d, new DownloadPart(d.getId(), 0), 1);
        });
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(api.ApiClient.resolveUrl(d.getUrl())).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            if (code / 100 != 2) throw new java.io.IOException("HTTP " + code);
            d.total = connection.getContentLengthLong();
            File file = d.getFile();
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            long lastReport = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[16384];
                int read;
                d.downloadedBytes = 0;
                while ((read = in.read(buffer)) != -1) {
                    if (d.status != DownloadStatus.DOWNLOADING) return;
                    out.write(buffer, 0, read);
                    d.downloadedBytes += read;
                    long now = System.currentTimeMillis();
                    if (now - lastReport > 500) {
                        lastReport = now;
                        long done = d.downloadedBytes, total = d.total;
                        mainHandler.post(() -> {
                            for (DownloadListener l : listeners) {
                                l.onDownloading(d);
                                l.onProgressUpdate(d, done, total);
                            }
                        });
                    }
                }
            }
            if (d.total < 0) d.total = d.downloadedBytes;
            d.status = DownloadStatus.COMPLETED;
            mainHandler.post(() -> {
                for (DownloadListener l : listeners) {
                    l.onChunkCompleted(d, Collections.singletonList(new DownloadPart(d.getId(), d.downloadedBytes)), 1);
                    l.onCompleted(d);
                }
            });
        } catch (Exception e) {
            d.status = DownloadStatus.FAILED;
            d.error = new DownloadError(e.getMessage(), e);
            mainHandler.post(() -> {
                for (DownloadListener l : listeners) l.onError(d, d.error, e);
            });
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
