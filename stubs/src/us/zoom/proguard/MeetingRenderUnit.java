// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class MeetingRenderUnit extends us.zoom.proguard.RenderUnit {
    public void associatedSurfaceSizeChanged(int p0, int p1) {}
    public long getRenderInfo() { return 0L; }
    public void init(Object p0, Object p1, int p2) {}
    public void release() {}
    public void setAspectMode(Object p0) {}
    public void stopRunning(boolean p0) {}
    public void updateRenderInfo(Object p0) {}
}
