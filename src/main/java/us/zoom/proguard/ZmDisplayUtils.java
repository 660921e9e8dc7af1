/*
 * Converts dp to px by the display density. For example, 16 dp at density 2.0 gives 32 px.
 */
package us.zoom.proguard;

import android.content.Context;

/** Density-independent pixels to pixels. */
public class ZmDisplayUtils {
    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
