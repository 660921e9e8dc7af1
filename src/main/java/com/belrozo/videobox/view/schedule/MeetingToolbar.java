/*
 * Phone toolbar that re-evaluates button state on every updateButtons call. If a conference is
 * active and its process is running, the join button becomes an orange return-to-meeting button,
 * and start, share screen and call room are hidden. Otherwise the normal buttons are shown, with
 * share and call room visibility taken from feature checks. In both cases web sign-on decides
 * whether start and schedule are enabled. The base class is called last so that it can refresh the
 * transfer list. Fragment dialogs use the support manager of the hosting FragmentActivity.
 */
package com.belrozo.videobox.view.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ptapp.ZmPTApp;

import us.zoom.proguard.ConfFeatureHelper;
import us.zoom.proguard.ConfStateHelper;
import us.zoom.proguard.WebSignInHelper;
import us.zoom.proguard.ContextUtils;
import us.zoom.videomeetings.R;

public class MeetingToolbar extends ZmBaseGridMeetingToolbar {

    /**
     * Passing null attributes reaches the same base constructor as XML inflation.
     */
    public MeetingToolbar(Context context) {
        this(context, null);
    }

    public MeetingToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reads the state afresh each time, so the two branches must each reset every property the
     * other one changes.
     */
    @Override
    public void updateButtons() {
        // we should read meeting status each time.
        // validate status again
        if (ConfStateHelper.hasActiveConf() && VideoBoxApplication.getInstance().isConfProcessRunning()) {
            btnStart.setVisibility(View.GONE);
            btnJoin.setImageResource(R.drawable.zm_ic_big_back_meeting);
            // The base initView gives btnJoin a blue background; this call replaces it with orange
            // while in a meeting, and the else branch restores blue.
            setupButton(btnJoin, bigButtonSize, R.drawable.zm_btn_big_toolbar_orange);
            btnJoin.setText(R.string.zm_btn_mm_return_to_conf_21854);

            btnShareScreen.setVisibility(View.GONE);
            btnCallRoom.setVisibility(View.GONE);
        } else {
            btnStart.setVisibility(View.VISIBLE);

            btnJoin.setImageResource(R.drawable.zm_ic_big_join_meeting);
            setupButton(btnJoin, bigButtonSize, R.drawable.zm_btn_big_toolbar_blue);
            btnJoin.setText(R.string.zm_btn_join_meeting);

            btnShareScreen.setVisibility(ConfFeatureHelper.isShareScreenEnabled(getContext()) ? VISIBLE : GONE);
            btnCallRoom.setVisibility(ZmPTApp.getInstance().getConfApp().isStartVideoCallWithRoomSystemEnabled() ? VISIBLE : GONE);
        }

        // Runs in both branches, so start keeps an enabled state even while it is hidden.
        if (!WebSignInHelper.isWebSignedOn()) {
            btnStart.setEnabled(false);
            btnSchedule.setEnabled(false);
        } else {
            btnStart.setEnabled(true);
            btnSchedule.setEnabled(true);
        }

        // Set regardless of visibility, so a hidden share button can still be marked enabled.
        btnShareScreen.setEnabled(!ZmPTApp.getInstance().getConfApp().isShareScreenNeedDisabled());

        // Called after the buttons are set, so the base transfer-list refresh and further base
        // updates run last.
        super.updateButtons();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zm_meeting_toolbar;
    }

    @Override
    protected FragmentManager getTabletFragmentMgr() {
        return getParentFragmentMgr();
    }

    /**
     * Returns null when the view's context does not resolve to a FragmentActivity; callers such as
     * the transfer dialog receive that null as it is.
     */
    @Override
    protected FragmentManager getParentFragmentMgr() {
        FragmentActivity activity = ContextUtils.getFragmentActivity(this);
        if (activity == null) {
            return null;
        }
        return activity.getSupportFragmentManager();
    }
}
