// Stand-in for the meeting SDK's missing AbsMultitaskingTopbar (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.view;

public class AbsMultitaskingTopbar extends android.widget.FrameLayout {
    public Object moreButtonView;
    public Object titleView;
    public Object zm_btn_cancel;
    public Object zm_ic_chat_notification_off;
    public Object zm_ic_chat_notification_on;
    public Object zm_ic_jump_to_team_chat;
    public Object zm_mi_mute;
    public Object zm_mi_unmute;
    public Object zm_mm_lbl_dlp_enable_chat_title_344615;
    public Object zm_mute_chat_notification_msg_316915;
    public Object zm_mute_chat_notification_title_118362;
    public Object zm_show_in_im_478816;
    public Object zm_title_webinar_chat;
    public Object zm_turn_off_noti_478816;
    public Object zm_turn_on_noti_478816;
    public Object zm_unmute_chat_notification_msg_316915;
    public Object zm_unmute_chat_notification_title_118362;
    public AbsMultitaskingTopbar(android.content.Context context) {
        super(context);
    }
    public AbsMultitaskingTopbar(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
    public AbsMultitaskingTopbar(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    protected java.util.List getMenuItems() { return null; }
    public java.lang.String getString(int p0) { return null; }
    protected us.zoom.proguard.MultitaskingTitleInfo getTitleInfo() { return null; }
    protected void onMenuItemClick(us.zoom.proguard.MultitaskingMenuItem p0) {}
    protected void onViewUpdated() {}
    public void refreshMenuItems(Object p0) {}
    public java.lang.Object setPositiveButton(Object p0, Object p1, Object p2) { return null; }
}
