// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmConfStateScene {
    public us.zoom.proguard.ZmConfStateScene.ConfSettings getConfSettings() { return null; }
    public boolean isFullScreen() { return false; }
    public void onConfReady() {}
    public void onFoldStateChanged(boolean p0, boolean p1) {}
    public static class ConfSettings {
        public boolean isMbCloseOnLeaveMeeting() { return false; }
    }
}
