// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ContactInviteHelper {
    public static class Companion {
        public static boolean isEnabled(Object p0) { return false; }
    }
}
