// Stand-in for the meeting SDK's missing ZmSceneSwitchedListener (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmSceneSwitchedListener {
    public ZmSceneSwitchedListener() {
    }
    public ZmSceneSwitchedListener(Object p0) {
    }
}
