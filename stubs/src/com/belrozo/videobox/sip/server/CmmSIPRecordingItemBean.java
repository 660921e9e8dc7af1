// Stand-in for the meeting SDK's missing CmmSIPRecordingItemBean (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.sip.server;

public class CmmSIPRecordingItemBean {
    public com.belrozo.videobox.sip.server.CmmSIPMediaFileItemBean getMediaFile() { return null; }
    public boolean isCanDownload() { return false; }
}
