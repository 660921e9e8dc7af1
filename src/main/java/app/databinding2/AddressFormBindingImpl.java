/*
 * Builds an AddressFormBinding from an already inflated root view by mapping each id-bearing view
 * into an array and casting the slots into the base class fields. A static table gives each view
 * id its slot, and the private constructor reads those slots, prepares the root and schedules one
 * binding pass. The layout has no variables or observables, so the dirty flag only records whether
 * that pass has run: invalidateAll sets it, executeBindings clears it and hasPendingBindings reads
 * it, all under the instance lock.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.civilstaphimachal.courses.R;

public class AddressFormBindingImpl extends AddressFormBinding {

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Slot 0 is kept for the root layout, so ids are numbered from 1 up to 23.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.ib_back, 1);
    sViewsWithIds.put(R.id.txt_title, 2);
    // This one id comes from another package's R class rather than the app's own.
    sViewsWithIds.put(com.razorpay.R.id.scrollView, 3);
    sViewsWithIds.put(R.id.ll_main, 4);
    sViewsWithIds.put(R.id.ll_address, 5);
    sViewsWithIds.put(R.id.address, 6);
    sViewsWithIds.put(R.id.pin_code, 7);
    sViewsWithIds.put(R.id.card_states, 8);
    sViewsWithIds.put(R.id.actv_states, 9);
    sViewsWithIds.put(R.id.txt_error_state, 10);
    sViewsWithIds.put(R.id.ll_gst_main, 11);
    sViewsWithIds.put(R.id.cb_gst, 12);
    sViewsWithIds.put(R.id.ll_gst_inner, 13);
    sViewsWithIds.put(R.id.card_gst_number, 14);
    sViewsWithIds.put(R.id.gstin_number, 15);
    sViewsWithIds.put(R.id.card_company_name, 16);
    sViewsWithIds.put(R.id.gstin_name, 17);
    sViewsWithIds.put(R.id.card_company_address, 18);
    sViewsWithIds.put(R.id.gstin_address, 19);
    sViewsWithIds.put(R.id.checkout_message, 20);
    sViewsWithIds.put(R.id.btn_next, 21);
    sViewsWithIds.put(R.id.rl_progress, 22);
    sViewsWithIds.put(R.id.progress_bar, 23);
  }
  // views
  @NonNull
  private final android.widget.RelativeLayout rootLayout;
  // stays non-zero until executeBindings clears it
  private long mDirtyFlags = -1L;

  public AddressFormBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull
  View root) {
    // The array size 24 is the root slot plus the 23 ids in sViewsWithIds; a smaller size could
    // not hold the highest index.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 24, null, sViewsWithIds));
  }
  private AddressFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero observable fields. Each cast matches the slot the static table gave that id: for
    // example, slot 9 holds the states autocomplete view and slot 21 holds the next button.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatAutoCompleteTextView) bindings[9]
        , (com.google.android.material.textfield.TextInputEditText) bindings[6]
        , (com.google.android.material.button.MaterialButton) bindings[21]
        , (com.google.android.material.card.MaterialCardView) bindings[18]
        , (com.google.android.material.card.MaterialCardView) bindings[16]
        , (com.google.android.material.card.MaterialCardView) bindings[14]
        , (com.google.android.material.card.MaterialCardView) bindings[8]
        , (androidx.appcompat.widget.AppCompatCheckBox) bindings[12]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
        , (com.google.android.material.textfield.TextInputEditText) bindings[19]
        , (com.google.android.material.textfield.TextInputEditText) bindings[17]
        , (com.google.android.material.textfield.TextInputEditText) bindings[15]
        , (androidx.appcompat.widget.AppCompatImageButton) bindings[1]
        , (android.widget.LinearLayout) bindings[5]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[13]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[11]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[4]
        , (com.google.android.material.textfield.TextInputEditText) bindings[7]
        , (android.widget.ProgressBar) bindings[23]
        , (android.widget.RelativeLayout) bindings[22]
        , (android.widget.ScrollView) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
    );
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    // Clears the layout's own tag on the root before setRootTag records this binding on the root
    // view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and requests a rebind, so hasPendingBindings reports true until the
    // first executeBindings.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    // Nothing is bound, so clearing the flag is the whole pass.
    synchronized(this) {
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
