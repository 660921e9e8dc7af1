/*
 * Binds a toolbar-card layout that declares no variables. Slot 0, the root MaterialCardView found
 * by tag, is kept privately and its tag is cleared. Slots 1 and 2 (tool_bar and txt_title) go to
 * the superclass constructor as a Toolbar and an AppCompatTextView. The only state is a dirty
 * flag, which invalidateAll sets and executeBindings clears.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.resources.ViewIds;

public class ToolbarCardBinding extends ToolbarTitleBinding {

    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.tool_bar, 1);
        sViewsWithIds.put(ViewIds.txt_title, 2);
    }

    // views
    private final com.google.android.material.card.MaterialCardView cardRoot;
    // runtime
    private long mDirtyFlags = -1L;
    public ToolbarCardBinding(DataBindingComponent _bindingComponent, View root) {
        // Three slots, numbered 0 through 2.
        this(_bindingComponent, root, mapBindings(_bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ToolbarCardBinding(DataBindingComponent _bindingComponent, View root, Object[] bindings) {
        // The toolbar comes before the title, matching the superclass parameter order.
        super(_bindingComponent, root, 0
                , (androidx.appcompat.widget.Toolbar) bindings[1]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        );
        this.cardRoot = (com.google.android.material.card.MaterialCardView) bindings[0];
        this.cardRoot.setTag(null);

        setRootTag(root);
        // Runs last, so the binding starts with bindings pending; the first executeBindings only
        // clears the flag.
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
