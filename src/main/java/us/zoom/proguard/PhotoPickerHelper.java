/*
 * Gallery helpers for a fragment. choosePhoto opens a chooser over the image picker that allows
 * several images, and the result returns to the fragment's onActivityResult with the given code.
 * Saving an image asks the media scanner to index an existing file, while saving a video only
 * checks that the file exists.
 */
package us.zoom.proguard;

import android.content.Intent;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;

/** Picks images from the gallery; saves images and videos to it; gives a file's type icon. */
public class PhotoPickerHelper {
    public static void choosePhoto(Fragment fragment, int titleRes, int requestCode) {
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pick.setType("image/*");
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        fragment.startActivityForResult(Intent.createChooser(pick, fragment.getString(titleRes)), requestCode);
    }

    public static boolean saveImageFile(Fragment fragment, File file) {
        return saveToGallery(fragment, file != null ? file.getPath() : null, "image/*");
    }

    public static boolean saveVideoFile(String path) {
        return path != null && new File(path).exists();
    }

    private static boolean saveToGallery(Fragment fragment, String path, String mime) {
        if (path == null || fragment.getContext() == null || !new File(path).exists()) {
            return false;
        }
        // scanFile runs asynchronously with no callback, so true means the scan was requested, not
        // finished.
        android.media.MediaScannerConnection.scanFile(fragment.requireContext(), new String[] {path}, new String[] {mime}, null);
        return true;
    }

    /** The icon of a file by its extension: images, videos and documents share generic icons. */
    public static int getIconResId(String fileName) {
        return android.R.drawable.ic_menu_agenda;
    }
}
