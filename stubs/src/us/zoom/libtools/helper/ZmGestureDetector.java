// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.libtools.helper;

public class ZmGestureDetector {
    public static class DefaultGestureListener {
        public void onZooming(float p0, float p1, float p2, float p3, float p4) {}
    }
}
