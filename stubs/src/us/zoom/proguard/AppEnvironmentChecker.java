// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class AppEnvironmentChecker {
    public static int getActiveSessionCount() { return 0; }
    public static int getActiveShareSourceId() { return 0; }
    public static int getGroupCount(int p0) { return 0; }
    public static long getGroupId(int p0, int p1) { return 0L; }
    public static int getShareSourceUserId() { return 0; }
    public static boolean hasInterpretationModBit(int p0) { return false; }
    public static boolean isAudioMuted() { return false; }
    public static boolean isCaptionPodShown() { return false; }
    public static boolean isDriveModeEnabled() { return false; }
    public static boolean isEduSpeakerMode() { return false; }
    public static boolean isEnvironmentReady() { return false; }
    public static boolean isGroupControllable(int p0, long p1) { return false; }
    public static boolean isHostWillBeBackSceneEnabled() { return false; }
    public static boolean isNoiseSuppressed() { return false; }
    public static boolean isNormalLateSceneEnabled() { return false; }
    public static boolean isOffAirSceneEnabled() { return false; }
    public static boolean isRecordingPaused() { return false; }
    public static boolean isSceneTypeEnabled(int p0) { return false; }
    public static boolean isSignLanguageEnabled() { return false; }
    public static boolean isSignLanguageSceneEnabled() { return false; }
    public static boolean isVideoOn() { return false; }
    public static boolean isVoiceOnlyMode() { return false; }
    public static void refreshMeetingState() {}
}
