// Stand-in for the meeting SDK's missing ZmStringHelper (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmStringHelper {
    public static java.lang.String safeString(Object p0) { return null; }
}
