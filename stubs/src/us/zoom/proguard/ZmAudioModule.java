// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmAudioModule {
    public us.zoom.proguard.ZmAudioModule.AudioHelper getAudioHelper() { return null; }
    private static ZmAudioModule instance;
    public static synchronized ZmAudioModule getInstance() {
        if (instance == null) instance = new ZmAudioModule();
        return instance;
    }
    public static class AudioHelper {
        public void updateAudioState(Object p0, boolean p1) {}
    }
}
