package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class RelativeLayoutBinding2 extends LoaderItemBinding {

    /**
     * With no view-to-index map, only views tagged for binding are collected, so just the root
     * lands in slot 0.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.RelativeLayout rlRoot;
    // runtime
    private long mDirtyFlags = -1L;
    public RelativeLayoutBinding2(DataBindingComponent _bindingComponent, View root) {
        // The count 1 sizes the bindings array; it must match the highest index used plus one.
        this(_bindingComponent, root, mapBindings(_bindingComponent, root, 1, null, sViewsWithIds));
    }

    private RelativeLayoutBinding2(DataBindingComponent _bindingComponent, View root, Object[] bindings) {
        super(_bindingComponent, root, 0);
        this.rlRoot = (android.widget.RelativeLayout) bindings[0];
        this.rlRoot.setTag(null);

        setRootTag(root);
        // The dirty flag starts at -1 and this sets it to 1, so the first check reports pending
        // work until g() clears it.
        invalidateAll();
    }

    // Flags all bindings as dirty and schedules a rebind.
    public void invalidateAll() {

        synchronized(this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        // Locking on this keeps the read in step with invalidateAll() and g(), which write the flag
        // under the same lock.
        synchronized(this) {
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
        return false;
    }
}
