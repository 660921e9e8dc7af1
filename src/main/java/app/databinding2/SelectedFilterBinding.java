/*
 * View binding for item_selected_library_filter, whose root is a MaterialCardView holding one
 * required text view. inflate creates the card and bind locates the text, throwing a
 * NullPointerException named after the id when it is absent.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.civilstaphimachal.courses.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SelectedFilterBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatTextView filterText;

  private SelectedFilterBinding(@NonNull final MaterialCardView rootView,
      @NonNull final AppCompatTextView filterText) {
    this.rootView = rootView;
    this.filterText = filterText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectedFilterBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflates against the parent for layout params without attaching, then adds the card only
    // when attachToParent is true. A null parent is accepted only when attachToParent is false.
    final View root = inflater.inflate(R.layout.item_selected_library_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectedFilterBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      id = R.id.txt_filter;
      final AppCompatTextView filterText = ViewBindings.findChildViewById(rootView, id);
      if (filterText == null) {
        break missingId;
      }

      // The root is cast directly, so binding a view that is not a MaterialCardView throws
      // ClassCastException.
      return new SelectedFilterBinding((MaterialCardView) rootView, filterText);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
