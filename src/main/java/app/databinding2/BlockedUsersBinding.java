/*
 * Declares the views of the activity_blocked_users layout: a back image, an optional included
 * empty-state binding, a RecyclerView list and a title. The static methods inflate that layout
 * with no parent and without attaching it, so the caller adds the returned root itself.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;

public abstract class BlockedUsersBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backButton;

  /**
   * Null when the layout has no view for the included empty state, so callers must check it before
   * use.
   */
  @Nullable
  public final ErrorMessageBinding emptyState;

  @NonNull
  public final RecyclerView blockedUsersList;

  @NonNull
  public final AppCompatTextView titleText;

  protected BlockedUsersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView backButton, ErrorMessageBinding emptyState,
      RecyclerView blockedUsersList, AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.emptyState = emptyState;
    this.blockedUsersList = blockedUsersList;
    this.titleText = titleText;
  }

  @NonNull
  public static BlockedUsersBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BlockedUsersBinding inflateWithComponent(@NonNull final LayoutInflater inflater,
      @Nullable final Object _bindingComponent) {
    return (BlockedUsersBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_blocked_users, null, false, _bindingComponent);
  }
}
