/*
 * Binds a channel group's title row. The root and the single title view are mapped into a two-slot
 * array, the title is exposed as txtEntity, and a rebind is queued at construction. The layout has
 * no variables, so rebinding only clears the dirty flag, and this class writes no text into the
 * title.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.civilstaphimachal.courses.R;

/**
 * Binds item_channel_entity (a channel group's title row).
 */
public class ItemChannelEntityBinding extends ViewDataBinding {
    public final androidx.appcompat.widget.AppCompatTextView txtEntity;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.txt_entity, 1);
    }

    private final androidx.appcompat.widget.LinearLayoutCompat mRoot;

    private long mDirtyFlags = -1L;

    public ItemChannelEntityBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots: 0 for the root and 1 for txt_entity, as listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ItemChannelEntityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.txtEntity = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.mRoot = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // Marks one pending pass and asks the library to run executeBindings later rather than at
        // once.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flag; with no variables there is nothing to push into the views.
            mDirtyFlags = 0L;
        }
    }
}
