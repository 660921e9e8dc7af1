// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmMeetingControlContainer {
    public void dismissMultitaskToolbar() {}
    public us.zoom.proguard.ZmMeetingControlContainer.BottomSheetHelper getBottomSheetHelper() { return null; }
    public void setMultitaskingContainer(Object p0) {}
    public static class BottomSheetHelper {
        public void dismiss() {}
    }
}
