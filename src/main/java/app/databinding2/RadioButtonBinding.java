/*
 * Data binding whose layout root is a single radio button with no variables and no expressions.
 * The constructor maps the root into a one-slot array, tags it, and marks the binding dirty.
 * executeBindings only clears dirtyFlags.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class RadioButtonBinding extends BaseDataBinding {

    private static final SparseIntArray VIEW_IDS;

    static {
        // No child view needs an ID-to-slot entry, so the table stays null.
        VIEW_IDS = null;
    }

    private final AppCompatRadioButton radioButton;
    /**
     * -1 sets every bit, which reads as pending until the first binding pass.
     */
    private long dirtyFlags = -1;

    public RadioButtonBinding(DataBindingComponent component, View root) {
        // One slot, which the root fills; the radio button is the root itself.
        this(component, root, ViewDataBinding.mapBindings(component, root, 1, null, VIEW_IDS));
    }

    private RadioButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        radioButton = (AppCompatRadioButton) bindings[0];
        // The mapping tag is cleared before setRootTag stores this binding on the same view.
        radioButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to write to the button, so a pass only resets the pending state.
            dirtyFlags = 0;
        }
    }

    /** The layout declares no variables. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero observed fields were declared, so a field change never requests a rebind.
        return false;
    }
}
