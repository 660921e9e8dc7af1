/*
 * Shows course cards from a list of BookEntity in a RecyclerView, with an optional loading row at
 * the end. The loading row is a blank BookEntity appended to the same list. It counts as a loader
 * only while showLoader is true and it sits in the last position. CourseViewHolder reads the list,
 * currency, preferences and preview flags back through the adapter at bind time. It sizes the card
 * for the current orientation, fills in price, discount and badge text, and sets a click listener.
 * That listener either opens the course landing screen with package extras in preview mode, or
 * writes analytics keys into the shared eventProperties object, logs an event and then opens the
 * landing screen.
 */
package torvobex

import android.content.Intent
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.ItemTorvobexCourseItemBinding
import app.databinding2.ItemLoadingBinding
import app.util.AnalyticsBridge
import app.util.AppPreferences
import app.util.AppUtils
import app.util.GenUtil
import app.util.ImagePicker
import com.civilstaphimachal.courses.R
import com.galridex.applicationlevel.ApplicationLevel
import com.galridex.reader.activity.CourseTocActivity2
import com.galridex.reader.entities.BookEntity
import com.galridex.reader.home.activities.BaseActivity
import formatting.DiscountFormatter
import java.text.NumberFormat
import java.text.ParseException
import java.util.Locale
import org.json.JSONObject

/**
 * bookList is kept by reference and changed in place by addBooks and removeLoadingItem, so the
 * caller's ArrayList grows and shrinks with the adapter until clearList swaps in a new one.
 * eventProperties is one JSONObject that every card click writes into, so keys from the last click
 * stay in it.
 */
class TorvoBexCourseItemAdapter(private val activity: BaseActivity, private var bookList: ArrayList<BookEntity>,
                               private val isHorizontal: Boolean = false, private val showAllCards: Boolean = false, private var eventProperties: JSONObject): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val tag = "TorvoBexCourseItemAdapter"
    /**
     * Both this and prefs come from AppPreferences.getInstance(activity). The holder reads this
     * one for membership checks and prefs for purchase, ratings and currency-related checks.
     */
    private var preferences = AppPreferences.getInstance(activity)
    /**
     * Stays false until enablePreview is called, and nothing here sets it back. When true it
     * changes card margins, hides most badges and switches the click target.
     */
    private var previewEnabled = false
    /**
     * In preview mode this lets a tap open the landing screen with package extras even when the
     * course is not available on Android.
     */
    private var previewAllowed = false
    private var appLevel = ApplicationLevel.getInstance()

    /**
     * Every row that is not the trailing loader uses this view type.
     */
    private val bookViewType = 1
    // The trailing loader row uses view type 0
    private var loadingViewType = 0
    /**
     * True from addLoadingItem until removeLoadingItem. While true, the last list position is
     * treated as the loader instead of a course.
     */
    private var showLoader = false
    private var prefs = AppPreferences.getInstance(activity)
    /**
     * Uses the organisation currency code when it is non-null, otherwise the string resource. It
     * is read once when the adapter is built, so a later change to the preference does not show
     * up.
     */
    private var currencySymbol = AppPreferences.getInstance(activity).orgCurrencyCode ?: activity.resources.getString(R.string.currency_symbol)

    /**
     * The loader is a real element in bookList, so getBookList and getItemCount include it. It
     * goes in through addBooks so that the insert notification fires.
     */
    fun addLoadingItem() {
        showLoader = true
        val loadingList = ArrayList<BookEntity>()
        loadingList.add(BookEntity())
        addBooks(loadingList)
    }

    fun getEventProperties(): JSONObject {
        return eventProperties
    }

    /**
     * The full screen width less a density-scaled 40 margin. Horizontal cards and a lone
     * non-horizontal card use it as their width.
     */
    fun getCardWidth() : Float {
        return GenUtil.getScreenWidth(activity) - GenUtil.scaleByDensity(activity, 40f)
    }

    fun getBookList() : ArrayList<BookEntity> {
        return bookList
    }

    fun getCurrencySymbol() : String {
        return currencySymbol
    }

    fun getPrefs() : AppPreferences {
        return prefs
    }

    fun getPreferences() : AppPreferences {
        return preferences
    }

    fun isShowAllCards() : Boolean {
        return showAllCards
    }

    fun isHorizontal() : Boolean {
        return isHorizontal
    }

    /**
     * Removes whatever element is last, whether or not it is the placeholder. On an empty list the
     * index is -1, the access throws, and the catch turns the call into a no-op.
     */
    fun removeLoadingItem() {
        showLoader = false
        val index = bookList.size - 1
        try {
            val item = bookList[index]
            bookList.removeAt(index)
            notifyItemRemoved(index)
        } catch (e: Exception) {

        }
    }

    /**
     * Replaces the list instead of clearing it, so the list the caller passed in keeps its items.
     * The whole view is then redrawn.
     */
    fun clearList(){
        bookList = ArrayList()
        notifyDataSetChanged()
    }

    fun enablePreview(allowed : Boolean){
        previewEnabled = true
        previewAllowed = allowed
    }

    /**
     * The start index is worked out after addAll. For example, 5 items plus 3 new ones gives size
     * 8, so notifyItemRangeInserted(5, 3).
     */
    fun addBooks(newGraphyList: ArrayList<BookEntity>) {
        bookList.addAll(newGraphyList)
        notifyItemRangeInserted(bookList.size - newGraphyList.size, newGraphyList.size)
    }

    override fun getItemCount(): Int {
        return bookList.size
    }

    /**
     * For example, with 6 rows and showLoader true, position 5 returns 0 and positions 0 to 4
     * return 1. With showLoader false, every position is a course.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == bookList.size - 1 && showLoader) {
            loadingViewType
        } else {
            bookViewType
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast depends on onCreateViewHolder building a LoadingViewHolder for view type 0 and
        // a CourseViewHolder for everything else.
        if (holder.itemViewType == loadingViewType) {
            (holder as LoadingViewHolder).setLoadingHeight(isHorizontal, 135)
        } else {
            (holder as CourseViewHolder).bind(position)
        }
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches item views itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(activity)
        return if(viewType == loadingViewType) {
            val binding = ItemLoadingBinding.inflate(layoutInflater, parent,false)
            LoadingViewHolder(activity, binding)
        } else {
            val binding = ItemTorvobexCourseItemBinding.inflate(layoutInflater, parent,false)
            CourseViewHolder(activity, this, binding)
        }
    }

    /**
     * Holds the adapter instead of copies of its fields, so preview flags and list changes are
     * read at each bind.
     */
    class CourseViewHolder(private val activity: BaseActivity, private val adapter: TorvoBexCourseItemAdapter, private val binding: ItemTorvobexCourseItemBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            // US number format means "." is the decimal point and "," is the grouping separator.
            // NumberFormat.parse reads a leading number and ignores the rest, so "15%" gives 15.
            val instance = NumberFormat.getInstance(Locale.US)
            val prefs = adapter.getPrefs()
            val currencySymbol = adapter.getCurrencySymbol()
            val courseItem = adapter.getBookList()[position]
            val width: Float
            val height: Float
            var marginEndInDp = 0f
            var marginBottomInDp = 0f

            if (adapter.isHorizontal()) {
                width = adapter.getCardWidth()
                height = GenUtil.toTwoThirds(width).toFloat()
                binding.innerLayout.layoutParams.width = width.toInt()
                binding.imageRoot.layoutParams.height = height.toInt()
                // Horizontal rows get a 40 bottom margin, except the last one when not all cards
                // are shown. Preview mode then forces every horizontal row to 0.
                if (position == adapter.getBookList().size - 1 && !adapter.isShowAllCards()) {
                    marginBottomInDp = 0f
                } else {
                    marginBottomInDp = 40f
                }
                if (adapter.previewEnabled) {
                    marginBottomInDp = 0f
                }
            } else {
                // With more than one item, each card is a fixed 242-dip width with an end margin
                // for side-by-side scrolling. A single item instead takes the full card width from
                // getCardWidth.
                if (adapter.getBookList().size > 1) {
                    width = GenUtil.dipToPixels(242f).toFloat()
                    height = GenUtil.toTwoThirds(width).toFloat()
                    marginEndInDp = 24f
                    binding.innerLayout.layoutParams.width = width.toInt()
                    binding.imageRoot.layoutParams.height = height.toInt()
                } else {
                    width = adapter.getCardWidth()
                    height = GenUtil.toTwoThirds(width).toFloat()
                    marginEndInDp = 24f
                    binding.innerLayout.layoutParams.width = width.toInt()
                    binding.imageRoot.layoutParams.height = height.toInt()
                }
            }

            // These fresh params replace the ones edited above. The width matches the computed
            // width, and the dp margins are converted with scaleByDensity before use.
            val layoutParams =
                LinearLayout.LayoutParams(
                    width.toInt(),
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
            layoutParams.setMargins(
                0,
                0,
                GenUtil.scaleByDensity(activity,marginEndInDp).toInt(),
                GenUtil.scaleByDensity(activity, marginBottomInDp).toInt())
            binding.innerLayout.layoutParams = layoutParams
            binding.headingText.text = courseItem.title
            var dFinalDiscount = 0.0

            // dFinalDiscount stays 0.0 when discount is null or does not start with a number, such
            // as "abc". In those cases no strike-through price is shown.
            try {
                dFinalDiscount = if (courseItem.discount != null) {
                    instance.parse(courseItem.discount)!!.toDouble()
                } else {
                    0.0
                }
            } catch (pe: ParseException) {
                pe.printStackTrace()
            }

            // The holder is reused between rows, so the discount text, percent and strike-through
            // from an earlier row are cleared before new values are set.
            binding.discountText.text = ""
            binding.discountPercent.text = ""
            binding.discountText.paintFlags =
                binding.discountText.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            binding.excludingTaxesText.visibility = View.GONE
            // When a tax-free price exists, it is shown instead of price, with mrp struck through
            // on discount. This branch never sets a percent label.
            if (courseItem.priceWithoutTax != null) {
                // A price or mrp of exactly "0" shows the localized free label whatever the
                // discount is. Other zero spellings such as "0.00" do not match.
                if (courseItem.price == "0" || courseItem.mrp == "0") {
                    binding.priceText.text =
                        activity.applicationLevel.getLocalizedString(R.string.free, "free")
                } else {
                    if (dFinalDiscount > 0 && adapter.getPrefs().canPurchaseCourses()) {
                        binding.priceText.text =
                            currencySymbol + courseItem.priceWithoutTax + courseItem.priceEndingLabel
                        binding.discountText.text =
                            currencySymbol + courseItem.mrp + courseItem.priceEndingLabel
                        binding.discountText.paintFlags =
                            binding.priceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    } else {
                        if (adapter.getPrefs().canPurchaseCourses()) binding.priceText.text =
                            currencySymbol + courseItem.priceWithoutTax + courseItem.priceEndingLabel
                        binding.discountText.text = ""
                    }
                }
                binding.discountPercent.text = ""
            } else {
                if (courseItem.price == "0" || courseItem.mrp == "0") {
                    binding.priceText.text =
                        activity.applicationLevel.getLocalizedString(R.string.free, "free")
                } else {
                    // A discount is shown only when the parsed discount is positive and the user
                    // can buy courses. In that case price is shown next to mrp struck through.
                    if (dFinalDiscount > 0 && adapter.getPrefs().canPurchaseCourses()) {
                        binding.priceText.text =
                            currencySymbol + courseItem.price + courseItem.priceEndingLabel
                        binding.discountText.text = currencySymbol + courseItem.mrp
                        binding.discountText.paintFlags =
                            binding.discountText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                        // Fractional discounts below one, for example 0.5, still show both prices
                        // but no percent label.
                        if (dFinalDiscount >= 1 ) {
                            binding.discountPercent.text = "${DiscountFormatter.format(dFinalDiscount)}${activity.applicationLevel.getLocalizedString(R.string.percent_off_post, "percent_off_post")}"
                        }

                    } else {
                        // With no discount, mrp is the price shown. The text is written only when
                        // purchasing is allowed.
                        if (adapter.getPrefs().canPurchaseCourses()) binding.priceText.text =
                            currencySymbol + courseItem.mrp + courseItem.priceEndingLabel
                    }
                }
            }


            // This runs before the membership check, which can hide freeLayout again.
            if (courseItem.isFreeTrialAvailableForHome) {
                binding.freeTrialLabel.text =
                    activity.applicationLevel.getLocalizedString(
                        R.string.free_trial_available_feed, "free_trial_available_feed"
                    )
                binding.freeLayout.visibility = View.VISIBLE
            } else {
                binding.freeLayout.visibility = View.GONE
            }

            binding.membershipLabel.text = activity.applicationLevel.getLocalizedString(
                R.string.included_in_membership, "included_in_membership"
            )
            // Both checks need isAvailableForMembership, so this is membership-available and
            // (membership active or membership enabled).
            if ((courseItem.isAvailableForMembership && adapter.getPreferences()
                    .isMembershipActive) || (courseItem.isAvailableForMembership && adapter.getPreferences().isMembershipEnabled)
            ) {
                binding.membershipLayout.visibility = View.VISIBLE
                // The membership label replaces the free-trial label
                binding.freeLayout.visibility = View.GONE
            } else {
                binding.membershipLayout.visibility = View.GONE
            }
            // A count of zero or less hides the view. Larger counts are shortened by
            // GenUtil.formatCompactNumber.
            if (courseItem.userCount > 0) {
                binding.courseUserCount.visibility = View.VISIBLE
                binding.courseUserCount.text =
                    GenUtil.formatCompactNumber(courseItem.userCount.toFloat())
            } else {
                binding.courseUserCount.visibility = View.GONE
            }

            // Needs the courseRatings org flag, reviews allowed, and at least one rating. For
            // example, rating 4 with 10 ratings shows "4.0" after the Float conversion.
            if (prefs.isOrgFlag("courseRatings") && courseItem.isAllowReview && courseItem.totalRatings > 0) {
                binding.courseRating.visibility = View.VISIBLE
                binding.courseRating.text = courseItem.rating.toFloat().toString()
            } else {
                binding.courseRating.visibility = View.GONE
            }
            binding.plansText.text =
                activity.applicationLevel.getLocalizedString(
                    R.string.flexible_pricing_plans,
                    "flexible_pricing_plans"
                )

            // Null or empty publisher hides the line. Otherwise it shows the localized by_text, a
            // space and the publisher.
            if (courseItem.publisher.isNullOrEmpty()) {
                binding.subHeadingText.text = ""
                binding.subHeadingText.visibility = View.GONE
            } else {
                binding.subHeadingText.text =
                    activity.applicationLevel.getLocalizedString(
                        R.string.by_text,
                        "by_text"
                    ) + " " + courseItem.publisher
                binding.subHeadingText.visibility = View.VISIBLE
            }

            // Shown only for products with variants when the user can buy courses. Preview mode
            // hides it again further down.
            if (courseItem.isProductVariant && adapter.getPrefs().canPurchaseCourses()) {
                binding.plansText.visibility = View.VISIBLE
            } else {
                binding.plansText.visibility = View.GONE
            }

            ImagePicker.loadImageWithPlaceholder(binding.coverImage, courseItem.thumbnailUrl)

            // position is the value passed to bind, captured when the listener is made, not looked
            // up again when the card is tapped.
            val intentClickListener = fun(view: View) {
                // The preview path skips analytics entirely and marks the launch as a package
                // course.
                if (adapter.previewEnabled && (adapter.previewAllowed || courseItem.isAvailableOnAndroid)) {
                    val intent: Intent = AppUtils.getCourseLandingIntent(activity)
                    intent.putExtra("COURSE_WEB_URL", courseItem.webUrlId)
                    intent.putExtra("ITEM_TYPE", courseItem.productType)
                    intent.putExtra("IS_PACKAGE_COURSE", true)
                    activity.startActivity(intent)
                } else {
                    // Each tap overwrites the same keys in the shared eventProperties before
                    // logging.
                    adapter.getEventProperties().put(AnalyticsBridge.EventKeys.bookIdKey(), courseItem.bookId)
                    if (courseItem.productVariants != null) {
                        // hasVariants is true only when there is more than one variant. Null or a
                        // single variant gives false.
                        adapter.getEventProperties().put(AnalyticsBridge.EventKeys.hasVariantsKey(), courseItem.productVariants.size > 1)
                    } else {
                        adapter.getEventProperties().put(AnalyticsBridge.EventKeys.hasVariantsKey(), false)
                    }
                    // The package check here is case-sensitive, while the course count check below
                    // ignores case.
                    adapter.getEventProperties().put(AnalyticsBridge.EventKeys.isPackageKey(), courseItem.courseType.equals("package"))
                    // For non-package courses this puts null, which in org.json removes the key
                    // instead of storing a null.
                    adapter.getEventProperties().put(AnalyticsBridge.EventKeys.packageBookIdKey(), if (courseItem.courseType.equals("package")) courseItem.bookId else null)
                    adapter.getEventProperties().put(AnalyticsBridge.EventKeys.countryKey(), AppPreferences.getInstance(activity).orgCountryCode)
                    adapter.getEventProperties().put(AnalyticsBridge.EventKeys.priceKey(), courseItem.price)
                    // Stored one-based, so the first card logs 1.
                    adapter.getEventProperties().put(AnalyticsBridge.EventKeys.positionKey(), position+1)
                    // The org boolean checkoutV2, defaulting to false, picks which event name is
                    // logged. The same properties go with either event.
                    if(AppPreferences.getInstance(activity).getOrgBoolean("checkoutV2", false)) {
                        AnalyticsBridge.trackEvent("course_card_tapped_checkout", adapter.getEventProperties())
                    } else {
                        AnalyticsBridge.trackEvent(AnalyticsBridge.AnalyticsEvents.courseCardTappedEvent(), adapter.getEventProperties())
                    }
                    val intent: Intent = AppUtils.getCourseLandingIntent(activity)
                    intent.putExtra("COURSE_WEB_URL", courseItem.webUrlId)
                    activity.startActivity(intent)
                }
            }

            binding.innerLayout.setOnClickListener(intentClickListener)

            // Package courses show their localized course count. Any other type hides the view,
            // and "Package" also matches here.
            if (courseItem.courseType.equals("package", true)) {
                binding.courseCount.text = activity.applicationLevel.getLocalizedFormat(R.string.course_count, "course_count", courseItem.coursesCountPackage)
                binding.courseCount.visibility = View.VISIBLE
            } else {
                binding.courseCount.visibility = View.GONE
            }

            // Preview mode runs last, so it overrides the visibility set above for plans, rating,
            // users, membership, free trial and discounts.
            if (adapter.previewEnabled) {
                binding.plansText.visibility = View.GONE
                binding.courseRating.visibility = View.GONE
                binding.courseUserCount.visibility = View.GONE
                binding.membershipLayout.visibility = View.GONE
                binding.freeLayout.visibility = View.GONE
                binding.discountText.visibility = View.GONE
                binding.discountPercent.visibility = View.GONE
                binding.excludingTaxesText.visibility = View.GONE
                // The last row in preview mode hides its bottom container. Every other row shows
                // it.
                if (position == adapter.getBookList().size -1) {
                    binding.bottomContainer.visibility = View.GONE
                } else {
                    binding.bottomContainer.visibility = View.VISIBLE
                }
                binding.innerLayout.setBackgroundColor(activity.getColor(R.color.colorNeutral99))
                binding.rootCard.setBackgroundColor(activity.getColor(R.color.colorNeutral99))
                // A sample course in preview mode replaces the price with a localized preview
                // label. Tapping that label opens the table of contents in sample mode with the
                // sample sections and TOC items. Non-sample rows hide the whole pricing area.
                if (adapter.previewEnabled && courseItem.isSample) {
                    binding.priceText.text = activity.applicationLevel.getLocalizedString(R.string.preview, "preview")
                    binding.pricingContainer.visibility = View.VISIBLE
                    binding.priceText.visibility = View.VISIBLE
                    binding.priceText.setOnClickListener {
                        val intent = Intent(activity, CourseTocActivity2::class.java)
                        intent.putExtra("IS_DOWNLOADED", false)
                        intent.putExtra("TITLE", courseItem.title)
                        intent.putExtra("COURSE_ID", courseItem.bookId)
                        intent.putExtra("COURSE_TYPE", courseItem.courseType)
                        intent.putExtra("IS_SAMPLE", true)
                        intent.putExtra("SAMPLE_SECTIONS", courseItem.sampleSectionJsonArray)
                        intent.putExtra("COURSE_TOC_ITEMS", courseItem.courseTocItemsJsonArray)
                        activity.startActivity(intent)
                    }
                } else {
                    binding.pricingContainer.visibility = View.GONE
                }
            }
        }
    }
}
