// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.confapp.meeting.scene.uservideo;

public class ZmGalleryDataCache {
    public void cleanCache() {}
    private static ZmGalleryDataCache instance;
    public static synchronized ZmGalleryDataCache getInstance() {
        if (instance == null) instance = new ZmGalleryDataCache();
        return instance;
    }
}
