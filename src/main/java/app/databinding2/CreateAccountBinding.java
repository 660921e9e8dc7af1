/*
 * Holds typed references to a form: four text inputs with their four TextInputLayout wrappers, an
 * image button, a checkbox, a submit button and a nested ProgressIncludeBinding for an included
 * layout. Instances come from the data binding runtime through inflate, which loads the layout
 * resource with no parent. All fields are final and are set once in the constructor.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.civilstaphimachal.courses.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class CreateAccountBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final AppCompatCheckBox termsCheckBox;

  @NonNull
  public final TextInputEditText nameInput;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputEditText confirmPasswordInput;

  @NonNull
  public final AppCompatImageButton togglePasswordButton;

  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final TextInputLayout confirmPasswordLayout;

  /**
   * Typed as ProgressIncludeBinding rather than as a view, so the views of the included layout are
   * reached through that object.
   */
  @NonNull
  public final ProgressIncludeBinding includedLayout;

  protected CreateAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton submitButton, AppCompatCheckBox termsCheckBox, TextInputEditText nameInput,
      TextInputEditText emailInput, TextInputEditText passwordInput,
      TextInputEditText confirmPasswordInput, AppCompatImageButton togglePasswordButton,
      TextInputLayout nameLayout, TextInputLayout emailLayout, TextInputLayout passwordLayout,
      TextInputLayout confirmPasswordLayout, ProgressIncludeBinding includedLayout) {
    // _localFieldCount goes to ViewDataBinding, which sizes its observable-field tracking from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.termsCheckBox = termsCheckBox;
    this.nameInput = nameInput;
    this.emailInput = emailInput;
    this.passwordInput = passwordInput;
    this.confirmPasswordInput = confirmPasswordInput;
    this.togglePasswordButton = togglePasswordButton;
    this.nameLayout = nameLayout;
    this.emailLayout = emailLayout;
    this.passwordLayout = passwordLayout;
    this.confirmPasswordLayout = confirmPasswordLayout;
    this.includedLayout = includedLayout;
  }

  @NonNull
  public static CreateAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the two-argument inflate, using the default binding component from DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CreateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and no attach and passes component on. The type argument casts
    // the result to CreateAccountBinding, and the caller must attach the root itself.
    return ViewDataBinding.<CreateAccountBinding>inflateInternal(inflater, R.layout.activity_create_new_account, null, false, component);
  }

}
