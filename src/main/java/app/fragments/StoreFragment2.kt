/*
 * Builds the store home screen as a RecyclerView feed assembled in stages, plus a course search
 * box with live suggestions. When the device is online, onViewCreated shows the membership renewal
 * banner and setupFeedList submits the base rows. It then calls loadHomeFeed, whose callback
 * collects category and custom filter rows into feedHeaderItems and calls buildFeedSections.
 * buildFeedSections appends the course sections and footer and submits baseFeedItems, then
 * feedHeaderItems, then its own rows, so the two lists must be filled before it runs. Typing in
 * the search field requests matching course titles for the dropdown, and picking one opens
 * StoreItemsFragment in the child container.
 */
package app.fragments

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.databinding2.ItemTorvobexStoreOffersBinding
import app.databinding2.StoreFragmentBinding
import app.reader.ui.StoreItemsFragment
import app.util.AppPreferences
import app.util.Analytics2
import app.util.AppUtils
import app.util.CourseApi
import app.util.GenUtil
import torvobex.TorvoBexAdapter2
import torvobex.FeedSectionType
import torvobex.FeedSortType
import com.civilstaphimachal.courses.R
import com.galridex.reader.activity.NotificationActivity
import com.galridex.reader.activity.SearchActivity
import com.galridex.reader.customviews.WrapContentLinearLayoutManager
import com.galridex.reader.home.activities.BaseActivity
import com.galridex.reader.home.activities.HomeActivity
import com.galridex.reader.models.TorvoBexMain
import com.galridex.reader.models.HomeFeedResponse
import errors.ApiClient
import errors.ApiError
import errors.ApiService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import org.json.JSONObject
import search.CourseSearchResponse
import java.text.SimpleDateFormat

class StoreFragment2 : BaseFragment() {
    /**
     * Assigned in onViewCreated with an unchecked cast, so the hosting activity has to be a
     * HomeActivity.
     */
    private var homeActivity: HomeActivity? = null
    /**
     * Assigned in onViewCreated before any feed or banner work; every read goes through a safe
     * call, so a null session reads as logged out and not stopped.
     */
    private var userSession: AppPreferences? = null
    private val tag = "StoreFragment"
    lateinit var binding: StoreFragmentBinding
    /**
     * Only used by showInlineBanner, which does nothing while this is null.
     */
    var inlineBinding: ItemTorvobexStoreOffersBinding? = null
    private var searchAdapter: ArrayAdapter<String>? = null
    private var layoutManager: WrapContentLinearLayoutManager? = null
    /**
     * Created by setupFeedList; buildFeedSections submits through a safe call, so nothing is shown
     * if the feed was never set up.
     */
    var adapter: TorvoBexAdapter2? = null
        private set
    var welcomeText: TextView? = null

    /**
     * Overwritten by setupFeedList with the login state and decides whether the Continue Watching
     * row is added.
     */
    private var hasMembership = false
    /**
     * Rows from setupFeedList, kept so every later submit can put them first.
     */
    private var baseFeedItems: List<TorvoBexMain> = emptyList()
    /**
     * Category and custom filter rows from the last home feed response; cleared at the start of
     * each response so a reload does not duplicate them.
     */
    private val feedHeaderItems = mutableListOf<TorvoBexMain>()


    /**
     * Builds the fixed top rows in order: store carousel, Continue Watching when logged in, Live
     * Sessions when the org's UIConfig.leftSidebar flag is true, and Membership when membership is
     * stopped and courses can be bought. It then creates the adapter, attaches it and submits
     * these rows.
     */
    private fun setupFeedList() {
        val ctx = activity ?: return

        val items = mutableListOf<TorvoBexMain>()

        // 1) Store carousel
        items.add(
            TorvoBexMain(
                dataType = FeedSectionType.STORE_CAROUSEL.label
            )
        )

        // 2) (Logged-in only) Continue Watching
        hasMembership = userSession?.isLoggedIn ?: false
        if (hasMembership) {
            items.add(
                TorvoBexMain(
                    dataType = FeedSectionType.CONTINUE_WATCHING.label
                )
            )
        }

        // 3) Left sidebar / Live Sessions
        val showLeftSide = sessionUtility.getOrgNestedBoolean(
            "UIConfig",
            "leftSidebar",
            false
        )
        if (showLeftSide) {
            items.add(TorvoBexMain(
                dataType = FeedSectionType.LIVE_SESSIONS.label,
                storeHomeEntity = CourseApi.buildStoreSection(
                    itemTitle   = applicationLevel.getSpString(R.string.live_sessions, "live_sessions"),
                    marginBottom = 40,
                    iconId      = R.drawable.ic_live_sessions,
                    sortType    = FeedSortType.LIVE_SESSIONS
                )
            ))
        }

        // 4) Membership section
        val stopped = userSession?.isMembershipStopped ?: false
        // Both conditions are needed: a stopped membership alone does not add the row if the org
        // cannot sell courses.
        if (stopped && sessionUtility.canPurchaseCourses()) {
            items.add(
                TorvoBexMain(
                    dataType = FeedSectionType.MEMBERSHIP.label
                )
            )
        }

        layoutManager = WrapContentLinearLayoutManager(ctx)

        adapter = TorvoBexAdapter2(requireActivity() as BaseActivity, this@StoreFragment2)
        // 6) Wire up RecyclerView
        binding.storeList.apply {
            layoutManager = this@StoreFragment2.layoutManager
            // With the animator set to null, later resubmits replace rows without change
            // animations.
            itemAnimator  = null
            adapter       = this@StoreFragment2.adapter
        }

        // Stored before loadHomeFeed's callback can call buildFeedSections, which prefixes these
        // rows to its list.
        baseFeedItems = items
        adapter?.submitList(items)
    }

    /**
     * Decides whether the renewal strip is hidden or shown, and with which message and colour,
     * from the session, the org subscription status and the next billing date.
     */
    private fun showMembershipBanner() {
        if (activity == null) return
        val membershipStopped = userSession?.isMembershipStopped ?: false

        val isStudent = userSession?.getUserJsonValue("role").equals("student")

        // Organization subscription status
        val organizationStatus = userSession?.getOrgString("membershipSubscriptionStatus")
        // A missing or empty status counts as active, as do "active" and
        // "new_subscription_paused"; any other value hides the banner.
        val isActiveForPlatform = organizationStatus.isNullOrEmpty() ||
                organizationStatus == "active" ||
                organizationStatus == "new_subscription_paused"


        // Hidden when the org cannot sell courses, when its status is not active, or when a
        // non-student has a stopped membership. Otherwise the banner is considered only for an
        // active membership with an ID.
        if ((membershipStopped && sessionUtility.canPurchaseCourses() && !isStudent) ||
            !isActiveForPlatform || !sessionUtility.canPurchaseCourses()
        ) {
            binding.renewLayout.visibility = View.GONE
        } else if (userSession?.isMembershipActive == true) {
            if (userSession?.getMembershipId() != null) {

                val jsonData = sessionUtility.userJson
                val jo = JSONObject(jsonData)
                // Stays empty when the membership object has no planType, and is passed as is to
                // the plan sheet.
                var mType = ""
                // With no membership object in the user JSON, the banner's visibility is left as
                // it was.
                if (jo.has("membership")) {
                    val membership = jo.getJSONObject("membership")
                    if (membership.has("planType")) {
                        mType = membership.getString("planType")
                    }

                    val membershipNextDate = membership.getString("nextBillingDate")
                    val sdf = SimpleDateFormat("yyyy-MM-dd")
                    val date1 = AppUtils.parseDateToMillis(membershipNextDate, sdf)

                    // The value is in minutes; convert to whole days
                    val days = date1 / 1440

                    var message: String?
                    var bgColor = "#F1C21B"
                    var whiteText = false

                    // Below zero shows the expired message in red with white text; 0 to 1439 shows
                    // "expiring today" in the default yellow; 1440 or more shows the day count. If
                    // that count is above 7, for example 11520 giving 8, the banner is hidden and
                    // the method returns before any text is set.
                    if (date1 < 0) {
                        message = applicationLevel.getSpString(R.string.membership_expired_message, "membership_expired_message")
                        bgColor = "#FA4D56"
                        whiteText = true
                    } else if (date1 < 1440) {
                        message = applicationLevel.getSpString(R.string.membership_expiring_today, "membership_expiring_today")
                    } else {
                        if (days > 7) {
                            binding.renewLayout.visibility = View.GONE
                            return
                        }
                        message = applicationLevel.getSpString(R.string.membership_expiring, "membership_expiring", days)
                    }

                    binding.renewText.text = message
                    binding.renewButton.text = applicationLevel.getSpString(R.string.renew, "renew")
                    if (whiteText) binding.renewText.setTextColor(Color.parseColor("#ffffff"))
                    binding.renewLayout.setBackgroundColor(Color.parseColor(bgColor))
                    binding.renewLayout.visibility = View.VISIBLE

                    // Opens the plan sheet tagged with the "home_screen" source and the plan type
                    // read above, and records the screen view.
                    binding.renewButton.setOnClickListener {
                        val fragment = MembershipPlanSheet.newInstance("home_screen", mType)
                        fragment.show(requireActivity().supportFragmentManager, fragment.tag)
                        Analytics2.trackScreen("home_screen")
                    }
                }
            }

        }
    }

    /**
     * Shows the notification count on the badge when it is positive and hides the badge otherwise.
     */
    private fun updateCartBadge() {
        val notificationCount = sessionUtility.getNotificationCount()
        binding.notificationCount.visibility = View.GONE
        if (notificationCount > 0) {
            binding.notificationCount.visibility = View.VISIBLE
            binding.notificationCount.text = String.format("%d", notificationCount)
        } else {
            binding.notificationCount.visibility = View.GONE
        }
    }


    private fun setClickListeners() {


        // The profile card opens the host activity's left drawer; nothing happens if homeActivity
        // or its binding is null.
        binding.profileCard.setOnClickListener {
            homeActivity?.binding?.drawerLayout?.openDrawer(Gravity.LEFT)
        }

        binding.searchIcon.setOnClickListener {
            val intent = Intent(requireActivity(), SearchActivity::class.java)
            startActivity(intent)
        }

        // Clears the query, brings back the header icons and hides the search frame, then
        // refocuses the field with the keyboard hidden.
        binding.closeSearchButton.setOnClickListener {
            binding.searchInput.setText("")
            binding.notificationIcon.visibility = View.VISIBLE
            binding.searchIcon.visibility = View.VISIBLE
            binding.profileCard.visibility = View.VISIBLE
            binding.searchFrame.visibility= View.GONE
            focusSearchBox()
        }

            binding.notificationIcon.setOnClickListener {
                // NotificationActivity opens only when requireLogin returns false; the "STORE" tag
                // and alert text are passed to that check.
                if (!GenUtil.requireLogin(requireActivity(), "STORE",
                        applicationLevel.getSpString(R.string.login_notification_alert, "login_notification_alert"))) {
                    this.startActivity(Intent(requireActivity(), NotificationActivity::class.java))
                }
            }
    }

    /**
     * Builds the lower sections and submits the full feed. With showAll true it adds six rows in
     * order: available free, popular, newly added, top rated, all packages and all courses. With
     * false it adds only one all-courses row using the ALL_COURSES_LESS_COURSE sort. Each call
     * rebuilds this part from scratch and reuses the stored base and header rows.
     */
    fun buildFeedSections(showAll: Boolean) {
        val items = mutableListOf<TorvoBexMain>()

        // === 2) Course Sections ===
        if (showAll) {
            // Available Free
            items += TorvoBexMain(
                dataType = FeedSectionType.COURSE.label,
                storeHomeEntity  = CourseApi.buildStoreSection(
                    itemTitle    = applicationLevel.getSpString(R.string.available_free_title_torvobex, "available_free_title_torvobex"),
                    iconId       = R.drawable.ic_torvobex_available_free,
                    sortBy       = "freeOnSignup",
                    marginBottom = 40,
                    sortType     = FeedSortType.AVAILABLE_FREE
                )
            )

            // Popular Courses
            items += TorvoBexMain(
                dataType = FeedSectionType.COURSE.label,
                storeHomeEntity  = CourseApi.buildStoreSection(
                    itemTitle    = applicationLevel.getSpString(R.string.popular_courses_title_torvobex, "popular_courses_title_torvobex"),
                    iconId       = R.drawable.ic_torvobex_popular_icon,
                    sortBy       = "popularCourse",
                    marginBottom = 40,
                    sortType     = FeedSortType.POPULAR
                )
            )

            // Newly Added
            items += TorvoBexMain(
                dataType = FeedSectionType.COURSE.label,
                storeHomeEntity  = CourseApi.buildStoreSection(
                    itemTitle    = applicationLevel.getSpString(R.string.newly_added_title_torvobex, "newly_added_title_torvobex"),
                    iconId       = R.drawable.ic_newly_added_any_feed,
                    sortBy       = "createdDate",
                    marginBottom = 40,
                    sortType     = FeedSortType.NEWLY_ADDED
                )
            )

            // Top Rated
            items += TorvoBexMain(
                dataType = FeedSectionType.COURSE.label,
                storeHomeEntity  = CourseApi.buildStoreSection(
                    itemTitle    = applicationLevel.getSpString(R.string.top_rated_title_torvobex, "top_rated_title_torvobex"),
                    iconId       = R.drawable.ic_torvobex_top_rated_icon,
                    sortBy       = "topRated",
                    marginBottom = 40,
                    sortType     = FeedSortType.TOP_RATED
                )
            )

            // All Packages
            items += TorvoBexMain(
                dataType = FeedSectionType.PACKAGE.label,
                storeHomeEntity  = CourseApi.buildStoreSection(
                    itemTitle    = applicationLevel.getSpString(R.string.all_package_title_torvobex, "all_package_title_torvobex"),
                    iconId       = R.drawable.ic_torvobex_package,
                    marginBottom = 40,
                    sortType     = FeedSortType.PACKAGE
                )
            )

            // All Courses
            items += TorvoBexMain(
                dataType = FeedSectionType.COURSE.label,
                storeHomeEntity  = CourseApi.buildStoreSection(
                    itemTitle    = applicationLevel.getSpString(R.string.all_courses_title_any_feed, "all_courses_title_any_feed"),
                    iconId       = R.drawable.ic_courses_label,
                    marginBottom = 40,
                    sortType     = FeedSortType.ALL_COURSES
                )
            )
        } else {
            // Fewer courses
            items += TorvoBexMain(
                dataType = FeedSectionType.COURSE.label,
                storeHomeEntity  = CourseApi.buildStoreSection(
                    itemTitle    = applicationLevel.getSpString(R.string.all_courses_title_any_feed, "all_courses_title_any_feed"),
                    iconId       = R.drawable.ic_courses_label,
                    marginBottom = 40,
                    sortType     = FeedSortType.ALL_COURSES_LESS_COURSE
                )
            )
        }

        // === 3) Footer ===
        if (sessionUtility.showPoweredByGraphy()) {
            // The footer is added last, only when showPoweredByGraphy is true.
            items += TorvoBexMain(
                dataType = FeedSectionType.FOOTER.label
            )
        }

        // The rows from setupFeedList and the home feed categories and filters come first in the
        // submitted list.
        adapter?.submitList(baseFeedItems + feedHeaderItems + items)
    }

    /**
     * Shows the empty content layout in the inline binding when the home feed reports no courses.
     */
    fun showInlineBanner() {
            inlineBinding?.layoutNoContent?.root?.visibility = View.VISIBLE
    }
    /**
     * Fetches the home feed and builds header rows from its response. Zero courses stop early with
     * the inline banner. Otherwise categories and custom filters are kept only when there are more
     * than four courses, and buildFeedSections receives that same flag.
     */
    fun loadHomeFeed() {
        CourseApi.fetchHomeFeed(object : CourseApi.HomeFeedCallback {
            override fun onResponse(homeFeedResponse: HomeFeedResponse) {
                val storeFiltersList = homeFeedResponse.storeFilters
                // The CDN domain is saved before any rows are built; each row also carries it for
                // its own images.
                applicationLevel.setCloudFrontDomain(homeFeedResponse.cloudFrontDomain)

                val itemsList = mutableListOf<TorvoBexMain>()
                feedHeaderItems.clear()

                // 1) Build any “custom filter” sections
                if (!storeFiltersList.isNullOrEmpty()) {
                    // Each filter map becomes a COURSE row with the CUSTOM_CURATED sort, no sortBy
                    // or sortDir, and a top margin of 40 in place of the bottom margin used
                    // elsewhere.
                    storeFiltersList.forEach { filterMap ->
                        val entity = AppUtils.buildCoursesStoreHome(filterMap).apply {
                            marginTop = 40
                            sortBy        = null
                            sortDir = null
                            titleIcon = R.drawable.ic_courses_label
                            storeSection = FeedSortType.CUSTOM_CURATED
                        }
                        itemsList += TorvoBexMain(
                            dataType = FeedSectionType.COURSE.label,
                            cloudFrontDomain = homeFeedResponse.cloudFrontDomain,
                            storeHomeEntity  = entity
                        )
                    }
                }

                // 2) Check course count > 0
                if ((homeFeedResponse.courseCount ?: 0) < 1) {
                    showInlineBanner()
                    return
                }

                // 3) Determine whether there are more than four courses
                val moreThanFour = (homeFeedResponse.courseCount ?: 0) > 4

                // 4) Add category section first
                homeFeedResponse.categories.let { categories ->
                    if (!categories.isNullOrEmpty() && moreThanFour) {
                        val catItems = mutableListOf<TorvoBexMain>().apply {
                            add(TorvoBexMain(
                                dataType = FeedSectionType.CATEGORY.label,
                                cloudFrontDomain = homeFeedResponse.cloudFrontDomain,
                                categories = ArrayList(categories)
                            ))
                        }
                        // The category row is kept with the custom filter rows below, and
                        // buildFeedSections at the end submits them together with the other
                        // sections.
                        feedHeaderItems += catItems
                    }
                }

                // 5) Show custom filters if many courses
                if (itemsList.isNotEmpty() && moreThanFour) {
                    // Filter rows go after the category row, so categories always come first
                    // within the header rows.
                    feedHeaderItems += itemsList
                }

                // 6) Build the remaining sections
                buildFeedSections(moreThanFour)
            }

            // Errors are ignored, which leaves the feed as setupFeedList submitted it.
            override fun onError(error: ApiError) {}
        })
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The lateinit binding is assigned here, so every method that touches binding needs the
        // view to exist.
        binding = StoreFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Each return to the screen refocuses the search field without the keyboard and refreshes the
     * greeting and the notification badge.
     */
    override fun onResume() {
        super.onResume()
        focusSearchBox()

        updateWelcomeMessage()
        updateCartBadge()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order below matters: userSession must be set before the banner and feed code read
        // it, and setupFeedList must create the adapter and base rows before the home feed
        // callback submits.
        homeActivity = activity as HomeActivity
        userSession = AppPreferences.getInstance(requireActivity())

        setClickListeners()
        setupSearch()
        if (AppUtils.isNetworkConnected(context)) {
            binding.storeList.visibility = View.VISIBLE
            binding.noInternetLayout.root.visibility = View.GONE
            showMembershipBanner()
            setupFeedList()
            loadHomeFeed()

        } else {
            // Offline, the feed is neither built nor fetched; only the no-internet layout with its
            // greeting is shown, and it is not retried here.
            binding.storeList.visibility = View.GONE
            binding.noInternetLayout.root.visibility = View.VISIBLE
            updateGuestWelcome()
        }

    }

    /**
     * Builds the welcome_back_message text plus a newline and the capitalised first name. After
     * sign-up it uses welcome_again, a space and the first name without capitalisation. Nothing is
     * shown if welcomeText is null.
     */
    fun updateWelcomeMessage() {
         var message = applicationLevel.getSpString(R.string.welcome_back_message, "welcome_back_message")+ '\n' +
                userSession?.userFirstName?.let { GenUtil.capitalizeWords(it) }
        if (homeActivity?.isSignUp == true) {
            message = applicationLevel.getSpString(R.string.welcome_again, "welcome_again")+ ' ' + userSession?.userFirstName
        }
        welcomeText?.text = message
    }

    /**
     * Fills the greeting inside the no-internet layout and shows it only for logged-in users.
     */
    fun updateGuestWelcome() {
        val title = binding.noInternetLayout.titleLayout.helloText
        val text = applicationLevel.getSpString(R.string.welcome_back_message, "welcome_back_message") + '\n' + userSession?.userFirstName?.let { GenUtil.capitalizeWords(it) }
        title.text = text
        title.visibility = if (userSession?.isLoggedIn == true) View.VISIBLE else View.GONE
    }

    /**
     * Gives the field focus but hides the soft keyboard, so focusing does not open the keyboard on
     * its own.
     */
    fun focusSearchBox() {
        binding.searchInput.requestFocus()
        GenUtil.hideKeyboard(requireActivity(),binding.searchInput)
    }

    /**
     * Requests courses matching the query and replaces all dropdown entries with their non-null
     * titles. A response with no body clears the suggestions, and a failed request leaves them
     * unchanged.
     */
    fun fetchSearchSuggestions(query: String) {
        // A new service instance is created from the reader API client on each call, which means
        // on each keystroke.
        val apiService = ApiClient.provideReaderApi().create(ApiService::class.java)
        val call = apiService.searchCourses(query = query, type = "courses")
        call.enqueue(object : Callback<CourseSearchResponse> {
            override fun onResponse(call: Call<CourseSearchResponse>, response: Response<CourseSearchResponse>) {
                val suggestions = mutableListOf<String>()
                response.body()?.forEach { item ->
                    item.title?.let {
                        suggestions.add(it)
                    }
                }
                // The list is cleared and refilled, then notifyDataSetChanged updates the open
                // dropdown.
                searchAdapter?.clear()
                searchAdapter?.addAll(suggestions)
                searchAdapter?.notifyDataSetChanged()
            }
            override fun onFailure(call: Call<CourseSearchResponse>, t: Throwable) {}
        })
    }

    /**
     * Wires the autocomplete field to an adapter that starts empty and is filled by
     * fetchSearchSuggestions.
     */
    private fun setupSearch() {
            searchAdapter = ArrayAdapter(requireContext(), R.layout.item_course_search, R.id.autoCompleteItem, mutableListOf<String>())
            // With a threshold of 1, the dropdown can appear after one typed character.
            binding.searchInput.setThreshold(1)
            binding.searchInput.setAdapter(searchAdapter)
            // Picking a suggestion opens StoreItemsFragment in frame_container as a course search
            // for the chosen title, then empties the suggestions.
            binding.searchInput.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                focusSearchBox()
                val bundle = Bundle()
                val storeItemsFragment: Fragment = StoreItemsFragment()
                bundle.putString("ITEM_TYPE", "courses")
                bundle.putBoolean("IS_SEARCH", true)
                bundle.putString("SEARCH_QUERY", searchAdapter?.getItem(position).toString())
                storeItemsFragment.arguments = bundle
                childFragmentManager.beginTransaction().replace(R.id.frame_container, storeItemsFragment).commit()
                searchAdapter?.clear()
            }
            binding.searchInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                // Every change, including one down to an empty string, sends a request; non-null
                // text is the only check.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s != null) {
                        fetchSearchSuggestions(s.toString())
                    }
                }
                override fun afterTextChanged(s: Editable?) {}
            })
        }

    companion object {
        /**
         * Creates the fragment with no arguments; it reads no arguments itself.
         */
        fun newInstance(): StoreFragment2 {
            return StoreFragment2()
        }
    }

}
