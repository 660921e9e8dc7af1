// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class MessengerUIListenerMgr {
    public void addListener(Object listener) {}
    public void removeListener(Object listener) {}
}
