/*
 * Holds six views (an edit text, two buttons, an image button, a progress bar and a title text) as
 * public final fields. A concrete subclass looks them up and passes them to the protected
 * constructor after the ViewDataBinding base has been set up with the binding component, root and
 * observable-field count.
 */
package app.databinding2;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class AddEditBookmarkBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText editText;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final AppCompatImageButton editButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Subclasses pass each view already looked up and cast. The fields are assigned once here and
   * never replaced, so callers can keep them for the binding's lifetime.
   */
  protected AddEditBookmarkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatEditText editText, MaterialButton cancelButton, MaterialButton submitButton,
      AppCompatImageButton editButton, ProgressBar progressBar, AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editText = editText;
    this.cancelButton = cancelButton;
    this.submitButton = submitButton;
    this.editButton = editButton;
    this.progressBar = progressBar;
    this.titleText = titleText;
  }
}
