// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmGRStateMgr {
    private static ZmGRStateMgr instance;
    public static synchronized ZmGRStateMgr getInstance() {
        if (instance == null) instance = new ZmGRStateMgr();
        return instance;
    }
    public boolean isWaitingLeaveGR() { return false; }
}
