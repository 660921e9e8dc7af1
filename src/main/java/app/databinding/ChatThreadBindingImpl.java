/*
 * Builds the chat thread screen's binding from an inflated view tree: one pass of mapBindings
 * fills a 45-slot array, and the private constructor casts each slot into the superclass's fields.
 * The id table covers slots 2 through 44. Slot 0 is the root RelativeLayout and slot 1 the inner
 * content layout, both found by their binding tags. Two slots hold included layouts and are
 * wrapped in nested bindings instead of being cast. No variables exist, so rebinding only clears
 * the dirty flag set by invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;

import com.airbnb.lottie.LottieAnimationView;
import com.community.utils.FlowLayout;
import com.google.android.material.card.MaterialCardView;
import com.vanniktech.emoji.EmojiEditText;

public class ChatThreadBindingImpl extends MentionSearchBinding {
    // View id -> index in the bindings array
    @Nullable
    private static final SparseIntArray viewIdIndexes = new SparseIntArray();
    /**
     * Dirty bits. The -1 initial value is replaced with 1 by invalidateAll in the constructor, and
     * executeBindings sets it to 0.
     */
    private long pendingFlags = -1L;
    @NonNull
    private final LinearLayoutCompat contentLayout;

    static {
        // Slot numbers must agree with the casts in the private constructor. For example,
        // ViewIds.edt_chat maps to slot 33, which is cast to EmojiEditText, and
        // ViewIds.rv_messages maps to slot 13, which is cast to RecyclerView.
        viewIdIndexes.put(ViewIds.shimmer_layout, 2);
        viewIdIndexes.put(ViewIds.empty_search_state, 3);
        viewIdIndexes.put(ViewIds.un_read_message, 4);
        viewIdIndexes.put(ViewIds.tv_read_message, 5);
        viewIdIndexes.put(ViewIds.un_read_pill_close, 6);
        viewIdIndexes.put(ViewIds.scroll_replies, 7);
        viewIdIndexes.put(ViewIds.ll_parent_message, 8);
        viewIdIndexes.put(ViewIds.txt_title_parent_message, 9);
        viewIdIndexes.put(ViewIds.frame_parent_message, 10);
        viewIdIndexes.put(ViewIds.txt_replies_count, 11);
        viewIdIndexes.put(ViewIds.rv_replies, 12);
        viewIdIndexes.put(ViewIds.rv_messages, 13);
        viewIdIndexes.put(ViewIds.ll_empty_state, 14);
        viewIdIndexes.put(ViewIds.progress_bar, 15);
        viewIdIndexes.put(ViewIds.frame_channels_onboarding, 16);
        viewIdIndexes.put(ViewIds.frame_mentions, 17);
        viewIdIndexes.put(ViewIds.card_link, 18);
        viewIdIndexes.put(ViewIds.txt_site_title, 19);
        viewIdIndexes.put(ViewIds.iv_link_cover, 20);
        viewIdIndexes.put(ViewIds.txt_site_description, 21);
        viewIdIndexes.put(ViewIds.iv_site_icon, 22);
        viewIdIndexes.put(ViewIds.txt_site_name, 23);
        viewIdIndexes.put(ViewIds.ll_bottom, 24);
        viewIdIndexes.put(ViewIds.scroll_message_suggestions, 25);
        viewIdIndexes.put(ViewIds.txt_message_suggestion, 26);
        viewIdIndexes.put(ViewIds.card_more_suggestions, 27);
        viewIdIndexes.put(ViewIds.rl_no_permission, 28);
        viewIdIndexes.put(ViewIds.txt_no_reply_permission, 29);
        viewIdIndexes.put(ViewIds.ll_send_message, 30);
        viewIdIndexes.put(ViewIds.card_edt, 31);
        viewIdIndexes.put(ViewIds.ll_send_inner, 32);
        viewIdIndexes.put(ViewIds.edt_chat, 33);
        viewIdIndexes.put(ViewIds.ib_attach, 34);
        viewIdIndexes.put(ViewIds.ib_record, 35);
        viewIdIndexes.put(ViewIds.rv_attachments, 36);
        viewIdIndexes.put(ViewIds.rl_audio_recording, 37);
        viewIdIndexes.put(ViewIds.lottie_recording, 38);
        viewIdIndexes.put(ViewIds.txt_audio_duration, 39);
        viewIdIndexes.put(ViewIds.ib_send, 40);
        viewIdIndexes.put(ViewIds.flow_files, 41);
        viewIdIndexes.put(ViewIds.btn_jumpToEnd, 42);
        viewIdIndexes.put(ViewIds.container_search_metions, 43);
        viewIdIndexes.put(ViewIds.ll_empty_state_mentions, 44);
    }

    public ChatThreadBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 45 is one more than the highest slot, 44. A new view needs both a new table entry and a
        // larger size.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 45, null, viewIdIndexes));
    }

    private ChatThreadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order, so the first argument
        // comes from slot 42 and the second from slot 31. Slots 3 and 2 are wrapped with
        // ToolbarBinding.bind and ShimmerLayoutBinding.bind when a view was found there; otherwise
        // null is passed for that argument.
        super(bindingComponent, root, 0, (LinearLayoutCompat) bindings[42], (MaterialCardView) bindings[31],
                (MaterialCardView) bindings[18], (MaterialCardView) bindings[27], (FrameLayout) bindings[43],
                (EmojiEditText) bindings[33],
                bindings[3] != null ? ToolbarBinding.bind((View) bindings[3]) : null,
                (FlowLayout) bindings[41], (FrameLayout) bindings[16], (LinearLayoutCompat) bindings[17],
                (FrameLayout) bindings[10], (AppCompatImageButton) bindings[34], (AppCompatImageView) bindings[35],
                (AppCompatImageButton) bindings[40], (AppCompatImageView) bindings[20],
                (AppCompatImageView) bindings[22], (LinearLayoutCompat) bindings[24],
                (LinearLayoutCompat) bindings[14], (LinearLayoutCompat) bindings[44],
                (LinearLayoutCompat) bindings[8], (RelativeLayout) bindings[0], (LinearLayoutCompat) bindings[32],
                (LinearLayoutCompat) bindings[30], (LottieAnimationView) bindings[38], (ProgressBar) bindings[15],
                (RelativeLayout) bindings[37], (RelativeLayout) bindings[28], (RecyclerView) bindings[36],
                (RecyclerView) bindings[13], (RecyclerView) bindings[12], (HorizontalScrollView) bindings[25],
                (NestedScrollView) bindings[7],
                bindings[2] != null ? ShimmerLayoutBinding.bind((View) bindings[2]) : null,
                (TextView) bindings[5], (AppCompatTextView) bindings[39], (AppCompatTextView) bindings[26],
                (AppCompatTextView) bindings[29], (AppCompatTextView) bindings[11], (AppCompatTextView) bindings[21],
                (AppCompatTextView) bindings[23], (AppCompatTextView) bindings[19], (AppCompatTextView) bindings[9],
                (LinearLayout) bindings[4], (ImageView) bindings[6]);
        // rootLayout is slot 0, the root; its binding tag is cleared once mapping has finished.
        rootLayout.setTag(null);
        // Slot 1 has no id entry and comes from the view's binding tag, so it is read here and its
        // tag is cleared as well.
        contentLayout = (LinearLayoutCompat) bindings[1];
        contentLayout.setTag(null);
        // Stores this binding on the root view, so it can later be retrieved from that view.
        setRootTag(root);
        // Flags the binding dirty and schedules the first pass.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Only clears the flag, under the lock shared with invalidateAll and hasPendingBindings.
        synchronized (this) {
            this.pendingFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports true from invalidateAll until the next executeBindings has run.
        synchronized (this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Set before requestRebind, so the scheduled pass sees pending work.
            pendingFlags = 1L;
        }
        requestRebind();
    }

    /** The layout declares no variables. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ignores both arguments and returns true for any id.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldCount is 0, so no observed field exists and nothing triggers a rebind.
        return false;
    }
}
