// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmOrientationConfig {
    private static ZmOrientationConfig instance;
    public static synchronized ZmOrientationConfig getInstance() {
        if (instance == null) instance = new ZmOrientationConfig();
        return instance;
    }
    public boolean isSensorOrientationEnabled(Object p0) { return false; }
}
