// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ConfEventCenter {
    public us.zoom.proguard.ConfEventCenter.Dispatcher getDispatcher() { return null; }
    private static ConfEventCenter instance;
    public static synchronized ConfEventCenter getInstance() {
        if (instance == null) instance = new ConfEventCenter();
        return instance;
    }
    public static class Dispatcher {
        public java.lang.Object dispatch(Object p0) { return null; }
    }
}
