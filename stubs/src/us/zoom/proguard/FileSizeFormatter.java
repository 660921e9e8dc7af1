// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class FileSizeFormatter {
    public static java.lang.String formatSize(Object p0, Object p1) { return null; }
}
