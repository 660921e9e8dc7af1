/*
 * Abstract data-binding type holding one RecyclerView for message suggestions, set once by the
 * protected constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class MessageSuggestionsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvMessageSuggestions;

  protected MessageSuggestionsBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, RecyclerView rvMessageSuggestions) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvMessageSuggestions = rvMessageSuggestions;
  }
}
