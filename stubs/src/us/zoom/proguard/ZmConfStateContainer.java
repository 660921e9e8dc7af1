// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmConfStateContainer {
    public void onConfigurationChanged(Object p0) {}
    public void onStop() {}
    public void setMargins(Object p0) {}
    public void showJBHState(Object p0, Object p1, int p2, boolean p3) {}
    public void showState(Object p0, Object p1, int p2) {}
}
