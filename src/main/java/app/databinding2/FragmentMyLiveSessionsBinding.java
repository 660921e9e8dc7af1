/*
 * Binds the live-sessions fragment layout to typed fields, with a SwipeRefreshLayout as the root.
 * inflate loads the layout without attaching it, optionally adds it to the parent, then calls
 * bind. bind checks fourteen child IDs in a fixed order, casts the root for the refresh field, and
 * binds the included shimmer layout through ShimmerCardsBinding. Several field names differ from
 * their IDs and constructor parameters, so a maintainer matching layout to code should follow the
 * lookups in bind.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.civilstaphimachal.courses.R;

public final class FragmentMyLiveSessionsBinding implements ViewBinding {
  /**
   * The inflated root. bind requires it to be a SwipeRefreshLayout, and getRoot returns it.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * Found under the empty_state ID, not an ID named empty.
   */
  @NonNull
  public final LinearLayoutCompat empty;

  /**
   * Bound from footer_progress_bar, and the constructor parameter keeps that name.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * Bound from happening_now_empty_state, so the field name reverses the ID's word order.
   */
  @NonNull
  public final LinearLayoutCompat emptyHappeningNow;

  @NonNull
  public final RecyclerView happeningNowList;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout pastChipLayout;

  @NonNull
  public final AppCompatTextView pastTitle;

  /**
   * A RelativeLayout child found under root_layout. It is distinct from rootView, which is the
   * SwipeRefreshLayout at the top.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ShimmerCardsBinding shimmerLayout;

  /**
   * The same object as rootView, taken in bind by casting the root rather than by an ID lookup.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final AppCompatTextView txtHappeningSoon;

  @NonNull
  public final AppCompatTextView txtWebinarEmptyState;

  @NonNull
  public final LinearLayout upcomingChipLayout;

  @NonNull
  public final AppCompatTextView upcomingTitle;

  @NonNull
  public final AppCompatTextView webinarEmptyState;

  /**
   * Parameter names follow the layout IDs, while the fields use other names, such as
   * footerProgressBar becoming progressBar and swipeRefreshLayout becoming refreshLayout. Argument
   * order must match the call at the end of bind.
   */
  private FragmentMyLiveSessionsBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull LinearLayoutCompat empty, @NonNull ProgressBar footerProgressBar,
      @NonNull LinearLayoutCompat happeningNowEmptyState, @NonNull RecyclerView happeningNowList,
      @NonNull RecyclerView list, @NonNull LinearLayout pastChipLayout,
      @NonNull AppCompatTextView pastTitle, @NonNull RelativeLayout rootLayout,
      @NonNull NestedScrollView scrollView, @NonNull ShimmerCardsBinding shimmerLayout,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull AppCompatTextView txtHappeningSoon,
      @NonNull AppCompatTextView txtWebinarEmptyState, @NonNull LinearLayout upcomingChipLayout,
      @NonNull AppCompatTextView upcomingTitle, @NonNull AppCompatTextView webinarEmptyState) {
    this.rootView = rootView;
    this.empty = empty;
    this.progressBar = footerProgressBar;
    this.emptyHappeningNow = happeningNowEmptyState;
    this.happeningNowList = happeningNowList;
    this.list = list;
    this.pastChipLayout = pastChipLayout;
    this.pastTitle = pastTitle;
    this.rootLayout = rootLayout;
    this.scrollView = scrollView;
    this.shimmerLayout = shimmerLayout;
    this.refreshLayout = swipeRefreshLayout;
    this.txtHappeningSoon = txtHappeningSoon;
    this.txtWebinarEmptyState = txtWebinarEmptyState;
    this.upcomingChipLayout = upcomingChipLayout;
    this.upcomingTitle = upcomingTitle;
    this.webinarEmptyState = webinarEmptyState;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyLiveSessionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the inflated SwipeRefreshLayout instead of the parent, so
    // bind can cast it.
    View root = inflater.inflate(R.layout.fragment_my_live_sessions, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyLiveSessionsBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so a break leaves it at the first missing view. For
    // example, if every view through happening_now_list's predecessors exists but
    // happening_now_list does not, id equals R.id.happening_now_list and no later IDs are checked.
    missingId: {
      id = R.id.empty_state;
      LinearLayoutCompat empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.footer_progress_bar;
      ProgressBar footerProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (footerProgressBar == null) {
        break missingId;
      }

      id = R.id.happening_now_empty_state;
      LinearLayoutCompat happeningNowEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (happeningNowEmptyState == null) {
        break missingId;
      }

      id = R.id.happening_now_list;
      RecyclerView happeningNowList = ViewBindings.findChildViewById(rootView, id);
      if (happeningNowList == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.past_chip_layout;
      LinearLayout pastChipLayout = ViewBindings.findChildViewById(rootView, id);
      if (pastChipLayout == null) {
        break missingId;
      }

      id = R.id.past_title;
      AppCompatTextView pastTitle = ViewBindings.findChildViewById(rootView, id);
      if (pastTitle == null) {
        break missingId;
      }

      id = R.id.root_layout;
      RelativeLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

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
      // The included layout is located by its root ID, then ShimmerCardsBinding.bind checks that
      // layout's own children.
      ShimmerCardsBinding shimmerLayout = ShimmerCardsBinding.bind(shimmerLayoutVertical);

      // No ID check for this step; a root that is not a SwipeRefreshLayout throws
      // ClassCastException here, before the remaining lookups run.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.txt_happening_soon;
      AppCompatTextView txtHappeningSoon = ViewBindings.findChildViewById(rootView, id);
      if (txtHappeningSoon == null) {
        break missingId;
      }

      id = R.id.txt_webinar_empty_state;
      AppCompatTextView txtWebinarEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (txtWebinarEmptyState == null) {
        break missingId;
      }

      id = R.id.upcoming_chip_layout;
      LinearLayout upcomingChipLayout = ViewBindings.findChildViewById(rootView, id);
      if (upcomingChipLayout == null) {
        break missingId;
      }

      id = R.id.upcoming_title;
      AppCompatTextView upcomingTitle = ViewBindings.findChildViewById(rootView, id);
      if (upcomingTitle == null) {
        break missingId;
      }

      id = R.id.webinar_empty_state;
      AppCompatTextView webinarEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (webinarEmptyState == null) {
        break missingId;
      }

      return new FragmentMyLiveSessionsBinding((SwipeRefreshLayout) rootView, empty, footerProgressBar,
          happeningNowEmptyState, happeningNowList, list, pastChipLayout, pastTitle, rootLayout,
          scrollView, shimmerLayout, swipeRefreshLayout, txtHappeningSoon, txtWebinarEmptyState,
          upcomingChipLayout, upcomingTitle, webinarEmptyState);
    }
    // Converts the numeric ID into its resource name so the message shows which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
