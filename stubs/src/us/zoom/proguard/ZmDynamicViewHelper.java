// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmDynamicViewHelper {
    public static android.view.ViewGroup inflatePanel(Object p0, Object p1, int p2, int p3) { return null; }
    public static void removePanel(Object p0, int p1) {}
}
