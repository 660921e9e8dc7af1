// Stand-in for the meeting SDK's missing NotificationSettingMgr (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.zmsg.ptapp.mm;

public class NotificationSettingMgr {
    public boolean isHidePersonalNote() { return false; }
}
