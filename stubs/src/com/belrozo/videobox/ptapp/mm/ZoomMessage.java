// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.ptapp.mm;

public class ZoomMessage {
    public java.lang.String getBody() { return null; }
    public java.lang.String getSenderName() { return null; }
    public java.lang.Object getEmojiList() { return null; }
    public com.belrozo.videobox.ptapp.mm.ZoomMessage.FileTransferInfo getFileTransferInfo(long p0) { return null; }
    public boolean isSharedMessage() { return false; }
    public static class FileTransferInfo {
        public int state;
    }
}
