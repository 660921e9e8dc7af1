/*
 * Creates the binding for a layout whose root is one AppCompatTextView, so there is no ID table
 * and the root is the only view held. Binding state is a single dirty flag, set by invalidateAll
 * and cleared by executeBindings.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SingleTextItemBindingImpl extends TextBinding  {

    @Nullable
    private static final SparseIntArray viewIdIndexMap;
    static {
        // A null table means mapBindings looks up no view IDs, so only the root lands in the
        // array.
        viewIdIndexMap = null;
    }

    public SingleTextItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot, index 0, for the root text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, viewIdIndexMap));
    }
    private SingleTextItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[0]
            );
        // text is inherited and must have been assigned by the super call, or this line throws
        // NullPointerException.
        this.text.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // Non-zero while bindings are pending.
    private long mDirtyFlags = -1L;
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

    @Override
    protected void executeBindings() {
        synchronized (this) {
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
