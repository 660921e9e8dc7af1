package us.zoom.libtools.utils;

import android.os.Build;

/** Android version checks. */
public class ZmOsUtils {
    public static boolean isAtLeastM() {
        return Build.VERSION.SDK_INT >= 23;
    }

    public static boolean isAtLeastT() {
        return Build.VERSION.SDK_INT >= 33;
    }

    public static boolean isTranslucentStatusSupported() {
        return Build.VERSION.SDK_INT >= 19;
    }
}
