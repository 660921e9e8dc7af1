// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class PreviewLipsyncAvatarRenderUnit extends us.zoom.proguard.MeetingRenderUnit {
    public PreviewLipsyncAvatarRenderUnit() {
    }
    public PreviewLipsyncAvatarRenderUnit(Object p0, Object p1, Object p2) {
    }
    public void setId(Object p0) {}
    public java.lang.Object startAvatar() { return null; }
}
