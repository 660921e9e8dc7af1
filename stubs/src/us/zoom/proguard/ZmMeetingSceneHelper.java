// Stand-in for the meeting SDK's missing ZmMeetingSceneHelper (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmMeetingSceneHelper {
    public static boolean isShareSceneActive() { return false; }
    public static void resetGalleryPodState() {}
}
