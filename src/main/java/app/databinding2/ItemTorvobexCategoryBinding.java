/*
 * Binds a category list item made of two text views, a cover image and a card found by ID, plus
 * the LinearLayout root itself. inflate loads item_torvobex_category_item and passes the new root
 * to bind, and bind looks the children up in order and throws a NullPointerException naming the
 * first ID it cannot find. The root is exposed twice, through getRoot and through the layout
 * field, and both refer to the same object.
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

public final class ItemTorvobexCategoryBinding implements ViewBinding {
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

  @NonNull
  public final LinearLayout layout;

  private ItemTorvobexCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView categoryName, @NonNull AppCompatTextView courseCount,
      @NonNull AppCompatImageView cover, @NonNull MaterialCardView rootCard,
      @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.categoryName = categoryName;
    this.courseCount = courseCount;
    this.cover = cover;
    this.rootCard = rootCard;
    this.layout = layout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds from item_torvobex_category_item. There is no single-argument overload, so a parent and
   * attach flag are always given.
   */
  @NonNull
  public static ItemTorvobexCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is the item root, not the parent; the
    // parent, when given, still supplies the root's layout params.
    View root = inflater.inflate(R.layout.item_torvobex_category_item, parent, false);
    // parent is dereferenced here, so a true attach flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTorvobexCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.category_name;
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
      MaterialCardView rootCard = ViewBindings.findChildViewById(rootView, id);
      if (rootCard == null) {
        break missingId;
      }

      // findChildViewById skips rootView itself, so the root is cast rather than looked up; a root
      // of another type throws ClassCastException here.
      LinearLayout layout = (LinearLayout) rootView;

      return new ItemTorvobexCategoryBinding((LinearLayout) rootView, categoryName, courseCount,
          cover, rootCard, layout);
    }
    // id still holds the last ID tried, which is the one not found, so a missing course_count
    // gives a message ending in id/course_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
