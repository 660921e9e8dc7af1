// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.ptapp.mm;

public class ZoomBuddy {
    public java.lang.String getEmail() { return null; }
    public boolean getIsRoomDevice() { return false; }
    public java.lang.String getJid() { return null; }
    public java.lang.CharSequence getScreenName() { return null; }
    public static com.belrozo.videobox.ptapp.IMProtos.SignatureData getSignatureData(Object p0) { return null; }
    public boolean isAuditRobot() { return false; }
    public boolean isContactCanChat() { return false; }
    public boolean isIMBlockedByIB() { return false; }
    public boolean isPending() { return false; }
    public boolean isPersonalContact() { return false; }
}
