// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class UICmdMessage {
    public UICmdMessage() {
    }
    public UICmdMessage(Object p0, Object p1) {
    }
}
