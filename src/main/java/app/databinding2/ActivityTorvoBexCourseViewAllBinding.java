/*
 * Binds the course view-all layout to typed fields. inflate loads the layout and passes its root
 * to bind. bind looks up each required child by ID in a fixed order. It builds the binding only
 * when every lookup succeeds, and otherwise throws a NullPointerException that names the first ID
 * it could not find.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.civilstaphimachal.courses.R;

public final class ActivityTorvoBexCourseViewAllBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind requires it to be a LinearLayoutCompat, and getRoot returns
   * it.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final RecyclerView categoryList;

  @NonNull
  public final RecyclerView list;

  /**
   * This is the same object as rootView, not a separate child. bind takes it by casting the root,
   * with no ID lookup.
   */
  @NonNull
  public final LinearLayoutCompat main;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Nested binding for an included layout, found under the shimmer_layout_vertical ID rather than
   * one named after this field.
   */
  @NonNull
  public final ShimmerCardsBinding shimmerLayout;

  @NonNull
  public final RecyclerView subCategoryList;

  @NonNull
  public final View subDivider;

  @NonNull
  public final AppCompatTextView txtTitle;

  private ActivityTorvoBexCourseViewAllBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView back, @NonNull RecyclerView categoryList,
      @NonNull RecyclerView list, @NonNull LinearLayoutCompat main,
      @NonNull NestedScrollView scrollView, @NonNull ShimmerCardsBinding shimmerLayout,
      @NonNull RecyclerView subCategoryList, @NonNull View subDivider,
      @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.back = back;
    this.categoryList = categoryList;
    this.list = list;
    this.main = main;
    this.scrollView = scrollView;
    this.shimmerLayout = shimmerLayout;
    this.subCategoryList = subCategoryList;
    this.subDivider = subDivider;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTorvoBexCourseViewAllBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTorvoBexCourseViewAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the inflated root rather than the parent, which
    // bind needs because it casts that view. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_any_feed_course_view_all, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTorvoBexCourseViewAllBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id holding the first
    // missing view. For example, if back is found but category_list is not, the block stops there
    // and the exception names category_list.
    missingId: {
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.category_list;
      RecyclerView categoryList = ViewBindings.findChildViewById(rootView, id);
      if (categoryList == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // No null check here: a root of another type fails with ClassCastException rather than the
      // missing-view message.
      LinearLayoutCompat main = (LinearLayoutCompat) rootView;

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.shimmer_layout_vertical;
      View shimmerLayoutVertical = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayoutVertical == null) {
        break missingId;
      }
      // ShimmerCardsBinding.bind runs its own lookups on the included layout and can throw for its
      // own missing children.
      ShimmerCardsBinding shimmerLayout = ShimmerCardsBinding.bind(shimmerLayoutVertical);

      id = R.id.sub_category_list;
      RecyclerView subCategoryList = ViewBindings.findChildViewById(rootView, id);
      if (subCategoryList == null) {
        break missingId;
      }

      id = R.id.sub_divider;
      View subDivider = ViewBindings.findChildViewById(rootView, id);
      if (subDivider == null) {
        break missingId;
      }

      id = R.id.txt_title;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ActivityTorvoBexCourseViewAllBinding((LinearLayoutCompat) rootView, back,
          categoryList, list, main, scrollView, shimmerLayout, subCategoryList, subDivider,
          txtTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
