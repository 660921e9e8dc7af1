/*
 * Exposes a message's reaction row views as public fields: the reaction card, the add-reaction
 * image, the more label and the count label. They are filled from a five-slot array that
 * mapBindings builds from the root and the ids in sViewsWithIds. The constructor then marks the
 * binding dirty and requests a rebind, which clears the flag without touching the views because
 * the layout has no variables.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.civilstaphimachal.courses.R;

/**
 * Binds item_reactions_flow (a message's reaction chip, the add-reaction button and the "more" count).
 */
public class ItemReactionsFlowBinding extends ViewDataBinding {
    public final com.google.android.material.card.MaterialCardView cardReaction;

    public final androidx.appcompat.widget.AppCompatImageView ibAddReaction;

    public final androidx.appcompat.widget.AppCompatTextView txtMore;

    public final androidx.appcompat.widget.AppCompatTextView txtReactionsCount;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.card_reaction, 1);
        sViewsWithIds.put(R.id.ib_add_reaction, 2);
        sViewsWithIds.put(R.id.txt_more, 3);
        sViewsWithIds.put(R.id.txt_reactions_count, 4);
    }

    private final androidx.appcompat.widget.LinearLayoutCompat mRoot;

    /**
     * -1 means every bit is set, so the binding counts as pending until its first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ItemReactionsFlowBinding(DataBindingComponent bindingComponent, View root) {
        // Size 5: the root in slot 0 and the four listed ids in slots 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ItemReactionsFlowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.cardReaction = (com.google.android.material.card.MaterialCardView) bindings[1];
        this.ibAddReaction = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
        this.txtMore = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.txtReactionsCount = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.mRoot = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // The root's tag served only to place it in slot 0 and is cleared before setRootTag.
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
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
        // No observable objects are registered, so no change can call for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
