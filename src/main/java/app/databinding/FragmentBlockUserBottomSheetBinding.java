/*
 * Gives the block or unblock sheet typed access to its five views. The public constructor maps the
 * root and the id'd views into a six-slot array, the private one casts each slot to its field, and
 * invalidateAll schedules a first pass. There are no variables or observed fields, so
 * executeBindings only resets the dirty flag and sets no view content.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.civilstaphimachal.courses.R;

/**
 * Binds fragment_block_user_bottom_sheet (block / unblock confirmation: icon, title, message, confirm button).
 */
public class FragmentBlockUserBottomSheetBinding extends ViewDataBinding {
    public final com.google.android.material.button.MaterialButton btnConfirm;

    public final androidx.appcompat.widget.AppCompatImageView ivIcon;

    public final androidx.appcompat.widget.LinearLayoutCompat layoutContent;

    public final androidx.appcompat.widget.AppCompatTextView tvMessage;

    public final androidx.appcompat.widget.AppCompatTextView tvTitle;

    /**
     * Each slot is cast to its field's widget type, so the layout's view types must match or
     * construction throws.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.layout_content, 1);
        sViewsWithIds.put(R.id.iv_icon, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.tv_message, 4);
        sViewsWithIds.put(R.id.btn_confirm, 5);
    }

    private final android.widget.RelativeLayout mRoot;

    /**
     * Nonzero means a pass is pending; executeBindings sets it to 0 and invalidateAll to 1, both
     * under the instance lock.
     */
    private long mDirtyFlags = -1L;

    public FragmentBlockUserBottomSheetBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private FragmentBlockUserBottomSheetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing is observed, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0);
        this.btnConfirm = (com.google.android.material.button.MaterialButton) bindings[5];
        this.ivIcon = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
        this.layoutContent = (androidx.appcompat.widget.LinearLayoutCompat) bindings[1];
        this.tvMessage = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.tvTitle = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.mRoot = (android.widget.RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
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
            mDirtyFlags = 0L;
        }
    }
}
