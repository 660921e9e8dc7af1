// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmConfFeatureUtils {
    public static boolean isPresentRoom() { return false; }
    public static boolean isSignInterpretationStarted(boolean p0) { return false; }
    public static void setInterpreterAllowedToTalk(boolean p0, Object p1) {}
}
