/*
 * Declares a retry button and two texts, a description and a title, as final fields. A concrete
 * subclass fills them through the protected constructor after the ViewDataBinding base is
 * initialised.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class RetryStateBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton retryButton;

  @NonNull
  public final AppCompatTextView descriptionText;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Both texts share one type, so their order here decides which view each field receives.
   */
  protected RetryStateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton retryButton, AppCompatTextView descriptionText, AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.retryButton = retryButton;
    this.descriptionText = descriptionText;
    this.titleText = titleText;
  }
}
