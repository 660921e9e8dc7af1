/*
 * View binding for the item_category_list_layout row. inflate builds the row and bind resolves its
 * two required children by id, returning a holder whose root is the LinearLayoutCompat itself. A
 * missing child makes bind throw a NullPointerException naming the absent id.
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

public final class ChipItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayout chipLayout;

  @NonNull
  public final AppCompatTextView titleText;

  private ChipItemBinding(@NonNull final LinearLayoutCompat rootView,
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
  public static ChipItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflating with the parent but without attaching lets the parent supply layout params. When
    // attachToParent is true the row is added afterwards, so parent must be non-null in that case.
    final View root = inflater.inflate(R.layout.item_category_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChipItemBinding bind(@NonNull final View rootView) {
    int id;
    // Each lookup stores its id before searching. Breaking out therefore leaves id on the first
    // view that was not found, and the message can name it.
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

      return new ChipItemBinding((LinearLayoutCompat) rootView, chipLayout, titleText);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
