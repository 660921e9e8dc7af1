/*
 * Holds text views for a title and a description, a progress bar, a list and a submit button, all
 * under a RelativeLayout that is itself exposed as a field. There are no inflate helpers, so
 * instances come only from a subclass constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

public abstract class ReportBlockBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RecyclerView rvReportBlock;

  @NonNull
  public final AppCompatTextView txtDescription;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * btnSubmit is stored as submitButton and txtTitle as titleText. rootLayout is both a parameter
   * and a public field, so callers reach the root view directly.
   */
  protected ReportBlockBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnSubmit, ProgressBar progressBar, RelativeLayout rootLayout,
      RecyclerView rvReportBlock, AppCompatTextView txtDescription, AppCompatTextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = btnSubmit;
    this.progressBar = progressBar;
    this.rootLayout = rootLayout;
    this.rvReportBlock = rvReportBlock;
    this.txtDescription = txtDescription;
    this.titleText = txtTitle;
  }
}
