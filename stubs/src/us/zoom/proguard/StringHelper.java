// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class StringHelper {
    public static java.lang.CharSequence formatString(Object p0, int p1, Object p2) { return null; }
    public static java.lang.CharSequence formatString(Object p0, int p1, Object p2, Object p3) { return null; }
    public static boolean isEmpty(Object p0) { return false; }
    public static boolean isEmptyOrNull(Object p0) { return false; }
    public static boolean isEmptyString(Object p0) { return false; }
    public static boolean isSameString(Object p0, Object p1) { return false; }
    public static boolean isSameStringIgnoreCase(Object p0, Object p1) { return false; }
    public static java.lang.CharSequence normalize(Object p0) { return null; }
}
