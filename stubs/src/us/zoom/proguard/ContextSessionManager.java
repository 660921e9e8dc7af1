// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ContextSessionManager {
    private static ContextSessionManager instance;
    public static synchronized ContextSessionManager getInstance() {
        if (instance == null) instance = new ContextSessionManager();
        return instance;
    }
    public java.lang.Object onActivityCreate(Object p0, Object p1, Object p2) { return null; }
    public void onActivityDestroy(Object p0) {}
    public void onActivityPause(Object p0) {}
    public void onActivityRestoreInstanceState(Object p0, Object p1) {}
    public void onActivityResult(Object p0, int p1, int p2, Object p3) {}
    public void onActivityResume(Object p0) {}
    public void onActivitySaveInstanceState(Object p0, Object p1) {}
    public void onActivityStart(Object p0) {}
    public void onActivityStop(Object p0) {}
}
