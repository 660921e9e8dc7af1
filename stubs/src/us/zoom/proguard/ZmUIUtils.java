// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmUIUtils {
    public static int dip2px(android.content.Context p0, float p1) { return (int) (p1 * p0.getResources().getDisplayMetrics().density + 0.5f); }
    public static int getDisplayWidthInDp(Object p0) { return 0; }
    public static boolean hasTranslucentStatusBar(Object p0) { return false; }
    public static boolean isLandscape(Object p0) { return false; }
}
