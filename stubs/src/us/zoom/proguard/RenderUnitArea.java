// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class RenderUnitArea implements java.lang.Cloneable {
    public RenderUnitArea() {
    }
    public RenderUnitArea(int p0, int p1, int p2, int p3) {
    }
    public us.zoom.proguard.RenderUnitArea clone() { return new RenderUnitArea(); }
    public java.lang.Object offset(int p0, int p1, int p2, int p3) { return null; }
}
