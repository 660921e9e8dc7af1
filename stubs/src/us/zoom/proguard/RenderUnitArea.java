// Stand-in for the meeting SDK's missing RenderUnitArea (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class RenderUnitArea {
    public RenderUnitArea() {
    }
    public RenderUnitArea(int p0, int p1, int p2, int p3) {
    }
    public java.lang.Object offset(int p0, int p1, int p2, int p3) { return null; }
}
