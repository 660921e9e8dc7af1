// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class MeetingChatHelper {
    private static MeetingChatHelper instance;
    public static synchronized MeetingChatHelper getInstance() {
        if (instance == null) instance = new MeetingChatHelper();
        return instance;
    }
    public us.zoom.proguard.MeetingChatHelper.Messenger getMessenger() { return null; }
    public static class Messenger {
        public boolean isMyDlpEnabled() { return false; }
    }
}
