/*
 * Binds the live-session list screen's layout to typed fields, with a nested binding for the
 * included loading shimmer and one per placeholder card. inflate hands the inflated root to bind.
 * bind finds each required child by id, binds the shimmer include through Shimmer.bind and its
 * cards through ShimmerItem.bind. It fails on the first absent id, naming that view's resource.
 * The root is a SwipeRefreshLayout and is also exposed as refreshLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.civilstaphimachal.courses.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;

/**
 * View binding of layout activity_view_all_live_sessions: the live-session list with its upcoming / past chips, the
 * loading shimmer (four placeholder cards) and the empty state.
 */
public final class ViewAllLiveSessionsBinding implements ViewBinding {
  /**
   * Returned by getRoot; the layout's root must be a SwipeRefreshLayout or the cast in bind fails.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final LinearLayoutCompat emptyState;

  @NonNull
  public final ProgressBar loadMoreProgress;

  @NonNull
  public final LinearLayoutCompat pastChip;

  @NonNull
  public final AppCompatTextView pastText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * A nested binding rather than a view; its getRoot() gives the ShimmerFrameLayout.
   */
  @NonNull
  public final Shimmer shimmer;

  @NonNull
  public final LinearLayoutCompat upcomingChip;

  @NonNull
  public final AppCompatTextView upcomingText;

  private ViewAllLiveSessionsBinding(@NonNull SwipeRefreshLayout rootView, @NonNull AppCompatImageView backButton,
      @NonNull LinearLayoutCompat emptyState, @NonNull ProgressBar loadMoreProgress,
      @NonNull LinearLayoutCompat pastChip, @NonNull AppCompatTextView pastText, @NonNull RecyclerView recyclerView,
      @NonNull NestedScrollView scrollView, @NonNull Shimmer shimmer, @NonNull LinearLayoutCompat upcomingChip,
      @NonNull AppCompatTextView upcomingText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.emptyState = emptyState;
    this.loadMoreProgress = loadMoreProgress;
    this.pastChip = pastChip;
    this.pastText = pastText;
    this.recyclerView = recyclerView;
    // Not looked up by id: the root is the refresh layout, so both fields point to the same view.
    this.refreshLayout = rootView;
    this.scrollView = scrollView;
    this.shimmer = shimmer;
    this.upcomingChip = upcomingChip;
    this.upcomingText = upcomingText;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAllLiveSessionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes in the XML produce no layout
    // params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAllLiveSessionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflated unattached so bind sees the layout's own root; with attachToParent true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_view_all_live_sessions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAllLiveSessionsBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of this block with id still holding that view's id, which the
    // message after the block names.
    missingId: {
      id = R.id.back_button;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) break missingId;
      id = R.id.empty_state;
      LinearLayoutCompat emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) break missingId;
      id = R.id.load_more_progress;
      ProgressBar loadMoreProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreProgress == null) break missingId;
      id = R.id.past_chip;
      LinearLayoutCompat pastChip = ViewBindings.findChildViewById(rootView, id);
      if (pastChip == null) break missingId;
      id = R.id.past_text;
      AppCompatTextView pastText = ViewBindings.findChildViewById(rootView, id);
      if (pastText == null) break missingId;
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) break missingId;
      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) break missingId;
      id = R.id.shimmer;
      // Fetched as a plain View because it is an include; Shimmer.bind then binds its children and
      // throws on its own if a card is missing.
      View shimmer = ViewBindings.findChildViewById(rootView, id);
      if (shimmer == null) break missingId;
      // Because the shimmer is bound before the remaining lookups, a missing shimmer card fails
      // first, even if upcoming_chip is also absent.
      Shimmer bindingShimmer = Shimmer.bind(shimmer);
      id = R.id.upcoming_chip;
      LinearLayoutCompat upcomingChip = ViewBindings.findChildViewById(rootView, id);
      if (upcomingChip == null) break missingId;
      id = R.id.upcoming_text;
      AppCompatTextView upcomingText = ViewBindings.findChildViewById(rootView, id);
      if (upcomingText == null) break missingId;
      return new ViewAllLiveSessionsBinding((SwipeRefreshLayout) rootView, backButton, emptyState, loadMoreProgress,
          pastChip, pastText, recyclerView, scrollView, bindingShimmer, upcomingChip, upcomingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Same message format as the other binds: the missing view's resource name appended.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** The included loading shimmer: four placeholder session cards. */
  public static final class Shimmer implements ViewBinding {
    @NonNull
    private final ShimmerFrameLayout rootView;

    @NonNull
    public final ShimmerItem shimmerItem1;

    @NonNull
    public final ShimmerItem shimmerItem2;

    @NonNull
    public final ShimmerItem shimmerItem3;

    @NonNull
    public final ShimmerItem shimmerItem4;

    private Shimmer(@NonNull ShimmerFrameLayout rootView, @NonNull ShimmerItem shimmerItem1,
        @NonNull ShimmerItem shimmerItem2, @NonNull ShimmerItem shimmerItem3, @NonNull ShimmerItem shimmerItem4) {
      this.rootView = rootView;
      this.shimmerItem1 = shimmerItem1;
      this.shimmerItem2 = shimmerItem2;
      this.shimmerItem3 = shimmerItem3;
      this.shimmerItem4 = shimmerItem4;
    }

    @Override
    @NonNull
    public ShimmerFrameLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static Shimmer bind(@NonNull View rootView) {
      // The four card ids in order, so items[0] to items[3] map to shimmerItem1 to shimmerItem4;
      // the constructor call below assumes exactly four.
      int[] ids = {R.id.shimmer_item_1, R.id.shimmer_item_2, R.id.shimmer_item_3, R.id.shimmer_item_4};
      ShimmerItem[] items = new ShimmerItem[ids.length];
      for (int i = 0; i < ids.length; i++) {
        View item = ViewBindings.findChildViewById(rootView, ids[i]);
        // Stops at the first missing card and names it, like the outer bind.
        if (item == null) {
          String missingId = rootView.getResources().getResourceName(ids[i]);
          throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        items[i] = ShimmerItem.bind(item);
      }
      // The cast requires the include's root to be a ShimmerFrameLayout.
      return new Shimmer((ShimmerFrameLayout) rootView, items[0], items[1], items[2], items[3]);
    }
  }

  /** One placeholder card of the shimmer. */
  public static final class ShimmerItem implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final MaterialCardView card;

    private ShimmerItem(@NonNull MaterialCardView rootView) {
      this.rootView = rootView;
      // A card binds no children: the card field is the root view itself.
      this.card = rootView;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
      return rootView;
    }

    @NonNull
    public static ShimmerItem bind(@NonNull View rootView) {
      // No lookup can fail here; a root that is not a MaterialCardView throws ClassCastException
      // from the cast.
      return new ShimmerItem((MaterialCardView) rootView);
    }
  }
}
