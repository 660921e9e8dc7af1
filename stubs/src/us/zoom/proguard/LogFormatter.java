// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class LogFormatter {
    public static java.lang.Object concat(Object p0, int p1) { return null; }
}
