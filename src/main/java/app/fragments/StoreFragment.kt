/*
 * Builds the store home screen: an auto-advancing offer banner with page dots, a search box that
 * fetches course-title suggestions, a notification badge, and a child course list in
 * frame_container. Picking a suggestion swaps the list for a StoreItemsFragment, and the back
 * button restores it. bannerAdapter, currentPage, lastPosition and dotListener are shared by
 * setupBanner, setupDots and slideRunnable, which runs on handler. setupBanner and onPause both
 * cancel any pending slide.
 */
package app.fragments

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.adapters.OffersPagerAdapter
import app.databinding2.MainScreenBinding
import app.reader.ui.StoreCoursesFragment
import app.reader.ui.StoreFragment as StoreFilterFragment
import app.reader.ui.StoreItemsFragment
import app.util.AppPreferences
import app.util.AppUtils
import app.util.GenUtil
import com.civilstaphimachal.courses.R
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.galridex.reader.activity.NotificationActivity
import com.galridex.reader.activity.SearchActivity
import com.galridex.reader.home.activities.HomeActivity
import errors.ApiClient
import errors.ApiService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import org.json.JSONException
import search.CourseSearchResponse

class StoreFragment : BaseFragment() {
    private val tag = "StoreFragment"
    /**
     * Uses the looper of the thread that creates the fragment, so slideRunnable runs on that
     * thread and can touch views.
     */
    private val handler = Handler()
    /**
     * Shows currentPage, reposts itself after 4000 ms, then advances. Since setupBanner first
     * posts it with a 4000 ms delay and page 0 is already showing, the first visible move comes
     * about 8 s after setup. With 3 banners it calls setCurrentItem with 0, 1, 2 and 3 (ViewPager
     * clamps 3 to the last page), then stops once currentPage reaches 4. With a single banner it
     * never reposts.
     */
    private val slideRunnable: Runnable = object : Runnable {
        override fun run() {
            // Skips everything, including the repost, once the fragment is detached or its
            // activity is finishing.
            if (isAdded && !requireActivity().isFinishing) {
                if (bannerAdapter!!.count > 1) {
                    if (currentPage > bannerAdapter!!.count) {
                        handler.removeCallbacks(this)
                    } else {
                        binding.viewPager.setCurrentItem(currentPage, true)
                        handler.postDelayed(this, 4000)
                        currentPage++
                        lastPosition = currentPage
                    }
                }
            }
        }
    }
    /**
     * Index that the next slide will show; lastPosition copies it after each slide so setupBanner
     * can return the pager there.
     */
    private var currentPage = 0
    private var lastPosition: Int = 0
    lateinit var binding: MainScreenBinding
    private var suggestionAdapter: ArrayAdapter<String>? = null
    private var bannerAdapter: OffersPagerAdapter? = null
    private var bannerHeight: Int = 0
    private var dotListener: ViewPager.OnPageChangeListener? = null

    companion object {
        fun newInstance(): StoreFragment {
            return StoreFragment()
        }
    }

    /**
     * Chooses the child list from androidOptions in the org JSON. A storeTheme of "filterview" in
     * any letter case, or a non-empty storeFilters array, gives StoreFilterFragment; anything else
     * gives StoreCoursesFragment. Without androidOptions, getJSONObject throws, the exception is
     * printed, and frame_container is left unchanged.
     */
    private fun loadCourseList() {
        // Because onViewCreated calls this after setupBanner, searchFrame ends up visible even
        // when setupBanner hid it for lack of offers.
        binding.searchFrame.visibility = View.VISIBLE
        val pref = AppPreferences.getInstance(requireActivity())
        try {
            val obj = pref.orgJsonObject.getJSONObject("androidOptions")
            val storeTheme = obj.optString("storeTheme", "")

            val fragment: Fragment
            fragment = if (storeTheme != null && storeTheme.equals("filterview", true)) {
                StoreFilterFragment()
            } else if (obj.has("storeFilters") && obj.getJSONArray("storeFilters").length() > 0) {
                StoreFilterFragment()
            } else {
                StoreCoursesFragment()
            }

            val coursesArgs = Bundle()
            coursesArgs.putString("ITEM_TYPE", "courses")
            fragment.arguments = coursesArgs
            // replace swaps out whatever frame_container holds, including a search result list.
            childFragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Shows sessionUtility.notificationCount in title only when it is positive; for example, 5
     * shows "5", while zero or less hides the view. onResume calls this every time the screen
     * returns.
     */
    private fun updateCartBadge() {
        val itemCount = sessionUtility.notificationCount
        binding.title.visibility = View.GONE
        if (itemCount > 0) {
            binding.title.visibility = View.VISIBLE
            binding.title.text = String.format("%d", itemCount)
        } else {
            binding.title.visibility = View.GONE
        }
    }

    private fun bindClickListeners() {
        // Requires the host to be HomeActivity, because the cast throws for any other activity.
        binding.searchCard.setOnClickListener {
            (activity as HomeActivity).binding.drawerLayout.openDrawer(android.view.Gravity.LEFT)
        }

        binding.buttonMenu.setOnClickListener {
            startActivity(Intent(requireActivity(), SearchActivity::class.java))
        }

        binding.buttonBack.setOnClickListener {
            // Clearing the text fires the TextWatcher, which sends a suggestion request with an
            // empty query.
            binding.searchInput.setText("")
            binding.buttonCart.visibility = View.VISIBLE
            binding.buttonMenu.visibility = View.VISIBLE
            binding.searchCard.visibility = View.VISIBLE
            binding.bottomFrame.visibility = View.GONE
            hideKeyboard()
            loadCourseList()
        }

        binding.buttonCart.setOnClickListener {
            // NotificationActivity opens only when GenUtil.requireLogin returns false.
            if (!GenUtil.requireLogin(
                    requireActivity(),
                    "STORE",
                    applicationLevel.getLocalizedString(
                        R.string.login_notification_alert,
                        "login_notification_alert"
                    )
                )
            ) {
                startActivity(Intent(requireActivity(), NotificationActivity::class.java))
            }
        }
    }


    /**
     * Builds one dot per banner page, highlights the first, and attaches a fresh page listener
     * bound to these dots. The adapter must have at least one page because dots[0] is read, and
     * setupBanner only calls this when the count is above zero.
     */
    private fun setupDots() {
        binding.contentLayout.removeAllViews()
        val count = bannerAdapter!!.count
        val dots = arrayOfNulls<ImageView>(count)
        for (i in 0 until count) {
            dots[i] = ImageView(requireContext())
            dots[i]?.setImageDrawable(resources.getDrawable(R.drawable.nonselecteditem_dot))
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            // setMargins takes pixels, so the gap is 4 px on each side whatever the screen
            // density.
            params.setMargins(4, 0, 4, 0)
            binding.contentLayout.addView(dots[i], params)
        }
        dots[0]?.setImageDrawable(resources.getDrawable(R.drawable.selecteditem_dot))
        // Each call removes the listener added by the previous banner setup before adding its own,
        // so only the current dots are updated.
        dotListener?.let { binding.viewPager.removeOnPageChangeListener(it) }
        val listener = DotPageChangeListener(
            count,
            dots,
            this
        )
        dotListener = listener
        binding.viewPager.addOnPageChangeListener(listener)
    }

    fun hideKeyboard() {
        binding.searchInput.requestFocus()
        val imm =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.searchInput.windowToken, 0)
    }

    /**
     * Sends one request per call and never cancels earlier ones. Each response replaces all the
     * adapter's items, so the list shows whichever response completes last. A null body clears the
     * suggestions, and a failure leaves them unchanged.
     */
    fun fetchSearchSuggestions(query: String) {
        val service = ApiClient.provideReaderApi().create(ApiService::class.java)
        val call = service.searchCourses(query = query, type = "courses")
        call.enqueue(object : Callback<CourseSearchResponse> {
            override fun onResponse(
                call: Call<CourseSearchResponse>,
                response: Response<CourseSearchResponse>
            ) {
                val items = mutableListOf<String>()
                val list = response.body()
                if (list != null) {
                    // The body is iterated directly as a collection of results, and entries with a
                    // null title are skipped.
                    for (item in list) {
                        val name = item.title
                        if (name != null) items.add(name)
                    }
                }
                suggestionAdapter?.clear()
                suggestionAdapter?.addAll(items)
                suggestionAdapter?.notifyDataSetChanged()
            }

            override fun onFailure(call: Call<CourseSearchResponse>, t: Throwable) {
            }
        })
    }

    /**
     * Creates the suggestion adapter, shows the dropdown after one typed character, and fetches
     * suggestions on every text change. Choosing a suggestion loads a StoreItemsFragment search
     * for that title into frame_container, clears the suggestions and hides searchFrame.
     */
    fun setupSearch() {
        suggestionAdapter = ArrayAdapter(
            requireContext(),
            R.layout.item_course_search,
            R.id.autoCompleteItem,
            emptyList()
        )
        binding.searchInput.threshold = 1
        binding.searchInput.setAdapter(suggestionAdapter)
        binding.searchInput.setOnItemClickListener { _, _, position, _ ->
            hideKeyboard()
            val bundle = Bundle()
            val fragment: Fragment = StoreItemsFragment()
            bundle.putString("ITEM_TYPE", "courses")
            bundle.putBoolean("IS_SEARCH", true)
            bundle.putString("SEARCH_QUERY", suggestionAdapter?.getItem(position).toString())
            fragment.arguments = bundle
            childFragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit()
            suggestionAdapter?.clear()
            binding.searchFrame.visibility = View.GONE

        }
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let { fetchSearchSuggestions(it.toString()) }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /** HomeActivity's refresh of the old home (shown again, or rotated): rebuilds the banner. */
    fun refreshStore() = setupBanner()

    /**
     * Cancels any pending slide so that a rebuild never leaves two slide loops running, then
     * builds a new adapter from the stored offers. Missing or empty offers hide searchFrame and
     * return before the adapter or the height changes.
     */
    fun setupBanner() {
        handler.removeCallbacks(slideRunnable)

        val offersArray =
            AppUtils.getOfferFields2(AppPreferences.getInstance(context)) ?: run {
                binding.searchFrame.visibility = View.GONE
                return
            }
        if (offersArray.length() == 0) {
            binding.searchFrame.visibility = View.GONE
            return
        }

        binding.searchFrame.visibility = View.VISIBLE
        val displayMetrics = resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels

        val res = resources
        val orientation = res.configuration.orientation
        // Portrait uses 260 dp and a ratio of 1.0. Landscape uses 220 dp and height divided by
        // width; for example, a 2400 x 1080 screen gives 1080 / 2400 = 0.45.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            bannerHeight = AppUtils.dpToPixels(res, 260f).toInt()
            bannerAdapter = OffersPagerAdapter(
                (activity as AppCompatActivity).supportFragmentManager,
                requireContext(), 1.0f
            )
        } else {
            bannerHeight = AppUtils.dpToPixels(res, 220f).toInt()
            bannerAdapter =
                OffersPagerAdapter(
                    (activity as AppCompatActivity).supportFragmentManager,
                    requireContext(), (screenHeight.toFloat() / screenWidth.toFloat())
                )
        }

        // Apply adapter to viewPager
        binding.viewPager.adapter = bannerAdapter
        try {
            if (bannerAdapter!!.count > 0) {
                // Keeps every banner page alive, where the default keeps only one page on each
                // side.
                binding.viewPager.offscreenPageLimit = bannerAdapter!!.count
                setupDots()
                // Start auto-sliding
                handler.postDelayed(slideRunnable, 4000)
            }
        } catch (e: Exception) {
            // An exception from the adapter or dot setup is printed and skipped, which leaves the
            // banner without dots or sliding.
            e.printStackTrace()
        }

        val params = binding.searchFrame.layoutParams as CollapsingToolbarLayout.LayoutParams
        params.height = bannerHeight
        binding.searchFrame.layoutParams = params
        // Returns the pager to the last auto-slid page; ViewPager clamps an index past the end to
        // the last page.
        binding.viewPager.setCurrentItem(lastPosition)
    }

    /**
     * Holds the dots of one setupDots call. On each page selection it resets all of them and
     * highlights the selected one. It reads drawables through the fragment, so the fragment must
     * still be attached.
     */
    private class DotPageChangeListener(
        private val count: Int,
        private val dots: Array<ImageView?>,
        private val fragment: StoreFragment
    ) : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            for (j in 0 until count) {
                dots[j]!!.setImageDrawable(fragment.resources.getDrawable(R.drawable.nonselecteditem_dot))
            }
            dots[position]!!.setImageDrawable(fragment.resources.getDrawable(R.drawable.selecteditem_dot))
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Every other method uses binding, so none of them may run before this assignment.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_store_old, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Stops auto-sliding. onResume does not restart it; only a later setupBanner or
        // refreshStore does.
        handler.removeCallbacks(slideRunnable)
    }

    override fun onResume() {
        super.onResume()
        hideKeyboard()
        updateCartBadge()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        setupSearch()
        setupBanner()
        loadCourseList()
    }
}
