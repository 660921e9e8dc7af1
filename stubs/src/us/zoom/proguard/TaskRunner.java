// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class TaskRunner {
    public static java.lang.Object post(Object p0) { return null; }
    public static java.lang.Object postLater(Object p0) { return null; }
}
