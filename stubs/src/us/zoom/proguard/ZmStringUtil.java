// Stand-in for the meeting SDK's missing ZmStringUtil (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmStringUtil {
    public static java.lang.Object concat(Object p0, Object p1) { return null; }
}
