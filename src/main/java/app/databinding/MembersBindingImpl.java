/*
 * Concrete binding for the members layout. mapBindings fills three slots once: the root
 * RelativeLayout, a LinearLayoutCompat and a RecyclerView. The last two go to the parent.
 * Rebinding state is a single dirtyFlags value, set by invalidateAll and cleared by
 * executeBindings, because the layout declares no variables.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The type Members binding impl.
 */
public class MembersBindingImpl extends MembersBinding  {

    /**
     * Slot 1 gets the ll_empty_state view and slot 2 gets rv_members; slot 0 is the root.
     */
    @Nullable
            private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.resources.ViewIds.ll_empty_state, 1);
        sViewsWithIds.put(app.resources.ViewIds.rv_members, 2);
    }
    // views
    @androidx.annotation.NonNull
            private final android.widget.RelativeLayout rootLayout2;
    // status bit flags
    private long dirtyFlags = -1;
    /**
     * Instantiates a new Members binding impl.
     *
     * @param bindingComponent the binding component
     * @param root the root
     */
    public MembersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots means the root plus two ids; the null means there are no includes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private MembersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The inherited rootLayout field receives slot 1, the ll_empty_state view, so it is not
        // the layout root.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        );
        // The actual root is a RelativeLayout in slot 0, held under a separate name because the
        // parent's public rootLayout already holds another view.
        this.rootLayout2 = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout2.setTag(null);
        setRootTag(root);
        // Sets the binding dirty and requests the first pass.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so a pass only clears the flags.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        // Runs outside the lock and schedules executeBindings for later.
        requestRebind();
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
