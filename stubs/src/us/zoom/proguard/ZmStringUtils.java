// Stand-in for the meeting SDK's missing ZmStringUtils (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmStringUtils {
    public static java.lang.CharSequence isEmpty(Object p0) { return null; }
    public static boolean isEmptyOrNull(Object p0) { return false; }
}
