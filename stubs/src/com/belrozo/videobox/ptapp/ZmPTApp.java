// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.ptapp;

public class ZmPTApp {
    public com.belrozo.videobox.ptapp.ZmPTApp.ConfApp getConfApp() { return null; }
    private static ZmPTApp instance;
    public static synchronized ZmPTApp getInstance() {
        if (instance == null) instance = new ZmPTApp();
        return instance;
    }
    public com.belrozo.videobox.ptapp.ZmPTApp.LoginApp getLoginApp() { return null; }
    public static class LoginApp {
        public com.belrozo.videobox.common.user.PTUserProfile getCurrentUserProfile() { return null; }
        public boolean isWebSignedOn() { return false; }
    }
    public static class ConfApp {
        public com.belrozo.videobox.ptapp.MeetingInfoProtos.arrTransferMeeting getTransferMeeting(boolean p0) { return null; }
        public boolean hasActiveCall() { return false; }
        public boolean isShareScreenNeedDisabled() { return false; }
        public boolean isStartVideoCallWithRoomSystemEnabled() { return false; }
    }
}
