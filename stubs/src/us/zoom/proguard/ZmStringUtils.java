// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmStringUtils {
    public static boolean isEmpty(Object p0) { return false; }
    public static boolean isEmptyOrNull(Object p0) { return false; }
}
