/*
 * Shows a whiteboard-styled anchored popup of five color swatches and applies the tapped color to
 * annotation. The swatches map, in order, to color indexes 0 to 4 of the current
 * AnnotationSession. When the tip is created, the data manager's current tool color is compared
 * with those session colors to mark one swatch. The static show, isShown and dismiss helpers use
 * TAG as the fragment tag. A tap marks the swatch, looks up that swatch's session color, passes it
 * to AnnoUtil.setColor and closes the popup.
 */
package com.belrozo.annotate.tip;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.videobox.conference.jni.annotation.AnnotationSession;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.BaseTipFragment;
import us.zoom.uicommon.widget.view.ZMTip;
import us.zoom.videomeetings.R;

public class AnnoWbColorTip extends BaseTipFragment implements View.OnClickListener {
    private final static String TAG = "AnnoWbColorTip";

    private static final String ARG_ANCHOR_ID = "ANCHORID";

    /**
     * Assigned in onCreateTip. setColorSelected uses all five without null checks.
     */
    @Nullable
    private TextView mBlackColor;
    @Nullable
    private TextView mRedColor;
    @Nullable
    private TextView mYellowColor;
    @Nullable
    private TextView mGreenColor;
    @Nullable
    private TextView mBlueColor;

    private static final int DEFAULT_ARCSIZE = 50;

    public AnnoWbColorTip() {
    }

    /**
     * dismiss AnnoWbColorTip
     *
     * @return whether dismissed
     */
    public static boolean dismiss(@Nullable FragmentManager manager) {
        if (manager == null) {
            return false;
        }

        // The tag here is the TAG string, not the class name. show adds the fragment under the
        // same string.
        AnnoWbColorTip fragment = (AnnoWbColorTip) manager.findFragmentByTag(TAG);
        if (fragment != null) {
            fragment.dismiss();
            return true;
        }
        return false;
    }

    /**
     * checks if AnnoWbColorTip is shown
     *
     * @return if shown
     */
    public static boolean isShown(@Nullable FragmentManager manager) {
        if (manager == null) {
            return false;
        }
        AnnoWbColorTip fragment = (AnnoWbColorTip) manager.findFragmentByTag(TAG);
        return fragment != null;
    }

    /**
     * Sets all five swatches to the given flag and then forces selectedView on. Both callers pass
     * false, so afterwards only selectedView is marked.
     */
    private void setColorSelected(boolean selected, View selectedView) {
        mBlackColor.setSelected(selected);
        mRedColor.setSelected(selected);
        mYellowColor.setSelected(selected);
        mGreenColor.setSelected(selected);
        mBlueColor.setSelected(selected);
        if (selectedView != null) {
            selectedView.setSelected(true);
        }
    }

    /**
     * show AnnoWbColorTip
     */
    public static void show(FragmentManager manager, @IdRes int anchorId) {
        if (manager == null) {
            return;
        }
        if (isShown(manager)) {
            return;
        }

        AnnoWbColorTip annoColorTip = new AnnoWbColorTip();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_ANCHOR_ID, anchorId);
        annoColorTip.setArguments(bundle);
        annoColorTip.show(manager, TAG);
    }

    private void updateSelection() {
        AnnotationSession annotationSession = AnnoUtil.getAnnoSession();
        // With no session, the method logs and leaves every swatch as it was.
        if (annotationSession == null) {
            ZMLog.i(TAG, "updateSelection annotationSession is null");
            return;
        }
        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        if (instance == null) {
            return;
        }
        // The int color is compared with session colors at indexes 0 to 4 in order, and the first
        // match wins, so two indexes sharing a color mark the lower one. If nothing matches, the
        // black swatch (index 0) is marked.
        int color = instance.getAnnoDataMgr().getCurToolColor();
        TextView selectedTv = null;
        if (color == annotationSession.getColorByIndex(0)) {
            selectedTv = mBlackColor;
        } else if (color == annotationSession.getColorByIndex(1)) {
            selectedTv = mRedColor;
        } else if (color == annotationSession.getColorByIndex(2)) {
            selectedTv = mYellowColor;
        } else if (color == annotationSession.getColorByIndex(3)) {
            selectedTv = mGreenColor;
        } else if (color == annotationSession.getColorByIndex(4)) {
            selectedTv = mBlueColor;
        }
        if (selectedTv == null) {
            selectedTv = mBlackColor;
        }
        setColorSelected(false, selectedTv);
    }

    @Override
    public void onClick(View v) {
        // The swatch is marked before the session check. With a null session the mark still moves,
        // but no color is applied and the popup stays open.
        setColorSelected(false, v);
        AnnotationSession annotationSession = AnnoUtil.getAnnoSession();
        if (annotationSession == null) {
            ZMLog.i(TAG, "onClick annotationSession is null");
            return;
        }
        // Index 0 is the starting value, so a view that is none of the five swatches gets the
        // black color.
        int color = annotationSession.getColorByIndex(0);
        if (v == mBlackColor) {
            color = annotationSession.getColorByIndex(0);
        } else if (v == mRedColor) {
            color = annotationSession.getColorByIndex(1);
        } else if (v == mYellowColor) {
            color = annotationSession.getColorByIndex(2);
        } else if (v == mGreenColor) {
            color = annotationSession.getColorByIndex(3);
        } else if (v == mBlueColor) {
            color = annotationSession.getColorByIndex(4);
        }

        AnnoUtil.setColor(color);
        dismiss();
    }

    @Override
    public ZMTip onCreateTip(Context context, LayoutInflater inflater, Bundle savedInstanceState) {
        Bundle bun = getArguments();
        // Missing arguments return null before inflating, so the swatch fields stay null.
        if (bun == null) {
            return null;
        }

        // Inflated through View.inflate with getContext() instead of the inflater passed in.
        View view = View.inflate(getContext(), R.layout.zm_anno_color_tip, null);

        mBlackColor = (TextView) view.findViewById(R.id.id_wb_black_color_tip);
        mRedColor = (TextView) view.findViewById(R.id.id_wb_red_color_tip);
        mYellowColor = (TextView) view.findViewById(R.id.id_wb_yellow_color_tip);
        mGreenColor = (TextView) view.findViewById(R.id.id_wb_green_color_tip);
        mBlueColor = (TextView) view.findViewById(R.id.id_wb_blue_color_tip);

        mBlackColor.setOnClickListener(this);
        mRedColor.setOnClickListener(this);
        mYellowColor.setOnClickListener(this);
        mGreenColor.setOnClickListener(this);
        mBlueColor.setOnClickListener(this);

        ZMTip tip = new ZMTip(context);
        tip.addView(view);
        // Whiteboard style: shadow radius 4 with no offset, a light border, a white background,
        // corners rounded by DEFAULT_ARCSIZE, and a forced margin.
        tip.setShadow(4.0f, 0, 0, context.getResources().getColor(R.color.zm_v1_gray_1900));
        tip.setBorderColor(context.getResources().getColor(R.color.zm_v1_white_A100));
        tip.setBackgroundColor(getResources().getColor(R.color.zm_v1_white));
        tip.setCornerArcSize(DEFAULT_ARCSIZE);
        tip.setForceEnableMargin(true);

        @IdRes int anchorId = bun.getInt(ARG_ANCHOR_ID, 0);
        if (anchorId > 0) {
            // With no activity, the tip is returned before updateSelection, so no swatch is
            // marked.
            if (getActivity() == null) {
                return tip;
            }
            View anchorView = getActivity().findViewById(anchorId);
            if (anchorView != null) {
                tip.setAnchor(anchorView, Gravity.LEFT);
            }
        }
        // Runs after all five swatch fields are assigned, which setColorSelected requires.
        updateSelection();

        return tip;
    }
}
