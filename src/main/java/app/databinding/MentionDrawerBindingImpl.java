/*
 * Concrete binding for a mention-drawer layout that fills the view fields of
 * ExpandableListBinding. mapBindings locates five id'd views plus the root LinearLayoutCompat in
 * one pass, and they are passed to the parent in its own parameter order. Because the layout has
 * no variables or observed fields, the only state is dirtyFlags, set by invalidateAll and cleared
 * by executeBindings.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.ViewIds;

public class MentionDrawerBindingImpl extends ExpandableListBinding {

    /**
     * Slots 1 to 5 hold the close button, the mention row, two text views and the entity list;
     * slot 0 is the root. The qualified and imported ViewIds refer to the same class.
     */
    @Nullable
            private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.resources.ViewIds.ib_close_drawer, 1);
        sViewsWithIds.put(app.resources.ViewIds.ll_mention_view, 2);
        sViewsWithIds.put(app.resources.ViewIds.tv_mention, 3);
        sViewsWithIds.put(ViewIds.tv_mention_count, 4);
        sViewsWithIds.put(ViewIds.rv_entities, 5);
    }
    // views
    @androidx.annotation.NonNull
            private final androidx.appcompat.widget.LinearLayoutCompat rootLayout;
    // status bit flags
    private long dirtyFlags = -1;
    /**
     * Instantiates a new Mention drawer binding impl.
     *
     * @param bindingComponent the binding component
     * @param root the root
     */
    public MentionDrawerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots means the root plus five ids; the null means there are no includes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private MentionDrawerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes slots in the order 1, 2, 5, 3, 4, so the ExpandableRecyclerView from slot 5
        // (rv_entities) comes third. The parent constructor's order sets this, and a slot cast to
        // the wrong type would throw during construction.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[1]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[2]
                , (pokercc.android.expandablerecyclerview.ExpandableRecyclerView) bindings[5]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        );
        // The root LinearLayoutCompat in slot 0 is held privately so its data-binding tag can be
        // cleared.
        this.rootLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that a first pass is scheduled.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so a pass only resets the flags.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                // Any nonzero value, including the initial -1, means a pass is still due.
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        // Called outside the lock; it schedules executeBindings instead of running it at once.
        requestRebind();
    }

    /** The layout declares no variables. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change ever requests a rebind.
        return false;
    }
}
