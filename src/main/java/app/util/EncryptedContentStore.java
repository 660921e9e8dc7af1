/*
 * Wraps whichever decrypt manager is current when current() is called. It turns a WebView resource
 * URL into a decrypted response, passing the last two path segments as folder and file names. An
 * unusable URL or any exception gives null, which leaves the WebView to fetch the resource itself.
 */
package app.util;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import com.galridex.reader.utility.CourseDecryptManager;

import java.util.List;

/**
 * The downloaded, encrypted content currently open (the decrypt manager the reader last set up):
 * serves a page's resources (images, styles) decrypted to a WebView.
 */
public class EncryptedContentStore {

    private final CourseDecryptManager manager;

    private EncryptedContentStore(CourseDecryptManager manager) {
        this.manager = manager;
    }

    /**
     * Reads CourseDecryptManager.instance at this moment, so a store kept after another manager is
     * set still uses the earlier one.
     */
    public static EncryptedContentStore current() {
        return new EncryptedContentStore(CourseDecryptManager.instance);
    }

    /** The decrypted resource for a URL .../{folder}/{file}, or null to let the WebView load it. */
    public WebResourceResponse webResponse(String url) {
        // data: URLs carry their content inline, so there is nothing to decrypt.
        if (manager == null || url == null || url.startsWith("data:")) return null;
        List<String> segments = Uri.parse(url).getPathSegments();
        // For example, .../book/img/a.png gives folder "img" and file "a.png", while a single
        // segment cannot supply both.
        if (segments.size() < 2) return null;
        try {
            return manager.openWebResource(url, segments.get(segments.size() - 2), segments.get(segments.size() - 1));
        } catch (Exception e) {
            return null;
        }
    }
}
