// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmConfInstMgr {
    public us.zoom.proguard.ZmConfInstMgr.ConfContext getConfContext() { return null; }
    public us.zoom.proguard.ZmConfInstMgr.ConfStatusObj getConfStatusObj() { return null; }
    public us.zoom.proguard.ZmConfInstMgr.GRMgr getGRMgr() { return null; }
    private static ZmConfInstMgr instance;
    public static synchronized ZmConfInstMgr getInstance() {
        if (instance == null) instance = new ZmConfInstMgr();
        return instance;
    }
    public us.zoom.proguard.ZmConfInstMgr.UserList getUserList(Object p0) { return null; }
    public static class UserList {
        public com.belrozo.videobox.confapp.CmmUser getUserById(Object p0) { return null; }
    }
    public static class ConfContext {
        public void confirmGDPR(boolean p0) {}
        public boolean getSignInterpretationObj() { return false; }
        public boolean isConfConnected() { return false; }
    }
    public static class ConfStatusObj {
        public void setEndingConf(boolean p0) {}
    }
    public static class GRMgr {
        public void setGrSwitchIng(boolean p0) {}
    }
}
