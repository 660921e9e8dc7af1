/*
 * Base for the web-page file choosers. Subclasses must set intent and requestCode before calling
 * super.launch, because launch and onPermissionResult both read them. launch stores the page
 * callback, asks the launcher for media read permissions, and starts the intent. deliverResult
 * answers the page at most once.
 */
package us.zoom.libtools.hybrid.selector;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import us.zoom.proguard.FragmentLauncher;

abstract class AbstractSelector implements IInerSelector {

    private final FragmentLauncher launcher;
    protected ValueCallback<Uri[]> callback;
    protected Intent intent;
    protected int requestCode;

    public AbstractSelector(FragmentLauncher launcher) {
        this.launcher = launcher;
    }


    @Override
    public void onPermissionResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == RequestCodes.PERMISSION_REQUEST) {

            for (int i = 0; i < permissions.length; i++) {

                // The first refused permission ends the request with a null result, so the page is
                // released without a chooser opening.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deliverResult(null);

                    FragmentActivity activity = fragment.getActivity();

                    // Denied without rationale means the user chose not to be asked again
                    if (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                        launcher.onPermissionPermanentlyDenied(fragment, permissions[i]);
                    }

                    return;
                }

            }

            // Reached only when every permission was granted; the callback check skips the start
            // if the request has already ended.
            if (callback != null && intent != null) {
                launcher.startActivityForResult(fragment, intent, this.requestCode);
            }
        }
    }


    @Override
    public void launch(Fragment fragment, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {

        this.callback = callback;

        // With no intent there is nothing to open, so the page gets null at once and no permission
        // is requested.
        if (intent == null) {
            deliverResult(null);
            return;
        }

        String[] permissions;

        // Android 13 and later ask for the separate image and video read permissions instead of
        // external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        } else {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }

        // A true return starts the chooser now; otherwise the start is left to onPermissionResult.
        if (launcher.checkOrRequestPermissions(fragment, permissions, RequestCodes.PERMISSION_REQUEST)) {
            launcher.startActivityForResult(fragment, intent, requestCode);
        }
    }


    @Override
    public void deliverResult(Uri[] paths) {

        if (callback != null) {
            callback.onReceiveValue(paths);
            // Clearing the callback turns later calls into no-ops, so a denial followed by a late
            // result cannot answer the page twice.
            callback = null;
        }

    }
}
