/*
 * Binds one inflated course landing screen layout to a fixed set of typed view references, so
 * callers never look views up by ID themselves. Callers get an instance from inflate, which
 * inflates R.layout.activity_course_landing_page and hands the root to bind, or by calling bind
 * directly on a root they already have. bind looks up every required child by its resource ID in a
 * fixed order, wraps the included shimmer layout in its own binding, and only then calls the
 * private constructor, which copies each found view into a public final field. Field names often
 * differ from the layout IDs they hold, so the constructor's assignments are the reference for
 * which ID backs which field. If any required view is absent, no instance is created and bind
 * throws with the missing ID's resource name.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.civilstaphimachal.courses.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.tabs.TabLayout;
import com.idlestar.ratingstar.RatingStarView;
import com.galridex.reader.customviews.ContentWrappingViewPager;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public final class CourseLandingBinding implements ViewBinding {
  /**
   * The layout's root, a SwipeRefreshLayout, and the value getRoot returns; it is the very same
   * object stored in swipeRefresh, because bind casts the root view instead of searching for it.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * Holds the MaterialCardView that bind finds under R.id.about_creator_card.
   */
  @NonNull
  public final MaterialCardView llCreatorInfo;

  @NonNull
  public final AppCompatTextView aboutCreatorLabel;

  /**
   * Holds the RatingStarView that bind finds under R.id.add_user_rating_bar.
   */
  @NonNull
  public final RatingStarView ratingBar;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final AppCompatImageView back2;

  /**
   * Holds whatever view sits under R.id.background_view; bind looks it up as a plain View, so only
   * View methods can be relied on without a cast.
   */
  @NonNull
  public final View loadingLayout;

  /**
   * Holds the LinearLayoutCompat that bind finds under R.id.bottom_section.
   */
  @NonNull
  public final LinearLayoutCompat bottomPurchaseBar;

  /**
   * Holds the button that bind finds under R.id.btn_pick_a_plan.
   */
  @NonNull
  public final MaterialButton btnPickPlan;

  /**
   * Holds the button that bind finds under R.id.btn_post_review.
   */
  @NonNull
  public final MaterialButton btnSubmitReview;

  /**
   * Holds the button that bind finds under R.id.btn_view_more, which is a different view from
   * btnViewMoreReviews.
   */
  @NonNull
  public final MaterialButton btnViewMoreModules;

  @NonNull
  public final MaterialButton btnViewMoreReviews;

  /**
   * Holds the button that bind finds under R.id.buy_button.
   */
  @NonNull
  public final MaterialButton btnBuy;

  /**
   * Holds the MaterialCardView that bind finds under R.id.certificate_card.
   */
  @NonNull
  public final MaterialCardView cvCertificate;

  /**
   * Holds the DotsIndicator from R.id.dots_indicator; it is a different view from testimonialDots,
   * which comes from R.id.testimonial_dots_indicator.
   */
  @NonNull
  public final DotsIndicator sliderDots;

  /**
   * Holds whatever view sits under R.id.empty_view, looked up as a plain View.
   */
  @NonNull
  public final View bottomSpacer;

  @NonNull
  public final AppCompatEditText etWriteAReview;

  /**
   * Holds the MaterialCardView that bind finds under R.id.faqs_card.
   */
  @NonNull
  public final MaterialCardView llFaqs;

  @NonNull
  public final FrameLayout flBackShare;

  @NonNull
  public final FrameLayout flProfilePics;

  /**
   * Holds the FrameLayout that bind finds under R.id.frame_cart.
   */
  @NonNull
  public final FrameLayout flCart;

  @NonNull
  public final AppCompatTextView highlightsLabel;

  /**
   * Holds the image view that bind finds under R.id.img_about_creator.
   */
  @NonNull
  public final AppCompatImageView imgCreator;

  @NonNull
  public final AppCompatImageView imgCertificate;

  /**
   * Holds whatever view sits under R.id.inactive_tab_indicator, looked up as a plain View.
   */
  @NonNull
  public final View stickyDivider;

  @NonNull
  public final AppCompatImageView ivCart;

  /**
   * Holds the image view that bind finds under R.id.iv_fav.
   */
  @NonNull
  public final AppCompatImageView imgWishlist;

  @NonNull
  public final AppCompatImageView ivShare;

  @NonNull
  public final LinearLayoutCompat llBestCoupon;

  @NonNull
  public final LinearLayoutCompat llCreditLabel;

  /**
   * Holds the LinearLayoutCompat that bind finds under R.id.ll_key_highlights.
   */
  @NonNull
  public final LinearLayoutCompat llHighlights;

  /**
   * Holds the LinearLayoutCompat that bind finds under R.id.ll_learner_count.
   */
  @NonNull
  public final LinearLayoutCompat llLearners;

  /**
   * The one linear container here typed as the framework LinearLayout rather than
   * LinearLayoutCompat, matching the type used in bind's lookup of R.id.ll_membership.
   */
  @NonNull
  public final LinearLayout llMembership;

  /**
   * Holds the LinearLayoutCompat that bind finds under R.id.ll_outcomes.
   */
  @NonNull
  public final LinearLayoutCompat llFeatures;

  @NonNull
  public final LinearLayoutCompat llPickPlan;

  /**
   * Holds the LinearLayoutCompat that bind finds under R.id.ll_rating_main.
   */
  @NonNull
  public final LinearLayoutCompat flWriteReview;

  @NonNull
  public final LinearLayoutCompat llRatingsHeader;

  /**
   * Holds the MaterialCardView that bind finds under R.id.modules_card.
   */
  @NonNull
  public final MaterialCardView llModules;

  @NonNull
  public final AppCompatTextView outcomeLabel;

  /**
   * Holds the Material Chip that bind finds under R.id.package_chip, so Chip methods apply to it
   * rather than only text view methods.
   */
  @NonNull
  public final Chip txtCourseCount;

  /**
   * Holds the NestedScrollView that bind finds under R.id.parent_nested_scroll_view.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final AppCompatImageView profilePic1;

  @NonNull
  public final AppCompatImageView profilePic2;

  @NonNull
  public final AppCompatImageView profilePic3;

  /**
   * Holds the MaterialCardView that bind finds under R.id.ratings_card.
   */
  @NonNull
  public final MaterialCardView llRatingsSection;

  /**
   * Holds the text view that bind finds under R.id.ratings_label.
   */
  @NonNull
  public final AppCompatTextView txtRatingsTitle;

  /**
   * Holds the RelativeLayout that bind finds under R.id.rl_bottom_main.
   */
  @NonNull
  public final RelativeLayout bottomBuyLayout;

  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * Holds the RecyclerView that bind finds under R.id.rv_course_toc.
   */
  @NonNull
  public final RecyclerView rvModules;

  @NonNull
  public final RecyclerView rvFaqs;

  @NonNull
  public final RecyclerView rvPackageCourses;

  /**
   * Holds the RecyclerView that bind finds under R.id.rv_ratings.
   */
  @NonNull
  public final RecyclerView rvReviews;

  @NonNull
  public final AppCompatImageView shareIcon2;

  /**
   * A nested binding rather than a view: bind finds the included root under
   * R.id.shimmer_layout_vertical and passes it to ShimmerCardsBinding.bind, storing the result
   * here.
   */
  @NonNull
  public final ShimmerCardsBinding loadingShimmer;

  @NonNull
  public final TabLayout stickyTabs;

  /**
   * Same object as rootView; bind fills it by casting the root, not by an ID lookup.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final DotsIndicator testimonialDots;

  @NonNull
  public final AppCompatTextView testimonialLabel;

  /**
   * Holds the ContentWrappingViewPager that bind finds under R.id.testimonial_slider; it is a
   * separate pager from vpSlider.
   */
  @NonNull
  public final ContentWrappingViewPager testimonialSlider;

  @NonNull
  public final AppCompatTextView txtBestCoupon;

  /**
   * Holds the text view under R.id.txtCartCount, the one ID here written in camel case rather than
   * with underscores.
   */
  @NonNull
  public final AppCompatTextView txtCartCount;

  /**
   * Holds the text view that bind finds under R.id.txt_certificate.
   */
  @NonNull
  public final AppCompatTextView txtCertificateOfCompletion;

  /**
   * Holds the text view that bind finds under R.id.txt_certificate_description, so it has text
   * view methods, not layout methods.
   */
  @NonNull
  public final AppCompatTextView llCertificate;

  @NonNull
  public final AppCompatTextView txtCertificationLabel;

  /**
   * A WebView, not a text view, found under R.id.txt_creator_long_description, so its content is
   * set through WebView calls.
   */
  @NonNull
  public final WebView txtCreatorLongDescription;

  @NonNull
  public final AppCompatTextView txtCreatorName;

  /**
   * Holds the text view that bind finds under R.id.txt_creator_name_2, a second view apart from
   * txtCreatorName.
   */
  @NonNull
  public final AppCompatTextView txtPublisher;

  /**
   * Holds the text view that bind finds under R.id.txt_creator_short_description.
   */
  @NonNull
  public final AppCompatTextView txtCreatorTitle;

  @NonNull
  public final AppCompatTextView txtCreditLabel;

  /**
   * A WebView found under R.id.txt_description, so its content is set through WebView calls.
   */
  @NonNull
  public final WebView txtDescription;

  @NonNull
  public final AppCompatTextView txtDescriptionLabel;

  @NonNull
  public final AppCompatTextView txtFaqsLabel;

  /**
   * Holds the text view that bind finds under R.id.txt_first_reviewer.
   */
  @NonNull
  public final AppCompatTextView txtBeFirstToRate;

  @NonNull
  public final AppCompatTextView txtGetMembership;

  @NonNull
  public final AppCompatTextView txtLanguage;

  @NonNull
  public final AppCompatTextView txtLearnersCount;

  @NonNull
  public final AppCompatTextView txtLongDescription;

  /**
   * Holds the text view that bind finds under R.id.txt_long_description_read_more.
   */
  @NonNull
  public final AppCompatTextView txtReadMore;

  /**
   * Holds the text view that bind finds under R.id.txt_module_count.
   */
  @NonNull
  public final AppCompatTextView txtModulesCount;

  @NonNull
  public final AppCompatTextView txtModulesLabel;

  @NonNull
  public final AppCompatTextView txtMrp;

  @NonNull
  public final AppCompatTextView txtOverviewLabel;

  @NonNull
  public final AppCompatTextView txtPrice;

  /**
   * Holds the text view that bind finds under R.id.txt_ratings.
   */
  @NonNull
  public final AppCompatTextView txtRatingSummary;

  /**
   * A WebView found under R.id.txt_short_description; txtShortDescriptionPlain is a separate text
   * view.
   */
  @NonNull
  public final WebView txtShortDescription;

  /**
   * Holds the text view that bind finds under R.id.txt_tagline.
   */
  @NonNull
  public final AppCompatTextView txtShortDescriptionPlain;

  @NonNull
  public final AppCompatTextView txtTaxes;

  @NonNull
  public final AppCompatTextView txtTitle;

  @NonNull
  public final AppCompatTextView txtValidity;

  /**
   * Holds the ViewPager that bind finds under R.id.vp_slider, separate from testimonialSlider.
   */
  @NonNull
  public final ViewPager vpSlider;

  /**
   * Private, so bind is the only way to build an instance; its parameters are named after the
   * layout IDs and taken by position, and many neighbours share a type (for example runs of
   * AppCompatTextView), so reordering parameters or arguments would still compile while silently
   * storing views in the wrong fields.
   */
  private CourseLandingBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull MaterialCardView aboutCreatorCard, @NonNull AppCompatTextView aboutCreatorLabel,
      @NonNull RatingStarView addUserRatingBar, @NonNull AppCompatImageView back,
      @NonNull AppCompatImageView back2, @NonNull View backgroundView,
      @NonNull LinearLayoutCompat bottomSection, @NonNull MaterialButton btnPickAPlan,
      @NonNull MaterialButton btnPostReview, @NonNull MaterialButton btnViewMore,
      @NonNull MaterialButton btnViewMoreReviews, @NonNull MaterialButton buyButton,
      @NonNull MaterialCardView certificateCard, @NonNull DotsIndicator dotsIndicator,
      @NonNull View emptyView, @NonNull AppCompatEditText etWriteAReview,
      @NonNull MaterialCardView faqsCard, @NonNull FrameLayout flBackShare,
      @NonNull FrameLayout flProfilePics, @NonNull FrameLayout frameCart,
      @NonNull AppCompatTextView highlightsLabel, @NonNull AppCompatImageView imgAboutCreator,
      @NonNull AppCompatImageView imgCertificate, @NonNull View inactiveTabIndicator,
      @NonNull AppCompatImageView ivCart, @NonNull AppCompatImageView ivFav,
      @NonNull AppCompatImageView ivShare, @NonNull LinearLayoutCompat llBestCoupon,
      @NonNull LinearLayoutCompat llCreditLabel, @NonNull LinearLayoutCompat llKeyHighlights,
      @NonNull LinearLayoutCompat llLearnerCount, @NonNull LinearLayout llMembership,
      @NonNull LinearLayoutCompat llOutcomes, @NonNull LinearLayoutCompat llPickAPlan,
      @NonNull LinearLayoutCompat llRatingMain, @NonNull LinearLayoutCompat llRatingsHeader,
      @NonNull MaterialCardView modulesCard, @NonNull AppCompatTextView outcomeLabel,
      @NonNull Chip packageChip, @NonNull NestedScrollView parentNestedScrollView,
      @NonNull AppCompatImageView profilePic1, @NonNull AppCompatImageView profilePic2,
      @NonNull AppCompatImageView profilePic3, @NonNull MaterialCardView ratingsCard,
      @NonNull AppCompatTextView ratingsLabel, @NonNull RelativeLayout rlBottomMain,
      @NonNull RelativeLayout rootLayout, @NonNull RecyclerView rvCourseToc,
      @NonNull RecyclerView rvFaqs, @NonNull RecyclerView rvPackageCourses,
      @NonNull RecyclerView rvRatings, @NonNull AppCompatImageView shareIcon2,
      @NonNull ShimmerCardsBinding shimmerLayout, @NonNull TabLayout stickyTabs,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull DotsIndicator testimonialDotsIndicator,
      @NonNull AppCompatTextView testimonialLabel,
      @NonNull ContentWrappingViewPager testimonialSlider,
      @NonNull AppCompatTextView txtBestCoupon, @NonNull AppCompatTextView txtCartCount,
      @NonNull AppCompatTextView txtCertificate,
      @NonNull AppCompatTextView txtCertificateDescription,
      @NonNull AppCompatTextView txtCertificationLabel,
      @NonNull WebView txtCreatorLongDescription, @NonNull AppCompatTextView txtCreatorName,
      @NonNull AppCompatTextView txtCreatorName2,
      @NonNull AppCompatTextView txtCreatorShortDescription,
      @NonNull AppCompatTextView txtCreditLabel, @NonNull WebView txtDescription,
      @NonNull AppCompatTextView txtDescriptionLabel, @NonNull AppCompatTextView txtFaqsLabel,
      @NonNull AppCompatTextView txtFirstReviewer, @NonNull AppCompatTextView txtGetMembership,
      @NonNull AppCompatTextView txtLanguage, @NonNull AppCompatTextView txtLearnersCount,
      @NonNull AppCompatTextView txtLongDescription,
      @NonNull AppCompatTextView txtLongDescriptionReadMore,
      @NonNull AppCompatTextView txtModuleCount, @NonNull AppCompatTextView txtModulesLabel,
      @NonNull AppCompatTextView txtMrp, @NonNull AppCompatTextView txtOverviewLabel,
      @NonNull AppCompatTextView txtPrice, @NonNull AppCompatTextView txtRatings,
      @NonNull WebView txtShortDescription, @NonNull AppCompatTextView txtTagline,
      @NonNull AppCompatTextView txtTaxes, @NonNull AppCompatTextView txtTitle,
      @NonNull AppCompatTextView txtValidity, @NonNull ViewPager vpSlider) {
    // rootView and swipeRefreshLayout arrive as the same object from bind, so this field and
    // swipeRefresh alias one view.
    this.rootView = rootView;
    // From here each assignment maps an ID-named parameter to a differently named field, for
    // example aboutCreatorCard into llCreatorInfo; these lines are the only place that mapping is
    // written down.
    this.llCreatorInfo = aboutCreatorCard;
    this.aboutCreatorLabel = aboutCreatorLabel;
    this.ratingBar = addUserRatingBar;
    this.back = back;
    this.back2 = back2;
    this.loadingLayout = backgroundView;
    this.bottomPurchaseBar = bottomSection;
    this.btnPickPlan = btnPickAPlan;
    this.btnSubmitReview = btnPostReview;
    this.btnViewMoreModules = btnViewMore;
    this.btnViewMoreReviews = btnViewMoreReviews;
    this.btnBuy = buyButton;
    this.cvCertificate = certificateCard;
    this.sliderDots = dotsIndicator;
    this.bottomSpacer = emptyView;
    this.etWriteAReview = etWriteAReview;
    this.llFaqs = faqsCard;
    this.flBackShare = flBackShare;
    this.flProfilePics = flProfilePics;
    this.flCart = frameCart;
    this.highlightsLabel = highlightsLabel;
    this.imgCreator = imgAboutCreator;
    this.imgCertificate = imgCertificate;
    this.stickyDivider = inactiveTabIndicator;
    this.ivCart = ivCart;
    this.imgWishlist = ivFav;
    this.ivShare = ivShare;
    this.llBestCoupon = llBestCoupon;
    this.llCreditLabel = llCreditLabel;
    this.llHighlights = llKeyHighlights;
    this.llLearners = llLearnerCount;
    this.llMembership = llMembership;
    this.llFeatures = llOutcomes;
    this.llPickPlan = llPickAPlan;
    this.flWriteReview = llRatingMain;
    this.llRatingsHeader = llRatingsHeader;
    this.llModules = modulesCard;
    this.outcomeLabel = outcomeLabel;
    this.txtCourseCount = packageChip;
    this.nestedScrollView = parentNestedScrollView;
    this.profilePic1 = profilePic1;
    this.profilePic2 = profilePic2;
    this.profilePic3 = profilePic3;
    this.llRatingsSection = ratingsCard;
    this.txtRatingsTitle = ratingsLabel;
    this.bottomBuyLayout = rlBottomMain;
    this.rootLayout = rootLayout;
    this.rvModules = rvCourseToc;
    this.rvFaqs = rvFaqs;
    this.rvPackageCourses = rvPackageCourses;
    this.rvReviews = rvRatings;
    this.shareIcon2 = shareIcon2;
    // Stores the nested binding built in bind, not the shimmer view itself.
    this.loadingShimmer = shimmerLayout;
    this.stickyTabs = stickyTabs;
    this.swipeRefresh = swipeRefreshLayout;
    this.testimonialDots = testimonialDotsIndicator;
    this.testimonialLabel = testimonialLabel;
    this.testimonialSlider = testimonialSlider;
    this.txtBestCoupon = txtBestCoupon;
    this.txtCartCount = txtCartCount;
    this.txtCertificateOfCompletion = txtCertificate;
    this.llCertificate = txtCertificateDescription;
    this.txtCertificationLabel = txtCertificationLabel;
    this.txtCreatorLongDescription = txtCreatorLongDescription;
    this.txtCreatorName = txtCreatorName;
    this.txtPublisher = txtCreatorName2;
    this.txtCreatorTitle = txtCreatorShortDescription;
    this.txtCreditLabel = txtCreditLabel;
    this.txtDescription = txtDescription;
    this.txtDescriptionLabel = txtDescriptionLabel;
    this.txtFaqsLabel = txtFaqsLabel;
    this.txtBeFirstToRate = txtFirstReviewer;
    this.txtGetMembership = txtGetMembership;
    this.txtLanguage = txtLanguage;
    this.txtLearnersCount = txtLearnersCount;
    this.txtLongDescription = txtLongDescription;
    this.txtReadMore = txtLongDescriptionReadMore;
    this.txtModulesCount = txtModuleCount;
    this.txtModulesLabel = txtModulesLabel;
    this.txtMrp = txtMrp;
    this.txtOverviewLabel = txtOverviewLabel;
    this.txtPrice = txtPrice;
    this.txtRatingSummary = txtRatings;
    this.txtShortDescription = txtShortDescription;
    this.txtShortDescriptionPlain = txtTagline;
    this.txtTaxes = txtTaxes;
    this.txtTitle = txtTitle;
    this.txtValidity = txtValidity;
    this.vpSlider = vpSlider;
  }

  /**
   * Narrows ViewBinding's getRoot to SwipeRefreshLayout, so callers can use refresh methods on the
   * result without casting.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    // Returns the view given as bind's argument, which is the same object as swipeRefresh.
    return rootView;
  }

  /**
   * Convenience overload with no parent: the layout inflates detached, and because there is no
   * parent the root's layout_ attributes are not turned into LayoutParams until the caller adds it
   * somewhere.
   */
  @NonNull
  public static CourseLandingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false keeps the three-argument version away from its
    // addView call.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the landing page layout and binds it; parent only supplies LayoutParams unless
   * attachToParent is true, in which case parent must be non-null.
   */
  @NonNull
  public static CourseLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own
    // SwipeRefreshLayout rather than parent; bind needs that root, because it casts it and
    // searches beneath it.
    View root = inflater.inflate(R.layout.activity_course_landing_page, parent, false);
    // Attaching is done by hand afterwards; with attachToParent true and a null parent, the
    // addView call on the next line throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a missing view still throws here even though root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Expects the root of this layout: a SwipeRefreshLayout whose descendants carry every ID listed
   * below; otherwise it throws instead of returning a partial binding.
   */
  @NonNull
  public static CourseLandingBinding bind(@NonNull View rootView) {
    // Tracks the ID currently being looked up; after a break it still holds the ID that failed,
    // which is what the error message reports.
    int id;
    // Labeled block: any break missingId skips the constructor call and drops to the error path
    // after the block, so the method either returns a complete binding or throws.
    missingId: {
      // Lookups run in this fixed order and stop at the first null; if both R.id.back and
      // R.id.vp_slider were missing, id would still equal R.id.back when the break happens, so
      // only back is named in the message.
      id = R.id.about_creator_card;
      // ViewBindings.findChildViewById searches beneath rootView, not rootView itself, which is
      // why the root is cast at the SwipeRefreshLayout step instead of being looked up.
      MaterialCardView aboutCreatorCard = ViewBindings.findChildViewById(rootView, id);
      if (aboutCreatorCard == null) {
        break missingId;
      }

      id = R.id.about_creator_label;
      AppCompatTextView aboutCreatorLabel = ViewBindings.findChildViewById(rootView, id);
      if (aboutCreatorLabel == null) {
        break missingId;
      }

      id = R.id.add_user_rating_bar;
      RatingStarView addUserRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (addUserRatingBar == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.back2;
      AppCompatImageView back2 = ViewBindings.findChildViewById(rootView, id);
      if (back2 == null) {
        break missingId;
      }

      id = R.id.background_view;
      // Looked up as a plain View, so any widget type under R.id.background_view passes this step.
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.bottom_section;
      LinearLayoutCompat bottomSection = ViewBindings.findChildViewById(rootView, id);
      if (bottomSection == null) {
        break missingId;
      }

      id = R.id.btn_pick_a_plan;
      MaterialButton btnPickAPlan = ViewBindings.findChildViewById(rootView, id);
      if (btnPickAPlan == null) {
        break missingId;
      }

      id = R.id.btn_post_review;
      MaterialButton btnPostReview = ViewBindings.findChildViewById(rootView, id);
      if (btnPostReview == null) {
        break missingId;
      }

      id = R.id.btn_view_more;
      MaterialButton btnViewMore = ViewBindings.findChildViewById(rootView, id);
      if (btnViewMore == null) {
        break missingId;
      }

      id = R.id.btn_view_more_reviews;
      MaterialButton btnViewMoreReviews = ViewBindings.findChildViewById(rootView, id);
      if (btnViewMoreReviews == null) {
        break missingId;
      }

      id = R.id.buy_button;
      MaterialButton buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.certificate_card;
      MaterialCardView certificateCard = ViewBindings.findChildViewById(rootView, id);
      if (certificateCard == null) {
        break missingId;
      }

      id = R.id.dots_indicator;
      DotsIndicator dotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotsIndicator == null) {
        break missingId;
      }

      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.et_write_a_review;
      AppCompatEditText etWriteAReview = ViewBindings.findChildViewById(rootView, id);
      if (etWriteAReview == null) {
        break missingId;
      }

      id = R.id.faqs_card;
      MaterialCardView faqsCard = ViewBindings.findChildViewById(rootView, id);
      if (faqsCard == null) {
        break missingId;
      }

      id = R.id.fl_back_share;
      FrameLayout flBackShare = ViewBindings.findChildViewById(rootView, id);
      if (flBackShare == null) {
        break missingId;
      }

      id = R.id.fl_profile_pics;
      FrameLayout flProfilePics = ViewBindings.findChildViewById(rootView, id);
      if (flProfilePics == null) {
        break missingId;
      }

      id = R.id.frame_cart;
      FrameLayout frameCart = ViewBindings.findChildViewById(rootView, id);
      if (frameCart == null) {
        break missingId;
      }

      id = R.id.highlights_label;
      AppCompatTextView highlightsLabel = ViewBindings.findChildViewById(rootView, id);
      if (highlightsLabel == null) {
        break missingId;
      }

      id = R.id.img_about_creator;
      AppCompatImageView imgAboutCreator = ViewBindings.findChildViewById(rootView, id);
      if (imgAboutCreator == null) {
        break missingId;
      }

      id = R.id.img_certificate;
      AppCompatImageView imgCertificate = ViewBindings.findChildViewById(rootView, id);
      if (imgCertificate == null) {
        break missingId;
      }

      id = R.id.inactive_tab_indicator;
      View inactiveTabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (inactiveTabIndicator == null) {
        break missingId;
      }

      id = R.id.iv_cart;
      AppCompatImageView ivCart = ViewBindings.findChildViewById(rootView, id);
      if (ivCart == null) {
        break missingId;
      }

      id = R.id.iv_fav;
      AppCompatImageView ivFav = ViewBindings.findChildViewById(rootView, id);
      if (ivFav == null) {
        break missingId;
      }

      id = R.id.iv_share;
      AppCompatImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ll_best_coupon;
      LinearLayoutCompat llBestCoupon = ViewBindings.findChildViewById(rootView, id);
      if (llBestCoupon == null) {
        break missingId;
      }

      id = R.id.ll_credit_label;
      LinearLayoutCompat llCreditLabel = ViewBindings.findChildViewById(rootView, id);
      if (llCreditLabel == null) {
        break missingId;
      }

      id = R.id.ll_key_highlights;
      LinearLayoutCompat llKeyHighlights = ViewBindings.findChildViewById(rootView, id);
      if (llKeyHighlights == null) {
        break missingId;
      }

      id = R.id.ll_learner_count;
      LinearLayoutCompat llLearnerCount = ViewBindings.findChildViewById(rootView, id);
      if (llLearnerCount == null) {
        break missingId;
      }

      id = R.id.ll_membership;
      LinearLayout llMembership = ViewBindings.findChildViewById(rootView, id);
      if (llMembership == null) {
        break missingId;
      }

      id = R.id.ll_outcomes;
      LinearLayoutCompat llOutcomes = ViewBindings.findChildViewById(rootView, id);
      if (llOutcomes == null) {
        break missingId;
      }

      id = R.id.ll_pick_a_plan;
      LinearLayoutCompat llPickAPlan = ViewBindings.findChildViewById(rootView, id);
      if (llPickAPlan == null) {
        break missingId;
      }

      id = R.id.ll_rating_main;
      LinearLayoutCompat llRatingMain = ViewBindings.findChildViewById(rootView, id);
      if (llRatingMain == null) {
        break missingId;
      }

      id = R.id.ll_ratings_header;
      LinearLayoutCompat llRatingsHeader = ViewBindings.findChildViewById(rootView, id);
      if (llRatingsHeader == null) {
        break missingId;
      }

      id = R.id.modules_card;
      MaterialCardView modulesCard = ViewBindings.findChildViewById(rootView, id);
      if (modulesCard == null) {
        break missingId;
      }

      id = R.id.outcome_label;
      AppCompatTextView outcomeLabel = ViewBindings.findChildViewById(rootView, id);
      if (outcomeLabel == null) {
        break missingId;
      }

      id = R.id.package_chip;
      Chip packageChip = ViewBindings.findChildViewById(rootView, id);
      if (packageChip == null) {
        break missingId;
      }

      id = R.id.parent_nested_scroll_view;
      NestedScrollView parentNestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (parentNestedScrollView == null) {
        break missingId;
      }

      id = R.id.profile_pic_1;
      AppCompatImageView profilePic1 = ViewBindings.findChildViewById(rootView, id);
      if (profilePic1 == null) {
        break missingId;
      }

      id = R.id.profile_pic_2;
      AppCompatImageView profilePic2 = ViewBindings.findChildViewById(rootView, id);
      if (profilePic2 == null) {
        break missingId;
      }

      id = R.id.profile_pic_3;
      AppCompatImageView profilePic3 = ViewBindings.findChildViewById(rootView, id);
      if (profilePic3 == null) {
        break missingId;
      }

      id = R.id.ratings_card;
      MaterialCardView ratingsCard = ViewBindings.findChildViewById(rootView, id);
      if (ratingsCard == null) {
        break missingId;
      }

      id = R.id.ratings_label;
      AppCompatTextView ratingsLabel = ViewBindings.findChildViewById(rootView, id);
      if (ratingsLabel == null) {
        break missingId;
      }

      id = R.id.rl_bottom_main;
      RelativeLayout rlBottomMain = ViewBindings.findChildViewById(rootView, id);
      if (rlBottomMain == null) {
        break missingId;
      }

      id = R.id.root_layout;
      RelativeLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.rv_course_toc;
      RecyclerView rvCourseToc = ViewBindings.findChildViewById(rootView, id);
      if (rvCourseToc == null) {
        break missingId;
      }

      id = R.id.rv_faqs;
      RecyclerView rvFaqs = ViewBindings.findChildViewById(rootView, id);
      if (rvFaqs == null) {
        break missingId;
      }

      id = R.id.rv_package_courses;
      RecyclerView rvPackageCourses = ViewBindings.findChildViewById(rootView, id);
      if (rvPackageCourses == null) {
        break missingId;
      }

      id = R.id.rv_ratings;
      RecyclerView rvRatings = ViewBindings.findChildViewById(rootView, id);
      if (rvRatings == null) {
        break missingId;
      }

      id = R.id.share_icon2;
      AppCompatImageView shareIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon2 == null) {
        break missingId;
      }

      // The include's root is looked up as a plain View first, since only its ID is known here;
      // its typed children are resolved by the nested binding.
      id = R.id.shimmer_layout_vertical;
      View shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }
      // Built straight after the null check, so an included layout that ShimmerCardsBinding.bind
      // rejects fails here, before the remaining IDs are checked.
      ShimmerCardsBinding binding_shimmerLayout = ShimmerCardsBinding.bind(shimmerLayout);

      id = R.id.sticky_tabs;
      TabLayout stickyTabs = ViewBindings.findChildViewById(rootView, id);
      if (stickyTabs == null) {
        break missingId;
      }

      // The root itself is cast without a null check or lookup; a root of any other type throws
      // ClassCastException here, after the earlier lookups have already succeeded.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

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

      id = R.id.txt_best_coupon;
      AppCompatTextView txtBestCoupon = ViewBindings.findChildViewById(rootView, id);
      if (txtBestCoupon == null) {
        break missingId;
      }

      // This ID is camel case (txtCartCount), unlike the underscore style used by the other IDs.
      id = R.id.txtCartCount;
      AppCompatTextView txtCartCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCartCount == null) {
        break missingId;
      }

      id = R.id.txt_certificate;
      AppCompatTextView txtCertificate = ViewBindings.findChildViewById(rootView, id);
      if (txtCertificate == null) {
        break missingId;
      }

      id = R.id.txt_certificate_description;
      AppCompatTextView txtCertificateDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtCertificateDescription == null) {
        break missingId;
      }

      id = R.id.txt_certification_label;
      AppCompatTextView txtCertificationLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtCertificationLabel == null) {
        break missingId;
      }

      id = R.id.txt_creator_long_description;
      WebView txtCreatorLongDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtCreatorLongDescription == null) {
        break missingId;
      }

      id = R.id.txt_creator_name;
      AppCompatTextView txtCreatorName = ViewBindings.findChildViewById(rootView, id);
      if (txtCreatorName == null) {
        break missingId;
      }

      id = R.id.txt_creator_name_2;
      AppCompatTextView txtCreatorName2 = ViewBindings.findChildViewById(rootView, id);
      if (txtCreatorName2 == null) {
        break missingId;
      }

      id = R.id.txt_creator_short_description;
      AppCompatTextView txtCreatorShortDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtCreatorShortDescription == null) {
        break missingId;
      }

      id = R.id.txt_credit_label;
      AppCompatTextView txtCreditLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtCreditLabel == null) {
        break missingId;
      }

      id = R.id.txt_description;
      WebView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txt_description_label;
      AppCompatTextView txtDescriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtDescriptionLabel == null) {
        break missingId;
      }

      id = R.id.txt_faqs_label;
      AppCompatTextView txtFaqsLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtFaqsLabel == null) {
        break missingId;
      }

      id = R.id.txt_first_reviewer;
      AppCompatTextView txtFirstReviewer = ViewBindings.findChildViewById(rootView, id);
      if (txtFirstReviewer == null) {
        break missingId;
      }

      id = R.id.txt_get_membership;
      AppCompatTextView txtGetMembership = ViewBindings.findChildViewById(rootView, id);
      if (txtGetMembership == null) {
        break missingId;
      }

      id = R.id.txt_language;
      AppCompatTextView txtLanguage = ViewBindings.findChildViewById(rootView, id);
      if (txtLanguage == null) {
        break missingId;
      }

      id = R.id.txt_learners_count;
      AppCompatTextView txtLearnersCount = ViewBindings.findChildViewById(rootView, id);
      if (txtLearnersCount == null) {
        break missingId;
      }

      id = R.id.txt_long_description;
      AppCompatTextView txtLongDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtLongDescription == null) {
        break missingId;
      }

      id = R.id.txt_long_description_read_more;
      AppCompatTextView txtLongDescriptionReadMore = ViewBindings.findChildViewById(rootView, id);
      if (txtLongDescriptionReadMore == null) {
        break missingId;
      }

      id = R.id.txt_module_count;
      AppCompatTextView txtModuleCount = ViewBindings.findChildViewById(rootView, id);
      if (txtModuleCount == null) {
        break missingId;
      }

      id = R.id.txt_modules_label;
      AppCompatTextView txtModulesLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtModulesLabel == null) {
        break missingId;
      }

      id = R.id.txt_mrp;
      AppCompatTextView txtMrp = ViewBindings.findChildViewById(rootView, id);
      if (txtMrp == null) {
        break missingId;
      }

      id = R.id.txt_overview_label;
      AppCompatTextView txtOverviewLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtOverviewLabel == null) {
        break missingId;
      }

      id = R.id.txt_price;
      AppCompatTextView txtPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtPrice == null) {
        break missingId;
      }

      id = R.id.txt_ratings;
      AppCompatTextView txtRatings = ViewBindings.findChildViewById(rootView, id);
      if (txtRatings == null) {
        break missingId;
      }

      id = R.id.txt_short_description;
      WebView txtShortDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtShortDescription == null) {
        break missingId;
      }

      id = R.id.txt_tagline;
      AppCompatTextView txtTagline = ViewBindings.findChildViewById(rootView, id);
      if (txtTagline == null) {
        break missingId;
      }

      id = R.id.txt_taxes;
      AppCompatTextView txtTaxes = ViewBindings.findChildViewById(rootView, id);
      if (txtTaxes == null) {
        break missingId;
      }

      id = R.id.txt_title;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txt_validity;
      AppCompatTextView txtValidity = ViewBindings.findChildViewById(rootView, id);
      if (txtValidity == null) {
        break missingId;
      }

      id = R.id.vp_slider;
      ViewPager vpSlider = ViewBindings.findChildViewById(rootView, id);
      if (vpSlider == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null; arguments are passed by position
      // and must stay in the constructor's parameter order.
      return new CourseLandingBinding((SwipeRefreshLayout) rootView, aboutCreatorCard,
          aboutCreatorLabel, addUserRatingBar, back, back2, backgroundView, bottomSection,
          btnPickAPlan, btnPostReview, btnViewMore, btnViewMoreReviews, buyButton, certificateCard,
          dotsIndicator, emptyView, etWriteAReview, faqsCard, flBackShare, flProfilePics,
          frameCart, highlightsLabel, imgAboutCreator, imgCertificate, inactiveTabIndicator,
          ivCart, ivFav, ivShare, llBestCoupon, llCreditLabel, llKeyHighlights, llLearnerCount,
          llMembership, llOutcomes, llPickAPlan, llRatingMain, llRatingsHeader, modulesCard,
          outcomeLabel, packageChip, parentNestedScrollView, profilePic1, profilePic2, profilePic3,
          ratingsCard, ratingsLabel, rlBottomMain, rootLayout, rvCourseToc, rvFaqs,
          rvPackageCourses, rvRatings, shareIcon2, binding_shimmerLayout, stickyTabs,
          swipeRefreshLayout, testimonialDotsIndicator, testimonialLabel, testimonialSlider,
          txtBestCoupon, txtCartCount, txtCertificate, txtCertificateDescription,
          txtCertificationLabel, txtCreatorLongDescription, txtCreatorName, txtCreatorName2,
          txtCreatorShortDescription, txtCreditLabel, txtDescription, txtDescriptionLabel,
          txtFaqsLabel, txtFirstReviewer, txtGetMembership, txtLanguage, txtLearnersCount,
          txtLongDescription, txtLongDescriptionReadMore, txtModuleCount, txtModulesLabel, txtMrp,
          txtOverviewLabel, txtPrice, txtRatings, txtShortDescription, txtTagline, txtTaxes,
          txtTitle, txtValidity, vpSlider);
    }
    // Only reached through a break, so id names the first view not found; getResourceName turns
    // the numeric ID into its resource name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException carrying the resource name, so the failing ID appears in the
    // exception text.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
