// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmGDPRHelper {
    public static void showTermsAndPrivacy(Object p0, int p1, int p2, Object p3, Object p4) {}
}
