// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmUserCmdEvent {
    public java.lang.Object getInstType() { return null; }
    public java.lang.String getUserId() { return null; }
}
