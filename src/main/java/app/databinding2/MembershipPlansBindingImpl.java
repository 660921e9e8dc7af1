/*
 * Creates the membership-plan dialog binding from an inflated view tree. A static table gives 31
 * view IDs an index, and mapBindings fills a 32-slot array with the root in slot 0. The private
 * constructor casts every slot into the parent's constructor. Binding state is one dirty flag, set
 * by invalidateAll and cleared by executeBindings, because nothing is observed or bound.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.civilstaphimachal.courses.R;

public class MembershipPlansBindingImpl extends DialogMembershipBinding  {

    @Nullable
    private static final SparseIntArray viewIdIndexMap;
    static {
        viewIdIndexMap = new SparseIntArray();
        // Indexes 1 to 7 cover the views above the plans. Each of the three plans then takes a run
        // of eight, its card followed by seven texts, at 8 to 15, 16 to 23 and 24 to 31.
        viewIdIndexMap.put(R.id.loading_layout, 1);
        viewIdIndexMap.put(R.id.design_layout, 2);
        viewIdIndexMap.put(R.id.card_close, 3);
        viewIdIndexMap.put(R.id.iv_cover, 4);
        viewIdIndexMap.put(R.id.txt_title, 5);
        viewIdIndexMap.put(R.id.rv_checklist, 6);
        viewIdIndexMap.put(R.id.txt_choose_a_membership_plan, 7);
        viewIdIndexMap.put(R.id.card_annually, 8);
        viewIdIndexMap.put(R.id.txt_annually_title, 9);
        viewIdIndexMap.put(R.id.txt_annually_discount, 10);
        viewIdIndexMap.put(R.id.txt_recommended_annually, 11);
        viewIdIndexMap.put(R.id.txt_annually_discounted_price, 12);
        viewIdIndexMap.put(R.id.txt_annually_price, 13);
        viewIdIndexMap.put(R.id.txt_annually_recur_time, 14);
        viewIdIndexMap.put(R.id.txt_annually_duration, 15);
        viewIdIndexMap.put(R.id.card_quarterly, 16);
        viewIdIndexMap.put(R.id.txt_quarterly_title, 17);
        viewIdIndexMap.put(R.id.txt_quarterly_discount, 18);
        viewIdIndexMap.put(R.id.txt_recommended_quarterly, 19);
        viewIdIndexMap.put(R.id.txt_quarterly_discounted_price, 20);
        viewIdIndexMap.put(R.id.txt_quarterly_price, 21);
        viewIdIndexMap.put(R.id.txt_quarterly_recur_time, 22);
        viewIdIndexMap.put(R.id.txt_quarterly_duration, 23);
        viewIdIndexMap.put(R.id.card_monthly, 24);
        viewIdIndexMap.put(R.id.txt_monthly_title, 25);
        viewIdIndexMap.put(R.id.txt_monthly_discount, 26);
        viewIdIndexMap.put(R.id.txt_recommended_monthly, 27);
        viewIdIndexMap.put(R.id.txt_monthly_discounted_price, 28);
        viewIdIndexMap.put(R.id.txt_monthly_price, 29);
        viewIdIndexMap.put(R.id.txt_monthly_recur_time, 30);
        viewIdIndexMap.put(R.id.txt_monthly_duration, 31);
    }

    public MembershipPlansBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 is the 31 mapped IDs plus slot 0 for the root; null means no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, null, viewIdIndexMap));
    }
    private MembershipPlansBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are ordered alphabetically by view ID name, not by slot. So card_annually (8),
        // card_close (3), card_monthly (24) and card_quarterly (16) come first, and the root from
        // slot 0 is passed as a RelativeLayout between loading_layout (1) and rv_checklist (6).
        // Adding a view means inserting its slot where the parent's constructor expects it. Most
        // neighbours are AppCompatTextView, so an off-by-one shift still compiles but binds the
        // wrong views.
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[8]
            , (com.google.android.material.card.MaterialCardView) bindings[3]
            , (com.google.android.material.card.MaterialCardView) bindings[24]
            , (com.google.android.material.card.MaterialCardView) bindings[16]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[31]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        // contentLayout is inherited, as this class declares no view fields. The super call must
        // already have assigned it, or this line throws NullPointerException.
        this.contentLayout.setTag(null);
        // s(root) runs after every field is assigned, and invalidateAll() runs last. This order means
        // any binding pass that is scheduled already sees the views.
        setRootTag(root);
        invalidateAll();
    }

    // Non-zero while bindings are pending.
    private long mDirtyFlags = -1L;
    public void invalidateAll() {
        synchronized (this) {
            // 1 is the only flag value used; there are no variables whose changes need their own
            // bits.
            mDirtyFlags = 1L;
        }
        // Runs outside the lock, so the scheduling call does not hold this binding's monitor.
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
            // No expressions exist to evaluate, so the pass only marks the binding clean.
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
        // No local fields were registered with super, so no change can ever call for a rebind.
        return false;
    }
}
