// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmConfUIHelper {
    public static boolean checkConfActivity(Object p0) { return p0 != null; }
    public static void finishSubActivities(Object p0, Object p1) {}
    public static boolean isNewJoinFlow() { return false; }
    public static void onEnterSilentMode(Object p0) {}
    public static java.lang.Object runAfterConfUIInit(Object p0, Object p1) { return null; }
}
