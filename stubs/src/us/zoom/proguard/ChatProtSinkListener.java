// Stand-in for the meeting SDK's missing ChatProtSinkListener (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ChatProtSinkListener {
    public java.lang.Object getPriority() { return null; }
    public boolean onChatProtEvent(Object p0, Object p1, Object p2) { return false; }
}
