// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class StringUtils {
    public static boolean contains(Object p0, Object p1) { return false; }
    public static boolean isEmpty(Object p0) { return false; }
    public static boolean isEmptyOrNull(Object p0) { return false; }
    public static boolean isEqual(Object p0, Object p1) { return false; }
    public static boolean isEqualString(Object p0, Object p1) { return false; }
    public static boolean isSame(Object p0, Object p1) { return false; }
    public static boolean isSameString(Object p0, Object p1) { return false; }
    public static boolean isValidEmail(Object p0) { return false; }
    public static boolean l(Object p0) { return p0 == null || p0.toString().isEmpty(); }
}
