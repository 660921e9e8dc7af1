// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmFoldableMockHelper {
    public static androidx.window.layout.WindowLayoutInfo createWindowLayoutInfo(Object p0, Object p1) { return null; }
}
