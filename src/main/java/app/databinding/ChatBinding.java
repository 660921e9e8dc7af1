/*
 * Binds a chat layout that declares no variables: it looks up the layout's views once, hands them
 * to ChatBaseBinding, and afterwards keeps only a dirty flag. The public constructor calls
 * mapBindings to fill a 43-slot array. The static table gives slots 2 to 42 by view ID, while
 * slots 0 (the root RelativeLayout) and 1 (a LinearLayoutCompat) are found by their tags. The
 * private constructor casts each slot, clears those two tags and marks everything dirty. Because
 * no view depends on data, a rebind only clears the flag.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.resources.ViewIds;

public class ChatBinding extends ChatBaseBinding {
    /**
     * Maps each view ID to its slot in the array that mapBindings fills. Each slot number must
     * match the bindings[] index read in the private constructor; for example, ViewIds.edt_chat
     * maps to 32, and bindings[32] is cast to EmojiEditText and passed as edtChat.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots start at 2 because 0 and 1 are filled by tag. The highest slot, 42, sets the array
        // size of 43.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.shimmer_layout, 2);
        sViewsWithIds.put(ViewIds.un_read_message, 3);
        sViewsWithIds.put(ViewIds.tv_read_message, 4);
        sViewsWithIds.put(ViewIds.un_read_pill_close, 5);
        sViewsWithIds.put(ViewIds.scroll_replies, 6);
        sViewsWithIds.put(ViewIds.ll_parent_message, 7);
        sViewsWithIds.put(ViewIds.txt_title_parent_message, 8);
        sViewsWithIds.put(ViewIds.frame_parent_message, 9);
        sViewsWithIds.put(ViewIds.txt_replies_count, 10);
        sViewsWithIds.put(ViewIds.rv_replies, 11);
        sViewsWithIds.put(ViewIds.rv_messages, 12);
        sViewsWithIds.put(ViewIds.ll_empty_state, 13);
        sViewsWithIds.put(ViewIds.progress_bar, 14);
        sViewsWithIds.put(ViewIds.frame_channels_onboarding, 15);
        sViewsWithIds.put(ViewIds.frame_mentions, 16);
        sViewsWithIds.put(ViewIds.card_link, 17);
        sViewsWithIds.put(ViewIds.txt_site_title, 18);
        sViewsWithIds.put(ViewIds.iv_link_cover, 19);
        sViewsWithIds.put(ViewIds.txt_site_description, 20);
        sViewsWithIds.put(ViewIds.iv_site_icon, 21);
        sViewsWithIds.put(ViewIds.txt_site_name, 22);
        sViewsWithIds.put(ViewIds.ll_bottom, 23);
        sViewsWithIds.put(ViewIds.scroll_message_suggestions, 24);
        sViewsWithIds.put(ViewIds.txt_message_suggestion, 25);
        sViewsWithIds.put(ViewIds.card_more_suggestions, 26);
        sViewsWithIds.put(ViewIds.rl_no_permission, 27);
        sViewsWithIds.put(ViewIds.txt_no_reply_permission, 28);
        sViewsWithIds.put(ViewIds.ll_send_message, 29);
        sViewsWithIds.put(ViewIds.card_edt, 30);
        sViewsWithIds.put(ViewIds.ll_send_inner, 31);
        sViewsWithIds.put(ViewIds.edt_chat, 32);
        sViewsWithIds.put(ViewIds.ib_attach, 33);
        sViewsWithIds.put(ViewIds.ib_record, 34);
        sViewsWithIds.put(ViewIds.rv_attachments, 35);
        sViewsWithIds.put(ViewIds.rl_audio_recording, 36);
        sViewsWithIds.put(ViewIds.lottie_recording, 37);
        sViewsWithIds.put(ViewIds.txt_audio_duration, 38);
        sViewsWithIds.put(ViewIds.ib_send, 39);
        sViewsWithIds.put(ViewIds.flow_files, 40);
        sViewsWithIds.put(ViewIds.btn_jumpToEnd, 41);
        sViewsWithIds.put(ViewIds.container_search_metions, 42);
    }

    // views
    private final androidx.appcompat.widget.LinearLayoutCompat llRoot;
    // runtime
    private long mDirtyFlags = -1L;
    /**
     * Fills slots 0 through 42 from the inflated tree. A tabled ID that is absent from the layout
     * leaves its slot null, but slots 0 and 1 must be present because the private constructor
     * calls setTag on both.
     */
    public ChatBinding(DataBindingComponent _bindingComponent, View root) {
        this(_bindingComponent, root, mapBindings(_bindingComponent, root, 43, null, sViewsWithIds));
    }

    private ChatBinding(DataBindingComponent _bindingComponent, View root, Object[] bindings) {
        // The casts must follow ChatBaseBinding's parameter order exactly. Slot 2 is wrapped by
        // ShimmerLayoutBinding.bind only when present, and any other empty slot casts to a null
        // field.
        super(_bindingComponent, root, 0
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[41]
                , (com.google.android.material.card.MaterialCardView) bindings[30]
                , (com.google.android.material.card.MaterialCardView) bindings[17]
                , (com.google.android.material.card.MaterialCardView) bindings[26]
                , (android.widget.FrameLayout) bindings[42]
                , (com.vanniktech.emoji.EmojiEditText) bindings[32]
                , (com.community.utils.FlowLayout) bindings[40]
                , (android.widget.FrameLayout) bindings[15]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[16]
                , (android.widget.FrameLayout) bindings[9]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[33]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[34]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[39]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[21]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[23]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[13]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[7]
                , (android.widget.RelativeLayout) bindings[0]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[31]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[29]
                , (com.airbnb.lottie.LottieAnimationView) bindings[37]
                , (android.widget.ProgressBar) bindings[14]
                , (android.widget.RelativeLayout) bindings[36]
                , (android.widget.RelativeLayout) bindings[27]
                , (androidx.recyclerview.widget.RecyclerView) bindings[35]
                , (androidx.recyclerview.widget.RecyclerView) bindings[12]
                , (androidx.recyclerview.widget.RecyclerView) bindings[11]
                , (android.widget.HorizontalScrollView) bindings[24]
                , (androidx.core.widget.NestedScrollView) bindings[6]
                , bindings[2] != null ? app.databinding.ShimmerLayoutBinding.bind((android.view.View) bindings[2]) : null
                , (android.widget.TextView) bindings[4]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[38]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.ImageView) bindings[5]
        );
        // These two views were located by tag rather than by ID, so their tags are cleared once
        // the lookup is done.
        this.rlRoot.setTag(null);
        this.llRoot = (androidx.appcompat.widget.LinearLayoutCompat) bindings[1];
        this.llRoot.setTag(null);

        // Stores this binding on the root view so DataBindingUtil.getBinding can return it from
        // that view.
        setRootTag(root);
        // Runs last so the rebind request starts only after every field is assigned.
        invalidateAll();
    }

    // Flags all bindings as dirty and schedules a rebind.
    public void invalidateAll() {

        // Writing under the instance lock pairs with the locked read in hasPendingBindings and the
        // locked clear in executeBindings.
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        // Called outside the lock; ViewDataBinding schedules the call to executeBindings.
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag starts at -1 and invalidateAll sets it to 1, so this returns true from
            // construction until the first executeBindings.
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /** The layout declares no variables. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change ever requests a rebind.
        return false;
    }
}
