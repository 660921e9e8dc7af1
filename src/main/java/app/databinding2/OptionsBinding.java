/*
 * Abstract data binding base that keeps one button and three text views as final public fields. A
 * concrete subclass finds these views and passes them in, along with the binding component, root
 * and local field count, which go straight to ViewDataBinding.
 */
package app.databinding2;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class OptionsBinding extends ViewDataBinding {

  public final MaterialButton actionButton;

  public final AppCompatTextView titleText;

  public final AppCompatTextView subtitleText;

  public final AppCompatTextView footerText;

  protected OptionsBinding(Object bindingComponent, View root, int localFieldCount,
      MaterialButton actionButton, AppCompatTextView titleText, AppCompatTextView subtitleText,
      AppCompatTextView footerText) {
    super(bindingComponent, root, localFieldCount);
    this.actionButton = actionButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
  }
}
