/*
 * Binds the members section layout. The root card is slot 0, found by its tag, and the list and
 * the divider are found by id in slots 1 and 2 of a 3-slot array. After casting, the card's tag is
 * cleared, the binding is registered on the root and invalidateAll marks it dirty. No variables
 * exist, so rebinding only resets the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;

import com.google.android.material.card.MaterialCardView;

public class MembersSectionBindingImpl extends MembersSectionBinding {

    // View id -> index in the bindings array
    @Nullable
    private static final SparseIntArray viewIdIndexes = new SparseIntArray();

    /**
     * -1 is replaced with 1 by invalidateAll in the constructor, and cleared to 0 by
     * executeBindings.
     */
    private long pendingFlags = -1;

    static {
        // Slots 1 and 2 become rvMembers and divider; slot 0, the card, is the root.
        viewIdIndexes.put(ViewIds.rv_members, 1);
        viewIdIndexes.put(ViewIds.divider, 2);
    }

    public MembersSectionBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Size 3 covers the root and the two id-mapped slots.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewIdIndexes));
    }

    private MembersSectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root card doubles as the public cardMembers field.
        super(bindingComponent, root, 0, (View) bindings[2], (MaterialCardView) bindings[0],
                (RecyclerView) bindings[1]);
        // cardMembers is the root, so its binding tag is the one cleared here.
        cardMembers.setTag(null);
        // Stores this binding on the root view, so it can later be retrieved from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only resets the flag; there is nothing to bind.
            this.pendingFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from invalidateAll until the next executeBindings.
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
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
        // With localFieldCount 0, no field change triggers a rebind.
        return false;
    }
}
