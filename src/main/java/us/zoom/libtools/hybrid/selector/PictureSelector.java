/*
 * Opens the system image picker over shared media and returns at most one chosen image to the
 * page.
 */
package us.zoom.libtools.hybrid.selector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.fragment.app.Fragment;

import us.zoom.proguard.FragmentLauncher;

final class PictureSelector extends AbstractSelector {

    PictureSelector(FragmentLauncher launcher) {
        super(launcher);
    }


    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        // Only the single data URI is read, so multiple picks are never returned; a cancelled pick
        // or missing data yields null.
        Uri imageUri = data == null ? null : data.getData();
        Uri[] paths = imageUri != null ? new Uri[]{imageUri} : null;

        deliverResult(paths);
    }


    @Override
    public void launch(Fragment fragment, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {

        intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The page's accept types are passed as MIME types to narrow what the picker offers.
        intent.putExtra(Intent.EXTRA_MIME_TYPES, params.getAcceptTypes());
        requestCode = RequestCodes.PICTURE_REQUEST;
        super.launch(fragment, callback, params);
    }


    @Override
    public Type getType() {
        return Type.PICTURE;
    }
}
