/*
 * Wraps an inflated item_loading layout. inflate builds the view tree, adds it to a parent if
 * asked, and hands the root to bind. bind looks up the progress bar by id and keeps both
 * references; the binding holds nothing but these views.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.civilstaphimachal.courses.R;

/** View binding of layout item_loading: the loading row of the home-feed lists (written by the store part). */
public final class ItemLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  private ItemLoadingBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is always inflated with attachToRoot false and then added by hand below. That way
    // the returned root is the layout's own FrameLayout rather than the parent, which the cast in
    // bind relies on.
    View root = inflater.inflate(R.layout.item_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoadingBinding bind(@NonNull View rootView) {
    // The root must be a FrameLayout and progress_bar a ProgressBar, or these casts throw
    // ClassCastException.
    return new ItemLoadingBinding((FrameLayout) rootView, (ProgressBar) rootView.findViewById(R.id.progress_bar));
  }
}
