// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ConfInstHelper {
    public us.zoom.proguard.ConfInstHelper.ConfInst getConfInst() { return null; }
    private static ConfInstHelper instance;
    public static synchronized ConfInstHelper getInstance() {
        if (instance == null) instance = new ConfInstHelper();
        return instance;
    }
    public us.zoom.proguard.ConfInstHelper.UserList getUserList() { return null; }
    public static class ConfInst {
        public void approveStartLiveTranscript(boolean p0) {}
        public com.belrozo.videobox.confapp.ProductionStudioMgr getPSObj() { return null; }
    }
    public static class UserList {
        public com.belrozo.videobox.confapp.CmmUser getUserById(Object p0) { return null; }
    }
}
