// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class RenderUnit {
    public us.zoom.proguard.RenderUnit.RenderUnitArea getRenderUnitArea() { return null; }
    public void setAspectMode(int p0) {}
    public void updateRenderInfo(us.zoom.proguard.RenderUnit.RenderUnitArea p0) {}
    public static class RenderUnitArea {
        public us.zoom.proguard.RenderUnit.RenderUnitArea offset(int p0, int p1, int p2, int p3) { return this; }
    }
}
