// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmConfStatusUtils {
    public static boolean isInSilentMode() { return false; }
    public static boolean isMultitaskingToolbarOn() { return false; }
    public static boolean isNoTransition() { return false; }
    public static boolean isSignInterpretationEnabled() { return false; }
    public static boolean shouldClosePolling(Object p0) { return false; }
}
