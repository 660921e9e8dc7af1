/*
 * View binding for a category list item showing a name, a course count and a cover image inside a
 * card. inflate builds the item detached, attaches it only on request, and passes the root to
 * bind. bind resolves the four child views in order and stops at the first one missing, throwing
 * with its resource name. The root layout is exposed twice, as getRoot and as rootLayout.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.civilstaphimachal.courses.R;
import com.google.android.material.card.MaterialCardView;

public final class CategoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView categoryName;

  @NonNull
  public final AppCompatTextView courseCount;

  @NonNull
  public final AppCompatImageView cover;

  @NonNull
  public final MaterialCardView rootCard;

  /**
   * This is the same object as rootView, not a separate child.
   */
  @NonNull
  public final LinearLayout rootLayout;

  private CategoryItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView categoryName, @NonNull AppCompatTextView courseCount,
      @NonNull AppCompatImageView cover, @NonNull MaterialCardView rootCard,
      @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.categoryName = categoryName;
    this.courseCount = courseCount;
    this.cover = cover;
    this.rootCard = rootCard;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The item is inflated with attachToRoot false, so the returned view is the item root while
    // the parent still supplies layout params.
    View root = inflater.inflate(R.layout.item_all_category_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryItemBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its resource name.
    int id;
    missingId: {
      id = R.id.category_name;
      // Each lookup searches rootView's children; the checks run in order, so only the first
      // missing ID is reported.
      AppCompatTextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      id = R.id.course_count;
      AppCompatTextView courseCount = ViewBindings.findChildViewById(rootView, id);
      if (courseCount == null) {
        break missingId;
      }

      id = R.id.cover;
      AppCompatImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.root_card;
      // The card is a child of the root, so the root and the card are different views.
      MaterialCardView rootCard = ViewBindings.findChildViewById(rootView, id);
      if (rootCard == null) {
        break missingId;
      }

      // Uses the root itself instead of a lookup, so there is no missing-ID case for this view.
      LinearLayout rootLayout = (LinearLayout) rootView;

      // Both casts require the layout root to be a LinearLayout.
      return new CategoryItemBinding((LinearLayout) rootView, categoryName, courseCount, cover,
          rootCard, rootLayout);
    }
    // id holds the ID of the lookup that returned null, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
