// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.confapp.meeting.confhelper;

public class ConfDataHelper {
    private static ConfDataHelper instance;
    public static synchronized ConfDataHelper getInstance() {
        if (instance == null) instance = new ConfDataHelper();
        return instance;
    }
    public boolean isVideoOnBeforePairZR() { return false; }
    public void setVideoOnBeforePairZR(boolean p0) {}
}
