// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.view.sip.sms;

public class PBXMessageContact {
    public com.belrozo.videobox.model.ZmBuddyMetaInfo getItem() { return null; }
    public java.lang.String getScreenName() { return null; }
}
