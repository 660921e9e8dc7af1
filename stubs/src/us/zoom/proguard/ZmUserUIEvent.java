// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmUserUIEvent {
    public com.belrozo.videobox.conference.model.data.ZmConfViewMode getViewMode() { return null; }
    public boolean needResetToolbar() { return false; }
}
