// Stand-in for the meeting SDK's missing GalleryViewHelper (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class GalleryViewHelper {
    public static boolean isAvailable() { return false; }
}
