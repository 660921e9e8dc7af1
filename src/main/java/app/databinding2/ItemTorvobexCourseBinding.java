/*
 * Typed access to the item_torvobex_course layout. inflate creates the tree unattached, adds it to
 * the parent if asked, and passes it to bind. bind looks up each child by id in a fixed order and
 * wraps the shimmer and title sub-layouts in their own binding classes. At the first id that finds
 * no view, it throws a NullPointerException carrying that id's resource name.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.civilstaphimachal.courses.R;
import com.google.android.material.button.MaterialButton;

/**
 * View binding for the item_torvobex_course layout; every field except the root is a view that bind
 * requires to exist.
 */
public final class ItemTorvobexCourseBinding implements ViewBinding {
  private final LinearLayoutCompat rootView;

  public final RecyclerView courseList;

  public final LinearLayoutCompat containerLayout;

  /**
   * Wraps the view found under shimmer_layout, so that view's own children are reached through
   * this nested binding.
   */
  public final ShimmerLayoutBinding shimmerBinding;

  public final TitleWithIconBinding titleBinding;

  public final AppCompatTextView viewAllText;

  public final MaterialButton viewMoreButton;

  private ItemTorvobexCourseBinding(LinearLayoutCompat rootView, RecyclerView courseList,
      LinearLayoutCompat containerLayout, ShimmerLayoutBinding shimmerBinding,
      TitleWithIconBinding titleBinding, AppCompatTextView viewAllText,
      MaterialButton viewMoreButton) {
    this.rootView = rootView;
    this.courseList = courseList;
    this.containerLayout = containerLayout;
    this.shimmerBinding = shimmerBinding;
    this.titleBinding = titleBinding;
    this.viewAllText = viewAllText;
    this.viewMoreButton = viewMoreButton;
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  public static ItemTorvobexCourseBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so inflation can shape the root's layout params; attaching is done
    // by hand afterwards. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_torvobex_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemTorvobexCourseBinding bind(View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.list;
      RecyclerView courseList = ViewBindings.findChildViewById(rootView, id);
      if (courseList == null) {
        break missingId;
      }

      // The container is the root itself, so it needs no lookup. The cast throws
      // ClassCastException if the layout's root is not a LinearLayoutCompat.
      LinearLayoutCompat containerLayout = (LinearLayoutCompat) rootView;

      id = R.id.shimmer_layout;
      View shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }
      // This call runs only after the null check, so the nested bind always receives an existing
      // view. Any exception from it propagates out of this method unchanged.
      ShimmerLayoutBinding shimmerBinding = ShimmerLayoutBinding.bind(shimmerLayout);

      id = R.id.title_layout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      TitleWithIconBinding titleBinding = TitleWithIconBinding.bind(titleLayout);

      id = R.id.view_all;
      AppCompatTextView viewAllText = ViewBindings.findChildViewById(rootView, id);
      if (viewAllText == null) {
        break missingId;
      }

      id = R.id.view_more_btn;
      MaterialButton viewMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (viewMoreButton == null) {
        break missingId;
      }

      return new ItemTorvobexCourseBinding((LinearLayoutCompat) rootView, courseList, containerLayout,
          shimmerBinding, titleBinding, viewAllText, viewMoreButton);
    }
    // For example, if list and shimmer_layout resolve but title_layout does not, id still holds
    // R.id.title_layout and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
