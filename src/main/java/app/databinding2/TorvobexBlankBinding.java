/*
 * View binding for an item layout with a ConstraintLayout root and no referenced children. inflate
 * builds it detached, attaches it on request, and bind only wraps the root.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import com.civilstaphimachal.courses.R;

public final class TorvobexBlankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private TorvobexBlankBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvobexBlankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the item root so bind can cast it.
    View root = inflater.inflate(R.layout.item_torvobex_blank, parent, false);
    if (attachToParent) {
      // Fails if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvobexBlankBinding bind(@NonNull View rootView) {
    // This guards against a null passed despite the NonNull annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookups are made, so the only failure left is a root that is not a
    // ConstraintLayout.
    return new TorvobexBlankBinding((ConstraintLayout) rootView);
  }
}
