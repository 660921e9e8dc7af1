// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox;

public class VideoBoxApplication {
    private static VideoBoxApplication instance;
    public static synchronized VideoBoxApplication getInstance() {
        if (instance == null) instance = new VideoBoxApplication();
        return instance;
    }
    public static com.belrozo.videobox.VideoBoxApplication getNonNullInstance() { return getInstance(); }
    public boolean isConfProcessRunning() { return false; }
    public void setConfUIPreloaded(boolean p0) {}
}
