// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ChatModuleProvider {
    private static ChatModuleProvider instance;
    public static synchronized ChatModuleProvider getInstance() {
        if (instance == null) instance = new ChatModuleProvider();
        return instance;
    }
    public us.zoom.zmsg.ptapp.mm.NotificationSettingMgr getNotificationSettingMgr() { return null; }
}
