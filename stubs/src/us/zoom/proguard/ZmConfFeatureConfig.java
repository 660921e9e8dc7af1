// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmConfFeatureConfig {
    public static boolean isAudioStateKept() { return false; }
    public static boolean isMultitaskingEnabled() { return false; }
    public static boolean isNewCallConnectingUI() { return false; }
}
