/*
 * Concrete binding for item_field_date. The public constructor has ViewDataBinding.mapBindings
 * walk the inflated tree into a five-slot array, using sViewsWithIds to place each ID-carrying
 * child. The private constructor then hands those slots to ItemFieldDateBinding's fields. The
 * layout has no variables or observed fields, so the dirty flag only records whether the empty
 * bind pass is still pending.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemFieldDateBindingImpl extends ItemFieldDateBinding {

    /**
     * Slot numbers index the bindings array; slot 0 belongs to the root, so the IDs take slots 1
     * through 4.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.civilstaphimachal.courses.R.id.txt_title_date, 1);
        sViewsWithIds.put(com.civilstaphimachal.courses.R.id.card_date, 2);
        sViewsWithIds.put(com.civilstaphimachal.courses.R.id.txt_date, 3);
        sViewsWithIds.put(com.civilstaphimachal.courses.R.id.txt_error, 4);
    }

    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

    public ItemFieldDateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private ItemFieldDateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from the parameter order. Slot 2 (card_date) becomes card and slot 1
        // (txt_title_date) becomes titleDateText, so a change to either list needs the other
        // checked.
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Starts with all bits set. The constructor's invalidateAll overwrites it with 0x1, and
     * executeBindings clears it to 0, after which hasPendingBindings returns false.
     */
    private long mDirtyFlags_0 = -1L;
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags_0 = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags_0 != 0) {
                return true;
            }
        }
        return false;
    }

    // Flags the whole binding as dirty and schedules a rebind.
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags_0 = 0x1L;
        }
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
