// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.sip.server;

public class CmmSIPCallHistoryItemBean {
    public java.lang.String getBlockCallInfo() { return null; }
    public int getBlockStatus() { return 0; }
    public long getCreateTime() { return 0L; }
    public java.lang.String getDisplayName() { return null; }
    public java.lang.String getDisplayPhoneNumber() { return null; }
    public java.lang.String getFromJid() { return null; }
    public java.lang.String getFromLocation() { return null; }
    public java.lang.String getId() { return null; }
    public java.lang.String getPeerPhoneNumber() { return null; }
    public com.belrozo.videobox.sip.server.CmmSIPRecordingItemBean getRecordingExItem() { return null; }
    public com.belrozo.videobox.sip.server.CmmSIPMediaFileItemBean getRecordingFile() { return null; }
    public int getSpamCallType() { return 0; }
    public java.lang.String getToLocation() { return null; }
    public boolean isInBound() { return false; }
    public boolean isMissedCall() { return false; }
    public boolean isMyContact() { return false; }
    public boolean isRestricted() { return false; }
    public boolean isSupportLocation() { return false; }
}
