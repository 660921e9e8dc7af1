// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.confapp.meeting.audio;

public class ZmAudioMultiInstHelper {
    public java.lang.Object getCurrentConfInstType() { return null; }
    private static ZmAudioMultiInstHelper instance;
    public static synchronized ZmAudioMultiInstHelper getInstance() {
        if (instance == null) instance = new ZmAudioMultiInstHelper();
        return instance;
    }
}
