/*
 * Top bar for the in-meeting chat panel, showing a title and a popup menu with a chat notification
 * mute toggle and an optional jump to team chat. getMenuItems rebuilds the items from current
 * state on each call. The notification item always comes first and reflects the current mute
 * setting, and the team chat item is added only when setIsShowOpenTeamChat has enabled it.
 * Choosing the notification item opens a confirmation dialog on the front activity; accepting
 * flips the shared mute setting and refreshes the menu so the label and icon follow. Choosing the
 * team chat item opens the current meeting chat in team chat.
 */
package com.belrozo.videobox.conference.ui.container.control.scrollable;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.belrozo.videobox.view.AbsMultitaskingTopbar;

import java.util.ArrayList;
import java.util.List;

import us.zoom.proguard.ZmAlertDialog;
import us.zoom.proguard.ChatNotificationMuteHelper;
import us.zoom.proguard.MeetingChatHelper;
import us.zoom.proguard.MultitaskingMenuItem;
import us.zoom.proguard.MultitaskingTitleInfo;
import us.zoom.proguard.TeamChatNavigator;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;
import us.zoom.zmeetingmsg.model.msg.MeetingMsgContext;

public class ZmChatMultitaskingTopbar extends AbsMultitaskingTopbar {
    /**
     * Menu item type ids; onMenuItemClick routes a click by comparing the item's type against
     * them.
     */
    static final int TYPE_NOTIFICATION = 0;
    static final int TYPE_SHOW_IN_IM = 1;

    private boolean showOpenTeamChat = false;

    public ZmChatMultitaskingTopbar(Context context) {
        super(context);
    }

    public ZmChatMultitaskingTopbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZmChatMultitaskingTopbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ZmChatMultitaskingTopbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Reads the mute state again when the button is pressed and inverts it, then rebuilds the item
     * list so the notification item shows the new state.
     */
    private void toggleChatMute(DialogInterface dialog, int which) {
        boolean isMute = ChatNotificationMuteHelper.getInstance().isMuted();
        ChatNotificationMuteHelper.getInstance().setMuted(!isMute);

        refreshMenuItems(getMenuItems());
    }

    private static void onDialogCancel(DialogInterface dialog, int which) {

    }

    private MultitaskingMenuItem buildNotificationItem() {
        boolean isMute = ChatNotificationMuteHelper.getInstance().isMuted();
        MultitaskingMenuItem mutePopupMenuItem;
        // The item offers the opposite of the current state: when muted it offers turning
        // notifications on with the "on" icon, otherwise turning them off; the label is null
        // without a context.
        if (isMute) {
            mutePopupMenuItem = new MultitaskingMenuItem(TYPE_NOTIFICATION,
                    getContext() != null ? getContext().getString(R.string.zm_turn_on_noti_478816) : null,
                    R.drawable.zm_ic_chat_notification_on);
        } else {
            mutePopupMenuItem = new MultitaskingMenuItem(TYPE_NOTIFICATION,
                    getContext() != null ? getContext().getString(R.string.zm_turn_off_noti_478816) : null,
                    R.drawable.zm_ic_chat_notification_off);
        }

        return mutePopupMenuItem;
    }

    private MultitaskingMenuItem buildShowInImItem() {
        MultitaskingMenuItem mutePopupMenuItem = null;
        // Returns null when the team chat entry is disabled, and getMenuItems then leaves it out.
        if (showOpenTeamChat) {
            mutePopupMenuItem = new MultitaskingMenuItem(TYPE_SHOW_IN_IM,
                    getContext() != null ? getContext().getString(R.string.zm_show_in_im_478816) : null,
                    R.drawable.zm_ic_jump_to_team_chat);
        }

        return mutePopupMenuItem;
    }

    private void showMuteConfirmDialog() {
        Activity activity = ZMActivity.getFrontActivity();
        // Without a front activity no dialog is shown and the mute state stays unchanged.
        if (activity == null) {
            return;
        }

        String title;
        String message;
        String accept;

        boolean isMute = ChatNotificationMuteHelper.getInstance().isMuted();
        // Not muted yet, so the dialog asks to mute; otherwise it asks to unmute.
        if (!isMute) {
            title = activity.getString(R.string.zm_mute_chat_notification_title_118362);
            message = activity.getString(R.string.zm_mute_chat_notification_msg_316915);
            accept = activity.getString(R.string.zm_mi_mute);

        } else {
            title = activity.getString(R.string.zm_unmute_chat_notification_title_118362);
            message = activity.getString(R.string.zm_unmute_chat_notification_msg_316915);

            accept = activity.getString(R.string.zm_mi_unmute);
        }

        // The dialog is marked not cancelable, and the negative button's handler takes no action
        // of its own.
        new ZmAlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(accept, (di, which) -> toggleChatMute(di, which))
                .setNegativeButton(R.string.zm_btn_cancel, (di, which) -> onDialogCancel(di, which)).create().show();
    }

    @Override
    protected void onMenuItemClick(@NonNull MultitaskingMenuItem popupMenuItem) {
        if (popupMenuItem.getType() == TYPE_NOTIFICATION) {
            showMuteConfirmDialog();
        } else if (popupMenuItem.getType() == TYPE_SHOW_IN_IM) {
            TeamChatNavigator.openChat(MeetingMsgContext.getCurrent());
        }
    }

    @Override
    protected List<MultitaskingMenuItem> getMenuItems() {
        List<MultitaskingMenuItem> popupMenuItems = new ArrayList<>();
        popupMenuItems.add(buildNotificationItem());

        MultitaskingMenuItem showInImItem = buildShowInImItem();
        if (showInImItem != null) {
            popupMenuItems.add(showInImItem);
        }
        return popupMenuItems;
    }

    @Override
    protected MultitaskingTitleInfo getTitleInfo() {
        // No title info is returned without a context; the DLP reason is set only when the user's
        // messenger reports DLP enabled, otherwise it is null.
        String title = getContext() != null ? getContext().getString(R.string.zm_title_webinar_chat) : null;
        String dlpReason =
            getContext() != null && MeetingChatHelper.getInstance().getMessenger().isMyDlpEnabled() ? getContext().getString(R.string.zm_mm_lbl_dlp_enable_chat_title_344615) : null;

        return title != null ? new MultitaskingTitleInfo(title, dlpReason) : null;
    }

    @Override
    protected void onViewUpdated() {
        
    }


    public View getMoreButtonView() {
        return moreButtonView;
    }

    public View getTitleView() {
        return titleView;
    }

    /**
     * Only stores the flag; the team chat item appears or disappears the next time getMenuItems
     * builds the list.
     */
    public void setIsShowOpenTeamChat(boolean isShowOpenTeamChat) {
        showOpenTeamChat = isShowOpenTeamChat;
    }
}
