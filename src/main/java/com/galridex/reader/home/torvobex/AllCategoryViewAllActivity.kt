/*
 * Shows an all-categories screen made of two lists inside one scroll view: a header list holding a
 * single CATEGORY feed section, and a course list that fills in page by page. onCreate wires the
 * back button, builds the header, then sets up the course list, which registers a scroll listener
 * and requests the first page. Paging state lives in loading, pageOffset and totalCount.
 * checkLoadMore reads that state to decide whether to ask for more, and the response handler in
 * loadBooks advances it. Both lists have nested scrolling turned off, so the outer scroll view
 * does the scrolling that drives paging.
 */
package com.galridex.reader.home.torvobex

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import torvobex.TorvoBexAdapter
import torvobex.TorvoBexCourseItemAdapter
import torvobex.FeedSectionType
import torvobex.ViewLayoutHelper
import app.databinding2.AllCategoryViewBinding
import app.util.Analytics2
import app.util.AppPreferences
import app.util.AppUtils
import app.util.CourseApi
import com.civilstaphimachal.courses.R
import com.galridex.reader.customviews.WrapContentLinearLayoutManager
import com.galridex.reader.home.activities.BaseActivity
import com.galridex.reader.models.TorvoBexMain
import com.galridex.reader.models.SubFilterResponse
import errors.ApiError

class AllCategoryViewAllActivity : BaseActivity() {

    lateinit var binding: AllCategoryViewBinding
    private lateinit var layoutManager: WrapContentLinearLayoutManager
    /**
     * Null until setupFeedHeader creates it, which is why that method can dereference it with !!.
     */
    private var adapter: TorvoBexAdapter? = null
    var bookAdapter: TorvoBexCourseItemAdapter? = null
    private val torvoBexItems = arrayListOf<TorvoBexMain>()
    private val TAG: String = "AllCategoryViewAllActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AllCategoryViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupClickListeners()
        setupFeedHeader()
        setupAllCategories()
    }

    private fun onBackClicked(activity: AllCategoryViewAllActivity, view: View) {
        activity.onBackPressed()
    }

    private fun setupClickListeners() {
        binding.backButton.setOnClickListener { onBackClicked(this, it) }
    }

    private fun setupFeedHeader() {
        val feedItems = ArrayList<TorvoBexMain>()
        val section = FeedSectionType.CATEGORY.label
        val storeEntity = CourseApi.createHomeEntity(
            mApp.getSpString(R.string.all_categories_title_any_feed, "all_categories_title_any_feed"), limit = 36
        )
        feedItems.add(TorvoBexMain(section, storeHomeEntity = storeEntity))
        layoutManager = WrapContentLinearLayoutManager(this)
        adapter = TorvoBexAdapter(this)
        val feedRecyclerView: RecyclerView = binding.feedList
        feedRecyclerView.layoutManager = layoutManager
        feedRecyclerView.itemAnimator = null
        feedRecyclerView.adapter = adapter
        // With nested scrolling off, the list scrolls with the outer scroll view, so that scroll
        // view's scroll position is what checkLoadMore measures.
        binding.feedList.isNestedScrollingEnabled = false
        adapter!!.submitList(feedItems)
        // This mirrors what was submitted to the adapter, so torvoBexItems stays equal to the one
        // header section.
        torvoBexItems.addAll(feedItems)
    }

    private fun setupAllCategories() {
        val feedItems = ArrayList<TorvoBexMain>()
        val section = FeedSectionType.CATEGORY.label
        val storeEntity = CourseApi.createHomeEntity(
            mApp.getSpString(R.string.all_categories_title_any_feed, "all_categories_title_any_feed"), limit = 36
        )
        feedItems.add(TorvoBexMain(section, storeHomeEntity = storeEntity))

        val recyclerLayoutManager = WrapContentLinearLayoutManager(this)
        bookAdapter = TorvoBexCourseItemAdapter(this, ArrayList(),
            isHorizontal = true,
            showAllCards = true,
            eventProperties = Analytics2.buildPageObject("category_page", screenName = "All categories", hasViewAll = false, verticalPosition = 2, listStyle = "vertical")
        )
        val recyclerAdapter = bookAdapter
        val articleRecyclerView: RecyclerView = binding.recyclerView
        articleRecyclerView.layoutManager = recyclerLayoutManager
        articleRecyclerView.itemAnimator = null
        articleRecyclerView.adapter = recyclerAdapter
        binding.recyclerView.isNestedScrollingEnabled = false

        ViewLayoutHelper.bindTitle(
            this, mApp.getSpString(R.string.all_courses_title_any_feed, "all_courses_title_any_feed"),
            R.drawable.ic_torvobex_available_free, binding.titleLayout
        )

        // This listener runs on every scroll change in the view tree, so checkLoadMore relies on
        // the loading flag to avoid firing duplicate requests.
        binding.scrollView.viewTreeObserver.addOnScrollChangedListener {
            checkLoadMore(this)
        }
        // The first page is requested without setting loading or adding a loading row, which is
        // why onResponse removes the loading row only when pageOffset > 0.
        loadBooks()
    }

    /**
     * Paging state shared by checkLoadMore and loadBooks: pageOffset is the offset of the next
     * page to request, totalCount is the total the server reported, and loading blocks a second
     * request while one is pending. With pageSize 5, requests go out at offsets 0, 5, 10 and so
     * on.
     */
    var loading: Boolean = false
    var pageOffset: Int = 0
    var totalCount: Int = 0
    var pageSize: Int = 5

    // requests the next page once the scroll view is within 100px of its bottom
    private fun checkLoadMore(activity: AllCategoryViewAllActivity) {
        val view = activity.binding.scrollView.getChildAt(activity.binding.scrollView.childCount - 1)
        // The last child's bottom is the content height, so diff is the content still below the
        // visible area; for example, bottom 2000, height 1200 and scrollY 750 give 50, which
        // triggers a load.
        val diff = (view.bottom - (activity.binding.scrollView.height + activity.binding.scrollView.scrollY))
        if (diff < 100 && !activity.loading) {
            val size = activity.bookAdapter?.getBookList()?.size ?: 0
            // Before the first response totalCount is 0, so no extra page is requested. Paging
            // stops once the list holds as many books as the reported total.
            if (size < activity.totalCount) {
                activity.loading = true
                activity.bookAdapter?.addLoadingItem()
                activity.loadBooks()
            }
        }
    }

    fun loadBooks() {
        val items = HashMap<String, String>()
        val storeEntity = CourseApi.createHomeEntity(
            mApp.getSpString(R.string.all_courses_title_any_feed, "all_courses_title_any_feed")
        )
        val query = CourseApi.buildFilterQuery(
            storeEntity, pageSize, pageOffset
        )

        CourseApi.fetchSubFilters(query,
            object : CourseApi.SubFilterCallback {
                override fun onError(error: ApiError) {
                }

                override fun onResponse(subFilterResponse: SubFilterResponse) {
                    // This check comes before pageOffset is advanced below, so the first response,
                    // at offset 0, skips removal because no loading row was added for it.
                    if (pageOffset > 0) {
                        bookAdapter?.removeLoadingItem()
                    }
                    binding.titleLayout.root.visibility = View.VISIBLE
                    binding.shimmerLayout.root.visibility = View.GONE
                    loading = false
                    // The offset grows by pageSize rather than by the number of books returned:
                    // after the first response it is 5, and the next request starts there.
                    pageOffset += pageSize
                    totalCount = subFilterResponse.subHome?.total ?: 0
                    // When subHome is missing, totalCount has already been set to 0 here, so
                    // nothing is appended and checkLoadMore stops requesting pages.
                    val subHome = subFilterResponse.subHome ?: return
                    val bookItems = AppUtils.parseBookListForSession(
                        AppPreferences.getInstance(this@AllCategoryViewAllActivity), subHome.data
                    )
                    bookAdapter?.addBooks(bookItems)
                }
            })
    }

    override fun onBackPressed() {
        // The exit event is logged before the default back handling runs.
        Analytics2.logPageExit("all_category_page")
        super.onBackPressed()
    }

}
