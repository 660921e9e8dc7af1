/*
 * Shows an anchored popup with line, rectangle and oval buttons for choosing an annotation shape
 * tool. An argument flag decides between a whiteboard layout and style and a default one. The
 * static show, isShown and dismiss helpers find the popup by its class-name tag. In default mode,
 * creating the tip dispatches the passed tool as a tool-selected command. In both modes, the
 * button highlight comes from the annotation data manager's current tool. A tap dispatches the
 * chosen shape, refreshes the highlight and closes the popup.
 */
package com.belrozo.annotate.tip;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.annotate.AnnoToolType;
import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import us.zoom.proguard.BaseTipFragment;
import us.zoom.proguard.ConfContextHolder;
import us.zoom.proguard.ConfEventCenter;
import us.zoom.proguard.UICmdMessage;
import us.zoom.proguard.UICmdTarget;
import us.zoom.uicommon.widget.view.ZMTip;
import us.zoom.videomeetings.R;

public class AnnoShapeTip extends BaseTipFragment implements View.OnClickListener {
    private final static String TAG = "AnnoShapeTip";

    private final static String TOOLTYPE = "TOOL_TYPE";
    private static final String ARG_ANCHOR_ID = "ANCHORID";
    /**
     * Key for the whiteboard flag. The flag chooses the layout and style, and it also turns off
     * the dispatch that otherwise happens when the tip is created.
     */
    private static final String ARG_IS_WB = "ARG_IS_WB";

    /**
     * Assigned in onCreateTip. resetPen and updateTip use these without null checks.
     */
    @Nullable
    private View mLine;
    @Nullable
    private View mRectangle;
    @Nullable
    private View mOval;

    /**
     * Corner arc size given to the ZMTip in whiteboard mode.
     */
    private static final int DEFAULT_ARCSIZE = 50;

    public AnnoShapeTip() {
    }

    /**
     * dismiss AnnoShapeTip
     *
     * @return whether dismissed
     */
    public static boolean dismiss(@Nullable FragmentManager manager) {
        if (manager == null) {
            return false;
        }

        AnnoShapeTip fragment = (AnnoShapeTip) manager.findFragmentByTag(AnnoShapeTip.class.getName());
        if (fragment != null) {
            fragment.dismiss();
            return true;
        }
        return false;
    }

    /**
     * checks if AnnoShapeTip is shown
     *
     * @return if shown
     */
    public static boolean isShown(@Nullable FragmentManager manager) {
        if (manager == null) {
            return false;
        }
        AnnoShapeTip fragment = (AnnoShapeTip) manager.findFragmentByTag(AnnoShapeTip.class.getName());
        return fragment != null;
    }

    private void onToolSelected(AnnoToolType status) {
        ConfEventCenter.getInstance().getDispatcher().dispatch(
                new UICmdMessage(
                        new UICmdTarget(
                                ConfContextHolder.getCurrentSessionId(),
                                ZmConfUICmdType.ANNOTATE_ON_TOOL_SELECTED
                        ),
                        status
                )
        );
    }

    /**
     * Clears all three shape buttons so that updateTip can then select a single one.
     */
    private void resetPen() {
        mLine.setSelected(false);
        mRectangle.setSelected(false);
        mOval.setSelected(false);
    }

    /**
     * show AnnoShapeTip
     */
    public static void show(FragmentManager manager, @IdRes int anchorId, AnnoToolType status) {
        // The four-argument overload with isWb set to false, which gives the default style.
        show(manager, anchorId, status, false);
    }

    /**
     * show AnnoShapeTip
     */
    public static void show(FragmentManager manager, @IdRes int anchorId, AnnoToolType status, boolean isWb) {
        if (manager == null) {
            return;
        }
        if (isShown(manager)) {
            return;
        }

        Bundle bundle = new Bundle();
        // Stored under the constant's name so that valueOf in onCreateTip can read it back.
        bundle.putString(TOOLTYPE, status.toString());
        bundle.putInt(ARG_ANCHOR_ID, anchorId);
        bundle.putBoolean(ARG_IS_WB, isWb);
        AnnoShapeTip fragment = new AnnoShapeTip();
        fragment.setArguments(bundle);
        fragment.show(manager, AnnoShapeTip.class.getName());
    }

    private void updateTip(AnnoToolType status) {
        // AUTO_LINE, AUTO_RECTANGLE and AUTO_ELLIPSE each select their own button. Any other type,
        // such as a pen type, leaves all three cleared with no announcement. Each announced text
        // is the shape label followed by the "selected" suffix.
        resetPen();

        if (status == AnnoToolType.ANNO_TOOL_TYPE_AUTO_LINE) {
            mLine.setSelected(true);
            AnnoUtil.announceForAccessibilityCompat(mLine,
                    getResources().getString(R.string.zm_btn_autoLine)
                            + getResources().getString(R.string.zm_accessibility_icon_item_selected_19247));
        } else if (status == AnnoToolType.ANNO_TOOL_TYPE_AUTO_RECTANGLE) {
            mRectangle.setSelected(true);
            AnnoUtil.announceForAccessibilityCompat(mLine,
                    getResources().getString(R.string.zm_btn_rectangle)
                            + getResources().getString(R.string.zm_accessibility_icon_item_selected_19247));
        } else if (status == AnnoToolType.ANNO_TOOL_TYPE_AUTO_ELLIPSE) {
            mOval.setSelected(true);
            AnnoUtil.announceForAccessibilityCompat(mLine,
                    getResources().getString(R.string.zm_btn_oval)
                            + getResources().getString(R.string.zm_accessibility_icon_item_selected_19247));
        }
    }

    @Override
    public void onClick(View v) {
        // An id that matches none of the three buttons dispatches nothing, but the highlight
        // refresh and dismiss below still run.
        int i = v.getId();
        if (i == R.id.btnLine) {
            onToolSelected(AnnoToolType.ANNO_TOOL_TYPE_AUTO_LINE);
        } else if (i == R.id.btnRectangle) {
            onToolSelected(AnnoToolType.ANNO_TOOL_TYPE_AUTO_RECTANGLE);
        } else if (i == R.id.btnOval) {
            onToolSelected(AnnoToolType.ANNO_TOOL_TYPE_AUTO_ELLIPSE);
        }

        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        // With no annotation instance the method returns early, so the popup stays open without a
        // refresh.
        if (instance == null) {
            return;
        }
        updateTip(instance.getAnnoDataMgr().getCurToolType());
        dismiss();
    }

    @Override
    public ZMTip onCreateTip(Context context, LayoutInflater inflater, Bundle savedInstanceState) {
        Bundle bun = getArguments();
        // Missing arguments return null before anything is inflated, so the three button fields
        // stay null.
        if (bun == null) {
            return null;
        }

        boolean isWb = bun.getBoolean(ARG_IS_WB, false);
        // Both layouts must contain btnLine, btnRectangle and btnOval, because the fields are read
        // from those ids and used immediately.
        View view = inflater.inflate(isWb ? R.layout.zm_anno_wb_shape_tip : R.layout.zm_anno_shape_tip, null);
        mLine = view.findViewById(R.id.btnLine);
        mRectangle = view.findViewById(R.id.btnRectangle);
        mOval = view.findViewById(R.id.btnOval);
        mLine.setOnClickListener(this);
        mRectangle.setOnClickListener(this);
        mOval.setOnClickListener(this);

        ZMTip tip = new ZMTip(context);
        tip.addView(view);

        if (isWb) {
            // Whiteboard style: shadow radius 4 with no offset, a light border, a white
            // background, corners rounded by DEFAULT_ARCSIZE, and a forced margin.
            tip.setShadow(4.0f, 0, 0, context.getResources().getColor(R.color.zm_v1_gray_1900));
            tip.setBorderColor(context.getResources().getColor(R.color.zm_v1_white_A100));
            tip.setBackgroundColor(getResources().getColor(R.color.zm_v1_white));
            tip.setCornerArcSize(DEFAULT_ARCSIZE);
            tip.setForceEnableMargin(true);
        } else {
            // Default style: the sharing title background and a border color of 0.
            tip.setBackgroundColor(getResources().getColor(R.color.zm_sharing_title_bg));
            tip.setBorderColor(0);
        }

        String toolTypeStr = bun.getString(TOOLTYPE);
        AnnoToolType status;
        if (toolTypeStr == null) {
            status = AnnoToolType.ANNO_TOOL_TYPE_NONE;
        } else {
            // A string that is not a constant name makes valueOf throw IllegalArgumentException.
            status = AnnoToolType.valueOf(toolTypeStr);
        }
        @IdRes int anchorId = bun.getInt(ARG_ANCHOR_ID, 0);
        if (anchorId > 0) {
            // With no activity, the tip is returned before the dispatch and highlight steps, so no
            // button is shown as selected.
            if (getActivity() == null) {
                return tip;
            }
            View anchorView = getActivity().findViewById(anchorId);
            if (anchorView != null) {
                tip.setAnchor(anchorView, Gravity.LEFT);
            }
        }

        // Only default mode dispatches the passed tool when the tip is created. Whiteboard mode
        // only shows the current tool.
        if (!isWb) {
            onToolSelected(status);
        }

        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        if (instance == null) {
            return tip;
        }
        // Uses the data manager's tool, not status. For example, if status is AUTO_LINE but the
        // manager reports AUTO_RECTANGLE at this point, the rectangle button is highlighted.
        updateTip(instance.getAnnoDataMgr().getCurToolType());

        return tip;
    }
}
