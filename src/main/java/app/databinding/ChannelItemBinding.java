/*
 * Abstract data-binding type for a channel item that holds four text views, assigned once by the
 * protected constructor; a subclass supplies the views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ChannelItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView txtChannelDescription;

  @NonNull
  public final AppCompatTextView txtChannelTitle;

  @NonNull
  public final AppCompatTextView txtEmoji;

  @NonNull
  public final AppCompatTextView txtUnreadCount;

  /**
   * The parameter order is description, title, emoji, then unread count, which differs from the
   * slot numbers the subclass assigns.
   */
  protected ChannelItemBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, AppCompatTextView txtChannelDescription,
      AppCompatTextView txtChannelTitle, AppCompatTextView txtEmoji,
      AppCompatTextView txtUnreadCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtChannelDescription = txtChannelDescription;
    this.txtChannelTitle = txtChannelTitle;
    this.txtEmoji = txtEmoji;
    this.txtUnreadCount = txtUnreadCount;
  }
}
