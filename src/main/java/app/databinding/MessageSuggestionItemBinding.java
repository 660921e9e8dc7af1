/*
 * Data-binding type for a single message suggestion item, holding one text view. The inflate
 * overloads build it from item_message_suggestions and return it typed as this abstract class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources.LayoutIds;

public abstract class MessageSuggestionItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView txtMessage;

  protected MessageSuggestionItemBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, AppCompatTextView txtMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtMessage = txtMessage;
  }

  /**
   * Uses DataBindingUtil's default component and forwards to the overload below.
   */
  @NonNull
  public static MessageSuggestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }


  /**
   * inflateInternal inflates item_message_suggestions and attaches it to root only if attachToRoot
   * is true.
   */
  @NonNull
  @Deprecated
  public static MessageSuggestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @NonNull Object component) {
    return ViewDataBinding.<MessageSuggestionItemBinding>inflateInternal(inflater, LayoutIds.item_message_suggestions, root, attachToRoot, component);
  }

}
