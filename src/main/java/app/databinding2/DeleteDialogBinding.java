/*
 * Holds the views of a delete confirmation dialog: cancel and delete buttons, a progress bar and
 * two texts. They are kept as final fields set once by a subclass constructor such as
 * DeleteDialogBindingImpl.
 */
package app.databinding2;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class DeleteDialogBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnDelete;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView txtSubTitle;

  @NonNull
  public final AppCompatTextView txtTitle;

  /**
   * Subclasses must pass views in this parameter order, which differs from the order in which the
   * dialog's ids are mapped.
   */
  protected DeleteDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnCancel, MaterialButton btnDelete, ProgressBar progressBar,
      AppCompatTextView txtSubTitle, AppCompatTextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnDelete = btnDelete;
    this.progressBar = progressBar;
    this.txtSubTitle = txtSubTitle;
    this.txtTitle = txtTitle;
  }
}
