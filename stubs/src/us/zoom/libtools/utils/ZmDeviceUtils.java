// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.libtools.utils;

public class ZmDeviceUtils {
    public static boolean isTabletNew() { return false; }
    public static boolean isTabletNew(Object p0) { return false; }
}
