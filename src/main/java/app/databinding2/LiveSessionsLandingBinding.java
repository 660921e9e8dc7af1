/*
 * View binding for a live-session landing screen with a swipe-to-refresh root. It holds a cover,
 * title, date and time, price and discount texts, a WebView description, and host and testimonial
 * sliders with dot indicators. It also holds an outcomes list, a register button with a registered
 * chip, and an included shimmer placeholder. inflate builds the screen detached and passes the
 * root to bind. bind resolves about thirty children in a fixed order, binds the included shimmer
 * through ShimmerCardsBinding, and throws with the resource name of the first child it cannot
 * find.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.civilstaphimachal.courses.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.galridex.reader.customviews.ContentWrappingViewPager;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public final class LiveSessionsLandingBinding implements ViewBinding {
  /**
   * This is the same object as swipeRefresh; getRoot returns it.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * Holds the view found under about_session_label.
   */
  @NonNull
  public final AppCompatTextView aboutWebinarLabel;

  /**
   * Holds the view found under back.
   */
  @NonNull
  public final AppCompatImageView backButton;

  /**
   * Holds the bottom_section container.
   */
  @NonNull
  public final LinearLayoutCompat registerLayout;

  @NonNull
  public final AppCompatImageView coverImage;

  /**
   * Holds the date_time_section container.
   */
  @NonNull
  public final LinearLayoutCompat scheduleLayout;

  /**
   * Holds the view with ID discount.
   */
  @NonNull
  public final AppCompatTextView mrpText;

  /**
   * Holds the view with ID discount_percent.
   */
  @NonNull
  public final AppCompatTextView discountText;

  @NonNull
  public final Chip genericChip;

  @NonNull
  public final AppCompatTextView hostsLabel;

  /**
   * Holds the hosts_dots_indicator view.
   */
  @NonNull
  public final DotsIndicator hostsIndicator;

  @NonNull
  public final ContentWrappingViewPager hostsSlider;

  @NonNull
  public final AppCompatTextView hurryUpLabel;

  @NonNull
  public final AppCompatTextView outcomeLabel;

  @NonNull
  public final RecyclerView outcomesList;

  @NonNull
  public final AppCompatTextView priceText;

  /**
   * Holds the price_section container.
   */
  @NonNull
  public final LinearLayoutCompat priceLayout;

  @NonNull
  public final MaterialButton registerBtn;

  /**
   * Holds the registered_chip view.
   */
  @NonNull
  public final Chip registeredLabel;

  /**
   * Holds the child with ID root_layout, which is a different view from rootView.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * A nested binding over the shimmer_layout_vertical include, not a single view.
   */
  @NonNull
  public final ShimmerCardsBinding loadingLayout;

  /**
   * The root cast to SwipeRefreshLayout, which is the same object as rootView.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Holds the testimonial_dots_indicator view.
   */
  @NonNull
  public final DotsIndicator testimonialIndicator;

  @NonNull
  public final AppCompatTextView testimonialsLabel;

  @NonNull
  public final ContentWrappingViewPager testimonialSlider;

  /**
   * Holds the view with ID thumbnail_root.
   */
  @NonNull
  public final MaterialCardView coverCard;

  /**
   * Typed as a plain View, so any view class under tooltip_view is accepted.
   */
  @NonNull
  public final View tooltipView;

  @NonNull
  public final AppCompatTextView dateText;

  /**
   * A WebView found under txt_description.
   */
  @NonNull
  public final WebView txtDescription;

  @NonNull
  public final AppCompatTextView timeText;

  @NonNull
  public final AppCompatTextView titleText;

  private LiveSessionsLandingBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull AppCompatTextView aboutSessionLabel, @NonNull AppCompatImageView back,
      @NonNull LinearLayoutCompat bottomSection, @NonNull AppCompatImageView cover,
      @NonNull LinearLayoutCompat dateTimeSection, @NonNull AppCompatTextView discount,
      @NonNull AppCompatTextView discountPercent, @NonNull Chip genericChip,
      @NonNull AppCompatTextView hostLabel, @NonNull DotsIndicator hostsDotsIndicator,
      @NonNull ContentWrappingViewPager hostsSlider, @NonNull AppCompatTextView hurryUpLabel,
      @NonNull AppCompatTextView outcomeLabel, @NonNull RecyclerView outcomeList,
      @NonNull AppCompatTextView price, @NonNull LinearLayoutCompat priceSection,
      @NonNull MaterialButton registerBtn, @NonNull Chip registeredChip,
      @NonNull RelativeLayout rootLayout, @NonNull ShimmerCardsBinding shimmerLayoutVertical,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull DotsIndicator testimonialDotsIndicator,
      @NonNull AppCompatTextView testimonialLabel,
      @NonNull ContentWrappingViewPager testimonialSlider, @NonNull MaterialCardView thumbnailRoot,
      @NonNull View tooltipView, @NonNull AppCompatTextView txtDate,
      @NonNull WebView txtDescription, @NonNull AppCompatTextView txtTime,
      @NonNull AppCompatTextView txtTitle) {
    // The parameters follow the layout's ID names while the fields use other names. These
    // assignments are the only place the two are paired, so swapping two arguments of the same
    // type would compile and quietly attach views to the wrong fields.
    this.rootView = rootView;
    this.aboutWebinarLabel = aboutSessionLabel;
    this.backButton = back;
    this.registerLayout = bottomSection;
    this.coverImage = cover;
    this.scheduleLayout = dateTimeSection;
    this.mrpText = discount;
    this.discountText = discountPercent;
    this.genericChip = genericChip;
    this.hostsLabel = hostLabel;
    this.hostsIndicator = hostsDotsIndicator;
    this.hostsSlider = hostsSlider;
    this.hurryUpLabel = hurryUpLabel;
    this.outcomeLabel = outcomeLabel;
    this.outcomesList = outcomeList;
    this.priceText = price;
    this.priceLayout = priceSection;
    this.registerBtn = registerBtn;
    this.registeredLabel = registeredChip;
    this.rootLayout = rootLayout;
    this.loadingLayout = shimmerLayoutVertical;
    this.swipeRefresh = refreshLayout;
    this.testimonialIndicator = testimonialDotsIndicator;
    this.testimonialsLabel = testimonialLabel;
    this.testimonialSlider = testimonialSlider;
    this.coverCard = thumbnailRoot;
    this.tooltipView = tooltipView;
    this.dateText = txtDate;
    this.txtDescription = txtDescription;
    this.timeText = txtTime;
    this.titleText = txtTitle;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveSessionsLandingBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the screen is never attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveSessionsLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the screen root, which bind needs in order to cast it to
    // SwipeRefreshLayout.
    View root = inflater.inflate(R.layout.activity_live_sessions_landing_page, parent, false);
    if (attachToParent) {
      // Fails if parent is null while attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveSessionsLandingBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its resource name.
    int id;
    missingId: {
      // The lookups run in ID order; the first null breaks out of the block, so later views are
      // never checked.
      id = R.id.about_session_label;
      AppCompatTextView aboutSessionLabel = ViewBindings.findChildViewById(rootView, id);
      if (aboutSessionLabel == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottom_section;
      LinearLayoutCompat bottomSection = ViewBindings.findChildViewById(rootView, id);
      if (bottomSection == null) {
        break missingId;
      }

      id = R.id.cover;
      AppCompatImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.date_time_section;
      LinearLayoutCompat dateTimeSection = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeSection == null) {
        break missingId;
      }

      id = R.id.discount;
      AppCompatTextView discount = ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
        break missingId;
      }

      id = R.id.discount_percent;
      AppCompatTextView discountPercent = ViewBindings.findChildViewById(rootView, id);
      if (discountPercent == null) {
        break missingId;
      }

      id = R.id.generic_chip;
      Chip genericChip = ViewBindings.findChildViewById(rootView, id);
      if (genericChip == null) {
        break missingId;
      }

      id = R.id.host_label;
      AppCompatTextView hostLabel = ViewBindings.findChildViewById(rootView, id);
      if (hostLabel == null) {
        break missingId;
      }

      id = R.id.hosts_dots_indicator;
      DotsIndicator hostsDotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (hostsDotsIndicator == null) {
        break missingId;
      }

      id = R.id.hosts_slider;
      ContentWrappingViewPager hostsSlider = ViewBindings.findChildViewById(rootView, id);
      if (hostsSlider == null) {
        break missingId;
      }

      id = R.id.hurry_up_label;
      AppCompatTextView hurryUpLabel = ViewBindings.findChildViewById(rootView, id);
      if (hurryUpLabel == null) {
        break missingId;
      }

      id = R.id.outcome_label;
      AppCompatTextView outcomeLabel = ViewBindings.findChildViewById(rootView, id);
      if (outcomeLabel == null) {
        break missingId;
      }

      id = R.id.outcome_list;
      RecyclerView outcomeList = ViewBindings.findChildViewById(rootView, id);
      if (outcomeList == null) {
        break missingId;
      }

      id = R.id.price;
      AppCompatTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_section;
      LinearLayoutCompat priceSection = ViewBindings.findChildViewById(rootView, id);
      if (priceSection == null) {
        break missingId;
      }

      id = R.id.register_btn;
      MaterialButton registerBtn = ViewBindings.findChildViewById(rootView, id);
      if (registerBtn == null) {
        break missingId;
      }

      id = R.id.registered_chip;
      Chip registeredChip = ViewBindings.findChildViewById(rootView, id);
      if (registeredChip == null) {
        break missingId;
      }

      id = R.id.root_layout;
      // Found by searching the root's children, so this layout is nested under the swipe refresh
      // root rather than being the root.
      RelativeLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.shimmer_layout_vertical;
      // Fetched as a plain View because the include is wrapped in its own binding below.
      View shimmerLayoutVertical = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayoutVertical == null) {
        break missingId;
      }
      // If one of the include's own children is missing, ShimmerCardsBinding.bind throws with that
      // child's ID, not with an ID from this method.
      ShimmerCardsBinding bindingShimmerLayoutVertical = ShimmerCardsBinding.bind(shimmerLayoutVertical);

      // The root serves as the refresh view without a lookup, so this step cannot hit the
      // missing-ID path.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.testimonial_dots_indicator;
      DotsIndicator testimonialDotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (testimonialDotsIndicator == null) {
        break missingId;
      }

      id = R.id.testimonial_label;
      AppCompatTextView testimonialLabel = ViewBindings.findChildViewById(rootView, id);
      if (testimonialLabel == null) {
        break missingId;
      }

      id = R.id.testimonial_slider;
      ContentWrappingViewPager testimonialSlider = ViewBindings.findChildViewById(rootView, id);
      if (testimonialSlider == null) {
        break missingId;
      }

      id = R.id.thumbnail_root;
      MaterialCardView thumbnailRoot = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailRoot == null) {
        break missingId;
      }

      id = R.id.tooltip_view;
      View tooltipView = ViewBindings.findChildViewById(rootView, id);
      if (tooltipView == null) {
        break missingId;
      }

      id = R.id.txt_date;
      AppCompatTextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txt_description;
      // Declared as WebView, so a text view placed under this ID would fail the cast inside the
      // generic lookup.
      WebView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txt_time;
      AppCompatTextView txtTime = ViewBindings.findChildViewById(rootView, id);
      if (txtTime == null) {
        break missingId;
      }

      id = R.id.txt_title;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a SwipeRefreshLayout. The argument order here must
      // match the constructor's parameter order one for one.
      return new LiveSessionsLandingBinding((SwipeRefreshLayout) rootView, aboutSessionLabel, back,
          bottomSection, cover, dateTimeSection, discount, discountPercent, genericChip, hostLabel,
          hostsDotsIndicator, hostsSlider, hurryUpLabel, outcomeLabel, outcomeList, price,
          priceSection, registerBtn, registeredChip, rootLayout, bindingShimmerLayoutVertical,
          refreshLayout, testimonialDotsIndicator, testimonialLabel, testimonialSlider,
          thumbnailRoot, tooltipView, txtDate, txtDescription, txtTime, txtTitle);
    }
    // id is left at the last ID tried, so the message names the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
