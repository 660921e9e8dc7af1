/*
 * Shows two lists of live sessions inside one scroll view: a horizontal list of sessions that are
 * happening now, and a vertical paged list that shows either upcoming or past sessions. Both lists
 * are filled through CourseApi.fetchLibrarySessions, and each list's adapter receives the results.
 * The vertical list keeps paging state in fields: loadedCount, hasMore, isLoading, currentPage and
 * pageSize. The tab chips and pull-to-refresh reset this state before a reload with reset = true.
 * Scrolling near the bottom of the scroll view requests the next page, and a request counter drops
 * responses that arrive after a newer request.
 */
package app.livesessions.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import torvobex.LiveSessionsAdapter
import app.fragments.BaseFragment
import app.databinding2.FragmentMyLiveSessionsBinding
import app.util.CourseApi
import app.util.GenUtil
import com.civilstaphimachal.courses.R
import com.galridex.reader.customviews.WrapContentLinearLayoutManager
import com.galridex.reader.home.activities.BaseActivity
import com.galridex.reader.models.LiveSessionModel
import com.galridex.reader.models.LiveSessionsListResponse
import errors.ApiError

class MyLiveSessionsFragment : BaseFragment() {
    /**
     * Running sum of the response totals for the current tab; when it is zero, the empty view is
     * shown instead of the list.
     */
    private val TAG = "MyLiveSessionsFragment"
    var loadedCount: Int = 0
    /**
     * Set from the last response's hasMore and cleared before each page request, so scrolling
     * cannot fire the same page twice.
     */
    var hasMore: Boolean = false
    private var activity: BaseActivity? = null
    lateinit var binding: FragmentMyLiveSessionsBinding
    var sessionsAdapter: LiveSessionsAdapter? = null
        private set
    var featuredAdapter: LiveSessionsAdapter? = null
        private set
    /**
     * True while a scroll-triggered page request is pending; the response clears it.
     */
    var isLoading: Boolean = false
    private var pageSize: Int = 12
    /**
     * Zero-based page for the next request; each successful response increments it, and tab
     * changes and refresh reset it to 0.
     */
    var currentPage: Int = 0
    /**
     * True for upcoming sessions in ascending start time, false for past sessions in descending
     * start time.
     */
    private var showUpcoming: Boolean = true
    /**
     * Incremented for every loadSessions call; only the response whose captured id matches it is
     * applied.
     */
    private var sessionsRequestId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws unless the host activity is a BaseActivity; the field is used later for
        // color lookups.
        activity = getActivity() as BaseActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMyLiveSessionsBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Card heights are set before setupViews starts loading, so the shimmer placeholders
        // already have their final size when they appear.
        setupCardHeights()
        setupViews()
        setupClickListeners()
    }

    /***Load featured webinars from API***/
    private fun loadFeaturedSessions(reset: Boolean) {
        val happeningNowFilters = ArrayList<HappeningNow?>()
        val filters = Filters2()
        happeningNowFilters.add(HappeningNow("EQUALS", true))
        filters.happeningNow = happeningNowFilters

        val request = LiveSessionRequest(
            filters = filters,
            page = 0,
            size = 20
        )

        CourseApi.fetchLibrarySessions(
            request, object : CourseApi.LiveSessionsCallback{
                override fun onError(error: ApiError?) {
                    binding.refreshLayout.isRefreshing=false
                }

                override fun onResponse(response: LiveSessionsListResponse) {
                    binding.refreshLayout.isRefreshing = false
                    // With reset, the old featured items are cleared only once the new data
                    // arrives, so the list is not left blank while the request is pending.
                    if (reset) {
                        featuredAdapter?.clearItems()
                    }

                    // The total must be non-null here. A total of zero hides the horizontal list
                    // and shows the localized empty state.
                    if(response.total!! > 0) {
                        binding.happeningNowList.visibility = View.VISIBLE
                        binding.emptyHappeningNow.visibility = View.GONE                        
                        response.data?.let {
                            featuredAdapter?.addItems(it)
                        }
                    } else {
                        binding.happeningNowList.visibility = View.GONE
                        binding.txtWebinarEmptyState.text = applicationLevel.getLocalizedString(R.string.webinar_empty_state_label,"webinar_empty_state_label")
                        binding.emptyHappeningNow.visibility = View.VISIBLE
                    }
                }
            }
        )
    }


    private fun setupViews() {
        binding.txtHappeningSoon.text = applicationLevel.getLocalizedString(R.string.happening_soon,"happening_soon")
        binding.upcomingTitle.text = applicationLevel.getLocalizedString(R.string.upcoming,"upcoming")
        binding.pastTitle.text = applicationLevel.getLocalizedString(R.string.past,"past")
        binding.webinarEmptyState.text = applicationLevel.getLocalizedString(R.string.webinars_will_show_up_here,"webinars_will_show_up_here")

        val featuredLM = WrapContentLinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        val baseActivity: BaseActivity = getActivity() as BaseActivity
        featuredAdapter = LiveSessionsAdapter(baseActivity, ArrayList<LiveSessionModel>(), false, false, compact =  true)
        binding.happeningNowList.layoutManager = featuredLM
        binding.happeningNowList.adapter = featuredAdapter
        // Nested scrolling is off because the outer scroll view does the scrolling; paging is
        // therefore driven by that view's scroll position, not by the RecyclerView.
        binding.happeningNowList.isNestedScrollingEnabled = false
        loadFeaturedSessions(false)

        val llm = WrapContentLinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        sessionsAdapter = LiveSessionsAdapter(baseActivity, ArrayList<LiveSessionModel>(), true, false, compact =  true)
        binding.list.layoutManager = llm
        binding.list.adapter = sessionsAdapter
        binding.list.isNestedScrollingEnabled = false
        // Every scroll change of the outer view checks whether the bottom is near; see
        // onListScrolled.
        binding.scrollView.viewTreeObserver.addOnScrollChangedListener {
            onListScrolled()
        }

        loadSessions(reset = false, ascending = showUpcoming)
    }

    /**
     * diff is the distance in pixels between the bottom of the scroll view's last child and the
     * bottom of the visible area. For example, with child.bottom 2000, height 800 and scrollY
     * 1150, diff is 50, which is below 100, so the next page loads if hasMore is set and no load
     * is running.
     */
    private fun onListScrolled() {
        val child = binding.scrollView.getChildAt(binding.scrollView.childCount - 1)
        val diff = (child.bottom - (binding.scrollView.height + binding.scrollView.scrollY)).toLong()
        val threshold: Long = 100

        if (diff < threshold && !isLoading) {
            if (hasMore) {
                // hasMore is cleared before the request, so further scroll events do nothing until
                // the response sets it again.
                hasMore = false
                isLoading = true
                binding.progressBar.visibility = View.VISIBLE
                loadSessions(reset = false, ascending = showUpcoming)
            }
        }
    }

    private fun setupClickListeners() {
        // The upcoming chip switches to upcoming sessions, and the past chip's listener calls
        // onUpcomingChipClicked, which switches to past sessions.
        binding.upcomingChipLayout.setOnClickListener { view ->
            onLiveChipClicked(view)
        }

        binding.pastChipLayout.setOnClickListener { view ->
            onUpcomingChipClicked(view)
        }

        binding.refreshLayout.setOnRefreshListener {
            onRefresh()
        }
    }

    private fun onLiveChipClicked(view: View) {
        // This does nothing if upcoming is already shown; otherwise it resets the paging state,
        // reloads page 0 with reset, and swaps the chip styles.
        if(!showUpcoming) {
            pageSize = 12
            currentPage = 0
            loadedCount = 0
            showUpcoming = true
            hasMore = false
            loadSessions(reset = true, ascending = showUpcoming)

            view.setBackgroundResource(R.drawable.bg_category_chip_selected)
            activity?.let { binding.upcomingTitle.setTextColor(it.getColor(com.paytm.pgsdk.R.color.white)) }

            binding.pastChipLayout.setBackgroundResource(R.drawable.bg_category_chip_unselected)
            activity?.let { binding.pastTitle.setTextColor(it.getColor(R.color.colorNeutral30)) }
        }
    }

    private fun onUpcomingChipClicked(view: View) {
        // This runs only when switching away from upcoming; it resets the paging state and loads
        // past sessions newest first.
        if(showUpcoming) {
            pageSize = 12
            currentPage = 0
            loadedCount = 0
            showUpcoming = false
            hasMore = false
            loadSessions(reset = true, ascending = showUpcoming)

            view.setBackgroundResource(R.drawable.bg_category_chip_selected)
            activity?.let { binding.pastTitle.setTextColor(it.getColor(com.paytm.pgsdk.R.color.white)) }

            binding.upcomingChipLayout.setBackgroundResource(R.drawable.bg_category_chip_unselected)
            activity?.let { binding.upcomingTitle.setTextColor(it.getColor(R.color.colorNeutral30)) }
        }

    }

    /**
     * Refresh reloads both lists and always returns to the upcoming tab, restyling the chips to
     * match whichever tab was shown before.
     */
    private fun onRefresh() {
        loadFeaturedSessions(true)
        pageSize = 12
        currentPage = 0
        showUpcoming = true
        hasMore = false
        loadedCount = 0
        loadSessions(reset = true, ascending = showUpcoming)

        binding.upcomingChipLayout.setBackgroundResource(R.drawable.bg_category_chip_selected)
        activity?.let { binding.upcomingTitle.setTextColor(it.getColor(com.paytm.pgsdk.R.color.white)) }

        binding.pastChipLayout.setBackgroundResource(R.drawable.bg_category_chip_unselected)
        activity?.let { binding.pastTitle.setTextColor(it.getColor(R.color.colorNeutral30)) }
    }

    /**
     * When ascending is true, the filter is pastSessions EQUALS false with startTime ascending
     * (upcoming, soonest first); otherwise it is pastSessions EQUALS true with startTime
     * descending (past, latest first). The page and size come from currentPage and pageSize.
     */
    fun loadSessions(
        reset: Boolean = false,
        ascending: Boolean = true
    ) {
        val sessionFilter: PastSession?
        val sort: Sort?

        val pastSessionsFilter = ArrayList<PastSession?>()
        val filters = Filters()

        if (ascending) {
            sessionFilter = PastSession("EQUALS", false)
            sort = Sort("startTime", "ascend")
        } else {
            sessionFilter = PastSession("EQUALS", true)
            sort = Sort("startTime", "descend")
        }
        pastSessionsFilter.add(sessionFilter)
        filters.pastSessions = pastSessionsFilter

        val request = LiveSessionRequest(
            filters = filters,
            page = currentPage,
            size = pageSize,
            sort = sort
        )

        binding.shimmerLayout.root.visibility = View.VISIBLE
        // The id is captured in the callback, so a response from an earlier tab or refresh is
        // ignored if a newer request has started.
        val requestId = ++sessionsRequestId

        CourseApi.fetchLibrarySessions(
            request,
            object : CourseApi.LiveSessionsCallback {
                override fun onResponse(liveSessionsListResponse: LiveSessionsListResponse) {
                    if (requestId != sessionsRequestId) return
                    binding.refreshLayout.isRefreshing = false

                    // With reset, old rows are cleared when the new data arrives, not when the
                    // request is sent.
                    if (reset) {
                        sessionsAdapter?.clearItems()
                    }

                    // currentPage still holds the page just loaded, so the bottom progress bar is
                    // hidden only for pages after the first, which are the ones that showed it.
                    if(currentPage > 0) binding.progressBar.visibility = View.GONE
                    isLoading = false
                    currentPage++

                    loadedCount += liveSessionsListResponse.total ?: 0
                    hasMore = liveSessionsListResponse.hasMore == true

                    if(loadedCount > 0) {
                        binding.list.visibility = View.VISIBLE
                        binding.empty.visibility = View.GONE
                        liveSessionsListResponse.data?.let { sessions ->
                            sessionsAdapter?.addItems(sessions)
                        }
                    } else {
                        binding.list.visibility = View.GONE
                        binding.empty.visibility = View.VISIBLE
                    }
                    binding.shimmerLayout.root.visibility = View.GONE
                }

                override fun onError(error: ApiError?) {
                    binding.refreshLayout.isRefreshing = false
                    binding.shimmerLayout.root.visibility = View.GONE
                    binding.progressBar.visibility = View.GONE
                }
            }
        )
    }

    /**
     * The height is derived from the screen width minus 80 scaled by density, passed through
     * GenUtil.toTwoThirds. It is applied to the thumbnail of the first shimmer card and to the
     * root of the other three.
     */
    fun setupCardHeights() {
        val screenWidth = GenUtil.getScreenWidth(requireActivity())
        val calculatedWidth = screenWidth - GenUtil.scaleByDensity(requireActivity(), 80f)
        val twoThirdsWidth = GenUtil.toTwoThirds(calculatedWidth)

        binding.shimmerLayout.card1.thumbnail.layoutParams.height = twoThirdsWidth
        binding.shimmerLayout.card2.rootCard.layoutParams.height = twoThirdsWidth
        binding.shimmerLayout.card3.rootCard.layoutParams.height = twoThirdsWidth
        binding.shimmerLayout.card4.rootCard.layoutParams.height = twoThirdsWidth
    }

    companion object {
    }
}
