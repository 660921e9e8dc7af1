// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmImageLoader {
    public boolean cancel(Object p0) { return false; }
    public void displayImage(Object p0, Object p1, int p2, int p3) {}
    private static ZmImageLoader instance;
    public static synchronized ZmImageLoader getInstance() {
        if (instance == null) instance = new ZmImageLoader();
        return instance;
    }
}
