/*
 * Keeps two lazily built, process-wide player helpers and builds renderers on demand.
 * getDataSourceFactory wraps the default network-and-local data source so that every source the
 * player opens passes through KeyDecryptingDataSource, which redirects key.dat files and rewrites
 * remote addresses before delegating. getDownloadTracker opens the player's download index through
 * a standalone database and wraps it for lookups by uri. Both getters are synchronized and keep
 * only the application context, so concurrent first calls build a single instance and the static
 * fields hold no activity.
 */
package app.exo;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.offline.DefaultDownloadIndex;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.galridex.reader.utility.CourseDecryptManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.Map;

/**
 * Player helpers for VideoPlayerFragment: the data source factory (network and local files), the
 * renderers factory and the tracker of downloads kept in the player's download index.
 */
public final class ExoUtil {

    /**
     * Built once on first request and reused by every player; each createDataSource call yields a
     * new KeyDecryptingDataSource over a new upstream source.
     */
    private static DataSource.Factory dataSourceFactory;
    private static DownloadTracker downloadTracker;

    private ExoUtil() {
    }

    public static synchronized DataSource.Factory getDataSourceFactory(Context context) {
        if (dataSourceFactory == null) {
            Context app = context.getApplicationContext();
            // Cross-protocol redirects are allowed, so an http address that redirects to https, or
            // back, still loads instead of failing.
            DefaultDataSource.Factory upstream = new DefaultDataSource.Factory(app,
                    new DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true));
            dataSourceFactory = () -> new KeyDecryptingDataSource(app, upstream.createDataSource());
        }
        return dataSourceFactory;
    }

    public static RenderersFactory buildRenderersFactory(Context context, boolean preferExtensionRenderer) {
        // PREFER tries extension renderers before the platform decoders; ON still enables them,
        // but only as a fallback after the platform ones.
        int mode = preferExtensionRenderer
                ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON;
        return new DefaultRenderersFactory(context.getApplicationContext()).setExtensionRendererMode(mode);
    }

    public static synchronized DownloadTracker getDownloadTracker(Context context) {
        if (downloadTracker == null) {
            downloadTracker = new DownloadTracker(
                    new DefaultDownloadIndex(new StandaloneDatabaseProvider(context.getApplicationContext())));
        }
        return downloadTracker;
    }

    /**
     * Plays downloaded HLS items: their AES key (<item>/key.dat) is stored encrypted with the
     * course key, so it is decrypted (CourseDecryptManager.openRandomAccessFile) before the player
     * reads it; every other uri goes to the default data source, its address mapped as api.ApiClient maps it.
     */
    static final class KeyDecryptingDataSource implements DataSource {
        private final Context context;
        private final DataSource upstream;
        @Nullable private Uri uri;

        KeyDecryptingDataSource(Context context, DataSource upstream) {
            this.context = context;
            this.upstream = upstream;
        }

        @Override
        public void addTransferListener(TransferListener transferListener) {
            upstream.addTransferListener(transferListener);
        }

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            // The uri as requested is kept for getUri, even when the spec is then opened at
            // another uri.
            uri = dataSpec.uri;
            CourseDecryptManager decryptManager = CourseDecryptManager.instance;
            String path = dataSpec.uri.getPath();
            if (decryptManager != null && "file".equals(dataSpec.uri.getScheme()) && path != null && path.endsWith("key.dat")) {
                // When openRandomAccessFile returns a handle, the handle is closed at once and the
                // player is given tem.dat in the app's files directory in its place. When it
                // returns null, the original spec goes through the normal path below.
                RandomAccessFile key = decryptManager.openRandomAccessFile(context, path);
                if (key != null) {
                    key.close();
                    File decrypted = new File(context.getFilesDir(), "tem.dat");
                    return upstream.open(dataSpec.withUri(Uri.fromFile(decrypted)));
                }
            }
            String address = dataSpec.uri.toString();
            String resolved = api.ApiClient.resolveUrl(address);   // the code's *.example hosts, as every client maps them
            // Only a changed address replaces the spec's uri, and an unchanged one reuses the
            // original spec. Position, length and headers are kept either way, since withUri
            // copies the rest of the spec.
            return upstream.open(resolved.equals(address) ? dataSpec : dataSpec.withUri(Uri.parse(resolved)));
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            return upstream.read(buffer, offset, length);
        }

        @Nullable
        @Override
        public Uri getUri() {
            return uri;
        }

        @Override
        public Map<String, List<String>> getResponseHeaders() {
            return upstream.getResponseHeaders();
        }

        @Override
        public void close() throws IOException {
            upstream.close();
        }
    }
}
