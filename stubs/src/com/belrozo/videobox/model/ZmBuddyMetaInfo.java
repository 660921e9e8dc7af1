// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.model;

public class ZmBuddyMetaInfo extends us.zoom.business.buddy.model.IZmBuddyMetaInfo {
    public ZmBuddyMetaInfo() {
    }
    public ZmBuddyMetaInfo(Object p0) {
    }
    public static com.belrozo.videobox.model.ZmBuddyMetaInfo fromZoomBuddy(Object p0, Object p1) { return null; }
    public java.lang.String getAccountEmail() { return null; }
    public int getAccountStatus() { return 0; }
    public us.zoom.business.buddy.IBuddyExtendInfo getBuddyExtendInfo() { return null; }
    public int getContactId() { return 0; }
    public boolean getIsAuditRobot() { return false; }
    public boolean getIsRobot() { return false; }
    public boolean getIsRoomDevice() { return false; }
    public boolean getIsZoomUser() { return false; }
    public java.lang.String getJid() { return null; }
    public java.lang.String getScreenName() { return null; }
    public boolean isExternalUser() { return false; }
    public boolean isMioBot() { return false; }
    public boolean isMyContact() { return false; }
    public boolean isPersonalContact() { return false; }
    public boolean isZoomRoomContact() { return false; }
    public void setAccoutEmail(Object p0) {}
    public void setJid(Object p0) {}
    public void setScreenName(Object p0) {}
    public void setmIsExtendEmailContact(boolean p0) {}
}
