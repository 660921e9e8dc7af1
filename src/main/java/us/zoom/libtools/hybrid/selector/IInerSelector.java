/*
 * Contract shared by the selectors. Each one reports its Type, which the factory uses as its cache
 * key, and launches a chooser for a page callback.
 */
package us.zoom.libtools.hybrid.selector;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.fragment.app.Fragment;

import us.zoom.proguard.SelectorContract;

public interface IInerSelector extends SelectorContract {

    /**
     * Distinct codes that tell permission answers apart from picture and file chooser results.
     */
    class RequestCodes {
        public static final int PERMISSION_REQUEST = 0x1101;

        public static final int PICTURE_REQUEST = 0x186A8;
        public static final int FILE_REQUEST = 0x186A9;
    }

    enum Type {
        IllEGAL, PICTURE, FILE
    }

    Type getType();

    void launch(Fragment fragment, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params);
}
