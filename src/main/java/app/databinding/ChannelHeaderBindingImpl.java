/*
 * Builds the channel header binding by walking an inflated view tree once and casting each view it
 * finds to its field type. The static table maps view ids to slots 2 through 26 of a 27-slot
 * array. Slots 0 and 1 are not in the table; they come from the views' binding tags and give the
 * drawer layout and the content frame. The constructor then clears those tags, registers the
 * binding on the root and marks it dirty. The layout has no variables, so a rebind only resets
 * pendingFlags to zero.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import app.resources.ViewIds;

import com.airbnb.lottie.LottieAnimationView;
import com.community.customeview.UnSearchAndMentionHeader;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.navigation.NavigationView;

public class ChannelHeaderBindingImpl extends ChannelHeaderBinding {

    // View id -> index in the bindings array
    @Nullable
    private static final SparseIntArray viewIdIndexes = new SparseIntArray();

    /**
     * Dirty bits. -1 sets every bit, but invalidateAll in the constructor replaces it with 1, and
     * executeBindings later clears it to 0.
     */
    private long pendingFlags = -1;

    static {
        // Each slot number here must match the index cast in the private constructor. For example,
        // ViewIds.ib_back maps to slot 6, which becomes ibBack, and ViewIds.frame_drawer maps to
        // slot 26, which becomes drawerFrame.
        viewIdIndexes.put(ViewIds.shimmer_layout, 2);
        viewIdIndexes.put(ViewIds.search_header, 3);
        viewIdIndexes.put(ViewIds.normal_header, 4);
        viewIdIndexes.put(ViewIds.tool_bar, 5);
        viewIdIndexes.put(ViewIds.ib_back, 6);
        viewIdIndexes.put(ViewIds.ib_menu, 7);
        viewIdIndexes.put(ViewIds.frame_unread, 8);
        viewIdIndexes.put(ViewIds.ll_header, 9);
        viewIdIndexes.put(ViewIds.txt_channel, 10);
        viewIdIndexes.put(ViewIds.txt_entity, 11);
        viewIdIndexes.put(ViewIds.ib_audio_room, 12);
        viewIdIndexes.put(ViewIds.headphone_anim, 13);
        viewIdIndexes.put(ViewIds.ib_search, 14);
        viewIdIndexes.put(ViewIds.ib_info, 15);
        viewIdIndexes.put(ViewIds.card_members, 16);
        viewIdIndexes.put(ViewIds.card_member_1, 17);
        viewIdIndexes.put(ViewIds.iv_member_1, 18);
        viewIdIndexes.put(ViewIds.txt_initials_member_1, 19);
        viewIdIndexes.put(ViewIds.card_member_2, 20);
        viewIdIndexes.put(ViewIds.iv_member_2, 21);
        viewIdIndexes.put(ViewIds.txt_initials_member_2, 22);
        viewIdIndexes.put(ViewIds.txt_member_count, 23);
        viewIdIndexes.put(ViewIds.ib_close, 24);
        viewIdIndexes.put(ViewIds.nav_view, 25);
        viewIdIndexes.put(ViewIds.frame_drawer, 26);
    }

    public ChannelHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 27 is the array size, one more than the highest slot, 26. Adding a view means raising it
        // and adding the view's id to the table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 27, null, viewIdIndexes));
    }

    private ChannelHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order, so the first argument
        // is slot 17. The shimmer slot is wrapped with ShimmerLayoutBinding.bind only when a view
        // was found there; otherwise null is passed.
        super(bindingComponent, root, 0, (MaterialCardView) bindings[17], (MaterialCardView) bindings[20],
                (MaterialCardView) bindings[16], (DrawerLayout) bindings[0], (FrameLayout) bindings[1],
                (FrameLayout) bindings[26], (FrameLayout) bindings[8], (LottieAnimationView) bindings[13],
                (AppCompatImageButton) bindings[12], (AppCompatImageButton) bindings[6],
                (AppCompatImageButton) bindings[24], (AppCompatImageButton) bindings[15],
                (AppCompatImageButton) bindings[7], (ImageButton) bindings[14], (AppCompatImageView) bindings[18],
                (AppCompatImageView) bindings[21], (LinearLayoutCompat) bindings[9], (NavigationView) bindings[25],
                (AppBarLayout) bindings[4], (UnSearchAndMentionHeader) bindings[3],
                bindings[2] != null ? ShimmerLayoutBinding.bind((View) bindings[2]) : null, (Toolbar) bindings[5],
                (AppCompatTextView) bindings[10], (AppCompatTextView) bindings[11], (AppCompatTextView) bindings[19],
                (AppCompatTextView) bindings[22], (AppCompatTextView) bindings[23]);
        // Clears the binding tags on the two views that were found by tag rather than by id, once
        // mapBindings has read them.
        drawerLayout.setTag(null);
        contentFrame.setTag(null);
        // Stores this binding on the root view, so the binding can later be retrieved from that
        // view.
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind, so the first executeBindings pass runs
        // and clears the flag.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // No variables exist, so there is nothing to apply. The only work is clearing the flag,
        // under the same lock that invalidateAll takes.
        synchronized (this) {
            this.pendingFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True between invalidateAll and the next executeBindings. The lock keeps this read from
        // racing a write on another thread.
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
        // No observable fields are registered, since localFieldCount is 0, so no field change ever
        // triggers a rebind.
        return false;
    }
}
