/*
 * Base of the meeting toolbars: a LinearLayout whose subclasses build the buttons in initView,
 * size them with setupButton and refresh them in updateButtons. The toolbar is itself a click
 * listener. Every click it receives is logged by view id and passed to the one listener set
 * through setOnToolbarClickListener, so callers tell buttons apart by id.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import us.zoom.core.helper.ZMLog;

/**
 * The meeting home toolbar: Start, Join, Schedule, Share screen and Call room buttons, laid out by the
 * subclass's layout. A tap goes to the click listener set with setOnToolbarClickListener.
 */
public abstract class BaseMeetingToolbar extends LinearLayout implements View.OnClickListener {
    /** Hears the toolbar's buttons (by their view id). */
    public interface OnToolbarClickListener {
        void onToolbarClick(View button);
    }

    protected ZmToolbarButton btnJoin;
    protected ZmToolbarButton btnStart;
    protected ZmToolbarButton btnShareScreen;
    protected ZmToolbarButton btnSchedule;
    protected ZmToolbarButton btnCallRoom;
    @Nullable
    private OnToolbarClickListener toolbarClickListener;

    public BaseMeetingToolbar(Context context) {
        this(context, null);
    }

    public BaseMeetingToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView runs from this constructor, before a subclass's own field initializers have
        // run, so it may only use state set by this class or passed in.
        initView(context);
    }

    protected abstract int getLayoutId();

    protected abstract void initView(Context context);

    /** Refreshes the buttons; subclasses set which show and are enabled. */
    public void updateButtons() {
    }

    @Nullable
    protected abstract FragmentManager getParentFragmentMgr();

    @Nullable
    protected abstract FragmentManager getTabletFragmentMgr();

    /** Sizes a big button and gives it its background. */
    protected void setupButton(@Nullable View button, int size, int backgroundRes) {
        if (button == null) {
            return;
        }
        // Buttons without layout params keep their size and only get the background.
        ViewGroup.LayoutParams lp = button.getLayoutParams();
        if (lp != null) {
            // The same size goes to width and height, so the button is square.
            lp.width = size;
            lp.height = size;
            button.setLayoutParams(lp);
        }
        button.setBackgroundResource(backgroundRes);
    }

    public void setOnToolbarClickListener(@Nullable OnToolbarClickListener listener) {
        toolbarClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        ZMLog.d("BaseMeetingToolbar", "onClick %d", v.getId());
        // With no listener set, a tap is only logged.
        if (toolbarClickListener != null) {
            toolbarClickListener.onToolbarClick(v);
        }
    }
}
