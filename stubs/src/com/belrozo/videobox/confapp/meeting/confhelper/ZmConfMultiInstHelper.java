// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.confapp.meeting.confhelper;

public class ZmConfMultiInstHelper {
    public com.belrozo.videobox.confapp.meeting.confhelper.ZmConfMultiInstHelper.DefaultSetting getDefaultSetting() { return null; }
    private static ZmConfMultiInstHelper instance;
    public static synchronized ZmConfMultiInstHelper getInstance() {
        if (instance == null) instance = new ZmConfMultiInstHelper();
        return instance;
    }
    public static class DefaultSetting {
        public boolean isWebinar() { return false; }
    }
}
