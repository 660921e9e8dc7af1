// Stand-in for the meeting SDK's missing JidHelper (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class JidHelper {
    public static java.lang.Object createJidFromEmail(Object p0) { return null; }
}
