// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// The conference instance keeps the host's last live-transcript answer (null until one is given).
package us.zoom.proguard;

public class ConfInstHelper {
    private final ConfInst confInst = new ConfInst();
    private final UserList userList = new UserList();

    public us.zoom.proguard.ConfInstHelper.ConfInst getConfInst() { return confInst; }
    private static ConfInstHelper instance;
    public static synchronized ConfInstHelper getInstance() {
        if (instance == null) instance = new ConfInstHelper();
        return instance;
    }
    public us.zoom.proguard.ConfInstHelper.UserList getUserList() { return userList; }
    public static class ConfInst {
        private Boolean liveTranscriptApproved;

        public void approveStartLiveTranscript(boolean p0) { liveTranscriptApproved = p0; }
        public Boolean getLiveTranscriptApproved() { return liveTranscriptApproved; }
        public com.belrozo.videobox.confapp.ProductionStudioMgr getPSObj() { return null; }
    }
    public static class UserList {
        public com.belrozo.videobox.confapp.CmmUser getUserById(Object p0) { return null; }
    }
}
