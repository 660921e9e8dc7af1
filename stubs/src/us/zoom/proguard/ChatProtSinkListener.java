// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ChatProtSinkListener implements us.zoom.core.interfaces.IListener {
    public int getPriority() { return 0; }
    public boolean onChatProtEvent(Object p0, Object p1, Object p2) { return false; }
}
