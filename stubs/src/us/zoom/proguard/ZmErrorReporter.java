// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmErrorReporter {
    public static void reportError(Object p0) {}
    public static void reportException(Object p0) {}
}
