/*
 * Lists courses for a home section, a category or a package in one paged list, with an optional
 * row of categories and a row of subcategories used as filters. setupViews reads the starting
 * context from intent extras. Once the select and reset methods set selectedCategory, it takes
 * precedence over that context when loadBooks builds the query. Every load goes through
 * BookListCallback, which clears the list on reset, drops the loading row, advances pageOffset and
 * stores totalCount. Scrolling near the bottom calls checkLoadMore, which uses the same loading,
 * pageOffset and totalCount to request the next page of 12.
 */
package com.galridex.reader.home.torvobex

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import torvobex.TorvoBexCourseItemAdapter
import torvobex.CategoryListingAdapter
import torvobex.SubCategoryItemAdapter
import app.databinding2.ActivityTorvoBexCourseViewAllBinding
import app.databinding2.ChipItemBinding
import app.databinding2.SubCategoryItemBinding
import app.util.Analytics2
import app.util.AppPreferences
import app.util.AppUtils
import app.util.CourseApi
import app.util.GenUtil
import app.util.ProgressDialogHelper
import app.util.StoreKeys
import com.civilstaphimachal.courses.R
import com.galridex.reader.customviews.WrapContentLinearLayoutManager
import com.galridex.reader.entities.StoreCategoryEntity
import com.galridex.reader.entities.StoreHomeEntity
import com.galridex.reader.home.activities.BaseActivity
import com.galridex.reader.models.SubFilterResponse
import errors.ApiError

class TorvoBexCourseViewAllActivity : BaseActivity() {

    lateinit var binding: ActivityTorvoBexCourseViewAllBinding
    private val TAG: String = "TorvoBexCourseViewAllActivity"

    /**
     * These are the chip views that resetFirstChip and resetSelectedChip restyle as unselected;
     * while a binding is null, its reset does nothing.
     */
    var chipBinding: ChipItemBinding? = null
    var selectedChipBinding: SubCategoryItemBinding? = null
    /**
     * Null until a select or reset method sets it. When it is non-null, loadBooks queries this
     * category instead of homeEntity or categoryEntity.
     */
    private var selectedCategory: StoreCategoryEntity? = null
    var bookAdapter: TorvoBexCourseItemAdapter? = null

    var loading: Boolean = false
    var pageOffset: Int = 0
    var totalCount: Int = 0
    /**
     * These hold the totals passed to the select methods and are kept apart from totalCount, which
     * every response overwrites.
     */
    var categoryTotal: Int = 0
    var packageTotal: Int = 0
    var pageSize: Int = 12


    private var homeEntity: StoreHomeEntity? = null
    private var categoryEntity: StoreCategoryEntity? = null
    private var fromPackage: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTorvoBexCourseViewAllBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Shimmer card heights are set here, before setupViews runs.
        adjustHeights()

        setupViews()
        setupClickListeners()
        loadCategories()
    }

    private fun setupViews() {
        // Any of these extras may be absent, so homeEntity and categoryEntity can both be null.
        homeEntity = intent.getSerializableExtra(StoreKeys.storeHomeEntity) as StoreHomeEntity?
        categoryEntity = intent.getSerializableExtra(StoreKeys.storeCategoryEntity) as StoreCategoryEntity?
        fromPackage = intent.getBooleanExtra(StoreKeys.packageViewAll, false)
        // The home section title is preferred over the category title; the result is null when
        // neither extra was passed.
        val screenName = homeEntity?.title ?: categoryEntity?.getTitle()

        // For package listings, a fixed string replaces the section or category title in both the
        // header and the analytics page object.
        val pageTitle = if (fromPackage) mApp.getSpString(
            R.string.all_package_title_torvobex, "all_package_title_torvobex"
        ) else screenName
        binding.txtTitle.text = pageTitle
        val layoutManager = WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false)

        bookAdapter = TorvoBexCourseItemAdapter(this, ArrayList(),
            isHorizontal = true,
            showAllCards = true,
            eventProperties = Analytics2.buildPageObject("category_page", pageTitle, hasViewAll = false, verticalPosition = null, listStyle = "vertical")
        )
        val listAdapter = bookAdapter
        val listRecyclerView: RecyclerView = binding.list
        listRecyclerView.layoutManager = layoutManager
        listRecyclerView.adapter = listAdapter
        binding.list.isNestedScrollingEnabled = false

        // scroll listener
        binding.scrollView.viewTreeObserver.addOnScrollChangedListener {
            checkLoadMore(this)
        }

        // The first page is requested here without setting loading or adding a loading row;
        // pageOffset is still 0 at this point.
        loadBooks()
    }

    // requests the next page once the scroll view is within 100px of its bottom
    private fun checkLoadMore(activity: TorvoBexCourseViewAllActivity) {
        val view = activity.binding.scrollView.getChildAt(activity.binding.scrollView.childCount - 1)
        val diff = (view.bottom - (activity.binding.scrollView.height + activity.binding.scrollView.scrollY))
        if (diff < 100 && !activity.loading) {
            val size = activity.bookAdapter?.getBookList()?.size ?: 0
            // A list that has reached the reported total requests nothing more. While a request is
            // pending, loading stays true and blocks repeats.
            if (size < activity.totalCount) {
                activity.loading = true
                activity.bookAdapter?.addLoadingItem()
                activity.loadBooks()
            }
        }
    }

    private fun onBackClicked(activity: TorvoBexCourseViewAllActivity, view: View) {
        activity.onBackPressed()
    }

    private fun setupClickListeners() {
        binding.back.setOnClickListener { onBackClicked(this, it) }
    }

    fun loadCategories() {
        // Without a category extra, the category row is hidden and no category request is made.
        categoryEntity ?: run {
            binding.categoryList.visibility = View.GONE
            return
        }
        CourseApi.fetchCategories(object : CourseApi.CategoryCallback {
            override fun onSuccess(categoryDataResponse: List<StoreCategoryEntity>) {
                val categoryLayoutManager = LinearLayoutManager(this@TorvoBexCourseViewAllActivity, LinearLayoutManager.HORIZONTAL, false)
                // An empty response returns before the row is made visible.
                if (categoryDataResponse.isEmpty()) {
                    return
                }

                val finalItems = ArrayList<StoreCategoryEntity>()
                // A bare entry carrying only the "All" title is put first, so the row is one
                // longer than the response: five categories give six chips.
                val allCategory = StoreCategoryEntity()
                allCategory.title = mApp.getSpString(R.string.all, "all")
                finalItems.add(allCategory)
                finalItems.addAll(categoryDataResponse)

                binding.categoryList.visibility = View.VISIBLE
                val adapter = CategoryListingAdapter(this@TorvoBexCourseViewAllActivity, finalItems)
                val categoryRecyclerView: RecyclerView = binding.categoryList
                categoryRecyclerView.layoutManager = categoryLayoutManager
                categoryRecyclerView.adapter = adapter
            }

            override fun onError(error: ApiError) {
            }
        }, categoryEntity)
    }

    fun showCategoryList(subCategoryList: List<StoreCategoryEntity>?) {
        if (subCategoryList.isNullOrEmpty()) {
            binding.subDivider.visibility = View.GONE
            binding.subCategoryList.visibility = View.GONE
            return
        }
        val subCategoryLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val finalItems = ArrayList<StoreCategoryEntity>()
        // This renames the selected category object itself, so the entity held in selectedCategory
        // now carries the "All" title.
        selectedCategory?.title = mApp.getSpString(R.string.all, "all")
        // If no category is selected, nothing is built and the visibility of the subcategory row
        // is left unchanged.
        selectedCategory?.let {
            finalItems.add(it)
            finalItems.addAll(subCategoryList)

            binding.subDivider.visibility = View.VISIBLE
            binding.subCategoryList.visibility = View.VISIBLE
            val adapter = SubCategoryItemAdapter(this, finalItems)
            val subCategoryRecyclerView: RecyclerView = binding.subCategoryList
            subCategoryRecyclerView.layoutManager = subCategoryLayoutManager
            subCategoryRecyclerView.adapter = adapter
        }
    }

    fun resetCategory(category: StoreCategoryEntity, totalCount: Int) {
        // pageOffset must be zeroed before loadBooks because the query is built from it. With
        // reset true, the callback clears the list, so the first page replaces the old books.
        pageOffset = 0
        selectedCategory = category
        categoryTotal = totalCount
        loadBooks(reset = true)

        // These steps run after the request is sent and do not wait for its response.
        hideCategoryViews()
        selectedChipBinding = null
        packageTotal = 0
    }

    fun selectCategory(category: StoreCategoryEntity, totalCount: Int) {
        pageOffset = 0
        selectedCategory = category
        // Unlike resetCategory, this stores the total in packageTotal and leaves the subcategory
        // row as it is.
        packageTotal = totalCount
        loadBooks(reset = true)
    }

    fun selectCategoryWithList(category: StoreCategoryEntity, totalCount: Int, subCategoryList: List<StoreCategoryEntity>?) {
        pageOffset = 0
        selectedCategory = category
        categoryTotal = totalCount
        loadBooks(reset = true)
        // The subcategory row is rebuilt at once, while the book list updates only when the
        // response arrives.
        showCategoryList(subCategoryList)
    }

    fun hideCategoryViews() {
        binding.subDivider.visibility = View.GONE
        binding.subCategoryList.visibility = View.GONE
    }

    fun resetFirstChip() {
        chipBinding?.titleText?.setTextColor(ContextCompat.getColor(this, R.color.colorNeutral30))
        chipBinding?.chipLayout?.setBackgroundResource(R.drawable.bg_category_chip_unselected)
    }

    fun resetSelectedChip() {
        selectedChipBinding?.titleText?.setTextColor(ContextCompat.getColor(this, R.color.colorNeutral30))
        selectedChipBinding?.chipLayout?.setBackgroundResource(R.drawable.bg_category_chip_unselected)
    }

    public fun loadBooks(reset: Boolean = false) {
        val items = HashMap<String, String>()

        // Query precedence: selectedCategory first, then categoryEntity when there is no home
        // section, and otherwise the home section query, which also receives the package flag.
        val query = when {
            (selectedCategory != null) -> CourseApi.buildCategoryQuery(
                selectedCategory!!, pageSize, pageOffset
            )
            (homeEntity == null) -> {
                CourseApi.buildCategoryQuery(
                    categoryEntity, this@TorvoBexCourseViewAllActivity.pageSize, this@TorvoBexCourseViewAllActivity.pageOffset
                )
            }
            else -> {
                CourseApi.buildSectionQuery(
                    homeEntity!!,
                    this@TorvoBexCourseViewAllActivity.pageSize,
                    this@TorvoBexCourseViewAllActivity.pageOffset,
                    this@TorvoBexCourseViewAllActivity.fromPackage
                )
            }
        }

        CourseApi.fetchSubFilters(query,
            BookListCallback(reset, this)
        )
    }

    /**
     * Holds the activity directly and writes its paging fields and adapter when a response
     * arrives.
     */
    class BookListCallback(private val reset: Boolean, private val activity: TorvoBexCourseViewAllActivity) : CourseApi.SubFilterCallback {
        override fun onError(error: ApiError) {
        }

        override fun onResponse(subFilterResponse: SubFilterResponse) {
            ProgressDialogHelper.dismissProgress()
            // Clearing comes before adding, so a reset response replaces the list instead of
            // extending it.
            if (reset) {
                activity.bookAdapter?.clearList()
            }
            // On a reset pageOffset is 0, so this is skipped; clearList has already emptied the
            // list.
            if (activity.pageOffset > 0) {
                activity.bookAdapter?.removeLoadingItem()
            }
            activity.loading = false
            // The offset is read above before it grows here: a reset response moves it from 0 to
            // 12, so the next scroll-triggered page starts at 12.
            activity.pageOffset += activity.pageSize
            activity.totalCount = subFilterResponse.subHome?.total ?: 0
            subFilterResponse.subHome?.let { subHome ->
                val bookItems = AppUtils.parseBookListForSession(
                    AppPreferences.getInstance(activity), subHome.data
                )
                activity.bookAdapter?.addBooks(bookItems)
            }
            // The shimmer placeholder is hidden only once a response arrives.
            activity.binding.shimmerLayout.root.visibility = View.GONE
        }
    }

    fun adjustHeights() {
        val width = GenUtil.getScreenWidth(this)
        val margins = GenUtil.scaleByDensity(this, 40.0f)
        // Worked example: a 1080 px screen whose margin value comes to 105 gives 975, which then
        // sets the height of each shimmer card.
        val everyWidth = width - margins
        val cardHeight: Int = GenUtil.toTwoThirds(everyWidth)

        // The first card sizes its thumbnailRoot, while the other three size rootCard.
        binding.shimmerLayout.card1.thumbnailRoot.layoutParams.height = cardHeight
        binding.shimmerLayout.card2.rootCard.layoutParams.height = cardHeight
        binding.shimmerLayout.card3.rootCard.layoutParams.height = cardHeight
        binding.shimmerLayout.card4.rootCard.layoutParams.height = cardHeight
    }

    override fun onBackPressed() {
        // The exit event is logged under the package page name when the screen was opened for
        // packages, and under the category page name otherwise.
        val pageName = if (fromPackage) "package_page" else "category_page"
        Analytics2.logPageExit(pageName)
        super.onBackPressed()
    }
}
