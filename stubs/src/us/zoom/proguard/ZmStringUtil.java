// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmStringUtil {
    public static java.lang.String concat(Object p0, Object p1) { return java.lang.String.valueOf(p0) + java.lang.String.valueOf(p1); }
}
