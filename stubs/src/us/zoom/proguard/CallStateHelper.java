// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class CallStateHelper {
    public static us.zoom.proguard.CallStateHelper.Build build(Object p0, int p1, Object p2, int p3, Object p4) { return null; }
    public static class Build {
        public us.zoom.proguard.CallStateHelper.Build.Append append(Object p0) { return null; }
        public static class Append {
        }
    }
}
