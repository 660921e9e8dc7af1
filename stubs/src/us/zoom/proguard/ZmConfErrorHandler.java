// Stand-in for the meeting SDK's missing ZmConfErrorHandler (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmConfErrorHandler {
    public static void handleCallError(Object p0, long p1) {}
}
