package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.civilstaphimachal.courses.R;

/**
 * Data binding base for the item_field_radio_group layout; the concrete subclass fills the three
 * views.
 */
public abstract class FieldRadioGroupBinding extends ViewDataBinding {
  //region Public Variables

  public final RadioGroup radioGroup;

  public final AppCompatTextView txtError;

  public final AppCompatTextView txtTitleRadio;

  //endregion

  //region Constructor

  protected FieldRadioGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              RadioGroup radioGroup, AppCompatTextView txtError,
                              AppCompatTextView txtTitleRadio) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radioGroup = radioGroup;
    this.txtError = txtError;
    this.txtTitleRadio = txtTitleRadio;
  }

  //endregion

  //region Inflate Methods

  /**
   * Inflate view binding object for this layout.
   *
   * @param inflater The layout inflater to use to inflate the layout
   * @return View binding object
   */
  public static FieldRadioGroupBinding inflate(LayoutInflater inflater) {
    // Uses the default binding component, so callers without a component of their own go through
    // this overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflate view binding object for this layout.
   *
   * @param inflater The layout inflater to use to inflate the layout
   * @param bindingComponent The data binding component to use to create the binding object
   * @return View binding object
   */
  @Deprecated
  public static FieldRadioGroupBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    // Always inflates unattached with a null parent, so the caller must add the root to a
    // hierarchy itself.
    return (FieldRadioGroupBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_field_radio_group, null, false, bindingComponent);
  }

  //endregion
}
