// Stand-in for the meeting SDK's missing TabletModeHelper (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class TabletModeHelper {
    public static boolean isTabletMode() { return false; }
}
