/*
 * Scans the completed downloads in a player download index and returns the stored request whose
 * uri equals the given one, so a finished download can be played from its saved request.
 */
package app.exo;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadIndex;
import com.google.android.exoplayer2.offline.DownloadRequest;

import java.io.IOException;

/**
 * Looks up completed player downloads by their uri, so a downloaded item plays from its stored
 * request.
 */
public class DownloadTracker {

    private final DownloadIndex downloadIndex;

    public DownloadTracker(DownloadIndex downloadIndex) {
        this.downloadIndex = downloadIndex;
    }

    @Nullable
    public DownloadRequest getDownloadRequest(Uri uri) {
        // Only completed downloads are queried, and try-with-resources closes the cursor even when
        // a match returns early. The first match wins; read errors are printed and give null, the
        // same as finding no match.
        try (DownloadCursor cursor = downloadIndex.getDownloads(Download.STATE_COMPLETED)) {
            while (cursor.moveToNext()) {
                DownloadRequest request = cursor.getDownload().request;
                if (request.uri.equals(uri)) {
                    return request;
                }
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }
}
