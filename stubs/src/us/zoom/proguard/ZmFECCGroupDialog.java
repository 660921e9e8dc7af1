// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmFECCGroupDialog {
    public static void dismiss(Object p0, long p1) {}
    public static java.lang.Object show(Object p0, boolean p1, long p2, int p3) { return null; }
}
