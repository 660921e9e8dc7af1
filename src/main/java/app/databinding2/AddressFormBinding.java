/*
 * Holds direct references to the views of an address and tax-detail form layout, so callers reach
 * each widget without lookups. The abstract class only stores what a subclass hands to its
 * constructor. AddressFormBindingImpl builds those views from the inflated layout and passes them
 * in a fixed order, along with the binding component, root view and local field count that go on
 * to ViewDataBinding. Every field is final and marked non-null, so each view must be found in the
 * layout before construction.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

public abstract class AddressFormBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatAutoCompleteTextView actvStates;

  @NonNull
  public final TextInputEditText address;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final MaterialCardView cardCompanyAddress;

  @NonNull
  public final MaterialCardView cardCompanyName;

  @NonNull
  public final MaterialCardView cardGstNumber;

  @NonNull
  public final MaterialCardView cardStates;

  @NonNull
  public final AppCompatCheckBox cbGst;

  @NonNull
  public final AppCompatTextView checkoutMessage;

  @NonNull
  public final TextInputEditText gstinAddress;

  @NonNull
  public final TextInputEditText gstinName;

  @NonNull
  public final TextInputEditText gstinNumber;

  @NonNull
  public final AppCompatImageButton ibBack;

  @NonNull
  public final LinearLayout llAddress;

  @NonNull
  public final LinearLayoutCompat llGstInner;

  @NonNull
  public final LinearLayoutCompat llGstMain;

  @NonNull
  public final LinearLayoutCompat llMain;

  @NonNull
  public final TextInputEditText pinCode;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlProgress;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Filled from the constructor parameter txtErrorState, so the field name and the parameter name
   * differ; the subclass passes the view mapped to R.id.txt_error_state here.
   */
  @NonNull
  public final AppCompatTextView stateErrorText;

  @NonNull
  public final AppCompatTextView txtTitle;

  /**
   * Parameter order is the contract with the subclass: AddressFormBindingImpl casts binding array
   * slots in exactly this sequence. Reordering parameters here without changing that call would
   * store views in the wrong fields or make the casts fail.
   */
  protected AddressFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatAutoCompleteTextView actvStates, TextInputEditText address, MaterialButton btnNext,
      MaterialCardView cardCompanyAddress, MaterialCardView cardCompanyName,
      MaterialCardView cardGstNumber, MaterialCardView cardStates, AppCompatCheckBox cbGst,
      AppCompatTextView checkoutMessage, TextInputEditText gstinAddress,
      TextInputEditText gstinName, TextInputEditText gstinNumber, AppCompatImageButton ibBack,
      LinearLayout llAddress, LinearLayoutCompat llGstInner, LinearLayoutCompat llGstMain,
      LinearLayoutCompat llMain, TextInputEditText pinCode, ProgressBar progressBar,
      RelativeLayout rlProgress, ScrollView scrollView, AppCompatTextView txtErrorState,
      AppCompatTextView txtTitle) {
    // The base class receives the component, the root and the count of observable fields; the
    // subclass passes zero for that count.
    super(_bindingComponent, _root, _localFieldCount);
    this.actvStates = actvStates;
    this.address = address;
    this.btnNext = btnNext;
    this.cardCompanyAddress = cardCompanyAddress;
    this.cardCompanyName = cardCompanyName;
    this.cardGstNumber = cardGstNumber;
    this.cardStates = cardStates;
    this.cbGst = cbGst;
    this.checkoutMessage = checkoutMessage;
    this.gstinAddress = gstinAddress;
    this.gstinName = gstinName;
    this.gstinNumber = gstinNumber;
    this.ibBack = ibBack;
    this.llAddress = llAddress;
    this.llGstInner = llGstInner;
    this.llGstMain = llGstMain;
    this.llMain = llMain;
    this.pinCode = pinCode;
    this.progressBar = progressBar;
    this.rlProgress = rlProgress;
    this.scrollView = scrollView;
    this.stateErrorText = txtErrorState;
    this.txtTitle = txtTitle;
  }
}
