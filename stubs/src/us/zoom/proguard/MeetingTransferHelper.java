// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class MeetingTransferHelper {
    public static java.util.Set getAlternativeHostEmails() { return null; }
    public static boolean isTransferMeetingEnabled() { return false; }
    public static java.lang.Object showTransferMeetingDialog(Object p0, Object p1, Object p2) { return null; }
}
