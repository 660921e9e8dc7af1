// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmConfViewModelMgr {
    public void clearSceneCache() {}
    private static ZmConfViewModelMgr instance;
    public static synchronized ZmConfViewModelMgr getInstance() {
        if (instance == null) instance = new ZmConfViewModelMgr();
        return instance;
    }
    public java.lang.Object getScene(Object p0, Object p1) { return null; }
    public com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel getViewModel(Object p0) { return null; }
    public void setConfUIRecreating(boolean p0) {}
}
