// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class SipPbxMessageItem {
    public java.lang.String getBlockCallInfo() { return null; }
    public java.lang.String getBlockReason() { return null; }
    public int getBlockStatus() { return 0; }
    public java.lang.String getCallJid() { return null; }
    public int getCallState() { return 0; }
    public long getCreateTime() { return 0L; }
    public java.lang.String getDisplayName() { return null; }
    public java.lang.String getDisplayPhoneNumber() { return null; }
    public java.lang.String getExtraInfo() { return null; }
    public java.lang.String getFromJid() { return null; }
    public java.lang.String getFromLocation() { return null; }
    public java.lang.String getId() { return null; }
    public int getItemType() { return 0; }
    public java.util.List getMediaFiles() { return java.util.Collections.emptyList(); }
    public java.lang.String getPeerPhoneNumber() { return null; }
    public int getRecordingStatus() { return 0; }
    public int getSpamCallType() { return 0; }
    public int getTranscriptStatus() { return 0; }
    public boolean hasTranscript() { return false; }
    public boolean isAllowDelete() { return false; }
    public boolean isAutoDownload() { return false; }
    public boolean isCanDownload() { return false; }
    public boolean isMissedCall() { return false; }
    public boolean isMyContact() { return false; }
    public boolean isRestricted() { return false; }
    public boolean isSelected() { return false; }
    public boolean isStarred() { return false; }
}
