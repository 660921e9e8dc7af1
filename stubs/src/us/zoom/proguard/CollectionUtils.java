// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class CollectionUtils {
    public static long a(Object p0, Object p1, Object p2, Object p3) { return 0L; }
    public static boolean contains(Object p0, Object p1) { return false; }
    public static boolean isEmpty(Object p0) { return false; }
    public static void safeAdd(Object p0, Object p1) {}
}
