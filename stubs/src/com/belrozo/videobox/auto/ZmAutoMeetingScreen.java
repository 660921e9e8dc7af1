// Stand-in for the meeting SDK's missing ZmAutoMeetingScreen (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.auto;

public class ZmAutoMeetingScreen {
    public ZmAutoMeetingScreen() {
    }
    public ZmAutoMeetingScreen(Object p0, Object p1) {
    }
}
