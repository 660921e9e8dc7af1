// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.nydus;

public class VideoCapturer {
    public boolean canZoomIn() { return false; }
    public boolean canZoomOut() { return false; }
    private static VideoCapturer instance;
    public static synchronized VideoCapturer getInstance() {
        if (instance == null) instance = new VideoCapturer();
        return instance;
    }
    public void handleZoomWithPointerDistance(float p0, float p1) {}
    public void zoomIn() {}
    public void zoomOut() {}
}
