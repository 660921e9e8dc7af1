/*
 * Concrete binding for the file-item layout. The public constructor finds the id'd child views
 * once with mapBindings, hands them to the abstract parent, tags the root and schedules a first
 * binding pass. The layout has no variables or observed fields, so the only state is dirtyFlags:
 * invalidateAll sets it, executeBindings clears it, and hasPendingBindings reports whether a pass
 * is still due.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.ViewIds;

public class FileItemBindingImpl extends FileItemBinding {

    /**
     * Maps each view id to the slot that mapBindings writes that view into. Slot 0 is the root, so
     * the ids start at 1.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.iv_image, 1);
        sViewsWithIds.put(ViewIds.iv_icon, 2);
        sViewsWithIds.put(ViewIds.txt_title, 3);
        sViewsWithIds.put(ViewIds.txt_time, 4);
    }

    // views
    @androidx.annotation.NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat rootLayout;
    // status bit flags
    private long dirtyFlags = -1;

    /**
     * Instantiates a new File item binding impl.
     *
     * @param bindingComponent the binding component
     * @param root             the root
     */
    public FileItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                               @NonNull View root) {
        // 5 is the slot count, the root plus the four ids above; the null means the layout has no
        // include entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private FileItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                Object[] bindings) {
        // 0 means there are no observable local fields. Each view is cast from its slot in the
        // array, and a slot holding another type would throw here.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        );
        this.rootLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // Clears the data-binding tag on the root now that mapBindings has read it.
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so that DataBindingUtil.getBinding(root) can find
        // it later.
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so the first pass runs even though
        // nothing was set.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // The lock keeps reads and writes of dirtyFlags consistent for callers on different
        // threads.
        synchronized (this) {
            // There is nothing to bind, so a pass only clears the flags, and hasPendingBindings
            // returns false until the next invalidateAll.
            this.dirtyFlags = 0;
        }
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

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        // Runs outside the lock and schedules executeBindings instead of running it at once.
        requestRebind();
    }

    /** The layout declares no variables. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no field change ever causes a rebind; with zero local fields there
        // is nothing to observe.
        return false;
    }
}
