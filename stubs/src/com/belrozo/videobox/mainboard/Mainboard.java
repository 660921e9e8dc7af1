// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.mainboard;

public class Mainboard {
    public static com.belrozo.videobox.mainboard.Mainboard getMainboard() { return null; }
    public boolean isInitialized() { return false; }
}
