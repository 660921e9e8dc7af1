/*
 * Concrete binding for the promo-codes layout. The public constructor has
 * ViewDataBinding.mapBindings collect the root and ten ID-carrying children into an eleven-slot
 * array. The private constructor casts the slots and passes them to PromoCodesBaseBinding. There
 * are no variables or observable fields, so binding work is limited to clearing the dirty flag
 * that the constructor sets through invalidateAll.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class PromoCodesBinding extends PromoCodesBaseBinding {

    /**
     * Each child ID maps to a fixed slot from 1 to 10. Slot 0 is the root, which is why
     * mapBindings is asked for 11 slots.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.civilstaphimachal.courses.R.id.card_code, 1);
        sViewsWithIds.put(com.civilstaphimachal.courses.R.id.edt_promo_code, 2);
        sViewsWithIds.put(com.civilstaphimachal.courses.R.id.txt_apply, 3);
        sViewsWithIds.put(com.civilstaphimachal.courses.R.id.ib_clear_code, 4);
        sViewsWithIds.put(com.civilstaphimachal.courses.R.id.txt_invalid_promo_code, 5);
        sViewsWithIds.put(com.civilstaphimachal.courses.R.id.ll_promo_codes, 6);
        sViewsWithIds.put(com.civilstaphimachal.courses.R.id.txt_available_offers, 7);
        sViewsWithIds.put(com.civilstaphimachal.courses.R.id.rv_promo_codes, 8);
        sViewsWithIds.put(com.civilstaphimachal.courses.R.id.ll_no_promo_codes, 9);
        sViewsWithIds.put(com.civilstaphimachal.courses.R.id.txt_oops_no_promo_codes, 10);
    }

    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

    public PromoCodesBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }
    private PromoCodesBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read out of order to match the superclass parameters. For example, slot 9
        // (ll_no_promo_codes) becomes noPromoCodesLayout and slot 6 (ll_promo_codes) becomes
        // promoCodesLayout. Two indices of the same type swapped by mistake raise no exception and
        // would exchange the views.
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[1]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[4]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[9]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        // The root's tag was cleared on the line above; setRootTag then records this binding on
        // the root view.
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Starts with all bits set until invalidateAll narrows it to 0x1. Any nonzero value makes
     * hasPendingBindings return true, and executeBindings resets it to 0.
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
