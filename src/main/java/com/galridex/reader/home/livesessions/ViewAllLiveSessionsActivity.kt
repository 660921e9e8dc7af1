/*
 * Shows paged lists of upcoming or past live sessions inside a ScrollView, with pull-to-refresh.
 * fetchSessions builds each request from isUpcoming, pageIndex and pageSize. Its callback appends
 * the results, advances pageIndex and updates hasMore. Scroll changes call checkLoadMore, which
 * requests the next page near the bottom. Chip switches and refresh reset the paging state and
 * refetch. They also raise requestGeneration so that replies to older requests are dropped.
 */
package com.galridex.reader.home.livesessions

import torvobex.LiveSessionsAdapter
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.civilstaphimachal.courses.R
import com.galridex.reader.customviews.WrapContentLinearLayoutManager
import com.galridex.reader.home.activities.BaseActivity
import com.galridex.reader.models.LiveSessionsListResponse
import databinding.ViewAllLiveSessionsBinding
import errors.ApiError
import app.livesessions.ui.LiveSessionRequest
import app.livesessions.ui.Filters
import app.livesessions.ui.PastSession
import app.livesessions.ui.Sort
import app.util.CourseApi
import app.util.CourseApi.LiveSessionsCallback
import app.util.GenUtil

class ViewAllLiveSessionsActivity : BaseActivity() {

    lateinit var binding: ViewAllLiveSessionsBinding
    private val TAG: String = "ViewAllLiveSessionsActivity"
    var adapter: LiveSessionsAdapter? = null
    /**
     * pageSize is 12 per request, and every reset sets it back to 12.
     */
    private var pageSize = 12
    /**
     * pageIndex is the zero-based page sent in the next request; only a successful response
     * increments it.
     */
    var pageIndex = 0
    private var isUpcoming = true
    /**
     * hasMore and isLoading together stop checkLoadMore from starting a second request while one
     * is pending.
     */
    var hasMore = false
    var isLoading = false
    /**
     * loadedCount sums each response's total and decides between the list and the empty state.
     */
    var loadedCount = 0
    /**
     * requestGeneration is captured by each request; a callback acts only if the value is still
     * current.
     */
    private var requestGeneration = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ViewAllLiveSessionsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        adjustShimmerHeight()
        setupRecyclerView()
        setupListeners()
    }

    fun adjustShimmerHeight() {
        val padding = GenUtil.scaleByDensity(this, 40f)
        val screenWidth = GenUtil.getScreenWidth(this)
        val itemWidth = screenWidth - padding
        // Placeholder cards take the screen width minus a density-scaled padding from 40f, passed
        // through GenUtil.toTwoThirds for their height.
        val itemHeight = GenUtil.toTwoThirds(itemWidth)

        binding.shimmer.shimmerItem1.card.layoutParams.height = itemHeight
        binding.shimmer.shimmerItem2.card.layoutParams.height = itemHeight
        binding.shimmer.shimmerItem3.card.layoutParams.height = itemHeight
        binding.shimmer.shimmerItem4.card.layoutParams.height = itemHeight
    }

    private fun setupRecyclerView() {
        val wrapContentLayoutManager = WrapContentLinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
        adapter = LiveSessionsAdapter(
            this@ViewAllLiveSessionsActivity,
            ArrayList(),
            true,
            true
        )
        binding.recyclerView.apply {
            layoutManager = wrapContentLayoutManager
            adapter = this@ViewAllLiveSessionsActivity.adapter
        }
        // The RecyclerView sits inside scrollView, so paging follows the outer scroll position and
        // not the list's own scrolling.
        binding.recyclerView.isNestedScrollingEnabled = false
        binding.scrollView.viewTreeObserver.addOnScrollChangedListener {
            checkLoadMore()
        }
        // The first load passes isReFetch false, so it keeps generation 0 and the list is not
        // cleared.
        fetchSessions(false, isUpcoming)
    }

    private fun setupListeners() {
        binding.backButton.setOnClickListener {
            handleBackClick()
        }
        binding.upcomingChip.setOnClickListener { view ->
            onUpcomingClick(view)
        }

        binding.pastChip.setOnClickListener { view ->
            onPastClick(view)
        }
        binding.refreshLayout.setOnRefreshListener {
            onRefresh()
        }
    }

    private fun handleBackClick() {
        onBackPressed()
    }

    private fun onUpcomingClick(view: View) {
        // Tapping the chip that is already active does nothing.
        if (!isUpcoming) {
            pageSize = 12
            pageIndex = 0
            isUpcoming = true
            hasMore = false
            loadedCount = 0
            fetchSessions(true, isUpcoming)
            view.setBackgroundResource(R.drawable.bg_category_chip_selected)
            binding.upcomingText.setTextColor(getColor(com.paytm.pgsdk.R.color.white))
            binding.pastChip.setBackgroundResource(R.drawable.bg_category_chip_unselected)
            binding.pastText.setTextColor(getColor(R.color.colorNeutral30))
        }
    }

    private fun onPastClick(view: View) {
        if (isUpcoming) {
            pageSize = 12
            pageIndex = 0
            isUpcoming = false
            hasMore = false
            loadedCount = 0
            fetchSessions(true, isUpcoming)
            view.setBackgroundResource(R.drawable.bg_category_chip_selected)
            binding.pastText.setTextColor(getColor(com.paytm.pgsdk.R.color.white))
            binding.upcomingChip.setBackgroundResource(R.drawable.bg_category_chip_unselected)
            binding.upcomingText.setTextColor(getColor(R.color.colorNeutral30))
        }
    }

    /**
     * Refresh always returns to the Upcoming tab and restyles both chips to match.
     */
    private fun onRefresh() {
        pageSize = 12
        pageIndex = 0
        isUpcoming = true
        hasMore = false
        loadedCount = 0
        fetchSessions(true, isUpcoming)
        binding.upcomingChip.setBackgroundResource(R.drawable.bg_category_chip_selected)
        binding.upcomingText.setTextColor(getColor(com.paytm.pgsdk.R.color.white))
        binding.pastChip.setBackgroundResource(R.drawable.bg_category_chip_unselected)
        binding.pastText.setTextColor(getColor(R.color.colorNeutral30))
    }

    /**
     * A refetch increments requestGeneration, which invalidates callbacks from any request still
     * in flight. The isUpcoming parameter shadows the field.
     */
    fun fetchSessions(isReFetch: Boolean, isUpcoming: Boolean) {
        if (isReFetch) {
            requestGeneration++
            binding.loadMoreProgress.visibility = View.GONE
        }
        val generation = requestGeneration
        val filters = ArrayList<PastSession>()
        // Upcoming sends pastSessions EQUALS false sorted by startTime ascending; past sends
        // EQUALS true sorted descending.
        filters.add(if (isUpcoming) PastSession("EQUALS", false) else PastSession("EQUALS", true))
        val pastSessionFilters = Filters()
        pastSessionFilters.pastSessions = filters
        val sort = if (isUpcoming) Sort("startTime", "ascend") else Sort("startTime", "descend")
        val request = LiveSessionRequest(pastSessionFilters, pageIndex, size = pageSize, sort = sort)
        // The shimmer only covers a first-page load; later pages show loadMoreProgress, set in
        // checkLoadMore.
        if (pageIndex == 0) {
            binding.shimmer.root.visibility = View.VISIBLE
        }
        CourseApi.fetchLiveSessions(
            sessionUtility,
            request,
            object : LiveSessionsCallback {
                override fun onResponse(liveSessionsListResponse: LiveSessionsListResponse) {
                    // If the first load captured 0 and the user then tapped Past, which raises the
                    // generation to 1, a late reply to the first load is dropped here.
                    if (generation != requestGeneration) return
                    binding.refreshLayout.isRefreshing = false
                    if (isReFetch) {
                        // A refetch clears the list before adding, so the new tab replaces the old
                        // items.
                        adapter?.clearItems()
                    }
                    // pageIndex is read before its increment, so a value above 0 means this
                    // response is for a later page.
                    if (pageIndex > 0) {
                        binding.loadMoreProgress.visibility = View.GONE
                    }
                    isLoading = false
                    pageIndex++
                    loadedCount += (liveSessionsListResponse.total) ?: 0
                    // hasMore is true only when the response says true; null counts as false.
                    hasMore = (liveSessionsListResponse.hasMore) == true
                    // A first page with total 0 shows the empty state; a total of 12 gives
                    // loadedCount 12, so the list shows and the items are added.
                    if (loadedCount > 0) {
                        binding.recyclerView.visibility = View.VISIBLE
                        binding.emptyState.visibility = View.GONE
                        liveSessionsListResponse.data?.let { adapter?.addItems(it) }
                    } else {
                        binding.recyclerView.visibility = View.GONE
                        binding.emptyState.visibility = View.VISIBLE
                    }
                    binding.shimmer.root.visibility = View.GONE
                }
                override fun onError(error: ApiError) {
                    // On error only the indicators are hidden; pageIndex, hasMore and isLoading
                    // are left unchanged.
                    if (generation != requestGeneration) return
                    binding.refreshLayout.isRefreshing = false
                    binding.shimmer.root.visibility = View.GONE
                    binding.loadMoreProgress.visibility = View.GONE
                }
            }
        )
    }

    private fun checkLoadMore() {
        val view = binding.scrollView.getChildAt(binding.scrollView.childCount - 1) as View
        // diff is the pixel gap between the viewport bottom and the content bottom; a bottom of
        // 3000 with height 1800 and scrollY 1150 gives 50, which triggers a load.
        val diff = view.bottom - (binding.scrollView.height + binding.scrollView.scrollY)
        if (diff < 100 && !isLoading && hasMore) {
            // The flags are set before fetching so that repeated scroll events cannot start
            // duplicate requests; onResponse sets them again from the server reply.
            hasMore = false
            isLoading = true
            binding.loadMoreProgress.visibility = View.VISIBLE
            fetchSessions(false, isUpcoming)
        }
    }
}
