// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.conference.ui.view;

public class ZmBaseMainControlLayout extends android.widget.FrameLayout {
    public ZmBaseMainControlLayout(android.content.Context context) {
        super(context);
    }
    public ZmBaseMainControlLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
    public ZmBaseMainControlLayout(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public us.zoom.proguard.ZmMeetingControlContainer getMeetingControlContainer() { return null; }
    public void handleActivityResult(int p0, int p1, Object p2) {}
    public boolean handleRequestPermissionResult(int p0, Object p1, int p2) { return false; }
    public void onActivityStart() {}
    public void onActivityStop() {}
    public boolean onKeyDown(int p0, Object p1) { return false; }
    public void refreshToolbar(boolean p0) {}
    public void setMargins(Object p0) {}
    public void updateUIStatus(Object p0, Object p1, boolean p2) {}
}
