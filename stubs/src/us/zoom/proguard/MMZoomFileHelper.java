// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class MMZoomFileHelper {
    public static com.belrozo.videobox.view.mm.MMZoomFile create(Object p0, Object p1, Object p2, long p3, Object p4, Object p5) { return null; }
}
