// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class BuddySearchHelper {
    public static java.lang.String requestSearch(Object p0) { return null; }
}
