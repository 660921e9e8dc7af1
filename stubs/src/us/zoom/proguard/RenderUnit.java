// Stand-in for the meeting SDK's missing RenderUnit (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class RenderUnit {
    public us.zoom.proguard.RenderUnit.RenderUnitArea getRenderUnitArea() { return null; }
    public void setAspectMode(int p0) {}
    public static class RenderUnitArea {
    }
}
