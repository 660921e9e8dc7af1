// Stand-in for the meeting SDK's missing IZmJoinOrLeaveStateInfo (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class IZmJoinOrLeaveStateInfo {
    public void onConfUICreateTimeOut() {}
    public void onConfUIReceiveJoinOrLeaveEnd(Object p0) {}
}
