/*
 * Creates the blocked-user row binding. A four-entry ID table lets mapBindings fill a five-slot
 * array with the root LinearLayoutCompat in slot 0, and the private constructor casts slots 1 to 4
 * into the parent's fields. A single dirty flag, set by invalidateAll and cleared by
 * executeBindings, is the whole binding state, since the layout has no variables or observed
 * fields.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.civilstaphimachal.courses.R;

public class BlockedUserItemBindingImpl extends BlockedUserItemBinding  {

    @Nullable
    private static final SparseIntArray viewIdIndexMap;
    static {
        viewIdIndexMap = new SparseIntArray();
        viewIdIndexMap.put(R.id.card_user, 1);
        viewIdIndexMap.put(R.id.iv_user, 2);
        viewIdIndexMap.put(R.id.txt_name, 3);
        viewIdIndexMap.put(R.id.txt_unblock, 4);
    }
    // views
    @NonNull
    private final LinearLayoutCompat rootLayout;

    public BlockedUserItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the four mapped IDs plus slot 0 for the root; null means no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, viewIdIndexMap));
    }
    private BlockedUserItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 4 are passed in index order, since here the parent's parameter order matches
        // the index order.
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        this.rootLayout = (LinearLayoutCompat) bindings[0];
        // Clears the root's plain tag after the tree has been mapped.
        this.rootLayout.setTag(null);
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
