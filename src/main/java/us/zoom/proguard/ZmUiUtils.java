/*
 * Reads the width and height in pixels from the display metrics of the context's resources into a
 * Point, with x as the width and y as the height.
 */
package us.zoom.proguard;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/** The screen size in pixels. */
public class ZmUiUtils {
    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }
}
