/*
 * Base binding for a message row that holds a single text view, which the generated subclass
 * passes to the constructor and callers read through txtMessage.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class MessageItemBinding extends ViewDataBinding {

  public final AppCompatTextView txtMessage;

  protected MessageItemBinding(Object bindingComponent, View view, int localFieldCount,
      AppCompatTextView appCompatTextView) {
    super(bindingComponent, view, localFieldCount);
    this.txtMessage = appCompatTextView;
  }
}
