/*
 * Abstract data-binding holder for the activity_mention_search layout, exposing each id'd view as
 * a public final field. These include cards, frames, image views and buttons, layout rows and
 * sections, three RecyclerViews, scroll containers, Lottie and progress indicators, text views, an
 * emoji-capable edit text, and two nested bindings for included layouts. The protected constructor
 * only stores what a concrete subclass resolved. Both static inflate methods produce that subclass
 * through ViewDataBinding.inflateInternal, without a parent. Views inside the included layouts are
 * reached through toolbarLayout and headerBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.community.utils.FlowLayout;
import com.google.android.material.card.MaterialCardView;
import com.vanniktech.emoji.EmojiEditText;

import app.resources.LayoutIds;

public abstract class MentionSearchBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayoutCompat rootLayout;

  @NonNull
  public final MaterialCardView cardFirst;

  @NonNull
  public final MaterialCardView cardSecond;

  @NonNull
  public final MaterialCardView cardThird;

  @NonNull
  public final FrameLayout frameTop;

  /**
   * EmojiEditText from the vanniktech emoji library is an EditText subclass, so standard text
   * watchers and getText work on it.
   */
  @NonNull
  public final EmojiEditText searchInput;

  /**
   * This is a ToolbarBinding for an included layout, not a view; its ConstraintLayout root is
   * reached through getRoot().
   */
  @NonNull
  public final ToolbarBinding toolbarLayout;

  /**
   * FlowLayout comes from com.community.utils, and its child placement rules are defined there.
   */
  @NonNull
  public final FlowLayout tagsLayout;

  @NonNull
  public final FrameLayout frameBottom;

  @NonNull
  public final LinearLayoutCompat bottomBar;

  @NonNull
  public final FrameLayout frameProgress;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final AppCompatImageButton clearButton;

  @NonNull
  public final AppCompatImageView avatarImage;

  @NonNull
  public final AppCompatImageView badgeImage;

  @NonNull
  public final LinearLayoutCompat rowOne;

  @NonNull
  public final LinearLayoutCompat rowTwo;

  @NonNull
  public final LinearLayoutCompat rowThree;

  @NonNull
  public final LinearLayoutCompat rowFour;

  @NonNull
  public final RelativeLayout emptyContainer;

  @NonNull
  public final LinearLayoutCompat sectionOne;

  @NonNull
  public final LinearLayoutCompat sectionTwo;

  /**
   * A LottieAnimationView that is separate from progressBar below, so each can be shown or hidden
   * on its own.
   */
  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout overlayLayout;

  @NonNull
  public final RelativeLayout listContainer;

  /**
   * Three separate RecyclerViews. Each needs its own adapter and layout manager from the caller
   * before it shows items.
   */
  @NonNull
  public final RecyclerView membersList;

  @NonNull
  public final RecyclerView resultsList;

  @NonNull
  public final RecyclerView recentList;

  @NonNull
  public final HorizontalScrollView tabScroll;

  /**
   * NestedScrollView cooperates with nested-scrolling children, which matters when scrolling
   * content sits inside it.
   */
  @NonNull
  public final NestedScrollView contentScroll;

  /**
   * A second nested binding, of type ShimmerLayoutBinding, wrapping an included layout instead of
   * a single view.
   */
  @NonNull
  public final ShimmerLayoutBinding headerBinding;

  /**
   * A plain TextView, unlike the AppCompatTextView labels that follow.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final AppCompatTextView labelOne;

  @NonNull
  public final AppCompatTextView labelTwo;

  @NonNull
  public final AppCompatTextView labelThree;

  @NonNull
  public final AppCompatTextView labelFour;

  @NonNull
  public final AppCompatTextView labelFive;

  @NonNull
  public final AppCompatTextView labelSix;

  @NonNull
  public final AppCompatTextView labelSeven;

  @NonNull
  public final AppCompatTextView labelEight;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final ImageView logoImage;

  /**
   * Parameters follow the field order exactly. Many share a type, such as the eight
   * AppCompatTextView labels or the three RecyclerViews, so a subclass that swaps two of them
   * would still compile but bind the wrong views.
   */
  protected MentionSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayoutCompat rootLayout, MaterialCardView cardFirst, MaterialCardView cardSecond,
      MaterialCardView cardThird, FrameLayout frameTop, EmojiEditText searchInput,
      ToolbarBinding toolbarLayout, FlowLayout tagsLayout, FrameLayout frameBottom,
      LinearLayoutCompat bottomBar, FrameLayout frameProgress, AppCompatImageButton closeButton,
      AppCompatImageView closeIcon, AppCompatImageButton clearButton,
      AppCompatImageView avatarImage, AppCompatImageView badgeImage, LinearLayoutCompat rowOne,
      LinearLayoutCompat rowTwo, LinearLayoutCompat rowThree, LinearLayoutCompat rowFour,
      RelativeLayout emptyContainer, LinearLayoutCompat sectionOne, LinearLayoutCompat sectionTwo,
      LottieAnimationView loadingAnimation, ProgressBar progressBar, RelativeLayout overlayLayout,
      RelativeLayout listContainer, RecyclerView membersList, RecyclerView resultsList,
      RecyclerView recentList, HorizontalScrollView tabScroll, NestedScrollView contentScroll,
      ShimmerLayoutBinding headerBinding, TextView titleText, AppCompatTextView labelOne,
      AppCompatTextView labelTwo, AppCompatTextView labelThree, AppCompatTextView labelFour,
      AppCompatTextView labelFive, AppCompatTextView labelSix, AppCompatTextView labelSeven,
      AppCompatTextView labelEight, LinearLayout footerLayout, ImageView logoImage) {
    // _localFieldCount is the number of observable fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.cardFirst = cardFirst;
    this.cardSecond = cardSecond;
    this.cardThird = cardThird;
    this.frameTop = frameTop;
    this.searchInput = searchInput;
    this.toolbarLayout = toolbarLayout;
    this.tagsLayout = tagsLayout;
    this.frameBottom = frameBottom;
    this.bottomBar = bottomBar;
    this.frameProgress = frameProgress;
    this.closeButton = closeButton;
    this.closeIcon = closeIcon;
    this.clearButton = clearButton;
    this.avatarImage = avatarImage;
    this.badgeImage = badgeImage;
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
    this.rowThree = rowThree;
    this.rowFour = rowFour;
    this.emptyContainer = emptyContainer;
    this.sectionOne = sectionOne;
    this.sectionTwo = sectionTwo;
    this.loadingAnimation = loadingAnimation;
    this.progressBar = progressBar;
    this.overlayLayout = overlayLayout;
    this.listContainer = listContainer;
    this.membersList = membersList;
    this.resultsList = resultsList;
    this.recentList = recentList;
    this.tabScroll = tabScroll;
    this.contentScroll = contentScroll;
    this.headerBinding = headerBinding;
    this.titleText = titleText;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.labelSix = labelSix;
    this.labelSeven = labelSeven;
    this.labelEight = labelEight;
    this.footerLayout = footerLayout;
    this.logoImage = logoImage;
  }

  @NonNull
  public static MentionSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses DataBindingUtil's default component, which is null unless one was set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MentionSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Parent is null and attachToRoot is false, so the root gets no layout params from a parent
    // and the caller must attach it, for example with setContentView.
    return ViewDataBinding.<MentionSearchBinding>inflateInternal(inflater, LayoutIds.activity_mention_search, null, false, component);
  }
}
