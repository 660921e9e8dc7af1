/*
 * Shows a small anchored popup with a pen button and a highlighter button for choosing the
 * annotation drawing tool. Callers use the static show, isShown and dismiss helpers, which find
 * the popup in a FragmentManager by using the class name as its tag, so show adds only one copy at
 * a time. When the tip is built, the tool type passed in the arguments is dispatched on the
 * conference event bus as a tool-selected command, and the matching button is highlighted. A tap
 * dispatches the tapped tool, reads the current tool back from the annotation data manager to set
 * the highlight, and then closes the popup.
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

public class AnnoPenTip extends BaseTipFragment implements View.OnClickListener {
    private final static String TAG = "AnnoPenTip";

    /**
     * Bundle keys for the arguments. The tool type is stored as a string and turned back into the
     * enum with valueOf in onCreateTip.
     */
    private final static String TOOLTYPE = "TOOL_TYPE";
    private static final String ARG_ANCHOR_ID = "ANCHORID";

    /**
     * Assigned in onCreateTip. resetPen and updateTip use these without null checks, so those
     * methods may only run after the view is built.
     */
    @Nullable
    private View mPenBtn;
    @Nullable
    private View mHighLightBtn;

    public AnnoPenTip() {
    }

    /**
     * dismiss AnnoPenTip
     *
     * @return whether dismissed
     */
    public static boolean dismiss(@Nullable FragmentManager manager) {
        if (manager == null) {
            return false;
        }

        // Looks up the popup by the same class-name tag that show uses when it adds the fragment.
        AnnoPenTip fragment = (AnnoPenTip) manager.findFragmentByTag(AnnoPenTip.class.getName());
        if (fragment != null) {
            fragment.dismiss();
            return true;
        }
        return false;
    }

    /**
     * checks if AnnoPenTip is shown
     *
     * @return if shown
     */
    public static boolean isShown(@Nullable FragmentManager manager) {
        if (manager == null) {
            return false;
        }
        AnnoPenTip fragment = (AnnoPenTip) manager.findFragmentByTag(AnnoPenTip.class.getName());
        return fragment != null;
    }

    /**
     * Sends the tool through the event dispatcher, targeted at the current session id with
     * ANNOTATE_ON_TOOL_SELECTED. The tool is changed by whoever handles that command, not by this
     * method.
     */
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
     * Clears both buttons so that updateTip leaves at most one of them selected.
     */
    private void resetPen() {
        mPenBtn.setSelected(false);
        mHighLightBtn.setSelected(false);
    }

    /**
     * show AnnoPenTip
     */
    public static void show(FragmentManager manager, @IdRes int anchorId, AnnoToolType status) {
        if (manager == null) {
            return;
        }
        // A popup already found under the tag stops a second instance from being created.
        if (isShown(manager)) {
            return;
        }

        Bundle bundle = new Bundle();
        // valueOf in onCreateTip expects this string to be exactly the constant's name.
        bundle.putString(TOOLTYPE, status.toString());
        bundle.putInt(ARG_ANCHOR_ID, anchorId);
        AnnoPenTip fragment = new AnnoPenTip();
        fragment.setArguments(bundle);
        fragment.show(manager, AnnoPenTip.class.getName());
    }

    private void updateTip(AnnoToolType status) {
        // Both PEN and MULTI_FLAT_PEN select the pen button, and HIGHLIGHTER selects the
        // highlighter button. Any other type, such as NONE, leaves both buttons cleared and
        // announces nothing. Each announcement is the button label followed by the "selected"
        // suffix string.
        resetPen();

        if (status == AnnoToolType.ANNO_TOOL_TYPE_PEN
                || status == AnnoToolType.ANNO_TOOL_TYPE_MULTI_FLAT_PEN) {
            mPenBtn.setSelected(true);
            AnnoUtil.announceForAccessibilityCompat(mPenBtn,
                    getResources().getString(R.string.zm_btn_pen)
                            + getResources().getString(R.string.zm_accessibility_icon_item_selected_19247));
        } else if (status == AnnoToolType.ANNO_TOOL_TYPE_HIGHLIGHTER) {
            mHighLightBtn.setSelected(true);
            AnnoUtil.announceForAccessibilityCompat(mHighLightBtn,
                    getResources().getString(R.string.zm_btn_highlight)
                            + getResources().getString(R.string.zm_accessibility_icon_item_selected_19247));
        }
    }

    @Override
    public void onClick(View v) {
        // A view id that matches neither button dispatches nothing, but the code still goes on to
        // refresh the highlight and dismiss the popup.
        int i = v.getId();
        if (i == R.id.btnPen) {
            onToolSelected(AnnoToolType.ANNO_TOOL_TYPE_PEN);
        } else if (i == R.id.btnHighlight) {
            onToolSelected(AnnoToolType.ANNO_TOOL_TYPE_HIGHLIGHTER);
        }

        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        // With no annotation instance the method returns here, so the popup stays open and the
        // highlight is not refreshed.
        if (instance == null) {
            return;
        }
        // The highlight comes from the data manager's current tool at this point, not from the id
        // that was tapped.
        updateTip(instance.getAnnoDataMgr().getCurToolType());
        dismiss();
    }

    @Override
    public ZMTip onCreateTip(Context context, LayoutInflater inflater, Bundle savedInstanceState) {
        // Inflated with no parent and then wrapped in the ZMTip, which draws the popup frame.
        View view = inflater.inflate(R.layout.zm_anno_pen_tip, null);
        mPenBtn = view.findViewById(R.id.btnPen);
        mHighLightBtn = view.findViewById(R.id.btnHighlight);
        mPenBtn.setOnClickListener(this);
        mHighLightBtn.setOnClickListener(this);
        Bundle bun = getArguments();

        ZMTip tip = new ZMTip(context);
        tip.addView(view);
        tip.setBackgroundColor(getResources().getColor(R.color.zm_sharing_title_bg));
        tip.setBorderColor(0);

        // If there are no arguments, nothing is dispatched or highlighted and the tip is returned
        // unanchored.
        if (bun != null) {
            String toolTypeStr = bun.getString(TOOLTYPE);
            AnnoToolType status;
            // A missing key falls back to NONE. A string that is not a constant name makes valueOf
            // throw IllegalArgumentException.
            if (toolTypeStr == null) {
                status = AnnoToolType.ANNO_TOOL_TYPE_NONE;
            } else {
                status = AnnoToolType.valueOf(toolTypeStr);
            }
            @IdRes int anchorId = bun.getInt(ARG_ANCHOR_ID, 0);
            // The default anchor id of 0, or any negative id, skips anchoring.
            if (anchorId > 0) {
                // With no activity, the tip is returned before the initial dispatch and highlight,
                // so the passed tool is not applied.
                if (getActivity() == null) {
                    return tip;
                }
                View anchorView = getActivity().findViewById(anchorId);
                if (anchorView != null) {
                    tip.setAnchor(anchorView, Gravity.LEFT);
                }
            }

            // Building the tip dispatches the passed tool again, so opening the popup by itself
            // selects that tool.
            onToolSelected(status);
            updateTip(status);
        }

        return tip;
    }
}
