// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class WaitingLeaveGRDialog extends us.zoom.proguard.ZmBaseDialogFragment {
    public void dismiss() {}
    public static us.zoom.proguard.WaitingLeaveGRDialog newInstance() { return null; }
    public java.lang.Object show(Object p0, Object p1) { return null; }
}
