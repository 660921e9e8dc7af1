/*
 * Wraps any view without child lookups: bind rejects null and returns a binding whose root and
 * view fields hold the same object.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class RootViewOnlyBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View view;

  private RootViewOnlyBinding(@NonNull View rootView, @NonNull View view) {
    this.rootView = rootView;
    this.view = view;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RootViewOnlyBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so this check makes a null root fail here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RootViewOnlyBinding(rootView, rootView);
  }
}
