/*
 * View binding for the all-categories page. inflate or bind looks up the back button, the two
 * lists, the scroll view and the two included layouts by id once and keeps them as fields. getRoot
 * returns the cast root, and nothing changes after construction.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.civilstaphimachal.courses.R;

/** View binding of layout all_category_view: the all-categories page (written by the store part). */
public final class AllCategoryViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final RecyclerView feedList;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ShimmerLayoutBinding shimmerLayout;

  @NonNull
  public final TitleWithIconBinding titleLayout;

  private AllCategoryViewBinding(@NonNull LinearLayoutCompat rootView, @NonNull View view) {
    this.rootView = rootView;
    this.backButton = view.findViewById(R.id.back_button);
    this.feedList = view.findViewById(R.id.feed_list);
    this.recyclerView = view.findViewById(R.id.recycler_view);
    this.scrollView = view.findViewById(R.id.scroll_view);
    // Included layouts get their own binding objects, built from the view that carries each
    // include's id.
    this.shimmerLayout = ShimmerLayoutBinding.bind(view.findViewById(R.id.shimmer_layout));
    this.titleLayout = TitleWithIconBinding.bind(view.findViewById(R.id.title_layout));
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static AllCategoryViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllCategoryViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated unattached and then added by hand, so the returned root is the
    // layout's own root and not the parent.
    View root = inflater.inflate(R.layout.all_category_view, parent, false);
    if (attachToParent) {
      // attachToParent set to true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllCategoryViewBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayoutCompat, or the cast throws.
    return new AllCategoryViewBinding((LinearLayoutCompat) rootView, rootView);
  }
}
