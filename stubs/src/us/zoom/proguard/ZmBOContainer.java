// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmBOContainer {
    public void attach(Object p0) {}
    public void updateBOStatus(Object p0, int p1) {}
}
