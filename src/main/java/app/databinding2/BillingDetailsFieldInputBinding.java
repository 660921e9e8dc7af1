/*
 * Holds typed references to a card-framed text input row with a title and an error label, and
 * builds that row from its layout resource through the data binding runtime. The four views are
 * final and set once by the protected constructor, after ViewDataBinding has been set up.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.civilstaphimachal.courses.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

// Binding for the item_field_input_layout_billing_details.xml layout.
public abstract class BillingDetailsFieldInputBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextInputEditText edt;

  @NonNull
  public final AppCompatTextView errorText;

  @NonNull
  public final AppCompatTextView titleText;

  protected BillingDetailsFieldInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView card, TextInputEditText input, AppCompatTextView errorText,
      AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.card = card;
    // The constructor argument input is stored in the field edt.
    this.edt = input;
    this.errorText = errorText;
    this.titleText = titleText;
  }

  @NonNull
  public static BillingDetailsFieldInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the process-wide default binding component, so callers need not pass one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BillingDetailsFieldInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so the root has no parent layout params and the
    // caller must add it to a view group.
    return ViewDataBinding.<BillingDetailsFieldInputBinding>inflateInternal(inflater, com.civilstaphimachal.courses.R.layout.item_field_input_layout_billing_details, null, false, component);
  }

}
