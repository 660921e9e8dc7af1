/*
 * Tablet toolbar in which join and start both stay visible. When a call is active and the
 * conference process is running, start becomes the orange return-to-meeting button, and join,
 * share and call room are disabled. Otherwise start is labeled start-meeting, and its enabled
 * state, like schedule's, follows web sign-on. After the base update, enableStartButton may
 * re-enable start in tablet mode. Dialogs use the child fragment manager of the home fragment
 * supplied through setHomeFragment.
 */
package com.belrozo.videobox.view.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ptapp.ZmPTApp;

import us.zoom.proguard.ConfFeatureHelper;
import us.zoom.proguard.HomeTabFragment;
import us.zoom.proguard.TabletModeHelper;
import us.zoom.proguard.ConfStateHelper;
import us.zoom.videomeetings.R;

public class ZmTabletMeetingToolbar extends ZmBaseGridMeetingToolbar{

    /**
     * Null until setHomeFragment is called; until then getParentFragmentMgr returns null.
     */
    private Fragment homeFragment;

    public ZmTabletMeetingToolbar(Context context) {
        this(context, null);
    }

    public ZmTabletMeetingToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only ever enables start, never disables it. It requires tablet mode and the same
     * active-conference check the phone toolbar uses, not hasActiveCall.
     */
    private void enableStartButton() {
        if (TabletModeHelper.isTabletMode() && btnStart != null) {
            if (ConfStateHelper.hasActiveConf() && VideoBoxApplication.getNonNullInstance().isConfProcessRunning()) {
                btnStart.setEnabled(true);
            }
        }
    }

    @Override
    public void updateButtons() {
        // we should read meeting status each time.
        // validate status again
        btnStart.setVisibility(View.VISIBLE);
        btnJoin.setVisibility(View.VISIBLE);
        btnJoin.setImageResource(R.drawable.zm_ic_big_join_meeting);
        setupButton(btnJoin, bigButtonSize, R.drawable.zm_btn_big_toolbar_blue);
        btnJoin.setText(R.string.zm_btn_join_meeting);
        btnShareScreen.setVisibility(ConfFeatureHelper.isShareScreenEnabled(getContext()) ? VISIBLE: GONE);
        btnCallRoom.setVisibility(ZmPTApp.getInstance().getConfApp().isStartVideoCallWithRoomSystemEnabled() ? VISIBLE: GONE);
        if (ZmPTApp.getInstance().getConfApp().hasActiveCall()
                && VideoBoxApplication.getNonNullInstance().isConfProcessRunning()) {
            // in conf
            btnStart.setImageResource(R.drawable.zm_ic_big_back_meeting);
            setupButton(btnStart, bigButtonSize, R.drawable.zm_btn_big_toolbar_orange);
            btnStart.setText(R.string.zm_btn_mm_return_to_conf_21854);
            // The in-call branch does not set start's enabled state, so start keeps its previous
            // value unless enableStartButton enables it later.
            btnJoin.setEnabled(false);
            btnShareScreen.setEnabled(false);
            btnCallRoom.setEnabled(false);
        } else {
            btnStart.setImageResource(R.drawable.zm_ic_big_start_meeting);
            setupButton(btnStart, bigButtonSize, R.drawable.zm_btn_big_toolbar_orange);
            btnStart.setText(R.string.zm_btn_mm_start_meeting_21854);
            btnShareScreen.setEnabled(ConfFeatureHelper.isShareScreenEnabled(getContext()));
            btnCallRoom.setEnabled(ZmPTApp.getInstance().getConfApp().isStartVideoCallWithRoomSystemEnabled());
            btnJoin.setEnabled(true);
            if (!ZmPTApp.getInstance().getLoginApp().isWebSignedOn()) {
                btnStart.setEnabled(false);
                btnSchedule.setEnabled(false);
            } else {
                btnStart.setEnabled(true);
                btnSchedule.setEnabled(true);
            }
            // Assigned after the isShareScreenEnabled result above, so in this branch the final
            // enabled state depends only on isShareScreenNeedDisabled.
            btnShareScreen.setEnabled(!ZmPTApp.getInstance().getConfApp().isShareScreenNeedDisabled());
        }
        super.updateButtons();
        // Runs after super, so its enabling is the last change this method makes to btnStart.
        enableStartButton();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zm_meeting_toolbar_tablet;
    }

    @Override
    protected FragmentManager getTabletFragmentMgr() {
        return getParentFragmentMgr();
    }

    @Override
    protected FragmentManager getParentFragmentMgr() {
        // Returns the child manager only when a home fragment is set and currently added;
        // otherwise returns null.
        if (homeFragment != null && homeFragment.isAdded()) {
            return homeFragment.getChildFragmentManager();
        }
        return null;
    }

    public void setHomeFragment(HomeTabFragment homeFragment) {
        this.homeFragment = homeFragment;
    }
}
