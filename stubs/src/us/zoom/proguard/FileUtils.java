// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class FileUtils {
    public static void copyFile(Object p0, Object p1) {}
    public static java.lang.String getCachePath(Object p0, boolean p1, boolean p2) { return null; }
    public static java.io.File getTargetFile(Object p0, Object p1) { return null; }
}
