// Stand-in for the meeting SDK's missing ZmLeaveConfScene (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmLeaveConfScene {
    public us.zoom.proguard.ZmConfLiveData getLeaveLiveData(Object p0) { return null; }
}
