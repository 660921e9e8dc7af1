// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmConfUIStatus {
    public us.zoom.proguard.ZmConfUIStatus.BOStatus getBOStatus() { return null; }
    public int getRejoinMessage() { return 0; }
    public int getRejoinTitle() { return 0; }
    public com.belrozo.videobox.conference.model.data.ZmConfViewMode getViewMode() { return null; }
    public boolean isRejoinPanelShown() { return false; }
    public boolean isToolbarShown() { return false; }
    public static class BOStatus {
        public int getState() { return 0; }
        public java.lang.String getTitle() { return null; }
    }
}
