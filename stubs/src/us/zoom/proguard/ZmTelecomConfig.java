// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmTelecomConfig {
    private static ZmTelecomConfig instance;
    public static synchronized ZmTelecomConfig getInstance() {
        if (instance == null) instance = new ZmTelecomConfig();
        return instance;
    }
    public boolean isTelecomEnabled() { return false; }
}
