// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// The meeting's preferences, kept in memory.
package us.zoom.proguard;

public class ConfPreferences {
    private static boolean askToEnableLiveTranscript = true;

    public static void setAskToEnableLiveTranscript(boolean p0) { askToEnableLiveTranscript = p0; }
    public static boolean isAskToEnableLiveTranscript() { return askToEnableLiveTranscript; }
}
