// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class VideoViewHandler {
    public void onGetVideoLoadingProgressView() {}
    public void onHideCustomView() {}
    public void onShowCustomView(Object p0, Object p1) {}
}
