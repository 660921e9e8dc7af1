// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.module.api.pbo;

public class IZmPBOService {
    public void onConfUICreateTimeOut() {}
    public void onConfUIReceiveJoinOrLeaveEnd(Object p0) {}
}
