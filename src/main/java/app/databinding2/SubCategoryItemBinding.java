/*
 * View binding for item_sub_category_list_layout. inflate builds the row, and bind finds its two
 * required children, a LinearLayout and a text view, under a LinearLayoutCompat root. A missing
 * child makes bind throw a NullPointerException naming the absent id.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.civilstaphimachal.courses.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SubCategoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayout chipLayout;

  @NonNull
  public final AppCompatTextView titleText;

  private SubCategoryItemBinding(@NonNull final LinearLayoutCompat rootView,
      @NonNull final LinearLayout chipLayout, @NonNull final AppCompatTextView titleText) {
    this.rootView = rootView;
    this.chipLayout = chipLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static SubCategoryItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing the parent with attach set to false gives the row layout params from it. The manual
    // addView then attaches the row only on request and needs a non-null parent.
    final View root = inflater.inflate(R.layout.item_sub_category_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubCategoryItemBinding bind(@NonNull final View rootView) {
    int id;
    // id is updated before each lookup, so the first child not found is the one named in the
    // message. For example, if chip_layout exists but txt_title does not, txt_title is reported.
    missingId: {
      id = R.id.chip_layout;
      final LinearLayout chipLayout = ViewBindings.findChildViewById(rootView, id);
      if (chipLayout == null) {
        break missingId;
      }

      id = R.id.txt_title;
      final AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new SubCategoryItemBinding((LinearLayoutCompat) rootView, chipLayout, titleText);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
