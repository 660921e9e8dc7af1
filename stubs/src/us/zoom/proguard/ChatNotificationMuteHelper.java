// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ChatNotificationMuteHelper {
    private static ChatNotificationMuteHelper instance;
    public static synchronized ChatNotificationMuteHelper getInstance() {
        if (instance == null) instance = new ChatNotificationMuteHelper();
        return instance;
    }
    public boolean isMuted() { return false; }
    public void setMuted(boolean p0) {}
}
