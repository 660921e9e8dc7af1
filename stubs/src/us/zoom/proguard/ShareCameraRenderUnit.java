// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ShareCameraRenderUnit extends us.zoom.proguard.MeetingRenderUnit {
    public ShareCameraRenderUnit() {
    }
    public ShareCameraRenderUnit(Object p0, Object p1, Object p2) {
    }
    public void setId(Object p0) {}
}
