// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class StatusBarUtils {
    public static void applyStatusBar(Object p0, boolean p1, int p2, Object p3) {}
}
