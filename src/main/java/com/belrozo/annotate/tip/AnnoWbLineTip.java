/*
 * Shows a whiteboard-styled anchored popup with four line-width buttons for widths 2, 4, 8 and 12.
 * The static show, isShown and dismiss helpers use TAG as the fragment tag. A tap dispatches
 * ANNOTATE_ON_ANNO_LINE_WIDTH_CHANGED with the chosen width on the conference event bus, then
 * calls updateSelection, which marks the tapped button and closes the popup. Called with null,
 * updateSelection instead reads the pen line width from the current session to mark a button, and
 * it leaves the popup open.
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

import com.belrozo.annotate.AnnoToolType;
import com.belrozo.annotate.AnnoUtil;
import com.belrozo.videobox.conference.jni.annotation.AnnotationSession;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.BaseTipFragment;
import us.zoom.proguard.ConfContextHolder;
import us.zoom.proguard.ConfEventCenter;
import us.zoom.proguard.UICmdMessage;
import us.zoom.proguard.UICmdTarget;
import us.zoom.uicommon.widget.view.ZMTip;
import us.zoom.videomeetings.R;

public class AnnoWbLineTip extends BaseTipFragment implements View.OnClickListener {
    private final static String TAG = "AnnoWbLineTip";

    private static final String ARG_ANCHOR_ID = "ANCHORID";

    /**
     * Assigned in onCreateTip. updateSelection uses all four without null checks.
     */
    @Nullable
    private TextView mLine2;
    @Nullable
    private TextView mLine4;
    @Nullable
    private TextView mLine8;
    @Nullable
    private TextView mLine12;


    private static final int DEFAULT_ARCSIZE = 50;

    public AnnoWbLineTip() {
    }

    /**
     * dismiss AnnoWbLineTip
     *
     * @return whether dismissed
     */
    public static boolean dismiss(@Nullable FragmentManager manager) {
        if (manager == null) {
            return false;
        }

        AnnoWbLineTip fragment = (AnnoWbLineTip) manager.findFragmentByTag(TAG);
        if (fragment != null) {
            fragment.dismiss();
            return true;
        }
        return false;
    }

    /**
     * checks if AnnoWbLineTip is shown
     *
     * @return if shown
     */
    public static boolean isShown(@Nullable FragmentManager manager) {
        if (manager == null) {
            return false;
        }
        AnnoWbLineTip fragment = (AnnoWbLineTip) manager.findFragmentByTag(TAG);
        return fragment != null;
    }

    /**
     * show AnnoWbLineTip
     */
    public static void show(FragmentManager manager, @IdRes int anchorId) {
        if (manager == null) {
            return;
        }
        if (isShown(manager)) {
            return;
        }

        AnnoWbLineTip annoTipTip = new AnnoWbLineTip();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_ANCHOR_ID, anchorId);
        annoTipTip.setArguments(bundle);
        annoTipTip.show(manager, TAG);
    }

    /**
     * A non-null view is marked and the popup is then dismissed. Null means "look up the current
     * width": the matching button is marked and the popup stays open.
     */
    private void updateSelection(View selectedLine) {
        boolean showSelected = true;
        if (selectedLine == null) {
            showSelected = false;
            AnnotationSession annotationSession = AnnoUtil.getAnnoSession();
            if (annotationSession == null) {
                ZMLog.i(TAG, "updateSelection annotationSession is null");
                return;
            }
            // Only the pen tool's width is read. A width outside 2, 4, 8 and 12, such as 6, leaves
            // selectedLine null, so the current marks are not changed.
            int width = annotationSession.getLineWidth(AnnoToolType.ANNO_TOOL_TYPE_PEN);
            if (2 == width) {
                selectedLine = mLine2;
            } else if (4 == width) {
                selectedLine = mLine4;
            } else if (8 == width) {
                selectedLine = mLine8;
            } else if (12 == width) {
                selectedLine = mLine12;
            }
        }

        // Clears all four buttons and then marks one, so at most one button stays selected.
        if (selectedLine != null) {
            mLine2.setSelected(false);
            mLine4.setSelected(false);
            mLine8.setSelected(false);
            mLine12.setSelected(false);
            selectedLine.setSelected(true);
        }

        // showSelected is true only on the tap path, so only a tap closes the popup.
        if (showSelected) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // 0 means "no match": a view that is none of the four buttons dispatches nothing.
        int width = 0;
        if (v == mLine2) {
            width = 2;
        } else if (v == mLine4) {
            width = 4;
        } else if (v == mLine8) {
            width = 8;
        } else if (v == mLine12) {
            width = 12;
        }

        if (width != 0) {
            // The width goes out as the message payload, targeted at the current session id.
            ConfEventCenter.getInstance().getDispatcher().dispatch(
                    new UICmdMessage(
                            new UICmdTarget(
                                    ConfContextHolder.getCurrentSessionId(),
                                    ZmConfUICmdType.ANNOTATE_ON_ANNO_LINE_WIDTH_CHANGED
                            ),
                            width
                    )
            );
        }
        // v is never null here, so even an unmatched view is marked and the popup is dismissed.
        updateSelection(v);
    }

    @Override
    public ZMTip onCreateTip(Context context, LayoutInflater inflater, Bundle savedInstanceState) {
        Bundle bun = getArguments();
        // Missing arguments return null before inflating, so the button fields stay null.
        if (bun == null) {
            return null;
        }

        // Inflated through View.inflate with getContext() instead of the inflater passed in.
        View view = View.inflate(getContext(), R.layout.zm_anno_line_tip, null);

        mLine2 = (TextView) view.findViewById(R.id.line2Btn);
        mLine2.setOnClickListener(this);
        mLine4 = (TextView) view.findViewById(R.id.line4Btn);
        mLine4.setOnClickListener(this);
        mLine8 = (TextView) view.findViewById(R.id.line8Btn);
        mLine8.setOnClickListener(this);
        mLine12 = (TextView) view.findViewById(R.id.line12Btn);
        mLine12.setOnClickListener(this);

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
            // With no activity, the tip is returned without an anchor.
            if (getActivity() == null) {
                return tip;
            }
            View anchorView = getActivity().findViewById(anchorId);
            if (anchorView != null) {
                tip.setAnchor(anchorView, Gravity.LEFT);
            }
        }

        // No width button is marked while the tip is being built here.
        return tip;
    }
}
