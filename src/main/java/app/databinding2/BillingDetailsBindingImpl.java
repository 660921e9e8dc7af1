/*
 * Creates the concrete billing-details binding by mapping the inflated view tree into an indexed
 * array and feeding each slot to the parent constructor. A static table gives view IDs the indexes
 * 1 to 27, and mapBindings fills a 28-slot array from it with the root in slot 0. The private
 * constructor then casts the slots to the parent's types. With no layout variables or observed
 * fields, the binding pass tracks only a dirty flag: invalidateAll sets it and requests a rebind,
 * executeBindings clears it, and hasPendingBindings reports it.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.civilstaphimachal.courses.R;

public class BillingDetailsBindingImpl extends BillingDetailsBinding {

    /**
     * Maps each R.id value to its slot in the array mapBindings returns. Every index must stay
     * below the 28 passed to mapBindings, or the array is too small to hold it.
     */
    @Nullable
    private static final SparseIntArray viewIdIndexMap;
    static {
        viewIdIndexMap = new SparseIntArray();
        viewIdIndexMap.put(R.id.ib_back, 1);
        viewIdIndexMap.put(R.id.txt_title, 2);
        viewIdIndexMap.put(R.id.total_amount_layout, 3);
        viewIdIndexMap.put(R.id.total_amount_label, 4);
        viewIdIndexMap.put(R.id.total_amount_text, 5);
        viewIdIndexMap.put(R.id.offer_amount_layout, 6);
        viewIdIndexMap.put(R.id.offer_discount_label, 7);
        viewIdIndexMap.put(R.id.offer_amount_text, 8);
        viewIdIndexMap.put(R.id.rl_coupons, 9);
        viewIdIndexMap.put(R.id.txt_coupon_code_label, 10);
        viewIdIndexMap.put(R.id.ll_applied_coupon, 11);
        viewIdIndexMap.put(R.id.txt_applied_coupon, 12);
        viewIdIndexMap.put(R.id.txt_coupon_discount, 13);
        viewIdIndexMap.put(R.id.txt_apply_code_label, 14);
        viewIdIndexMap.put(R.id.ll_wallet_coins, 15);
        viewIdIndexMap.put(R.id.credits_checkbox, 16);
        viewIdIndexMap.put(R.id.credits_amount, 17);
        viewIdIndexMap.put(R.id.credits_remarks, 18);
        viewIdIndexMap.put(R.id.ll_internet_handling_fee, 19);
        viewIdIndexMap.put(R.id.tv_internet_handling_fee_label, 20);
        viewIdIndexMap.put(R.id.tv_internet_handling_fee, 21);
        viewIdIndexMap.put(R.id.total_payable_amount_layout, 22);
        viewIdIndexMap.put(R.id.payable_amount, 23);
        viewIdIndexMap.put(R.id.total_payable_amount_text, 24);
        viewIdIndexMap.put(R.id.btn_proceed_to_payment, 25);
        viewIdIndexMap.put(R.id.rl_progress, 26);
        viewIdIndexMap.put(R.id.progress_bar, 27);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    public BillingDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 28 is the 27 mapped IDs plus slot 0 for the root; the null argument means no included
        // layouts are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, null, viewIdIndexMap));
    }
    private BillingDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order. For example,
        // bindings[25], the R.id.btn_proceed_to_payment view, comes first, and bindings[1],
        // R.id.ib_back, is fifth. The 0 tells ViewDataBinding that no local fields are observed.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[1]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[11]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[19]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[15]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (android.widget.ProgressBar) bindings[27]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (android.widget.LinearLayout) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // Slot 0 is the root, cast to RelativeLayout; a different root type in the layout would
        // make this cast throw ClassCastException.
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's plain tag once mapBindings has finished walking the tree.
        this.rootLayout.setTag(null);
        // s(root) runs after all fields are set, and invalidateAll() runs last so a scheduled pass
        // sees complete state.
        setRootTag(root);
        invalidateAll();
    }

    // Non-zero while bindings are pending.
    private long mDirtyFlags = -1L;
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // Called outside the lock; requestRebind schedules a binding pass rather than running
        // executeBindings here.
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
            // The layout has no expressions, so the pass binds nothing. Clearing the flag is its
            // only effect, and it makes hasPendingBindings return false.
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
        // False means no observed field changed, which always holds here because the parent was
        // given 0 local fields.
        return false;
    }
}
