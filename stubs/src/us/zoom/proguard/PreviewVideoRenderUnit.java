// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class PreviewVideoRenderUnit extends us.zoom.proguard.MeetingRenderUnit {
    public PreviewVideoRenderUnit() {
    }
    public PreviewVideoRenderUnit(Object p0, Object p1, Object p2) {
    }
    public void setId(Object p0) {}
}
