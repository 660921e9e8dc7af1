// Stand-in for the meeting SDK's missing MeetingVideoRenderer (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class MeetingVideoRenderer {
    public MeetingVideoRenderer() {
    }
    public MeetingVideoRenderer(Object p0, Object p1, Object p2, Object p3) {
    }
}
