// Stand-in for the meeting SDK's missing ZmUIUtils (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmUIUtils {
    public static int dip2px(Object p0, int p1) { return 0; }
    public static int getDisplayWidthInDp(Object p0) { return 0; }
    public static boolean hasTranslucentStatusBar(Object p0) { return false; }
    public static boolean isLandscape(Object p0) { return false; }
}
