/*
 * Checks and requests the media permission the pickers need: READ_MEDIA_IMAGES from API 33 on,
 * WRITE_EXTERNAL_STORAGE below. The result of a request arrives in the fragment's
 * onRequestPermissionsResult with the request code passed here.
 */
package us.zoom.proguard;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/** The image/storage permission of the module's pickers: checks it and asks for it. */
public class PermissionHelper {
    static String storagePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }

    public static boolean hasPermission(Fragment fragment) {
        // A fragment with no context counts as not granted, which also keeps requireContext from
        // throwing.
        return fragment.getContext() != null
                && ContextCompat.checkSelfPermission(fragment.requireContext(), storagePermission()) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Fragment fragment, String permission) {
        // The request code is always 0, and the permission asked for is the caller's, not
        // storagePermission().
        fragment.requestPermissions(new String[] {permission}, 0);
    }

    /** True when granted; otherwise asks for it with this request code and answers false. */
    public static boolean checkPermission(Fragment fragment, int requestCode) {
        if (hasPermission(fragment)) {
            return true;
        }
        fragment.requestPermissions(new String[] {storagePermission()}, requestCode);
        return false;
    }

    public static boolean checkOrRequestPermission(Fragment fragment, int requestCode) {
        return checkPermission(fragment, requestCode);
    }
}
