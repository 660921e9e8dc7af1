// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class MeetingVideoRenderer implements us.zoom.proguard.IVideoRenderer {
    public MeetingVideoRenderer() {
    }
    public MeetingVideoRenderer(Object p0, Object p1, Object p2, Object p3) {
    }
}
