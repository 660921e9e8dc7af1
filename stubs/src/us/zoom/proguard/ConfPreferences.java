// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ConfPreferences {
    public static void setAskToEnableLiveTranscript(boolean p0) {}
}
