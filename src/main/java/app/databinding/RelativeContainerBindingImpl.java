/*
 * Binds a layout made of a single RelativeLayout to the inherited rootLayout field. No id table is
 * used: with a null table, mapBindings fills only the one tagged slot, the root in slot 0. The
 * constructor clears that tag, registers the binding and marks it dirty, and since there are no
 * variables, rebinding only resets the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class RelativeContainerBindingImpl extends RelativeLayoutBinding {
    /**
     * Null because no view is looked up by id; the root is found through its tag alone.
     */
    private static final SparseIntArray viewIdIndexes = null;
    /**
     * -1 is replaced with 1 by invalidateAll in the constructor, and reset to 0 by
     * executeBindings.
     */
    private long pendingFlags = -1;

    public RelativeContainerBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Size 1 holds only the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, viewIdIndexes));
    }

    private RelativeContainerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RelativeLayout) bindings[0]);
        // rootLayout is the inherited field filled from slot 0; its binding tag is cleared here.
        rootLayout.setTag(null);
        // Stores this binding on the root view, so it can later be retrieved from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flag is cleared; there is nothing to bind.
            pendingFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from invalidateAll until the next executeBindings.
            if (this.pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }
    public void invalidateAll() {
        synchronized(this) {
            pendingFlags = 0x1L;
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
        // With localFieldCount 0, no field change ever triggers a rebind.
        return false;
    }
}
