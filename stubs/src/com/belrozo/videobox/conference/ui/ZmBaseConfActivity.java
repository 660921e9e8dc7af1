// Stand-in for the meeting SDK's missing ZmBaseConfActivity (us.*), outside code that can't be had: plain values, no native core.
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
    public Object zm_conf_state_call_connecting;
    public Object zm_conf_state_preparing_panel;
    public Object zm_conf_state_present_room;
    public Object zm_conf_state_silent_panel;
    public Object zm_conf_state_waiting_host_join;
    public Object zm_dynamic_rejoin_panel;
    public Object zm_multitasking_container_root_layout;
    public Object zm_new_conf_state_call_connecting;
    public Object zm_new_joinflow_jbh_wr_state_panel;
    public Object zm_new_joinflow_jbh_wr_state_panel_tablet;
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
