/*
 * Binds a row of the reaction members list. The root plus five id'd views fill a six-slot array,
 * and the card, name, picture, reaction and count views go, in that order, to the
 * ReactionMemberItemBinding constructor. Nothing is bound from variables, so each pass merely
 * clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.civilstaphimachal.courses.R;

/**
 * Binds item_reaction_member (a member who reacted, with the reaction and its count).
 */
public class ItemReactionMemberBinding extends ReactionMemberItemBinding {
    /**
     * Slot numbers 1 to 5 must match the argument order in the super call; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.card_reaction, 1);
        sViewsWithIds.put(R.id.txt_name, 2);
        sViewsWithIds.put(R.id.iv_user, 3);
        sViewsWithIds.put(R.id.txt_reaction, 4);
        sViewsWithIds.put(R.id.txt_count, 5);
    }

    private final androidx.appcompat.widget.LinearLayoutCompat mRoot;

    private long mDirtyFlags = -1L;

    public ItemReactionMemberBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ItemReactionMemberBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // All casts run before any field is set, so a layout view of another type throws here.
        super(bindingComponent, root, 0, (com.google.android.material.card.MaterialCardView) bindings[1], (androidx.appcompat.widget.AppCompatTextView) bindings[2], (androidx.appcompat.widget.AppCompatImageView) bindings[3], (androidx.appcompat.widget.AppCompatTextView) bindings[4], (androidx.appcompat.widget.AppCompatTextView) bindings[5]);
        this.mRoot = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // Queues the first pass; until it runs, hasPendingBindings reports true.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /** The layout declares no variables. */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
