// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmConfUIOperationScene extends us.zoom.proguard.ZmConfUIStatusScene {
    public void onConfSessionReady() {}
    public void onViewModeSwitched(Object p0) {}
    public void setMargins(Object p0) {}
}
