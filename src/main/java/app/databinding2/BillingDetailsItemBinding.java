/*
 * Gives typed access to the views of a single billing-details picker item: a state autocomplete
 * field, its card, an input layout and a title. The inflate methods inflate the layout through the
 * data binding machinery and cast the resulting binding to this type. The one-argument form
 * supplies the default binding component.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.civilstaphimachal.courses.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;

public abstract class BillingDetailsItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatAutoCompleteTextView stateField;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final AppCompatTextView title;

  protected BillingDetailsItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatAutoCompleteTextView autoCompleteView, MaterialCardView cardView,
      TextInputLayout inputLayout, AppCompatTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    // The autocomplete view arrives as autoCompleteView and is kept as stateField.
    this.stateField = autoCompleteView;
    this.cardView = cardView;
    this.inputLayout = inputLayout;
    this.title = title;
  }

  @NonNull
  public static BillingDetailsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BillingDetailsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflated with no parent and not attached, so the caller must add the root view itself. The
    // cast holds only if the layout is registered with a binding of this type.
    return (BillingDetailsItemBinding)inflateInternal(inflater, R.layout.item_field_list_picker_billing_details, null, false, bindingComponent);
  }
}
