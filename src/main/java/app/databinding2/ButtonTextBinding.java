/*
 * Abstract data-binding holder for a button and two text views, which a concrete subclass supplies
 * once through the constructor and exposes as final public fields.
 */
package app.databinding2;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class ButtonTextBinding extends ViewDataBinding {

  public final MaterialButton actionButton;

  public final AppCompatTextView secondaryText;

  public final AppCompatTextView tvTitle;

  protected ButtonTextBinding(Object _bindingComponent, View _root, int localFieldCount,
      MaterialButton tv, AppCompatTextView tvDescription, AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, localFieldCount);
    // Parameters map by position: tv fills actionButton and tvDescription fills secondaryText.
    this.actionButton = tv;
    this.secondaryText = tvDescription;
    this.tvTitle = tvTitle;
  }


}
