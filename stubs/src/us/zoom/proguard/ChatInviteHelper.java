// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ChatInviteHelper {
    public static boolean canInvite(Object p0, Object p1, boolean p2) { return false; }
}
