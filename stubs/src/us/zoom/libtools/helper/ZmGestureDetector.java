// Stand-in for the meeting SDK's missing ZmGestureDetector (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.libtools.helper;

public class ZmGestureDetector {
    public static class DefaultGestureListener {
    }
}
