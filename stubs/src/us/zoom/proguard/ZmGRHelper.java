// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmGRHelper {
    public static us.zoom.proguard.IZmJoinOrLeaveStateInfo getJoinOrLeaveStateInfo() { return null; }
    public static void onConfUIInitialized() {}
    public static void register(Object p0) {}
    public static void unregister(Object p0) {}
}
