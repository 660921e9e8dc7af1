/*
 * Builds a course's store landing page and handles the purchase, wishlist and review actions on
 * it. onCreate takes the course slug from the intent and may first resolve an affiliate code.
 * Network calls then run in a chain: course details are parsed into fields, the first four reviews
 * are fetched, and an optional best-coupon lookup follows. Only after that does refreshAllSections
 * build every section from the shared fields. Each section with content adds a tab to the sticky
 * TabLayout in page order. A scroll listener selects the tab of the visible section, and tapping a
 * tab scrolls the page, with two flags keeping these from triggering each other.
 */
package com.galridex.reader.activity

import app.adapters.CourseTocAdapter
import app.adapters.ReviewsAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.transition.Fade
import android.transition.TransitionManager
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.civilstaphimachal.courses.R
import com.facebook.appevents.AppEventsLogger
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.galridex.reader.customviews.WrapContentLinearLayoutManager
import com.galridex.reader.entities.BookEntity
import com.galridex.reader.entities.CourseTocItem
import com.galridex.reader.entities.CourseTocParent
import com.galridex.reader.entities.Covers
import com.galridex.reader.entities.CreatorsInfoList
import com.galridex.reader.entities.EnrolledLearners
import com.galridex.reader.entities.Faq
import com.galridex.reader.entities.Features
import com.galridex.reader.entities.Highlights
import com.galridex.reader.entities.ProductVariantOld
import com.galridex.reader.entities.ReviewsEntity
import com.galridex.reader.entities.Testimonials
import com.galridex.reader.entities.ValidityVariantOld
import com.galridex.reader.entities.VideoItem
import com.galridex.reader.home.activities.BaseActivity
import com.galridex.reader.home.activities.HomeActivity
import com.galridex.reader.models.Testimonial
import keyboard.KeyboardVisibilityCallback
import common.MediaSliderAdapter
import app.community3.CommunityUtils
import app.databinding2.CourseLandingBinding
import app.databinding2.HighlightsTextBinding
import app.databinding2.LandingPageFeatureItemBinding
import errors.ApiError
import torvobex.TorvoBexCourseItemAdapter
import app.fragments.MembershipPlanSheet
import api.ApiClient
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.jsoup.Jsoup
import org.jsoup.safety.Safelist
import app.livesessions.ui.TestimonialPagerAdapter
import app.reader.ui.PricingPlanDialog
import app.reader.ui.ShoppingCartDialog
import app.util.Analytics2
import app.util.AppPreferences
import app.util.AppUtils
import app.util.CartHelper
import app.util.CheckoutHelper
import app.util.CourseApi
import app.util.GenUtil
import app.util.ImagePicker
import app.util.NewsWebViewClient
import app.util.ShareHelper
import app.util.dpToPixels
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Implements KeyboardVisibilityCallback so addKeyboardListener can register the activity itself;
 * onKeyboardVisibilityChanged hides the bottom buy bar while the soft keyboard is open, for
 * example while typing a review.
 */
class CourseLandingPageActivity : BaseActivity(), KeyboardVisibilityCallback {
    /**
     * Set in init only when country pricing is enabled. It is sent as the "country" parameter of
     * the details and coupon requests only when non-empty, and it is always passed to
     * parseBookEntity.
     */
    private var country: String? = null
    /**
     * Read from the "UIConfig" config in onCreate. When true, the header shows the plain short
     * description and the HTML description under an Overview tab, and moduleCount keeps the
     * server's "modules" value. The cart and wishlist buttons are hidden.
     */
    private var websiteV2 = false
    private var currencyCode: String? = null
    /**
     * Tracks whether the sticky back/share bar and the tabs are showing, so the scroll listener
     * animates them only when that state changes, not on every scroll event.
     */
    private var stickyVisible = false
    /**
     * Taken from an "affCode" query in a deep link. When set, loadCourseWithReferral resolves it
     * before loading the course.
     */
    private var affiliateCode: String? = null
    /**
     * Set by parseCourseDetails only for a course without "galridex:items" whose courseType is
     * "package". It switches the modules section, the tab labels, the scroll ranges and the rating
     * title to their package forms.
     */
    private var packageCourse = false
    /**
     * The course's "rating" object from the details response; updateHeaderSection reads
     * "avgRating" and "total" from it.
     */
    private var ratingsObject: JSONObject? = null
    /**
     * True when the reviews response carried a "userReview" or after this screen posts a review.
     * It hides the write-review box, and when the rating object is missing or reports zero it
     * makes the rating summary fall back to the loaded reviews.
     */
    private var userReviewed = false
    /**
     * The org's courseDiscussions feature flag from init, combined in parseCourseDetails with the
     * course's own allowDiscussions value.
     */
    private var discussionsAllowed = false
    /**
     * The package's showDescriptionInternalCourses value; it enables previews in the
     * included-courses list and is passed on as OPEN_COURSE_ITEM.
     */
    private var showInternalDescription = false
    private var deepLink: String? = null
    private var shortDescription: String? = null
    private var publisher: String? = null
    /**
     * True only when the coupon response had a promo banner and the user can purchase courses;
     * setupPaymentButtons then shows the best-coupon line.
     */
    private var promoCodeApplied = false
    private var promoDiscountPercent = 0
    /**
     * True when the launching intent carried IS_PACKAGE_COURSE. It is separate from packageCourse,
     * which comes from the course data; updatePriceDisplay checks this flag to always show the
     * purchase bar for Android-available courses.
     */
    private var packageCourseIntent = false
    /**
     * Non-null only when the details response had a "userReport" whose isValid is not false and
     * which has a status. While it is set, the buy button shows this text and opens the course
     * content instead of starting a purchase.
     */
    private var userReportStatus: String? = null
    private var covers: Covers? = null
    private var testimonials: Testimonials? = null
    private var features: Features? = null
    private var highlights: Highlights? = null
    private var faq: Faq? = null
    private var creatorsInfo: CreatorsInfoList? = null
    private var enrolledLearners: EnrolledLearners? = null
    private var reviews: ArrayList<ReviewsEntity>? = null
    /**
     * Localized prefixes and suffixes built once in init, each ending with a space, and joined
     * with course.validity to make the validity label.
     */
    private var validTillPrefix: String? = null
    private var viewingTimePrefix: String? = null
    private var validityPeriodPrefix: String? = null
    private var hoursSuffix: String? = null
    private var daysSuffix: String? = null
    /**
     * Comes from the response's "modules" count. When websiteV2 is off it is replaced by the
     * number of "galridex:items" entries; it drives the modules count label and the ten-item limit
     * of the modules list.
     */
    private var moduleCount = 0
    /**
     * Ratings total shown on the page. It comes from the rating object or the loaded reviews, goes
     * up by one locally after a successful post, and showNoRatings sets it to zero.
     */
    private var ratingsTotal = 0
    private var reviewsAdapter: ReviewsAdapter? = null
    private var courseWebUrl: String? = null
    private lateinit var tabLayout: TabLayout
    /**
     * Set just before selectTabByLabel selects a tab, so onTabSelected knows the change came from
     * scrolling and does not scroll the page itself.
     */
    private var programmaticTabSelect = false
    lateinit var binding: CourseLandingBinding
    /**
     * True for 200 ms after a user tab tap. The scroll listener returns early meanwhile, so the
     * smooth scroll it starts cannot reselect tabs on the way.
     */
    private var ignoreScroll = false
    /**
     * The org's checkoutV2 feature flag. It routes purchases through CheckoutHelper, hides the
     * cart button and the credit label, and always shows the best-coupon line when a promo exists.
     */
    private var checkoutV2 = false
    private var descriptionRaw: String? = null
    private var howToUse: String? = null
    private var course: BookEntity? = null
    private var longDescriptionHtml: String? = null
    private var tocItems: ArrayList<CourseTocParent>? = null
    private var wishlisted = false
    private var faqItems: ArrayList<CourseTocParent>? = null
    private var wishlistTask: WishlistUpdateTask? = null
    /**
     * Cleared when the course has several pricing plans or a recurring single plan. It is passed
     * as IS_SINGLE_PRICE to the description detail screen.
     */
    private var singlePrice = true
    /**
     * Starts empty and is set in init to the session's symbol, or to the currency_symbol resource
     * when the session has none.
     */
    private var currencySymbol: String = ""
    /**
     * Included courses of a package, parsed from the "courses" array. Never cleared here; only the
     * first five are listed on the page, and the full list goes to the modules detail screen.
     */
    private val packageCourseList = ArrayList<BookEntity>()
    /**
     * Starts as the course's allowReviews value. updateHeaderSection then ANDs it with
     * courseRatingsEnabled, so both the course and the org feature must allow ratings for the
     * reviews section to show.
     */
    private var ratingsEnabled = true
    private var courseRatingsEnabled = true
    private var discussionsVisible = true
    /**
     * Decides whether resetLoadingState shows the bottom buy layout. Set by updateHeaderSection
     * and the price and variant helpers, so it must be final before resetLoadingState runs.
     */
    private var showPurchaseBar = true
    private var promoCode: String = ""
    /**
     * Average rating kept as text and cut to at most three characters, for example "4.567" becomes
     * "4.5". submitReview parses it back to a float to fold in a new rating.
     */
    private var avgRating: String = ""
    /**
     * Compact count text, filled only when the total is over 10 and used as the second argument of
     * the course_rating_label string.
     */
    private var ratingsCountText: String = ""
    /**
     * Maps each feature's icon key to the text shown in its icon view. A key missing from the map
     * gives null, which leaves the icon text empty.
     */
    private var iconLabels: HashMap<String, String> = GenUtil.getIconCodes()
    /**
     * Pixels the page must scroll past the title top before the sticky header appears. Each
     * section's active range also ends this far above its content's bottom. init replaces the
     * value with a density-scaled one.
     */
    private var stickyOffset = 430
    /**
     * Pixels kept above a section label when scrolling to it, so the label lands below the sticky
     * header. It also opens each section's active range that far early. init replaces this value
     * too.
     */
    private var scrollOffset = 300
    /**
     * The course's showLearners value. Together with a total over 10, it decides whether the
     * enrolled learners row appears.
     */
    private var showLearners = true

    /**
     * Maps tab taps to page scrolls. The same listener object is added in refreshAllSections and
     * removed in onRefreshCourse, so a reload does not register it twice.
     */
    private val tabSelectionListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab) {
        }

        override fun onTabSelected(tab: TabLayout.Tab) {
            // Selection made by the scroll listener must not scroll the page again
            if (programmaticTabSelect) {
                // Reset here so only the single selection made by selectTabByLabel is skipped. The
                // next tap scrolls as normal.
                programmaticTabSelect = false
                return
            }
            ignoreScroll = true
            // Tabs are matched by their localized text, the same strings the section builders used
            // when adding them. Both the modules and the courses-included labels lead to
            // txtModulesLabel, and any other text leaves the page where it is.
            val target: View? = when (tab.text) {
                applicationLevel.getSpString(R.string.overview, "overview") -> binding.txtOverviewLabel
                applicationLevel.getSpString(R.string.key_highlights, "key_highlights") -> binding.highlightsLabel
                applicationLevel.getSpString(R.string.outcome_label, "outcome_label") -> binding.outcomeLabel
                applicationLevel.getSpString(R.string.modules, "modules"),
                applicationLevel.getSpString(R.string.courses_included, "courses_included") -> binding.txtModulesLabel
                applicationLevel.getSpString(R.string.certification, "certification") -> binding.txtCertificationLabel
                applicationLevel.getSpString(R.string.testimonials, "testimonials") -> binding.testimonialLabel
                applicationLevel.getSpString(R.string.faqs, "faqs") -> binding.txtFaqsLabel
                applicationLevel.getSpString(R.string.about_creator_label, "about_creator_label") -> binding.aboutCreatorLabel
                applicationLevel.getSpString(R.string.rating_review_label, "rating_review_label") -> binding.llRatingsHeader
                else -> null
            }
            if (target != null) {
                scrollToView(target)
            }
            // Scroll handling resumes 200 ms after the tap. The no-argument Handler posts to the
            // looper of the thread that creates it.
            Handler().postDelayed({ ignoreScroll = false }, 200L)
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
        }
    }

    /**
     * Ends every loading indicator. The buy bar is shown according to showPurchaseBar, which
     * updateHeaderSection must already have set.
     */
    private fun resetLoadingState() {
        binding.swipeRefresh.isRefreshing = false
        binding.loadingLayout.visibility = View.GONE
        binding.loadingShimmer.shimmerView.visibility = View.GONE
        binding.bottomBuyLayout.visibility = if (showPurchaseBar) View.VISIBLE else View.GONE
    }

    /**
     * Requests the course description for the slug. On success, the parsed course's id starts the
     * reviews fetch, which continues the loading chain.
     */
    private fun fetchCourseDetails(code: String) {
        val params = HashMap<String, String>()
        // A null or empty country adds no "country" parameter, so the server uses its default
        // pricing.
        val resolvedCountry = country?.takeIf { !it.isEmpty() } ?: ""

        if (resolvedCountry.isNotEmpty()) {
            params["country"] = resolvedCountry
        }

        CourseApi.fetchCourseDescription(
            code,
            params,
            object : CourseApi.CourseDescriptionCallback {
                override fun onSuccess(courseDescription: String) {
                    val json = JSONObject(courseDescription)
                    parseCourseDetails(json)
                    // Runs only after parsing has set course. Passing true makes fetchReviews go
                    // on to the coupon lookup or straight to refreshAllSections, and that is the
                    // only call that builds the page.
                    course?.bookId?.let { fetchReviews(it, true) }
                }

                // Errors are ignored, so a failed details request never reaches
                // refreshAllSections.
                override fun onError(apiError: ApiError?) = Unit
            }
        )
    }

    /**
     * Fills the modules area either with the included courses of a package or with the course's
     * table of contents. It adds the matching tab and shows a view-more button when the list was
     * cut short.
     */
    private fun setupCoursesOrModulesSection() {
        val hasViewMore: Boolean
        if (packageCourse) {
            binding.txtCourseCount.text = applicationLevel.getSpString(
                R.string.course_count,
                "course_count",
                packageCourseList.size
            )

            binding.txtCourseCount.visibility = View.VISIBLE
            binding.txtModulesLabel.text =
                applicationLevel.getSpString(R.string.courses_included, "courses_included")

            val layoutManager = WrapContentLinearLayoutManager(this)

            val clickMetaData = Analytics2.buildRecommendationJson(
                "course_landing_page",
                "",
                false,
                itemType = "vertical"
            )

            // At most five courses are listed here; the rest open through "view more"
            val adapterCourses: ArrayList<BookEntity>
            // Example: a package with 8 courses lists courses 0 to 4 and shows view more; with
            // exactly 5 the whole list is used and the button stays hidden.
            if (packageCourseList.size > 5) {
                adapterCourses = ArrayList()
                for (i in 0 until 5) {
                    adapterCourses.add(packageCourseList[i])
                }
                hasViewMore = true
            } else {
                adapterCourses = packageCourseList
                hasViewMore = false
            }

            val adapter = TorvoBexCourseItemAdapter(
                this,
                adapterCourses,
                true,
                true,
                clickMetaData
            )

            // Lets the course rows preview their internal description when the package allows it.
            adapter.enablePreview(showInternalDescription)

            binding.rvPackageCourses.layoutManager = layoutManager
            binding.rvPackageCourses.adapter = adapter
            // Nested scrolling is off, so the list moves with the outer NestedScrollView instead
            // of scrolling inside it.
            binding.rvPackageCourses.isNestedScrollingEnabled = false

            binding.txtModulesLabel.visibility = View.VISIBLE
            binding.llModules.visibility = View.GONE
            binding.rvPackageCourses.visibility = View.VISIBLE

            tabLayout.addTab(
                tabLayout.newTab().setText(
                    applicationLevel.getSpString(R.string.courses_included, "courses_included")
                )
            )
        } else {
            binding.txtCourseCount.visibility = View.GONE
            binding.txtModulesLabel.text = applicationLevel.getSpString(R.string.modules, "modules")
            // A zero moduleCount hides the whole modules block and adds no modules tab.
            if (moduleCount > 0) {
                val adapterModules: ArrayList<CourseTocParent>?
                // At most ten modules are listed here; the rest open through "view more"
                if (moduleCount > 10) {
                    // Example: moduleCount 14 copies tocItems 0 to 9 into a new list and shows
                    // view more; with 10 or fewer the parsed tocItems list itself is handed to the
                    // adapter.
                    adapterModules = ArrayList()
                    for (i in 0..9) {
                        tocItems?.get(i)?.let { adapterModules.add(it) }
                    }
                    hasViewMore = true
                } else {
                    hasViewMore = false
                    adapterModules = tocItems
                }
                // Orientation 1 is LinearLayoutManager.VERTICAL.
                binding.rvModules.layoutManager = LinearLayoutManager(this, 1, false)
                binding.rvModules.isNestedScrollingEnabled = false
                // The course id, sample flag and sample sections let the adapter treat sample
                // sections of the table of contents differently.
                binding.rvModules.adapter = CourseTocAdapter(
                    this,
                    course?.bookId,
                    adapterModules!!,
                    false,
                    course?.isSample ?: false,
                    course?.sampleSectionJsonArray
                )
                binding.txtModulesLabel.visibility = View.VISIBLE
                binding.llModules.visibility = View.VISIBLE
                tabLayout.addTab(
                    tabLayout.newTab().setText(applicationLevel.getSpString(R.string.modules, "modules"))
                )
            } else {
                hasViewMore = false
                binding.txtModulesLabel.visibility = View.GONE
                binding.llModules.visibility = View.GONE
                binding.btnViewMoreModules.visibility = View.GONE
            }
            // For a regular course the package list is always hidden, whichever modules branch
            // ran.
            binding.rvPackageCourses.visibility = View.GONE
        }
        if (hasViewMore) {
            binding.btnViewMoreModules.visibility = View.VISIBLE
            // The button opens CourseModulesDetailActivity with the full list, not just the part
            // shown here.
            binding.btnViewMoreModules.setOnClickListener { openCourseModules(this, it) }
        } else {
            binding.btnViewMoreModules.visibility = View.GONE
        }
    }

    /**
     * Shows the loading state, then loads the course. When an affiliate code came with the deep
     * link, its referral data is fetched first.
     */
    private fun loadCourseWithReferral(code: String) {
        showLoading()
        if (affiliateCode.isNullOrEmpty()) {
            fetchCourseDetails(code)
        } else {
            CourseApi.referCodeFetch(
                affiliateCode!!,
                object : CourseApi.ReferCodeCallback {
                    override fun onSuccess(referralData: String) {
                        val json = JSONObject(referralData)
                        // Stores the affiliate linking string and day count from the response,
                        // with "" and 1 used when the response lacks them.
                        sessionUtility.saveAffiliateLinking(
                            affiliateCode,
                            json.optString("affiliateLinking", ""),
                            json.optInt("affiliateLinkingDays", 1)
                        )
                        fetchCourseDetails(code)
                    }

                    override fun onError(apiError: ApiError?) {
                        // A failed referral lookup still loads the course, so a bad affiliate code
                        // never blocks the page.
                        fetchCourseDetails(code)
                    }
                }
            )
        }
    }

    /**
     * Sends the full module or course list to CourseModulesDetailActivity. A package sends its
     * course list and preview flag; a regular course sends its table of contents, sample flag,
     * course id and sample sections.
     */
    private fun openCourseModules(activity: CourseLandingPageActivity, view: View) {
        val moreIntent = Intent(activity, CourseModulesDetailActivity::class.java)
        moreIntent.putExtra("DEEP_LINK", activity.deepLink)
        // course must already be set; the button that calls this is only wired after the course
        // has loaded.
        moreIntent.putExtra("COURSE_WEB_URL", activity.course!!.webUrlId)
        moreIntent.putExtra("IS_PACKAGE_COURSE", activity.packageCourse)
        if (activity.packageCourse) {
            moreIntent.putExtra("OPEN_COURSE_ITEM", activity.showInternalDescription)
            moreIntent.putExtra("PACKAGE_ITEMS", activity.packageCourseList)
        } else {
            moreIntent.putExtra("COURSE_TOC_ITEMS", activity.tocItems)
            moreIntent.putExtra("IS_SAMPLE", activity.course?.isSample ?: false)
            moreIntent.putExtra("COURSE_ID", activity.course?.bookId)
            moreIntent.putExtra("SAMPLE_SECTIONS", activity.course?.sampleSectionJsonArray)
        }
        activity.startActivity(moreIntent)
    }

    /**
     * Logs the app-events wishlist event, with the course price as the event value and the id,
     * product type and currency in the parameters.
     */
    private fun logAddToWishlist(courseId: String?, currency: String?, price: Double) {
        val logger = AppEventsLogger.newLogger(this)
        val fbBundle = Bundle()
        fbBundle.putString("fb_content_id", courseId)
        fbBundle.putString("fb_content_type", "Product")
        fbBundle.putString("fb_currency", currency)
        logger.logEvent("fb_mobile_add_to_wishlist", price, fbBundle)
    }

    /**
     * Shows only the first creator's avatar, name and HTML description, and adds the about-creator
     * tab. A null or empty creators list hides the whole block.
     */
    private fun setupCreatorSection() {
        if (creatorsInfo == null || creatorsInfo!!.size <= 0) {
            binding.aboutCreatorLabel.visibility = View.GONE
            binding.llCreatorInfo.visibility = View.GONE
            binding.txtCreatorName.visibility = View.GONE
            binding.txtCreatorTitle.visibility = View.GONE
            binding.txtCreatorLongDescription.visibility = View.GONE
        } else {
            binding.aboutCreatorLabel.visibility = View.VISIBLE
            val creatorInfo = creatorsInfo?.get(0)
            // A path starting with "http" is used as it is, anything else goes through
            // ImagePicker.buildApiUrl. When imageVersion is above 0, "?v=<version>" is added, so
            // version 3 gives "<avatar url>?v=3".
            val avatarBaseUrl =
                if (creatorInfo != null && creatorInfo.imagePath != null && creatorInfo.imagePath!!.startsWith("http")) creatorInfo.imagePath else ImagePicker.buildApiUrl(
                    creatorInfo?.imagePath
                )
            val finalAvatarUrl = if (creatorInfo?.imageVersion!! > 0) {
                "$avatarBaseUrl?v=${creatorInfo.imageVersion}"
            } else {
                avatarBaseUrl
            }
            // Posted so it runs after layout, when the image view has a measured width to base its
            // height on.
            binding.imgCreator.post { adjustBannerHeight() }
            ImagePicker.loadImageWithPlaceholder(
                binding.imgCreator,
                finalAvatarUrl,
                R.drawable.default_avatar
            )
            binding.llCreatorInfo.visibility = View.VISIBLE
            binding.txtCreatorName.text = creatorInfo.name
            binding.txtCreatorName.visibility = View.VISIBLE
            // The creator title view is always hidden, whatever the data holds.
            binding.txtCreatorTitle.visibility = View.GONE
            // Passing false keeps the creator's HTML from adding an Overview tab.
            loadHtmlContent(creatorInfo.aboutCreator, binding.txtCreatorLongDescription, false)
            tabLayout.addTab(
                tabLayout.newTab().setText(
                    applicationLevel.getSpString(
                        R.string.about_creator_label,
                        "about_creator_label"
                    )
                )
            )
        }
    }

    /**
     * Checkout entry used when checkoutV2 is on. A set userReportStatus opens the package list or
     * the course contents; otherwise the course goes to CheckoutHelper or CartHelper.
     */
    private fun startCheckout() {
        if (userReportStatus != null) {
            val intent: Intent
            val extraKey: String
            val extraValue: String?
            if (packageCourse) {
                intent = Intent(this, MyPackageCoursesActivity::class.java)
                intent.putExtra("PACKAGE_ID", course!!.bookId)
                extraValue = course!!.title
                extraKey = "PACKAGE_TITLE"
            } else {
                intent = Intent(this, CourseTocActivity2::class.java)
                intent.putExtra("IS_DOWNLOADED", false)
                val titleValue = course?.title
                intent.putExtra("TITLE", titleValue ?: "")
                intent.putExtra("COURSE_ID", course!!.bookId)
                intent.putExtra("COURSE_TYPE", course!!.courseType)
                intent.putExtra("IS_SAMPLE", false)
                intent.putExtra("IS_ITEM_DOWNLOADABLE", course!!.isAllowOffLine)
                extraValue = course!!.validityType
                extraKey = "VALIDITY_TYPE"
            }
            intent.putExtra(extraKey, extraValue)
            startActivity(intent)
        } else {
            // When the graphyPG org flag is on and the first validity variant has
            // isPgChargesLearner set, its pgChargesLearnerPercent is written into the course JSON
            // before checkout.
            if (sessionUtility.getOrgBoolean("graphyPG", false)) {
                try {
                    val obj = JSONObject(course!!.bookJsonObject)
                    val validity =
                        course!!.productVariants[0].validityVariants[0] as ValidityVariantOld?
                    if ((validity != null) && validity.isPgChargesLearner) {
                        obj.put("pgChargesLearnerPercent", validity.pgChargesLearnerPercent)
                    }
                    course!!.bookJsonObject = obj.toString()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            // Paid courses (price and mrp both not "0") go to CheckoutHelper unless the user is
            // logged in and the gateway is non-empty and occurs in the fixed gateway string. Free
            // courses, and paid ones on those gateways, go to CartHelper.
            val gateway: String = sessionUtility.paymentGateway
            if (course!!.price != "0" && course!!.mrp != "0" && (!sessionUtility.isLoggedIn() || gateway.length <= 0 || !"sslcommerz,shurjopay".contains(
                    gateway
                ))
            ) {
                CheckoutHelper.addItem(course, this, true)
                return
            }
            CartHelper.addItem(course, this, true)
        }
    }

    /**
     * Sets the creator image height from its current width through GenUtil.toTwoThirds; the width
     * is only known after layout, which is why it is posted.
     */
    private fun adjustBannerHeight() {
        binding.imgCreator.layoutParams.height = GenUtil.toTwoThirds(binding.imgCreator.width.toFloat())
    }

    /**
     * Starts the purchase of one product variant, always with its first validity variant. Plan-v2
     * pricing is copied into the course entity and its JSON, then recurring plans, single-click
     * checkout and checkoutV2 each pick CheckoutHelper, billing or CartHelper.
     */
    private fun handleVariantPurchase(variant: ProductVariantOld) {
        val course = this.course!!
        // Cleared first so the recurring-checkout flag is only set by the recurring branches
        // below.
        course.setRecurringCheckoutV2(false)
        val isGraphyPgJsPayment = sessionUtility.getOrgBoolean("graphyPG", false)
        val selectedValidity: ValidityVariantOld =
            variant.validityVariants[0] as ValidityVariantOld
        // Product-variant courses with plan-v2 pricing take the chosen plan's values. This branch
        // has no return, so afterwards the course still goes through the general path below.
        if (course.isProductVariant) {
            if (course.isHasPricingPlanV2) {
                // The course JSON gets the plan's price, mrp, product id ("pid"), validity id
                // ("vid") and a "<productType> | <label>" description, which the checkout helpers
                // read.
                val courseJson = JSONObject(course.bookJsonObject)
                courseJson.put("price", selectedValidity.price.toDouble())
                courseJson.put("mrp", selectedValidity.mrp.toDouble())
                courseJson.put("pid", variant.id)
                courseJson.put("vid", selectedValidity.id)
                courseJson.put(
                    "description",
                    variant.productType + " | " + selectedValidity.label
                )

                if (isGraphyPgJsPayment && selectedValidity.isPgChargesLearner) {
                    val pgCharges = selectedValidity.pgChargesLearnerPercent
                    courseJson.put("pgChargesLearnerPercent", pgCharges)
                }
                course.price = selectedValidity.price
                course.mrp = selectedValidity.mrp
                course.discount = selectedValidity.discount
                course.bookJsonObject = courseJson.toString()
                // The tax-free price is only replaced when the plan has one; otherwise the course
                // keeps its earlier value.
                val priceWithoutTax =
                    selectedValidity.priceWithoutTax
                if (priceWithoutTax != null) {
                    course.priceWithoutTax = priceWithoutTax
                }
                // Trial and setup-fee fields are always rewritten, so a plan without them clears
                // any values left by an earlier plan choice.
                if (selectedValidity.isFreeTrial) {
                    course.setFreeTrial(true)
                    course.setTrialDays(selectedValidity.trialDays)
                } else {
                    course.setFreeTrial(false)
                    course.setTrialDays(0)
                }
                if (selectedValidity.setupFee != null) {
                    course.setSetupFee(selectedValidity.setupFee)
                } else {
                    course.setSetupFee(null)
                }
                // Recurring plans go to CheckoutHelper with the recurring flag under checkoutV2.
                // Otherwise they need a login and then open BillingDetailsActivity with the
                // updated course.
                if (selectedValidity.pricingPlanType == "RECURRING") {
                    if (checkoutV2) {
                        course.setRecurringCheckoutV2(true)
                        CheckoutHelper.addItem(course, this, true)
                    } else if (!GenUtil.requireLogin(
                            this,
                            "STORE",
                            applicationLevel.getSpString(
                                R.string.login_alert_on_checkout,
                                "login_alert_on_checkout"
                            ),
                            "course",
                            course.bookId,
                            course.webUrlId
                        )
                    ) {
                        val billingIntent = Intent(this, BillingDetailsActivity::class.java)
                        billingIntent.putExtra("ITEM", course)
                        startActivity(billingIntent)
                    }
                }
            }
        } else if (course.isHasPricingPlanV2 && selectedValidity.pricingPlanType == "RECURRING") {
            if (isGraphyPgJsPayment) {
                try {
                    val courseJson = JSONObject(course.bookJsonObject)
                    if (selectedValidity.isPgChargesLearner) {
                        val pgCharges =
                            selectedValidity.pgChargesLearnerPercent
                        courseJson.put("pgChargesLearnerPercent", pgCharges)
                    }
                    course.bookJsonObject = courseJson.toString()
                } catch (e2: JSONException) {
                    e2.printStackTrace()
                }
            }
            if (checkoutV2) {
                course.setRecurringCheckoutV2(true)
                CheckoutHelper.addItem(course, this, true)
            } else if (!GenUtil.requireLogin(
                    this,
                    "STORE",
                    applicationLevel.getSpString(
                        R.string.login_alert_on_checkout,
                        "login_alert_on_checkout"
                    ),
                    "course",
                    course.bookId,
                    course.webUrlId
                )
            ) {
                // GenUtil.requireLogin returning true stops the flow; only a false result opens
                // billing.
                CartHelper.openBilling(this, course)
            }
            return
        }
        // General path: the plan's learner-charge percent is added to the JSON when the graphyPG
        // flag is on, and a JSON error only skips that step.
        try {
            if (isGraphyPgJsPayment) {
                val courseJson = JSONObject(course.bookJsonObject)
                val selectedValidity =
                    variant.validityVariants[0] as ValidityVariantOld?
                if (selectedValidity != null && selectedValidity.isPgChargesLearner) {
                    val pgCharges = selectedValidity.pgChargesLearnerPercent
                    courseJson.put("pgChargesLearnerPercent", pgCharges)
                    course.bookJsonObject = courseJson.toString()
                }
            }
        } catch (e2: JSONException) {
            e2.printStackTrace()
        }

        // With checkoutV2, paid courses go to CheckoutHelper. A free course falls through to
        // CartHelper at the end.
        if (checkoutV2) {
            if (course.price != "0" && course.mrp != "0") {
                CheckoutHelper.addItem(course, this, true)
                return
            }
        } else if (!course.isSingleClickCheckout) {
            if (GenUtil.requireLogin(
                    this,
                    "STORE",
                    applicationLevel.getSpString(
                        R.string.login_alert_on_checkout,
                        "login_alert_on_checkout"
                    ),
                    "course",
                    course.bookId,
                    course.webUrlId
                )
            ) {
                return
            }
        } else {
            // Single-click paid courses go to CartHelper for a logged-in user whose gateway occurs
            // in the fixed gateway string, and to CheckoutHelper.handleAddToLibrary otherwise.
            // Single-click free courses need a login and then go to the cart.
            if (course.price != "0" && course.mrp != "0") {
                val gateway = sessionUtility.paymentGateway
                if (sessionUtility.isLoggedIn() &&
                    "sslcommerz,shurjopay".contains(gateway)
                ) {
                    CartHelper.addItem(course, this, true)
                    return
                }
                CheckoutHelper.handleAddToLibrary(course, this, true)
                return
            }
            if (GenUtil.requireLogin(
                    this,
                    "STORE",
                    applicationLevel.getSpString(
                        R.string.login_alert_on_checkout,
                        "login_alert_on_checkout"
                    ),
                    "course",
                    course.bookId,
                    course.webUrlId
                )
            ) {
                return
            }
        }
        // Reached by free checkoutV2 courses and by every branch above that neither returned nor
        // stopped for a login.
        CartHelper.addItem(course, this, true)
    }

    /**
     * Adds one inflated text row per highlight and the key-highlights tab. A null or empty list
     * hides the label and the container.
     */
    private fun setupHighlightsSection() {
        if (highlights == null || highlights!!.size <= 0) {
            binding.highlightsLabel.visibility = View.GONE
            binding.llHighlights.visibility = View.GONE
        } else {
            for (item in highlights!!) {
                // This local binding is the row's own binding and hides the field of the same
                // name, so the container is reached through this.binding.
                val binding = HighlightsTextBinding.inflate(layoutInflater)
                binding.textView.text = item
                this.binding.llHighlights.addView(binding.root)
            }
            binding.highlightsLabel.visibility = View.VISIBLE
            binding.llHighlights.visibility = View.VISIBLE
            tabLayout.addTab(
                tabLayout.newTab().setText(
                    applicationLevel.getSpString(
                        R.string.key_highlights,
                        "key_highlights"
                    )
                )
            )
        }
    }

    /**
     * Adds one feature row per item, each after a 15 dp spacer, plus the outcome tab. A null or
     * empty list hides the block.
     */
    private fun setupFeaturesSection() {
        if (features == null || features!!.size <= 0) {
            binding.outcomeLabel.visibility = View.GONE
            binding.llFeatures.visibility = View.GONE
        } else {
            for (item in features!!) {
                val marginPx = dpToPixels(15)
                val spacerView = View(this)
                spacerView.layoutParams = LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, marginPx)
                binding.llFeatures.addView(spacerView)
                val layoutBinding = LandingPageFeatureItemBinding.inflate(layoutInflater)
                // The icon is text looked up in iconLabels by the feature's icon key; an unknown
                // key gives null and an empty icon.
                layoutBinding.outcomeIcon.text = iconLabels[item.icon]
                layoutBinding.outcomeTitle.text = item.title
                layoutBinding.outcomeDescription.text = item.description
                binding.llFeatures.addView(layoutBinding.root)
            }
            binding.outcomeLabel.visibility = View.VISIBLE
            binding.llFeatures.visibility = View.VISIBLE
            tabLayout.addTab(
                tabLayout.newTab().setText(
                    applicationLevel.getSpString(
                        R.string.outcome_label,
                        "outcome_label"
                    )
                )
            )
        }
    }

    /**
     * Opens the plan picker sheet with the variants and sends the chosen variant to
     * handleVariantPurchase. A null selection does nothing.
     */
    private fun showPricingPlans(variants: ArrayList<ProductVariantOld>) {
        val pricingSheet = PricingPlanDialog.newInstance()
        pricingSheet.show(supportFragmentManager, "tag_sheet_transaction_fragment")
        pricingSheet.setVariants(variants)
        pricingSheet.setVariantSelectedListener { variant ->
            variant?.let { handleVariantPurchase(it) }
        }
    }

    /**
     * Builds the ratings area from ratingsEnabled, ratingsTotal, avgRating and the loaded reviews,
     * so updateHeaderSection must run first. The adapter keeps a reference to the reviews list,
     * and later fetches refill that same list.
     */
    private fun setupReviewsSection() {
        if (!ratingsEnabled) {
            binding.llRatingsSection.visibility = View.GONE
        } else {
            binding.llRatingsSection.visibility = View.VISIBLE
            binding.rvReviews.layoutManager = LinearLayoutManager(this, 1, false)
            binding.rvReviews.isNestedScrollingEnabled = false
            reviewsAdapter = ReviewsAdapter(
                this,
                reviews,
                course!!.bookId,
                false,
                true
            )
            binding.rvReviews.adapter = reviewsAdapter
            // With no ratings, showNoRatings shows the rate-this prompt and no reviews tab is
            // added.
            if (ratingsTotal > 0) {
                val ratingText: String
                // Over 10 ratings the title also shows a compact count, for example average "4.3"
                // with 1250 ratings uses course_rating_label with "4.3" and the formatted 1250; up
                // to 10 only the average is shown.
                if (ratingsTotal > 10) {
                    ratingsCountText = GenUtil.formatCompactNumber(ratingsTotal.toFloat()).toString()
                    ratingText = applicationLevel.getSpString(
                        R.string.course_rating_label,
                        "course_rating_label",
                        avgRating, ratingsCountText
                    )
                } else {
                    ratingText = applicationLevel.getSpString(
                        R.string.course_rating,
                        "course_rating",
                        avgRating
                    )
                }
                binding.txtRatingsTitle.text = ratingText
                binding.llRatingsHeader.visibility = View.VISIBLE
                binding.rvReviews.visibility = View.VISIBLE
                binding.txtBeFirstToRate.visibility = View.GONE
                if (userReviewed) {
                    binding.flWriteReview.visibility = View.GONE
                } else {
                    binding.flWriteReview.visibility = View.VISIBLE
                }
                // Only four reviews are fetched, so view more appears when the total is above 4
                // and opens ReviewDetailActivity with the same title text.
                if (ratingsTotal > 4) {
                    binding.btnViewMoreReviews.visibility = View.VISIBLE
                    val finalRatingsText = ratingText
                    binding.btnViewMoreReviews.setOnClickListener { view ->
                        openReviewDetails(
                            this,
                            finalRatingsText,
                            view
                        )
                    }
                }
                tabLayout.addTab(
                    tabLayout.newTab().setText(
                        applicationLevel.getSpString(
                            R.string.rating_review_label,
                            "rating_review_label"
                        )
                    )
                )
            } else {
                showNoRatings()
            }
            // The rating bar and the submit button work even with no ratings yet, so the first
            // review can be posted from here.
            binding.ratingBar.setOnClickListener { view -> scheduleRatingUpdate(this, view) }
            binding.btnSubmitReview.setOnClickListener { view -> onSubmitReviewClick(this, view) }
        }
    }

    /**
     * Reads the promo code and discount percent from the coupon response's promoCodeBannerObj. A
     * banner without "code" or "discountPercent" throws, because getString and getInt are used.
     */
    private fun parsePromoBanner(courseJson: JSONObject) {
        val promoObj = courseJson.optJSONObject("promoCodeBannerObj")
        if (promoObj != null) {
            // The code and percent are stored either way, but only a user who can purchase courses
            // gets the promo line turned on.
            if (sessionUtility.canPurchaseCourses()) {
                promoCodeApplied = true
            }
            promoCode = promoObj.getString("code")
            promoDiscountPercent = promoObj.getInt("discountPercent")
        }
    }

    /**
     * Opens the full reviews screen with the course id, deep link, web URL, the rating title shown
     * here and whether the user has their own review.
     */
    private fun openReviewDetails(
        activity: CourseLandingPageActivity,
        ratingsLabel: String,
        view: View
    ) {
        val intent = Intent(activity, ReviewDetailActivity::class.java)
        intent.putExtra("IS_NEW_UI", true)
        intent.putExtra("COURSE_ID", activity.course!!.bookId)
        intent.putExtra("DEEP_LINK", activity.deepLink)
        intent.putExtra("COURSE_WEB_URL", activity.course!!.webUrlId)
        intent.putExtra("RATING_LABEL", ratingsLabel)
        intent.putExtra("IS_MY_REVIEW", activity.userReviewed)
        activity.startActivity(intent)
    }

    /**
     * Fills the activity's fields from the course details response; nothing is drawn here. Missing
     * optional blocks leave earlier values in place. Missing required keys ("data",
     * "galridex:resource", TOC "type"/"id"/"title", FAQ "question"/"answer") throw JSONException
     * to the caller.
     */
    private fun parseCourseDetails(data: JSONObject) {
        if (data.has("creatorsInfo")) {
            creatorsInfo =
                Gson().fromJson(data.getJSONArray("creatorsInfo").toString(), CreatorsInfoList::class.java)
        }
        if (data.has("enrolledLearners")) {
            enrolledLearners = Gson().fromJson(
                data.getJSONObject("enrolledLearners").toString(),
                EnrolledLearners::class.java
            )
        }
        // Server-side module count; replaced below by the TOC length when websiteV2 is off.
        moduleCount = data.optInt("modules", 0)
        // Only the first entry of "data" is read. An empty array or a missing "galridex:resource"
        // throws a JSONException out of this method.
        val courseObj = data.getJSONArray("data").getJSONObject(0)
        wishlisted = courseObj.optBoolean("wishlist", false)
        showLearners =
            courseObj.getJSONObject("galridex:resource").optBoolean("galridex:showLearners", true)
        shortDescription =
            courseObj.getJSONObject("galridex:resource").optString("galridex:shortDescription", "")
        howToUse = courseObj.getJSONObject("galridex:resource").optString("galridex:howtouse", "")
        descriptionRaw =
            courseObj.getJSONObject("galridex:resource").optString("galridex:description", "")
        // An empty description or the literal "{}" leaves longDescriptionHtml unchanged, so the
        // header hides the description block.
        if (descriptionRaw != null && descriptionRaw!!.length > 0 && descriptionRaw != "{}") {
            // Despite its name, the field gets the visible text of the description's body with all
            // markup removed, for the collapsed text view.
            longDescriptionHtml = Jsoup.parse(descriptionRaw!!).body().text()
        }
        if (courseObj.has("covers")) {
            covers =
                Gson().fromJson(courseObj.getJSONObject("covers").toString(), Covers::class.java)
        }
        if (courseObj.has("testimonials")) {
            testimonials =
                Gson().fromJson(courseObj.getJSONArray("testimonials").toString(), Testimonials::class.java)
        }
        if (courseObj.has("highlights")) {
            highlights =
                Gson().fromJson(courseObj.getJSONArray("highlights").toString(), Highlights::class.java)
        }
        if (courseObj.has("features")) {
            features =
                Gson().fromJson(courseObj.getJSONArray("features").toString(), Features::class.java)
        }
        if (courseObj.has("faq")) {
            faq = Gson().fromJson(courseObj.getJSONArray("faq").toString(), Faq::class.java)
        }
        if (courseObj.has("rating")) {
            ratingsObject = courseObj.getJSONObject("rating")
        }
        ratingsEnabled =
            courseObj.getJSONObject("galridex:resource").optBoolean("galridex:allowReviews", true)
        deepLink =
            courseObj.getJSONObject("galridex:resource").optString("galridex:appDeepLink", "")
        // Discussions show only when the org feature is on and the course allows them; the course
        // value defaults to true.
        discussionsVisible =
            discussionsAllowed && courseObj.getJSONObject("galridex:resource")
                .optBoolean("galridex:allowDiscussions", true)
        if (data.has("userReport")) {
            val userReport = data.getJSONObject("userReport")
            // An invalid report, or one with no status, leaves userReportStatus as it was, and the
            // normal purchase flow applies.
            if (userReport.optBoolean("isValid", true)) {
                userReportStatus = userReport.optString("status", null)
            }
        }
        shortDescription =
            courseObj.getJSONObject("galridex:resource").optString("galridex:shortDescription", "")
        publisher =
            courseObj.getJSONObject("galridex:resource").optString("galridex:publisher", "")
        // Builds the course entity from the same first data object, using the country and the
        // session's GST rate for pricing.
        course = AppUtils.parseBookEntity(
            sessionUtility,
            courseObj,
            country,
            sessionUtility.gstRate
        )
        val isCoursesV2Enabled = sessionUtility.getOrgBoolean("coursesV2", false)
        // With the coursesV2 org flag on, FAQs are not turned into list items here, and the FAQ
        // section stays hidden.
        if (courseObj.has("faq") && !isCoursesV2Enabled) {
            val faqArray = courseObj.getJSONArray("faq")
            faqItems = ArrayList()
            for (index in 0 until faqArray.length()) {
                val question = faqArray.getJSONObject(index)
                // Each FAQ object gives both the question (as the parent row) and its answer (as
                // the only child). For example, {"question":"Q","answer":"A"} becomes a parent
                // titled Q with one child titled A.
                val faqQuestion = parseFaqItem(question, true)
                val answers = ArrayList<CourseTocItem>()
                val answer = faqArray.getJSONObject(index)
                answers.add(parseFaqItem(answer, false))
                val faqItem = CourseTocParent(faqQuestion, answers)
                faqItems!!.add(faqItem)
            }
        }
        // A course with "galridex:items" is treated as a regular course even when its type says
        // package. Only a course without items is checked for the package type.
        if (courseObj.getJSONObject("galridex:resource").has("galridex:items")) {
            packageCourse = false
            val tocArray = courseObj.getJSONObject("galridex:resource")
                .getJSONArray("galridex:items")
            // With websiteV2 off, moduleCount becomes the number of top-level TOC entries; with it
            // on, the server's count is kept.
            if (!websiteV2) {
                moduleCount = tocArray.length()
            }
            tocItems = ArrayList()
            for (index in 0 until tocArray.length()) {
                val item = tocArray.getJSONObject(index)
                val parentItem = parseTocItem(item)
                val childItems: ArrayList<CourseTocItem>
                val parent: CourseTocParent
                // Entries whose "items" is missing or not an array become parents with no
                // children.
                if (!item.has("items") || item["items"] !is JSONArray) {
                    parent = CourseTocParent(parentItem, null)
                } else {
                    val children = item.getJSONArray("items")
                    childItems = ArrayList()
                    for (childIndex in 0 until children.length()) {
                        childItems.add(parseTocItem(children.getJSONObject(childIndex)))
                    }
                    // Label entries list their attachments, so the subtitle becomes the
                    // attachments_count string with the number of children, for example 3.
                    if (parentItem.type == "label") {
                        parentItem.subTitle = applicationLevel.getSpString(
                            R.string.attachments_count,
                            "attachments_count",
                            children.length()
                        )
                    }
                    parent = CourseTocParent(parentItem, childItems)
                }
                tocItems!!.add(parent)
            }
        } else if (course?.courseType.equals("package", true)) {
            packageCourse = true
            showInternalDescription = courseObj.getJSONObject("galridex:resource")
                .optBoolean("galridex:showDescriptionInternalCourses", false)
            // Each included course is parsed with the same country and GST rate as the package.
            val coursesArray = courseObj.getJSONArray("courses")
            for (index in 0 until coursesArray.length()) {
                val itemObj = coursesArray.getJSONObject(index)
                val courseItem = AppUtils.parseBookEntity(
                    sessionUtility,
                    itemObj,
                    country,
                    sessionUtility.gstRate
                )
                packageCourseList.add(courseItem)
                if (course != null) {
                    course!!.isHasPhysicalGoods = courseItem.isHasPhysicalGoods
                }
            }
        }
    }

    /**
     * Reads the rating 200 ms after the tap on the rating bar rather than during the tap.
     */
    private fun scheduleRatingUpdate(activity: CourseLandingPageActivity, view: View) {
        Handler().postDelayed({ updateSubmitButtonState(activity) }, 200L)
    }

    /**
     * Enables the submit button only for a rating above zero and colours it to match; zero
     * disables it with the neutral colour.
     */
    private fun updateSubmitButtonState(activity: CourseLandingPageActivity) {
        if (activity.binding.ratingBar.rating > 0.0f) {
            activity.binding.btnSubmitReview.isEnabled = true
            activity.binding.btnSubmitReview.setTextColor(
                activity.resources.getColor(us.zoom.videomeetings.R.color.colorPrimary)
            )
        } else {
            activity.binding.btnSubmitReview.isEnabled = false
            activity.binding.btnSubmitReview.setTextColor(
                activity.resources.getColor(R.color.colorNeutral80)
            )
        }
    }

    /**
     * Posts the user's review and updates the rating title, summary and count locally. Then it
     * clears the form and refetches the first four reviews so the new review appears.
     */
    private fun submitReview(reviewText: String, rating: Float) {
        // The rating is truncated to a whole number before sending, for example 4.5 is sent as
        // "4".
        val ratingString = rating.toInt().toString()
        val courseId = course!!.bookId
        CourseApi.postReview(
            ratingString,
            reviewText,
            courseId,
            object : CourseApi.CourseReviewsCallback {
                override fun onError(apiError: ApiError?) {
                    Toast.makeText(
                        this@CourseLandingPageActivity,
                        applicationLevel.getSpString(R.string.somethingwentwrong, "somethingwentwrong"),
                        Toast.LENGTH_SHORT
                    ).show()
                }

                override fun onSuccess(courseReviews: String) {
                    val ratingsMessage: String
                    // For the first rating the average becomes the rating's float text, for
                    // example 5.0 gives "5.0", and the total becomes 1.
                    if (ratingsTotal == 0) {
                        avgRating = rating.toString()
                        ratingsTotal = 1
                    } else {
                        // Fold the new rating into the running average locally
                        avgRating = ((avgRating
                            .toFloat() * ratingsTotal + rating) / (ratingsTotal + 1)).toString()
                        // Truncated, not rounded: average "4.5" over 2 ratings plus a 5 gives 14/3
                        // = 4.6666665, stored as "4.6".
                        if (avgRating.length > 3) {
                            avgRating = avgRating.substring(0, 3)
                        }
                        ratingsTotal++
                        if (ratingsTotal > 10) {
                            ratingsCountText =
                                GenUtil.formatCompactNumber(ratingsTotal.toFloat()).toString()
                        }
                    }
                    if (ratingsTotal > 10) {
                        ratingsMessage = applicationLevel.getSpString(
                            R.string.course_rating_label,
                            "course_rating_label",
                            avgRating, ratingsCountText
                        )
                    } else {
                        ratingsMessage = applicationLevel.getSpString(
                            R.string.course_rating,
                            "course_rating",
                            avgRating
                        )
                    }
                    // The title and the summary get the same text; the summary is made visible
                    // even if it was hidden for having no ratings.
                    binding.txtRatingsTitle.text = ratingsMessage
                    binding.txtRatingSummary.text = ratingsMessage
                    binding.txtRatingSummary.visibility = View.VISIBLE
                    binding.btnSubmitReview.isEnabled = false
                    binding.btnSubmitReview.setTextColor(
                        resources.getColor(R.color.colorNeutral80)
                    )
                    binding.etWriteAReview.text?.clear()
                    binding.etWriteAReview.clearFocus()
                    binding.ratingBar.rating = 0.0f
                    binding.txtBeFirstToRate.visibility = View.GONE
                    binding.llRatingsHeader.visibility = View.VISIBLE
                    // Hides the keyboard, which also brings the buy bar back through
                    // onKeyboardVisibilityChanged.
                    hideKeyboard(binding.etWriteAReview)
                    userReviewed = true
                    binding.flWriteReview.visibility = View.GONE
                    Toast.makeText(
                        this@CourseLandingPageActivity,
                        applicationLevel.getSpString(R.string.review_posted, "review_posted"),
                        Toast.LENGTH_SHORT
                    ).show()
                    // false makes fetchReviews only refresh the list and the write box, instead of
                    // rebuilding the page.
                    fetchReviews(course!!.bookId, false)
                }
            })
    }

    /**
     * Refills the shared reviews list from a reviews response: the user's own review comes first,
     * marked as theirs, then the "data" array.
     */
    private fun parseReviews(data: JSONObject) {
        // The same list instance is cleared instead of replaced, because the adapter holds this
        // reference and only sees new content through it.
        if (reviews == null) {
            reviews = ArrayList<ReviewsEntity>()
        } else {
            reviews!!.clear()
        }
        // Timestamps are parsed as ISO-8601 with milliseconds and a literal Z, read in UTC.
        val timeFormat =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        timeFormat.timeZone = TimeZone.getTimeZone("UTC")
        // Reset before checking, so a response without "userReview" clears the flag left by an
        // earlier fetch.
        userReviewed = false
        if (data.has("userReview")) {
            userReviewed = true
            reviews!!.add(
                AppUtils.parseReview(
                    data.getJSONObject("userReview"),
                    timeFormat,
                    userReviewed
                )
            )
        }
        // "data" is required; a response without it throws after the user review has been added.
        val reviewsArray = data.getJSONArray("data")
        for (index in 0 until reviewsArray.length()) {
            val reviewItem = reviewsArray.getJSONObject(index)
            reviews!!.add(AppUtils.parseReview(reviewItem, timeFormat, false))
        }
    }

    /**
     * Submit button handler: it needs a logged-in user and non-empty text, and shows a toast in
     * each other case. The rating is taken as it is, and the button stays disabled while the
     * rating is zero.
     */
    private fun onSubmitReviewClick(activity: CourseLandingPageActivity, view: View) {
        if (activity.sessionUtility.isLoggedIn()) {
            val reviewText = activity.binding.etWriteAReview.text.toString()
            if (reviewText.length == 0) {
                Toast.makeText(
                    activity,
                    activity.applicationLevel.getSpString(
                        R.string.please_add_a_review,
                        "please_add_a_review"
                    ),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            val rating = activity.binding.ratingBar.rating
            activity.submitReview(reviewText, rating)
        } else {
            Toast.makeText(
                activity,
                activity.applicationLevel.getSpString(
                    R.string.post_comment_login_alert,
                    "post_comment_login_alert"
                ),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Selects the tab with that text when it isn't already selected, first setting the flag so the
     * selection doesn't scroll the page.
     */
    private fun selectTabByLabel(label: String) {
        val targetTab = findTabByLabel(label)
        if (targetTab != null && !targetTab.isSelected) {
            programmaticTabSelect = true
            tabLayout.selectTab(targetTab)
        }
    }

    /**
     * Builds every section from the parsed fields. The order matters: the header sets ratings
     * state and showPurchaseBar for the reviews section and resetLoadingState. Sections add tabs
     * in page order, and the scroll listener checks the final tab count.
     */
    private fun refreshAllSections() {
        // Network callbacks can arrive after the activity has started finishing; nothing is built
        // then.
        if (isFinishing) return
        setupMediaSlider()
        // Under websiteV2 the header also adds the Overview tab, which must come first to match
        // the page order.
        updateHeaderSection()
        setupCreditLabel()
        setupMembershipButton()
        setupHighlightsSection()
        setupFeaturesSection()
        setupCoursesOrModulesSection()
        setupCertificateSection()
        setupTestimonials()
        setupFaqSection()
        setupCreatorSection()
        setupReviewsSection()
        // Runs only after every tab has been added, because it hides the sticky tabs when there
        // are four or fewer.
        setupScrollListener()
        // Added once per build; onRefreshCourse removes it before a reload rebuilds the page.
        tabLayout.addOnTabSelectedListener(tabSelectionListener)
        if (!websiteV2) {
            setupCartButton()
            setupWishlistButton()
        } else {
            binding.flCart.visibility = View.GONE
            binding.imgWishlist.visibility = View.GONE
        }
        resetLoadingState()
        // The spacer height depends on the purchase bar, whose visibility resetLoadingState has
        // just set.
        adjustStickyPadding()
    }

    /**
     * Posted so the purchase bar has been laid out and has a measured height.
     */
    private fun adjustStickyPadding() {
        binding.bottomPurchaseBar.post { updateContentPadding(this) }
    }

    /**
     * Shows HTML in a WebView, inside a page styled with the raw course CSS and theme colours,
     * against the org domain as base URL. Empty content hides the view. showTab also shows the
     * Overview label and adds its tab.
     */
    private fun loadHtmlContent(
        htmlContent: String?,
        webView: WebView,
        showTab: Boolean
    ) {
        if (htmlContent.isNullOrEmpty()) {
            if (showTab) binding.txtOverviewLabel.visibility = View.GONE

            webView.visibility = View.GONE
            return
        }

        // Alpha is masked off and the rest written as hex, for example colour 0xFFF5F7FA gives
        // "#f5f7fa".
        val bgColor = "#" + Integer.toHexString(
            ContextCompat.getColor(this, R.color.colorPrimary99) and 0xffffff
        )

        val textColor = "#" + Integer.toHexString(
            ContextCompat.getColor(this, R.color.colorNeutral30) and 0xffffff
        )

        webView.settings.apply {
            pluginState = WebSettings.PluginState.ON_DEMAND
            cacheMode = WebSettings.LOAD_NO_CACHE
            allowFileAccess = false
            setSupportZoom(false)
            javaScriptEnabled = true
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            loadsImagesAutomatically = true
        }

        webView.apply {
            isLongClickable = false
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            webChromeClient = WebChromeClient()
            webViewClient = NewsWebViewClient(this@CourseLandingPageActivity)
        }
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

        var cssTag: String? = null

        // The raw stylesheet is read in one call, into a buffer sized by available(), then
        // followed by the background, font and text colour rules.
        try {
            val inputStream = resources.openRawResource(R.raw.course_activity_css)
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)

            val dynamicCss = "html, body{\nbackground-color : $bgColor;\n}\n@font-face {\n    font-family: MyFont;\n    src: url(\"file:///android_asset/fonts/manrope_medium.ttf\")\n}\nbody {\n    font-family: MyFont;\n    font-size: 14px;\n    text-align: justify;    color: $textColor;\n}"

            // The dynamic rules come after the raw stylesheet, so for the same selectors they
            // override it.
            cssTag = ("<style type=\"text/css\">" + String(buffer, Charsets.UTF_8) + dynamicCss + "</style>").trimIndent()

            // Escaped quotes coming from the stylesheet break the inline HTML
            cssTag = Regex("\\\\\"").replace(cssTag, "&quot;")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val domain = applicationLevel.orgDomain
        val baseUrl = if (!domain.contains("http")) "https://$domain" else domain

        // The body is filtered before it is wrapped, so only tags and attributes allowed by
        // sanitizeBodyHtml reach the WebView.
        val finalHtml =
            "<html><head><meta name=\"viewport\" content=\"width=device-width, user-scalable=no, initial-scale=1\"/ http-equiv=\"Content-type\" value=\"text/html; charset=utf-8\">" +
                cssTag + "</head><body>" + sanitizeBodyHtml(htmlContent, baseUrl) + "</body></html>"

        // The base URL lets relative links and images in the content resolve against the org
        // domain.
        webView.loadDataWithBaseURL(
            baseUrl,
            finalHtml,
            "text/html",
            "UTF-8",
            null
        )

        webView.visibility = View.VISIBLE

        if (showTab) {
            binding.txtOverviewLabel.visibility = View.VISIBLE
            tabLayout.addTab(
                tabLayout.newTab().setText(
                    applicationLevel.getSpString(R.string.overview, "overview")
                )
            )
        }
    }

    /**
     * Filters the body HTML with Jsoup's relaxed safelist, plus iframes with an http or https src
     * and style/class attributes on every tag. The base URL lets relative links resolve to
     * absolute ones so they can pass the protocol checks.
     */
    private fun sanitizeBodyHtml(html: String, baseUrl: String): String {
        val safelist = Safelist.relaxed()
            .addTags("iframe")
            .addAttributes("iframe", "src", "width", "height", "frameborder", "allowfullscreen")
            .addProtocols("iframe", "src", "http", "https")
            .addAttributes(":all", "style", "class")
        return Jsoup.clean(html, baseUrl, safelist)
    }

    // Keeps the bottom spacer as tall as the purchase bar so it never covers content
    private fun updateContentPadding(activity: CourseLandingPageActivity) {
        // Example: a 180 px bar gives a spacer of 180 px plus 20 dp; the width -1 is MATCH_PARENT.
        val stickyHeight = activity.binding.bottomPurchaseBar.height
        val contentParams = LinearLayoutCompat.LayoutParams(
            -1,
            stickyHeight + CommunityUtils.dpToPx(20.0f).toInt()
        )
        activity.binding.bottomSpacer.layoutParams = contentParams
    }

    /**
     * Shares rather than opens the course: the app deep link when there is one, otherwise a store
     * description link built from the store domain and the course's web URL id. Nothing is shared
     * when both are empty.
     */
    private fun openCourseDescription() {
        if (deepLink != null && deepLink!!.length > 0) {
            ShareHelper().share(this, deepLink)
        } else {
            val webUrl = course!!.webUrlId
            if (webUrl.length > 0) {
                val domain = sessionUtility.storeDomain
                val shareLink = "https://" + domain + "/s/store/courses/description/" + course!!.webUrlId
                ShareHelper().share(this, shareLink)
            }
        }
    }

    /**
     * The credit label appears only when the user has no report status, can purchase, checkoutV2
     * is off and the course has a non-empty credit label.
     */
    private fun setupCreditLabel() {
        if (userReportStatus == null && sessionUtility.canPurchaseCourses() && !checkoutV2 && course!!.courseCreditLabel != null && course!!.courseCreditLabel.length > 0) {
            binding.txtCreditLabel.text = course!!.courseCreditLabel
            binding.llCreditLabel.visibility = View.VISIBLE
        } else {
            binding.llCreditLabel.visibility = View.GONE
        }
    }

    /**
     * Hides the buy layout while loading; resetLoadingState brings it back based on
     * showPurchaseBar.
     */
    private fun showLoading() {
        binding.loadingLayout.visibility = View.VISIBLE
        binding.loadingShimmer.shimmerView.visibility = View.VISIBLE
        binding.bottomBuyLayout.visibility = View.GONE
    }

    /**
     * Resets the count to zero and shows the be-the-first prompt. The title asks to rate the
     * package or the course, and the list and summary are hidden.
     */
    private fun showNoRatings() {
        ratingsTotal = 0
        binding.txtBeFirstToRate.visibility = View.VISIBLE
        if (packageCourse) {
            binding.txtRatingsTitle.text =
                applicationLevel.getSpString(R.string.rate_this_package, "rate_this_package")
        } else {
            binding.txtRatingsTitle.text =
                applicationLevel.getSpString(R.string.rate_course_label, "rate_course_label")
        }
        binding.llRatingsHeader.visibility = View.VISIBLE
        binding.rvReviews.visibility = View.GONE
        binding.txtRatingSummary.visibility = View.GONE
    }

    /**
     * Example: with a label at top 1800 and scrollOffset 300, the page smooth-scrolls to 1500,
     * leaving room for the sticky header.
     */
    private fun scrollToView(targetView: View) {
        val scrollY: Int = targetView.top - scrollOffset
        binding.nestedScrollView.smoothScrollTo(0, scrollY)
    }

    /**
     * The wishlist heart appears only with the org's wishlistSupport flag, filled or outlined
     * according to the wishlisted value from the course data.
     */
    private fun setupWishlistButton() {
        if (AppPreferences.getInstance(this).isOrgFlag("wishlistSupport")) {
            binding.imgWishlist.visibility = View.VISIBLE
            if (wishlisted) {
                binding.imgWishlist.setImageResource(R.drawable.ic_wishlist)
            } else {
                binding.imgWishlist.setImageResource(R.drawable.ic_wishlist_border)
            }
            binding.imgWishlist.setOnClickListener { onWishlistClick(it) }
        } else {
            binding.imgWishlist.visibility = View.GONE
        }
    }

    /**
     * Fades only this view over 400 ms; the transition is started on the root so the following
     * visibility change is animated.
     */
    private fun animateVisibility(view: View, visible: Boolean) {
        val transition = Fade()
        transition.setDuration(400)
        transition.addTarget(view)
        TransitionManager.beginDelayedTransition(binding.root, transition)
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Flips the wishlist state for a logged-in user. The icon, toast and flag change at once, then
     * the server update runs in the background and its outcome isn't reported back.
     */
    private fun toggleWishlist() {
        val requireLogin = GenUtil.requireLogin(
            this,
            "STORE",
            applicationLevel.getSpString(R.string.login_wishlist_alert, "login_wishlist_alert"),
            "course",
            course!!.bookId,
            course!!.webUrlId
        )

        if (!requireLogin) {
            val wishlistStatus: String
            if (wishlisted) {
                Toast.makeText(
                    this,
                    applicationLevel.getSpString(R.string.wishlist_removed_message, "wishlist_removed_message"),
                    Toast.LENGTH_SHORT
                ).show()

                binding.imgWishlist.setImageResource(R.drawable.ic_wishlist_border)
                wishlistStatus = "false"
            } else {
                Toast.makeText(
                    this,
                    applicationLevel.getSpString(R.string.wishlist_success_message, "wishlist_success_message"),
                    Toast.LENGTH_SHORT
                ).show()

                // The analytics event is only logged when adding; the price string must parse as a
                // double.
                logAddToWishlist(course!!.bookId, currencyCode, course!!.price.toDouble())
                binding.imgWishlist.setImageResource(R.drawable.ic_wishlist)
                wishlistStatus = "true"
            }

            wishlisted = !wishlisted
            invalidateOptionsMenu()
            // Tells the wishlist screen to reload the next time it is shown.
            MyWishListActivity.isRefreshNeeded = true

            // An earlier request still in progress is cancelled, so quick taps don't stack
            // requests; the newest state is sent.
            if (wishlistTask != null) wishlistTask!!.cancel(true)
            wishlistTask = WishlistUpdateTask()
            wishlistTask!!.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                course!!.bookId, wishlistStatus
            )
        }
    }

    /**
     * Wires the header buttons, pull-to-refresh and the buy button, and starts listening for
     * keyboard changes.
     */
    private fun setupClickListeners() {
        binding.back.setOnClickListener { onBackClick(it) }
        binding.back2.setOnClickListener { onDialogClose(it) }
        binding.swipeRefresh.setOnRefreshListener { onRefreshCourse() }
        binding.ivShare.setOnClickListener { onDescriptionClick(it) }
        binding.shareIcon2.setOnClickListener { onDescriptionClick(it) }
        binding.btnBuy.setOnClickListener { purchaseClicked() }
        addKeyboardListener(this)
    }

    /**
     * Watches layout changes of the content root's first child; KeyboardVisibilityListener reports
     * open or closed keyboards to the callback.
     */
    private fun addKeyboardListener(listener: KeyboardVisibilityCallback) {
        val view = findViewById<View>(android.R.id.content)
        val childAt = (view as ViewGroup).getChildAt(0)
        childAt.viewTreeObserver.addOnGlobalLayoutListener(KeyboardVisibilityListener(childAt, listener))
    }

    /**
     * Buy button handler. A set report status opens the package list or the course contents;
     * checkoutV2 goes through startCheckout; otherwise the first product variant is purchased, and
     * a course with no variants does nothing.
     */
    private fun purchaseClicked() {
        if (userReportStatus != null) {
            val intent: Intent
            val extraKey: String
            val extraValue: String?
            if (packageCourse) {
                intent = Intent(this, MyPackageCoursesActivity::class.java)
                intent.putExtra("PACKAGE_ID", course!!.bookId)
                extraValue = course!!.title
                extraKey = "PACKAGE_TITLE"
            } else {
                intent = Intent(this, CourseTocActivity2::class.java)
                intent.putExtra("IS_DOWNLOADED", false)
                intent.putExtra("TITLE", course?.title)
                intent.putExtra("COURSE_ID", course!!.bookId)
                intent.putExtra("COURSE_TYPE", course!!.courseType)
                intent.putExtra("IS_SAMPLE", false)
                intent.putExtra("IS_ITEM_DOWNLOADABLE", course!!.isAllowOffLine)
                extraValue = course!!.validityType
                extraKey = "VALIDITY_TYPE"
            }
            intent.putExtra(extraKey, extraValue)
            startActivity(intent)
        } else if (checkoutV2) {
            startCheckout()
        } else {
            val productVariants = course?.productVariants
            if (!productVariants.isNullOrEmpty()) {
                if (course?.productVariants!![0] != null) {
                    handleVariantPurchase(course?.productVariants?.get(0)!!)
                }
            }
        }
    }

    /**
     * Pull-to-refresh: tabs and the tab listener are removed because the rebuild adds them again,
     * then the course is loaded with the same slug and affiliate code.
     */
    private fun onRefreshCourse() {
        if (tabLayout.tabCount > 0) {
            tabLayout.removeAllTabs()
            tabLayout.removeOnTabSelectedListener(tabSelectionListener)
        }
        loadCourseWithReferral(courseWebUrl!!)
    }

    private fun onDescriptionClick(view: View) {
        openCourseDescription()
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun onWishlistClick(view: View) {
        toggleWishlist()
    }

    /**
     * Opens the membership plan sheet and records that it was opened from the course landing page.
     */
    private fun onMembershipClick(view: View) {
        val sheet = MembershipPlanSheet.newInstance("course_landing_page")
        sheet.show(supportFragmentManager, "membership_sheet_tag")
        Analytics2.trackMembershipOpen("course_landing_page")
    }

    private fun onPricingPlansClick(
        variants: ArrayList<ProductVariantOld>,
        view: View
    ) {
        showPricingPlans(variants)
    }

    /**
     * Both pricing plan click handlers just open the plan picker with the variants they were wired
     * with.
     */
    private fun onPricingPlanClick(
        variants: ArrayList<ProductVariantOld>,
        view: View
    ) {
        showPricingPlans(variants)
    }

    /**
     * The cart dialog is a shared instance. An empty cart only shows a toast; otherwise the dialog
     * opens.
     */
    private fun onCartClick(view: View) {
        val cartDialog = ShoppingCartDialog.getInstance()
        if (cartDialog.isCartEmpty()) {
            Toast.makeText(
                this,
                applicationLevel.getSpString(R.string.cartnoitems, "cartnoitems"),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            cartDialog.show(supportFragmentManager, "Order Dialog Fragment")
        }
    }

    private fun onDialogClose(view: View) {
        onBackPressed()
    }

    /**
     * With the checkoutV2 feature on, the cart button is hidden. Otherwise the cart is shown, with
     * a count badge only when it holds at least one order.
     */
    private fun setupCartButton() {
        if (!sessionUtility.isFeatureEnabled("checkoutV2")) {
            binding.flCart.visibility = View.VISIBLE
            if (ShoppingCartDialog.getInstance().cartOrders.size > 0) {
                binding.txtCartCount.visibility = View.VISIBLE
                binding.txtCartCount.text = ShoppingCartDialog.getInstance().cartOrders.size.toString()
            } else {
                binding.txtCartCount.visibility = View.GONE
            }
            binding.ivCart.setOnClickListener { onCartClick(it) }
        } else {
            binding.flCart.visibility = View.GONE
        }
    }

    /**
     * The membership banner appears only when the course is available through membership, the user
     * has no active membership, memberships are enabled and the user can purchase. The click
     * listener is set either way.
     */
    private fun setupMembershipButton() {
        if (course!!.isAvailableForMembership && !applicationLevel.preferences.isMembershipActive() && applicationLevel.preferences.isMembershipEnabled() && applicationLevel.preferences.canPurchaseCourses()) {
            binding.llMembership.visibility = View.VISIBLE
        } else {
            binding.llMembership.visibility = View.GONE
        }
        binding.llMembership.setOnClickListener { view -> onMembershipClick(view) }
    }

    /**
     * Sets the fixed localized texts. This runs right after the course load starts;
     * setupCoursesOrModulesSection later replaces the modules label text.
     */
    private fun setupTextSections() {
        binding.txtGetMembership.text = applicationLevel.getSpString(
            R.string.get_this_for_free_with_a_membership,
            "get_this_for_free_with_a_membership"
        )
        binding.txtDescriptionLabel.text =
            applicationLevel.getSpString(R.string.description, "description")
        binding.txtReadMore.text =
            applicationLevel.getSpString(R.string.read_more, "read_more")

        binding.txtOverviewLabel.text =
            applicationLevel.getSpString(R.string.overview, "overview")
        binding.highlightsLabel.text =
            applicationLevel.getSpString(R.string.key_highlights, "key_highlights")
        // The section heading says what_you_will_learn while its tab says outcome_label; the tab
        // matching uses the outcome_label string.
        binding.outcomeLabel.text =
            applicationLevel.getSpString(R.string.what_you_will_learn, "what_you_will_learn")
        binding.txtModulesLabel.text =
            applicationLevel.getSpString(R.string.modules, "modules")
        binding.txtCertificationLabel.text =
            applicationLevel.getSpString(R.string.certification, "certification")
        binding.testimonialLabel.text =
            applicationLevel.getSpString(R.string.testimonials, "testimonials")
        binding.txtFaqsLabel.text =
            applicationLevel.getSpString(R.string.faqs, "faqs")
        binding.aboutCreatorLabel.text =
            applicationLevel.getSpString(R.string.about_creator_label, "about_creator_label")
        binding.etWriteAReview.hint =
            applicationLevel.getSpString(R.string.write_a_review_hint, "write_a_review_hint")
        binding.btnSubmitReview.text =
            applicationLevel.getSpString(com.paytm.pgsdk.R.string.submit, "submit")
        binding.txtBeFirstToRate.text =
            applicationLevel.getSpString(R.string.be_the_first_one_to_rate, "be_the_first_one_to_rate")
        binding.btnViewMoreReviews.text = applicationLevel.getSpString(R.string.view_more, "view_more")
        binding.btnPickPlan.text =
            applicationLevel.getSpString(R.string.pick_a_plan, "pick_a_plan")
        binding.txtTaxes.text = applicationLevel.getSpString(R.string.taxes, "taxes")
        binding.btnViewMoreModules.text =
            applicationLevel.getSpString(R.string.view_more, "view_more")
    }

    /**
     * Fills the header: title, short and long descriptions, module count, language, certificate
     * tag and price or plans. It also works out the ratings summary and learners row, setting
     * state that later sections read.
     */
    private fun updateHeaderSection() {
        binding.txtTitle.text = course?.title ?: ""
        val shortDescription = shortDescription

        if (shortDescription.isNullOrEmpty()) {
            binding.txtShortDescription.visibility = View.GONE
            binding.txtShortDescriptionPlain.visibility = View.GONE
        } else {
            // websiteV2 shows the short description as plain text; otherwise it is rendered as
            // HTML in a WebView without adding a tab.
            if (websiteV2) {
                binding.txtShortDescriptionPlain.text = shortDescription
                binding.txtShortDescriptionPlain.visibility = View.VISIBLE
                binding.txtShortDescription.visibility = View.GONE
            } else {
                binding.txtShortDescriptionPlain.visibility = View.GONE
                binding.txtShortDescription.visibility = View.VISIBLE
                loadHtmlContent(shortDescription, binding.txtShortDescription, false)
            }
        }

        // websiteV2 shows the HTML description under the Overview tab; otherwise the plain text
        // goes in a collapsed, expandable text view.
        if (websiteV2) {
            binding.txtPublisher.visibility = View.GONE
            binding.txtLongDescription.visibility = View.GONE
            binding.txtDescriptionLabel.visibility = View.GONE
            binding.txtReadMore.visibility = View.GONE
            loadHtmlContent(course?.description, binding.txtDescription, true)
        } else {
            binding.txtOverviewLabel.visibility = View.GONE
            binding.txtDescription.visibility = View.GONE

            if (!publisher.isNullOrEmpty()) {
                binding.txtPublisher.text = publisher
            }

            if (descriptionRaw.isNullOrEmpty() || longDescriptionHtml.isNullOrEmpty()) {
                binding.txtLongDescription.visibility = View.GONE
                binding.txtDescriptionLabel.visibility = View.GONE
                binding.txtReadMore.visibility = View.GONE
            } else {
                binding.txtLongDescription.text = longDescriptionHtml
                // The text is limited to 5 lines with a read-more link; true makes that link open
                // the full description screen.
                setExpandableText(
                    binding.txtLongDescription,
                    5,
                    applicationLevel.getSpString(R.string.read_more_label, "read_more_label"),
                    true
                )
                binding.txtLongDescription.visibility = View.VISIBLE
                binding.txtDescriptionLabel.visibility = View.VISIBLE
                binding.txtReadMore.visibility = View.GONE
                binding.txtReadMore.setOnClickListener { }
            }
        }

        if (moduleCount > 0) {
            binding.txtModulesCount.text = applicationLevel.getSpString(
                R.string.modules_count,
                "modules_count",
                moduleCount
            )
            binding.txtModulesCount.visibility = View.VISIBLE
        } else {
            binding.txtModulesCount.visibility = View.GONE
        }

        if (!course?.displayLanguage.isNullOrEmpty()) {
            binding.txtLanguage.text = course?.displayLanguage
            binding.txtLanguage.visibility = View.VISIBLE
        } else {
            binding.txtLanguage.visibility = View.GONE
        }

        if (!course?.sampleCertificatePath.isNullOrEmpty()) {
            binding.txtCertificateOfCompletion.text = applicationLevel.getSpString(
                R.string.certificate_of_completion,
                "certificate_of_completion"
            )
            binding.txtCertificateOfCompletion.visibility = View.VISIBLE
        } else {
            binding.txtCertificateOfCompletion.visibility = View.GONE
        }

        val productVariants = course?.productVariants

        // No variants: a course without a pricing plan loses its purchase bar and membership
        // banner; otherwise its own price and validity are shown.
        if (productVariants == null || productVariants.size <= 0) {
            if (!course!!.isPricingPlanAdded) {
                showPurchaseBar = false
                binding.llMembership.visibility = View.GONE
            } else {
                updatePriceDisplay(
                    course!!.priceWithoutTax,
                    course!!.price,
                    course!!.mrp,
                    course!!.discount
                )
                updateValidityText()
            }
        } else if (productVariants.size == 1) {
            // With exactly one variant, only its first validity variant sets the label and price.
            val variantOld = productVariants[0].validityVariants[0] as ValidityVariantOld

            val pricingPlanType = variantOld.pricingPlanType
            var isRecurring = false

            var labelText = ""

            // Free and one-time plans get a label from the validity type. For example, type "days"
            // with validity "30" gives the validity_period text, " 30 ", then the days text.
            if (pricingPlanType == "FREE" || pricingPlanType == "ONE_TIME") {
                if (course!!.validityType.equals("date", true) ||
                    course!!.validityType.equals("date,viewingHours", true)
                ) {
                    labelText = validTillPrefix + course!!.validity
                } else if (course!!.validityType.equals("viewingHours", true)) {
                    labelText =
                        viewingTimePrefix + course!!.validity + " " + hoursSuffix
                } else if (course!!.validityType.equals("days", true)) {
                    labelText =
                        validityPeriodPrefix + course!!.validity + " " + daysSuffix
                } else if (course!!.validityType.equals("days,viewingHours", true)) {
                    labelText = course!!.validity
                }
            } else if (pricingPlanType == "RECURRING") {
                val price = variantOld.price
                val label = variantOld.label
                // Recurring plans show the price per period, for example symbol "₹", price "499"
                // and label "Every month" give "₹499/ month".
                val recurringText = label.replace("Every", "/")
                labelText = "$currencySymbol$price$recurringText"
                isRecurring = true
            }

            // An empty label on a course with validity type "none" becomes the lifetime_access
            // text.
            if (labelText.isEmpty() && course!!.validityType.equals("none", true)) {
                labelText =
                    applicationLevel.getSpString(R.string.lifetime_access, "lifetime_access")
            }

            binding.txtValidity.text = labelText
            binding.txtValidity.visibility = View.VISIBLE

            binding.txtValidity.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_material_timer,
                0,
                0,
                0
            )

            // A single recurring plan goes through the plan picker, like courses with several
            // plans; other plans show their price directly.
            if (isRecurring) {
                showVariantPurchase(productVariants, labelText)
            } else {
                updatePriceDisplay(
                    variantOld.price,
                    variantOld.priceWithoutTax,
                    variantOld.mrp,
                    variantOld.discount
                )
            }
        } else if (course!!.isAvailableOnAndroid) {
            // Several plans on an Android-available course: a user with a report status only gets
            // the status button. Everyone else gets the flexible-plans label and a pick-plan
            // button instead of the buy bar.
            if (userReportStatus != null) {
                binding.btnBuy.text = userReportStatus
                binding.txtPrice.visibility = View.INVISIBLE
                binding.txtTaxes.visibility = View.GONE
                binding.txtMrp.visibility = View.GONE
                binding.llBestCoupon.visibility = View.GONE
                binding.llCreditLabel.visibility = View.GONE
                showPurchaseBar = true
            } else {
                showPurchaseBar = false
                singlePrice = false
                binding.txtValidity.text = applicationLevel.getSpString(
                    R.string.flexible_pricing_plans,
                    "flexible_pricing_plans"
                )
                binding.txtValidity.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_flexible_plan_icon,
                    0,
                    0,
                    0
                )
                showPurchaseBar = false
                binding.bottomBuyLayout.visibility = View.GONE
                if (sessionUtility.canPurchaseCourses()) {
                    binding.llPickPlan.visibility = View.VISIBLE
                } else {
                    binding.llPickPlan.visibility = View.GONE
                }

                binding.btnPickPlan.setOnClickListener {
                    onPricingPlansClick(productVariants, it)
                }
            }
        } else {
            // Several plans on a course not available on Android: neither the buy bar nor the plan
            // picker is shown.
            showPurchaseBar = false
            binding.llPickPlan.visibility = View.GONE
        }

        // From here on, ratings show only when both the course and the org feature allow them;
        // setupReviewsSection reads the combined value.
        ratingsEnabled = ratingsEnabled && courseRatingsEnabled

        if (ratingsObject != null && ratingsEnabled) {
            avgRating = ratingsObject!!.getString("avgRating")

            if (avgRating.length > 3) {
                avgRating = avgRating.substring(0, 3)
            }

            ratingsTotal = ratingsObject!!.getInt("total")
            // A zero server total with the user's own review counts the loaded reviews instead, so
            // the just-posted review is counted.
            if (ratingsTotal == 0 && userReviewed) {
                ratingsTotal = reviews?.size!!
            }

            ratingsCountText = ""

            if (ratingsTotal <= 0) {
                binding.txtRatingSummary.visibility = View.GONE
            } else {
                if (ratingsTotal > 10) {
                    ratingsCountText =
                        GenUtil.formatCompactNumber(ratingsTotal.toFloat()).toString()
                    binding.txtRatingSummary.text = applicationLevel.getSpString(
                        R.string.course_rating_label,
                        "course_rating_label",
                        avgRating,
                        ratingsCountText
                    )
                } else {
                    binding.txtRatingSummary.text = applicationLevel.getSpString(
                        R.string.course_rating,
                        "course_rating",
                        avgRating
                    )
                }
                binding.txtRatingSummary.visibility = View.VISIBLE
            }
        } else if (!userReviewed) {
            binding.txtRatingSummary.visibility = View.GONE
        } else {
            // Without a rating object, a user who has reviewed gets a count equal to the loaded
            // reviews. The average comes from the first review, which parseReviews puts first as
            // the user's own.
            ratingsTotal = reviews?.size!!

            avgRating = reviews?.get(0)?.rating.toString()

            binding.txtRatingSummary.text = applicationLevel.getSpString(
                R.string.course_rating,
                "course_rating",
                avgRating
            )
            binding.txtRatingSummary.visibility = View.VISIBLE
        }

        // The learners row appears only above 10 enrolled learners and when the course allows
        // showing them.
        if (enrolledLearners != null && enrolledLearners!!.totalCount!! > 10 && showLearners) {
            binding.txtLearnersCount.text = applicationLevel.getSpString(
                R.string.learners_enrolled,
                "learners_enrolled",
                enrolledLearners!!.totalCount
            )

            // Only the first three learners get an avatar
            for (i in 0 until (enrolledLearners!!.users?.size ?: 0)) {
                val user = enrolledLearners!!.users?.get(i)
                val hasValidUrl = user != null && user.url != null && user.url!!.startsWith("http")
                val avatarUrl = if (hasValidUrl) user!!.url else ImagePicker.buildApiUrl(user?.url)

                // Indexes 0 to 2 fill the three avatar slots, and the loop stops at the fourth
                // user. URLs without "http" go through buildApiUrl.
                when (i) {
                    0 -> ImagePicker.loadImage(binding.profilePic1, avatarUrl, R.drawable.avatar)
                    1 -> ImagePicker.loadImage(binding.profilePic2, avatarUrl, R.drawable.avatar)
                    2 -> ImagePicker.loadImage(binding.profilePic3, avatarUrl, R.drawable.avatar)
                    else -> break
                }
            }

            binding.llLearners.visibility = View.VISIBLE
        } else {
            binding.llLearners.visibility = View.GONE
        }
    }

    /**
     * Builds the validity label for a course without variants, using the same rules as the
     * single-plan case. The label is made visible only for users who can purchase; otherwise its
     * visibility is left unchanged.
     */
    private fun updateValidityText() {
        var durationLabel = ""

        // An empty validity skips the type mapping, so only the lifetime rule below can still fill
        // the label.
        when {
            (course!!.validity.length > 0) -> {
                if (course!!.validityType.equals("date", true) ||
                    course!!.validityType.equals("date,viewingHours", true)
                ) {
                    durationLabel = validTillPrefix + course!!.validity
                } else if (course!!.validityType.equals("viewingHours", true)) {
                    durationLabel =
                        viewingTimePrefix + course!!.validity + " " + hoursSuffix
                } else if (course!!.validityType.equals("days", true)) {
                    durationLabel =
                        validityPeriodPrefix + course!!.validity + " " + daysSuffix
                } else if (course!!.validityType.equals("days,viewingHours", true)) {
                    durationLabel = course!!.validity
                }
            }
        }

        if (durationLabel.length == 0 && course!!.validityType.equals("none", true)) {
            durationLabel =
                applicationLevel.getSpString(R.string.lifetime_access, "lifetime_access")
        }
        binding.txtValidity.text = durationLabel

        if (sessionUtility.canPurchaseCourses()) {
            binding.txtValidity.visibility = View.VISIBLE
        }
    }

    /**
     * Makes a list item whose title is the FAQ object's "question" or "answer"; a missing key
     * throws.
     */
    private fun parseFaqItem(data: JSONObject, isQuestion: Boolean): CourseTocItem {
        val faqItem = CourseTocItem()
        val contentKey = if (isQuestion) {
            "question"
        } else {
            "answer"
        }
        faqItem.title = data.getString(contentKey)
        return faqItem
    }

    /**
     * Returns the first tab whose text equals the label. When no tab matches, it falls back to the
     * tab at index 0, which is null when there are no tabs.
     */
    private fun findTabByLabel(label: String): TabLayout.Tab? {
        var firstTab = tabLayout.getTabAt(0)
        for (index in 0 until tabLayout.tabCount) {
            val currentTab = tabLayout.getTabAt(index)
            if (currentTab?.text != null && currentTab.text!!.equals(label)) {
                firstTab = currentTab
                break
            }
        }
        return firstTab
    }

    /**
     * Copies the testimonials into a list for the pager, links the dots indicator and adds the
     * testimonials tab. A null or empty list hides the whole block.
     */
    private fun setupTestimonials() {
        if (testimonials == null || testimonials!!.size <= 0) {
            binding.testimonialLabel.visibility = View.GONE
            binding.testimonialSlider.visibility = View.GONE
            binding.testimonialDots.visibility = View.GONE
        } else {
            val testimonialList: ArrayList<Testimonial> = ArrayList<Testimonial>()
            for (item in testimonials!!) {
                testimonialList.add(item)
            }
            val testimonialAdapter =
                TestimonialPagerAdapter(supportFragmentManager, testimonialList, true)
            binding.testimonialSlider.clipToPadding = false
            // A 40 px gap between pages; clipToPadding off lets neighbouring pages show in the
            // padding.
            binding.testimonialSlider.pageMargin = 40
            binding.testimonialSlider.adapter = testimonialAdapter
            binding.testimonialDots.setViewPager(binding.testimonialSlider)
            binding.testimonialLabel.visibility = View.VISIBLE
            binding.testimonialSlider.visibility = View.VISIBLE
            binding.testimonialDots.visibility = View.VISIBLE
            tabLayout.addTab(
                tabLayout.newTab().setText(
                    applicationLevel.getSpString(
                        R.string.testimonials,
                        "testimonials"
                    )
                )
            )
        }
    }

    /**
     * Stores the view's full text in its tag on the first call only, so later collapse and expand
     * steps can restore it. Each call adds a ReadMoreLayoutListener that works on the next layout
     * pass.
     */
    fun setExpandableText(
        tv: TextView,
        maxLine: Int,
        expandText: String,
        viewMore: Boolean
    ) {
        if (tv.tag == null) {
            tv.tag = tv.text
        }
        tv.viewTreeObserver.addOnGlobalLayoutListener(
            ReadMoreLayoutListener(
                tv,
                maxLine,
                expandText,
                this, viewMore
            )
        )
    }

    /**
     * Hides the buy bar while the keyboard is open and shows it again when it closes.
     */
    override fun onKeyboardVisibilityChanged(isOpen: Boolean) {
        binding.bottomBuyLayout.visibility = if (isOpen) View.GONE else View.VISIBLE
    }

    fun hideKeyboard(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Brings back the write-review box and clears userReviewed. When the adapter is empty, it also
     * switches to the no-ratings state.
     */
    fun resetBackPressedFlag() {
        binding.flWriteReview.visibility = View.VISIBLE
        userReviewed = false
        if (reviewsAdapter != null && reviewsAdapter!!.itemCount == 0) {
            showNoRatings()
        }
    }

    /**
     * Plan-picker setup for one recurring plan. A user with a report status keeps the buy bar
     * showing that status; others get the pick-plan button, which is shown only to users who can
     * purchase. Courses not on Android are left as they are.
     */
    private fun showVariantPurchase(productVariants: ArrayList<ProductVariantOld>, label: String) {
        if (course!!.isAvailableOnAndroid) {
            if (userReportStatus != null) {
                binding.btnBuy.text = userReportStatus
                binding.txtPrice.visibility = View.INVISIBLE
                binding.txtTaxes.visibility = View.GONE
                binding.txtMrp.visibility = View.GONE
                binding.llBestCoupon.visibility = View.GONE
                showPurchaseBar = true
            } else {
                singlePrice = false
                showPurchaseBar = false
                binding.bottomBuyLayout.visibility = View.GONE
                if (sessionUtility.canPurchaseCourses()) {
                    binding.llPickPlan.visibility = View.VISIBLE
                } else {
                    binding.llPickPlan.visibility = View.GONE
                }
                binding.btnPickPlan.setOnClickListener { view -> onPricingPlanClick(productVariants, view) }
            }
        }
    }

    /**
     * Shows price, struck-through mrp or tax note, and the buy or free button text, then decides
     * whether the purchase bar is shown. Prices are compared as text, so only the exact string "0"
     * counts as free.
     */
    private fun updatePriceDisplay(price: String, finalPrice: String?, mrp: String, discount: String) {
        if (price != "0" && mrp != "0") {
            if (sessionUtility.canPurchaseCourses()) {
                if (finalPrice != null) {
                    binding.txtPrice.visibility = View.VISIBLE
                    // With no discount, the mrp view is reused as a small grey taxes note next to
                    // the final price; with a discount the mrp is struck through and the separate
                    // taxes view is shown.
                    if (!(discount.toDouble() > 0.0)) {
                        binding.txtTaxes.visibility = View.GONE
                        binding.txtMrp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        binding.txtMrp.setTextColor(Color.parseColor("#878C90"))
                        binding.txtPrice.text = currencySymbol + finalPrice
                        binding.txtMrp.text = applicationLevel.getSpString(R.string.taxes, "taxes")
                        binding.txtMrp.visibility = View.VISIBLE
                    } else {
                        binding.txtPrice.text = currencySymbol + finalPrice
                        binding.txtTaxes.visibility = View.VISIBLE
                        binding.txtMrp.text = currencySymbol + mrp
                        binding.txtMrp.visibility = View.VISIBLE
                        binding.txtMrp.paintFlags = binding.txtMrp.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    }
                } else {
                    // Without a final price, the plain price is shown and the mrp appears struck
                    // through only when there is a discount.
                    binding.txtPrice.text = currencySymbol + price
                    binding.txtPrice.visibility = View.VISIBLE
                    if (!(discount.toDouble() > 0.0)) {
                        binding.txtMrp.visibility = View.GONE
                    } else {
                        binding.txtMrp.text = currencySymbol + mrp
                        binding.txtMrp.visibility = View.VISIBLE
                        binding.txtMrp.paintFlags = binding.txtMrp.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    }
                }
            } else {
                // Users who can't purchase see no price and no buy button.
                binding.txtPrice.visibility = View.GONE
                binding.txtTaxes.visibility = View.GONE
                binding.txtMrp.visibility = View.GONE
                binding.btnBuy.visibility = View.GONE
            }
            binding.btnBuy.text = applicationLevel.getSpString(R.string.buy_now, "buy_now")
        } else {
            binding.btnBuy.text = applicationLevel.getSpString(R.string.get_for_free, "get_for_free")
            binding.txtPrice.visibility = View.INVISIBLE
            binding.txtMrp.visibility = View.GONE
        }

        // A package course opened with IS_PACKAGE_COURSE always shows the bar when available on
        // Android, and skips the report-status check.
        if (packageCourseIntent) {
            if (course!!.isAvailableOnAndroid) {
                showPurchaseBar = true
                setupPaymentButtons()
                return
            }
        } else if (course!!.isAvailableOnAndroid) {
            if (userReportStatus != null) {
                binding.btnBuy.text = userReportStatus
                binding.txtPrice.visibility = View.INVISIBLE
                binding.txtTaxes.visibility = View.GONE
                binding.txtMrp.visibility = View.GONE
                binding.llBestCoupon.visibility = View.GONE
            } else {
                setupPaymentButtons()
            }
            showPurchaseBar = true
            return
        }
        // Reached when the course isn't available on Android, so no purchase bar is shown.
        showPurchaseBar = false
    }

    /**
     * Shows the best-coupon line with the promo code and percent highlighted. The line appears
     * under checkoutV2, or when the course has no single-click checkout; otherwise it is hidden.
     */
    private fun setupPaymentButtons() {
        if (promoCodeApplied) {
            // The theme colour goes into inline HTML as #rrggbb with alpha masked off, like the
            // WebView colours.
            val color = "#" + Integer.toHexString(
                ContextCompat.getColor(this, us.zoom.videomeetings.R.color.colorPrimary) and 0xffffff
            )
            val codeHtml = "<span style='color:$color'><b>$promoCode</b></span>"
            val discountHtml = "<span style='color:$color'><b>$promoDiscountPercent%</b></span>"
            val couponLabel = applicationLevel.getSpString(
                R.string.best_coupon_html_label,
                "best_coupon_html_label",
                codeHtml, discountHtml
            )
            binding.txtBestCoupon.text = Html.fromHtml(couponLabel)
            if (checkoutV2) {
                binding.llBestCoupon.visibility = View.VISIBLE
                return
            }
            if (course == null || !course!!.isSingleClickCheckout) {
                binding.llBestCoupon.visibility = View.VISIBLE
                return
            }
        }
        binding.llBestCoupon.visibility = View.GONE
    }

    /**
     * Tracks scrolling so the sticky header and selected tab follow the page. With four or fewer
     * tabs, the sticky bar and tabs stay hidden and no listener is added.
     */
    private fun setupScrollListener() {
        if (tabLayout.tabCount <= 4) {
            binding.flBackShare.visibility = View.GONE
            binding.stickyTabs.visibility = View.GONE
            return
        }
        binding.nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->

            if (ignoreScroll) return@OnScrollChangeListener

            // Show and hide use different points, so the header doesn't flicker. For example, with
            // the title at 600 and stickyOffset 489, it appears past 1089 and disappears only
            // below 600.
            if (scrollY > binding.txtTitle.top + stickyOffset && !stickyVisible) {
                stickyVisible = true
                animateVisibility(binding.flBackShare, true)
                animateVisibility(binding.stickyTabs, true)
                binding.stickyDivider.visibility = View.VISIBLE
            }

            if (scrollY < binding.txtTitle.top && stickyVisible) {
                stickyVisible = false
                animateVisibility(binding.flBackShare, false)
                animateVisibility(binding.stickyTabs, false)
                binding.stickyDivider.visibility = View.GONE
            }

            // Highlight the tab of the section currently under the sticky header
            val activeTabLabel: String =
                if (scrollY > binding.txtOverviewLabel.top - scrollOffset && scrollY < binding.txtDescription.bottom - stickyOffset) {
                    applicationLevel.getSpString(R.string.overview, "overview")
                } else if (scrollY > binding.highlightsLabel.top - scrollOffset && scrollY < binding.llHighlights.bottom - stickyOffset) {
                    applicationLevel.getSpString(R.string.key_highlights, "key_highlights")
                } else if (scrollY > binding.outcomeLabel.top - scrollOffset && scrollY < binding.llFeatures.bottom - stickyOffset) {
                    applicationLevel.getSpString(R.string.outcome_label, "outcome_label")
                } else if (packageCourse && scrollY > binding.txtModulesLabel.top - scrollOffset && scrollY < binding.rvPackageCourses.bottom - stickyOffset) {
                    applicationLevel.getSpString(R.string.courses_included, "courses_included")
                } else if (!packageCourse && scrollY > binding.txtModulesLabel.top - scrollOffset && scrollY < binding.llModules.bottom - stickyOffset) {
                    applicationLevel.getSpString(R.string.modules, "modules")
                } else if (scrollY > binding.txtCertificationLabel.top - scrollOffset && scrollY < binding.llCertificate.bottom - stickyOffset) {
                    applicationLevel.getSpString(R.string.certification, "certification")
                } else if (scrollY > binding.testimonialLabel.top - scrollOffset && scrollY < binding.testimonialSlider.bottom - stickyOffset) {
                    applicationLevel.getSpString(R.string.testimonials, "testimonials")
                } else if (scrollY > binding.txtFaqsLabel.top - scrollOffset && scrollY < binding.llFaqs.bottom - stickyOffset) {
                    applicationLevel.getSpString(R.string.faqs, "faqs")
                } else if (scrollY > binding.aboutCreatorLabel.top - scrollOffset && scrollY < binding.txtCreatorLongDescription.bottom - stickyOffset) {
                    applicationLevel.getSpString(R.string.about_creator_label, "about_creator_label")
                } else if (scrollY > binding.llRatingsHeader.top - scrollOffset && scrollY < binding.bottomSpacer.top - stickyOffset) {
                    applicationLevel.getSpString(R.string.rating_review_label, "rating_review_label")
                } else {
                    // Between sections no range matches, and the selected tab is left as it is.
                    return@OnScrollChangeListener
                }

            // Each section's range runs from scrollOffset above its label to stickyOffset above
            // its content's bottom, and the first match in page order wins.
            selectTabByLabel(activeTabLabel)
        })
    }

    /**
     * Fills the top slider with completed videos and then the cover images. When neither exists it
     * falls back to the course thumbnail, and with no thumbnail the slider gets no adapter.
     */
    private fun setupMediaSlider() {
        val mediaItems = ArrayList<VideoItem>()

        val videoList = covers?.videos ?: ArrayList()
        for (video in videoList) {
            // Only videos with status "completed" are shown; any other status, or a null entry, is
            // skipped.
            if (video?.status == "completed") {
                mediaItems.add(video!!)
            }
        }

        val imageList = covers?.images ?: ArrayList()
        for (imageUrl in imageList) {
            mediaItems.add(VideoItem(type = "img", thumbnail = imageUrl))
        }

        var adapter: MediaSliderAdapter? = null
        if (mediaItems.size > 0) {
            adapter = MediaSliderAdapter(supportFragmentManager, mediaItems)
        } else {
            val fallbackMedia = ArrayList<VideoItem>()
            val thumbnailUrl = course?.thumbnailUrl
            if (thumbnailUrl != null) {
                fallbackMedia.add(VideoItem(type = "img", thumbnail = thumbnailUrl))
                adapter = MediaSliderAdapter(supportFragmentManager, fallbackMedia)
            }
        }
        if (adapter != null) {
            binding.vpSlider.post { adjustMediaHeight(this) }
            binding.vpSlider.adapter = adapter
            binding.sliderDots.setViewPager(binding.vpSlider)
            // A single page hides the dots but keeps their space, since INVISIBLE still takes part
            // in layout.
            if (adapter.count == 1) {
                binding.sliderDots.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Sets the slider height from its measured width through GenUtil.toTwoThirds, run after layout
     * by the post in setupMediaSlider.
     */
    private fun adjustMediaHeight(activity: CourseLandingPageActivity) {
        activity.binding.vpSlider.layoutParams.height =
            GenUtil.toTwoThirds(activity.binding.vpSlider.width.toFloat())
    }

    /**
     * Turns one TOC entry into a list item: fixed progress defaults, then a subtitle, icon and
     * download flag chosen by type. "type", "id" and "title" are required, and a missing one
     * throws.
     */
    private fun parseTocItem(data: JSONObject): CourseTocItem {
        val tocItem = CourseTocItem()
        tocItem.setType(data.getString("type"))
        tocItem.setId(data.getString("id"))
        tocItem.setTitle(data.getString("title"))
        tocItem.setCompleted(false)
        // The preview list sets every item as not completed with a fixed time-spent value of 100.
        tocItem.setTotalTimeSpent(100)
        // Video items start at position 0; a missing videoType is treated as "upload".
        if (data.getString("type").equals("video", true)) {
            tocItem.setVideoSeekPosition(0L)
            tocItem.setVideoType(data.optString("videoType", "upload"))
        }
        tocItem.setPostId("")
        tocItem.setCommentId("")
        tocItem.setPostInstruction(data.optString("instructions", ""))
        tocItem.setActivityDataJson("")
        val itemType = tocItem.getType()
        val iconRes: Int
        val subTitle: String
        val showDownload: Boolean
        if (itemType != null) {
            when (itemType) {
                "activity" -> {
                    subTitle = ""
                    iconRes = R.drawable.ic_form_new
                    showDownload = false
                }

                "article" -> {
                    // Articles show a read time only when duration is above 0, for example 7 gives
                    // min_read_time with 7.
                    subTitle = if (data.optInt("duration", 0) > 0) applicationLevel.getSpString(
                        R.string.min_read_time,
                        "min_read_time",
                        data.optInt("duration", 0)
                    ) else ""
                    iconRes = R.drawable.ic_article_new
                    showDownload = false
                }

                "assessment" -> {
                    // Assessments pass their question count to questionscount as text; 0 or a
                    // missing count gives no subtitle.
                    subTitle = if (data.optInt("questions", 0) > 0) {
                        applicationLevel.getSpString(
                            R.string.questionscount,
                            "questionscount",
                            data.optInt("questions", 0).toString()
                        )
                    } else {
                        ""
                    }
                    iconRes = R.drawable.ic_quiz_new
                    showDownload = false
                }

                "assignment" -> {
                    subTitle = ""
                    iconRes = R.drawable.ic_assignment_new
                    showDownload = false
                }

                "audio" -> {
                    // Duration is taken as minutes and turned into seconds for formatTimeHms, for
                    // example 2.5 becomes 150 seconds.
                    subTitle = if (data.optDouble("duration", 0.0) > 0.0) {
                        AppUtils.formatTimeHms(
                            (60 * data.optDouble(
                                "duration",
                                0.0
                            )).toInt()
                        )
                    } else {
                        ""
                    }
                    iconRes = R.drawable.ic_audio_new
                    showDownload = true
                }

                "code" -> {
                    subTitle = ""
                    iconRes = R.drawable.ic_codes
                    showDownload = false
                }

                "discussion" -> {
                    subTitle = ""
                    iconRes = R.drawable.ic_forum_new
                    showDownload = false
                }

                "file" -> {
                    subTitle = ""
                    iconRes = R.drawable.ic_file_new
                    showDownload = false
                }

                "form" -> {
                    subTitle = ""
                    iconRes = R.drawable.ic_form_new
                    showDownload = false
                }

                "label" -> {
                    subTitle = ""
                    iconRes = R.drawable.empty_image
                    showDownload = false
                }

                "link" -> {
                    subTitle = ""
                    iconRes = R.drawable.ic_link_new
                    showDownload = false
                }

                "livetest" -> {
                    subTitle = ""
                    iconRes = R.drawable.ic_live_test_new
                    showDownload = false
                }

                "liveclass" -> {
                    subTitle = ""
                    iconRes = R.drawable.ic_live_class_new
                    showDownload = false
                }

                "pdf" -> {
                    // The page count is shown as "<n> pages", for example 12 gives "12 pages";
                    // zero or a missing value gives no subtitle.
                    val pdfSubTitle = data.optInt(
                        "pages", 0
                    ).takeIf { it > 0 }?.let { "${it} pages" } ?: ""
                    subTitle = pdfSubTitle
                    iconRes = R.drawable.ic_pdf_new
                    showDownload = true
                }

                "scorm" -> {
                    subTitle = ""
                    iconRes = R.drawable.ic_scorm_new
                    showDownload = false
                }

                "video" -> {
                    subTitle = if (data.optDouble("duration", 0.0) > 0.0) AppUtils.formatTimeHms(
                        (60 * data.optDouble(
                            "duration",
                            0.0
                        )).toInt()
                    ) else ""
                    iconRes = R.drawable.ic_graphy_video_new
                    // Videos can be downloaded only when their videoType is "upload", ignoring
                    // case; audio and pdf always can.
                    showDownload = tocItem.getVideoType().equals("upload", true)
                }

                else -> {
                    subTitle = ""
                    iconRes = R.drawable.ic_article_new
                    showDownload = false
                }
            }
        } else {
            subTitle = ""
            iconRes = R.drawable.ic_article_new
            showDownload = false
        }
        // Every type ends here, so each item gets an icon, a subtitle (possibly empty) and a
        // download flag.
        tocItem.setResourceId(iconRes)
        tocItem.setSubTitle(subTitle)
        tocItem.setShowDownloadIcon(showDownload)
        return tocItem
    }

    /**
     * Shows the sample certificate and adds its tab only when the course has a certificate path;
     * the path always goes through buildApiUrl.
     */
    private fun setupCertificateSection() {
        if (course?.sampleCertificatePath.isNullOrEmpty()) {
            binding.txtCertificationLabel.visibility = View.GONE
            binding.cvCertificate.visibility = View.GONE
            binding.llCertificate.visibility = View.GONE
        } else {
            ImagePicker.loadImageWithPlaceholder(
                binding.imgCertificate,
                ImagePicker.buildApiUrl(course?.sampleCertificatePath)
            )
            binding.txtCertificationLabel.visibility = View.VISIBLE
            binding.cvCertificate.visibility = View.VISIBLE
            binding.llCertificate.visibility = View.VISIBLE
            tabLayout.addTab(
                tabLayout.newTab().setText(
                    applicationLevel.getSpString(
                        R.string.certification,
                        "certification"
                    )
                )
            )
        }
    }

    /**
     * Makes the first occurrence of the link text inside the spanned text clickable, without
     * underline and in the theme colour. Text without that phrase is returned unchanged.
     */
    internal fun createClickableLinks(
        spanned: Spanned,
        textView: TextView,
        maxLine: Int,
        spanableText: String,
        viewMore: Boolean
    ): SpannableStringBuilder {
        val str = spanned.toString()
        val ssb = SpannableStringBuilder(spanned)
        if (str.contains(spanableText)) {
            ssb.setSpan(
                object : ClickableLinkSpan(this, false) {
                    override fun onClick(widget: View) {
                        // In view-more mode the full description screen opens with the buy text,
                        // price mode, title, raw description, links and any how-to-use text. It
                        // uses request code 2, which onActivityResult checks.
                        if (viewMore) {
                            val intent = Intent(
                                this@CourseLandingPageActivity,
                                StoreBookDescriptionDetailActivity::class.java
                            )
                            intent.putExtra("BUY_BTN_TEXT", binding.btnBuy.text.toString())
                            intent.putExtra("IS_SINGLE_PRICE", singlePrice)
                            intent.putExtra("BOOK_TITLE", course?.title)
                            intent.putExtra("BOOK_DESCRIPTION", descriptionRaw)
                            intent.putExtra("DEEP_LINK", deepLink)
                            intent.putExtra("COURSE_WEB_URL", course!!.webUrlId)
                            if (!howToUse.isNullOrEmpty()) {
                                intent.putExtra("HOW_TO_USE", howToUse)
                            }
                            startActivityForResult(intent, 2)
                        } else {
                            // In expand mode the full text saved in the tag is restored, and the
                            // view is collapsed again with a read-more link that opens the
                            // description screen.
                            textView.layoutParams = textView.layoutParams
                            textView.setText(textView.tag.toString(), TextView.BufferType.SPANNABLE)
                            textView.invalidate()
                            setExpandableText(
                                textView,
                                maxLine,
                                applicationLevel.getSpString(R.string.read_more_label, "read_more_label"),
                                true
                            )
                        }
                    }
                },
                str.indexOf(spanableText),
                str.indexOf(spanableText) + spanableText.length,
                0
            )
        }
        return ssb
    }

    /**
     * A clickable span drawn in the theme primary colour, underlined only when asked to.
     * Subclasses supply onClick.
     */
    abstract class ClickableLinkSpan(
        private val activity: Activity,
        private var underLined: Boolean
    ) :
        ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = underLined
            ds.color = ContextCompat.getColor(activity, us.zoom.videomeetings.R.color.colorPrimary)
        }
    }

    /**
     * Looks up the best coupon for the course in the session currency, adding the country when one
     * is set. Success and failure both end in refreshAllSections, so a failed lookup only drops
     * the promo line.
     */
    private fun fetchCouponPrice(courseId: String) {
        val bestCouponRequest = HashMap<String, String>()
        bestCouponRequest["courseId"] = courseId
        bestCouponRequest["currencyCode"] = currencyCode!!
        if (country != null && country!!.length != 0) {
            bestCouponRequest["country"] = country!!
        }

        CourseApi.fetchBestCoupon(
            bestCouponRequest,
            object : CourseApi.CouponCallback {
                override fun onSuccess(bestCoupon: String) {
                    val couponJson = JSONObject(bestCoupon)
                    parsePromoBanner(couponJson)
                    refreshAllSections()
                }

                override fun onError(apiError: ApiError?) {
                    refreshAllSections()
                }
            })
    }

    /**
     * Shows the FAQ list built in parseCourseDetails and adds its tab; no items hides the label,
     * container and list.
     */
    private fun setupFaqSection() {
        if (faqItems == null || faqItems!!.size <= 0) {
            binding.txtFaqsLabel.visibility = View.GONE
            binding.llFaqs.visibility = View.GONE
            binding.rvFaqs.visibility = View.GONE
        } else {
            binding.rvFaqs.layoutManager = LinearLayoutManager(this, 1, false)
            binding.rvFaqs.isNestedScrollingEnabled = false
            binding.rvFaqs.adapter = CourseTocAdapter(this, course?.bookId, faqItems!!, true, false, "")
            binding.txtFaqsLabel.visibility = View.VISIBLE
            binding.llFaqs.visibility = View.VISIBLE
            binding.rvFaqs.visibility = View.VISIBLE
            tabLayout.addTab(
                tabLayout.newTab().setText(applicationLevel.getSpString(R.string.faqs, "faqs"))
            )
        }
    }

    /** ReviewsAdapter, after the user's own review is deleted: the reviews are fetched again, which shows the write box. */
    fun showReviewPrompt() = fetchReviews(course!!.bookId, false)

    /**
     * Fetches the first four reviews into the shared list. With isDescription true, part of the
     * first load, it continues to the coupon lookup or to refreshAllSections. Otherwise it only
     * refreshes the adapter and the write-review box.
     */
    private fun fetchReviews(courseId: String, isDescription: Boolean) {
        val limitStr = "4"
        val offsetStr = "0"
        CourseApi.fetchReviews(
            limitStr,
            offsetStr,
            courseId,
            object : CourseApi.CourseReviewsCallback {
                override fun onError(apiError: ApiError?) {
                    Toast.makeText(
                        this@CourseLandingPageActivity,
                        applicationLevel.getSpString(R.string.somethingwentwrong, "somethingwentwrong"),
                        Toast.LENGTH_SHORT
                    ).show()
                }

                override fun onSuccess(courseReviews: String) {
                    val reviewsJson = JSONObject(courseReviews)

                    parseReviews(reviewsJson)
                    if (isDescription) {
                        // The coupon lookup runs only when both promo feature flags are on and the
                        // user has no report status; otherwise the page is built at once.
                        if (sessionUtility.isFeatureEnabled("promoCodeSupport") && sessionUtility.isFeatureEnabled("promoCodeBanner") && userReportStatus == null) {
                            course?.bookId?.let { fetchCouponPrice(it) }
                        } else {
                            refreshAllSections()
                        }
                    } else {
                        // The adapter sees the new reviews because parseReviews refilled the same
                        // list it holds.
                        reviewsAdapter?.notifyDataSetChanged()
                        binding.rvReviews.visibility = View.VISIBLE
                        if (userReviewed) {
                            binding.flWriteReview.visibility = View.GONE
                        } else {
                            binding.flWriteReview.visibility = View.VISIBLE
                        }
                    }
                }
            })
    }

    /**
     * Loads session settings into fields before any course data arrives. It needs binding for the
     * tab layout, and the offsets it sets replace the pixel defaults.
     */
    private fun init() {
        if (sessionUtility.isCountryPricingEnabled()) {
            country = sessionUtility.country
        }
        // checkoutV2 is read once here; later changes to the flag need a new activity.
        checkoutV2 = sessionUtility.isFeatureEnabled("checkoutV2")
        currencyCode = sessionUtility.currencyCode
        val symbol: String = sessionUtility.currencySymbol
        currencySymbol = symbol
        if (symbol.length == 0) {
            currencySymbol = resources.getString(R.string.currency_symbol)
        }
        courseRatingsEnabled = sessionUtility.isFeatureEnabled("courseRatings")
        discussionsAllowed = sessionUtility.isFeatureEnabled("courseDiscussions")
        // Each prefix and suffix gets a trailing space so validity labels can be joined by plain
        // concatenation.
        validTillPrefix = applicationLevel.getSpString(R.string.validtill, "validtill") + " "
        viewingTimePrefix = applicationLevel.getSpString(R.string.viewing_time, "viewing_time") + " "
        validityPeriodPrefix = applicationLevel.getSpString(R.string.validity_period, "validity_period") + " "
        hoursSuffix = applicationLevel.getSpString(R.string.hours, "hours") + " "
        daysSuffix = applicationLevel.getSpString(R.string.days, "days") + " "
        tabLayout = binding.stickyTabs
        // The 114 and 163 values are scaled by screen density, so the sticky header spacing is the
        // same on all screens.
        scrollOffset = GenUtil.scaleByDensity(this, 114.0f).toInt()
        stickyOffset = GenUtil.scaleByDensity(this, 163.0f).toInt()
    }

    /**
     * When the description screen returns with IS_BUTTON_CLICKED true for request code 2, the buy
     * button is clicked for the user, which runs the same flow as a direct tap.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2 && data != null && data.hasExtra("IS_BUTTON_CLICKED") &&
            data.getBooleanExtra("IS_BUTTON_CLICKED", false)
        ) {
            binding.btnBuy.performClick()
        }
    }

    override fun onBackPressed() {
        Analytics2.trackScreenExit("course_landing_page")
        // When this is the task's last activity, the home screen starts first so going back
        // doesn't leave the app.
        if (AppUtils.isLastActivity(this)) {
            startActivity(Intent(this, HomeActivity::class.java))
        }
        super.onBackPressed()
    }

    /**
     * The order matters: the binding must exist before init reads its tabs, and onNewIntent must
     * set courseWebUrl before loadCourseWithReferral uses it with a non-null assertion.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyTheme()
        window.statusBarColor = ContextCompat.getColor(this, com.paytm.pgsdk.R.color.black)
        binding = CourseLandingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        websiteV2 = sessionUtility.getConfigBoolean("UIConfig", "websiteV2", false)
        init()
        // Called directly so the launch intent goes through the same slug and affiliate parsing as
        // later intents.
        onNewIntent(intent)
        setupClickListeners()
        loadCourseWithReferral(courseWebUrl!!)
        setupTextSections()
    }

    /**
     * Gets the course slug from the COURSE_WEB_URL extra or from the last path segment of the
     * intent data, along with any affiliate code and package flag. It only updates fields and
     * doesn't reload the page.
     */
    override fun onNewIntent(intent: Intent) {
        if (intent.hasExtra("COURSE_WEB_URL")) {
            courseWebUrl = intent.getStringExtra("COURSE_WEB_URL")
            if (intent.hasExtra("IS_PACKAGE_COURSE")) {
                packageCourseIntent = true
            }
        } else {
            val dataString = intent.dataString
            val lastSegment = if (dataString != null && dataString.length > 0) {
                dataString.substring(dataString.lastIndexOf("/") + 1)
            } else {
                null
            }
            // Deep links may carry an affiliate code as "?affCode=..."
            if (lastSegment != null && lastSegment.contains("affCode")) {
                // For example, data ending in "/intro-course?affCode=X12" gives the slug
                // "intro-course" and the affiliate code "X12".
                courseWebUrl = lastSegment.split("?")[0]
                affiliateCode = lastSegment.split("?")[1].split("=")[1]
            } else {
                courseWebUrl = lastSegment
            }
        }
        // Anything after "#" is dropped, so "intro-course#reviews" becomes "intro-course".
        if (courseWebUrl!!.contains("#")) {
            courseWebUrl = courseWebUrl!!.split("#")[0]
        }
        super.onNewIntent(intent)
    }

    /**
     * When another screen has marked reviews as changed, the shared flag is cleared first and the
     * reviews are fetched again.
     */
    override fun onResume() {
        super.onResume()
        if (GenUtil.reviewsChanged) {
            GenUtil.reviewsChanged = false
            fetchReviews(course!!.bookId, false)
        }
    }

    /**
     * Posts a wishlist add or remove in the background. The arguments are the course id and "true"
     * or "false", and no override here reads the returned string.
     */
    class WishlistUpdateTask : AsyncTask<String, String, String>() {
        override fun doInBackground(vararg strings: String): String? {
            return try {
                val url: String
                val params: HashMap<String, String>
                // "true" posts to the add path; any other value posts to the remove path. Both
                // send empty parameters.
                if (strings[1] == "true") {
                    url = "wishlist/" + strings[0] + "/add"
                    params = HashMap()
                } else {
                    url = "wishlist/" + strings[0] + "/remove"
                    params = HashMap()
                }
                ApiClient.post(url, params)
                null
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                "false"
            } catch (e: IOException) {
                e.printStackTrace()
                "false"
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
        }
    }
}
