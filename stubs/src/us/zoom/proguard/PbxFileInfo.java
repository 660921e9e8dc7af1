// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class PbxFileInfo {
    public java.lang.String getFileId() { return null; }
    public java.lang.String getFileName() { return null; }
    public java.lang.Object getFileSize() { return null; }
    public java.lang.Object getFileType() { return null; }
    public java.lang.String getLocalPath() { return null; }
    public java.lang.CharSequence getMatchText() { return null; }
    public java.lang.String getOwnerName() { return null; }
    public java.lang.String getPreviewPath() { return null; }
    public java.lang.String getSessionId() { return null; }
    public java.lang.Object getTimestamp() { return null; }
    public boolean isOwnedByMe() { return false; }
}
