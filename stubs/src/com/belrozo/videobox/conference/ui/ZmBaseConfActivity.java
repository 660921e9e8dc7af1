// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.conference.ui;

public class ZmBaseConfActivity extends us.zoom.uicommon.activity.ZMActivity implements us.zoom.proguard.IZmConfUI {
    public Object activity_foldable_conf;
    public Object activity_foldable_conf_tablet;
    public Object confStatePreparePanel;
    public Object dynamicRejoinPanel;
    public Object end_layout;
    public Object fodable_layout;
    public Object keyboardDetector;
    public Object rootLayout;
    public Object start_layout;
    public Object topbar;
    public Object txtRejoinMsgMessage;
    public Object txtRejoinMsgTitle;
    public void finish(boolean p0) {}
    protected void finishSubActivities() {}
    public void finishSymbioticActivities() {}
    public boolean isConfConnected() { return false; }
    public boolean isMbCloseOnLeaveMeeting() { return false; }
    public void onBeforeConfUIRecreate() {}
    protected void onClickLeave() {}
    public void onKeyboardClosed() {}
    public void onKeyboardOpen() {}
    public void performDialogAction(int p0, int p1, android.os.Bundle p2) {}
    public void requestPendingPermission() {}
    public void requestPermission(Object p0, Object p1, int p2) {}
    public void setEndingConf(boolean p0) {}
    public void updateSystemStatusBar() {}
    public void updateUIOrientationToNative() {}
}
