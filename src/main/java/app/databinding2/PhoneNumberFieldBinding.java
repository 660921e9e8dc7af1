/*
 * Concrete binding for the phone number field layout. Its constructor maps six view slots, passes
 * five to the base class, keeps the LinearLayoutCompat root itself, and marks the binding dirty.
 * The layout has no variables or observed fields, so the dirty flag only records whether the
 * initial rebind has run.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.civilstaphimachal.courses.R;

public class PhoneNumberFieldBinding extends PhoneNumberFieldBaseBinding {

    /**
     * Slot 0 of the mapped array. It is not listed in sViewsWithIds, and the base class does not
     * receive it.
     */
    @androidx.annotation.NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot numbers are positions in the array mapBindings returns. For example, txt_error maps
        // to 5, which the constructor passes as the base's txtError argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txt_title_phone, 1);
        sViewsWithIds.put(R.id.card_main, 2);
        sViewsWithIds.put(R.id.ccp, 3);
        sViewsWithIds.put(R.id.edt_phone_number, 4);
        sViewsWithIds.put(R.id.txt_error, 5);
    }

    private long mDirtyFlags = -1L;

    public PhoneNumberFieldBinding(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 6 is the array length: slot 0 plus the five ids listed above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private PhoneNumberFieldBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.google.android.material.card.MaterialCardView) bindings[2]
                , (com.rilixtech.widget.countrycodepicker.CountryCodePicker) bindings[3]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[4]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        );

        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // Clears the tag on the root view before setRootTag attaches this binding to root.
        this.mboundView0.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With nothing to bind, executing only resets the flag to 0, after which
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Flags every binding as dirty and schedules a rebind.
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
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
        // No fields are observed, since the local field count is 0, so this never asks for a
        // rebind.
        return false;
    }
}
