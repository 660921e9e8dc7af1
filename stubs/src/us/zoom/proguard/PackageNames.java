// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class PackageNames {
    public static void closeMainBoard(Object p0, boolean p1) {}
    public static void launchMain(android.content.Context p0, boolean p1) {}
}
