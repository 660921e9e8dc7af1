// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmPendingTaskMgr {
    private static ZmPendingTaskMgr instance;
    public static synchronized ZmPendingTaskMgr getInstance() {
        if (instance == null) instance = new ZmPendingTaskMgr();
        return instance;
    }
    public int getPendingIndex() { return 0; }
    public void runPending() {}
}
