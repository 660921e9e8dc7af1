// Stand-in for the meeting SDK's missing TransferMeetingAdapter (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class TransferMeetingAdapter {
    public TransferMeetingAdapter() {
    }
    public TransferMeetingAdapter(Object p0, Object p1) {
    }
    public void setHasStableIds(boolean p0) {}
    public void setTransferMeeting(Object p0) {}
    public static class TransferMeetingListener {
    }
}
