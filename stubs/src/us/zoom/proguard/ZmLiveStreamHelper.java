// Stand-in for the meeting SDK's missing ZmLiveStreamHelper (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmLiveStreamHelper {
    public static boolean isLiveStreamActive() { return false; }
}
