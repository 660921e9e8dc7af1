// Stand-in for the meeting SDK's missing CmmSIPMediaFileItemBean (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.sip.server;

public class CmmSIPMediaFileItemBean {
    public boolean isFileExist() { return false; }
}
