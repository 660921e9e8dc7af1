/*
 * Answers whether the device runs API level 23 (M), 33 (TIRAMISU) or 19 (KITKAT) or above, each
 * with a single SDK_INT comparison.
 */
package us.zoom.libtools.utils;

import android.os.Build;

/** Android version checks. */
public class ZmOsUtils {
    public static boolean isAtLeastM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAtLeastT() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    public static boolean isTranslucentStatusSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
