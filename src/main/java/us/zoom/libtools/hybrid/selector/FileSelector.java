/*
 * Opens the platform's generic file chooser, built from the page's own chooser parameters so that
 * its accept types and selection mode apply.
 */
package us.zoom.libtools.hybrid.selector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.fragment.app.Fragment;

import us.zoom.proguard.FragmentLauncher;

final class FileSelector extends AbstractSelector {

    public FileSelector(FragmentLauncher launcher) {
        super(launcher);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        // parseResult turns the result code and returned data into URIs, and gives null when the
        // chooser was cancelled.
        Uri[] paths = WebChromeClient.FileChooserParams.parseResult(resultCode, data);

        deliverResult(paths);
    }


    @Override
    public void launch(Fragment fragment, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {

        // The intent and request code must be set before super.launch reads them.
        intent = params.createIntent();
        requestCode = RequestCodes.FILE_REQUEST;
        super.launch(fragment, callback, params);
    }


    @Override
    public Type getType() {
        return Type.FILE;
    }
}
