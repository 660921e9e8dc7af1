/*
 * Shows the section below the player, which is a title and, for course items, a tab pager with a
 * discussion page and a description page. onCreateView inflates the binding, takes the host
 * ExoPlayerActivity and copies its launching intent's extras into the fields. The COURSE_ID extra
 * switches on course mode. Those fields decide whether the pager is built and, later, what
 * arguments each page gets, because the adapter reads them when it creates a page.
 * updateVisibility touches the binding, so it works only after onCreateView has run.
 */
package app.reader.ui

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.databinding2.ExoPlayerBottomSectionBinding
import app.fragments.BaseFragment
import app.util.ReaderSession
import com.civilstaphimachal.courses.R
import com.galridex.reader.activity.ExoPlayerActivity

class CourseTabsFragment : BaseFragment() {

    var isSample: Boolean = false
        private set

    var itemId: String = ""
        private set

    var courseId: String = ""
        private set

    private var itemTitle: String? = ""

    /**
     * Only this class can set this, and no code here does, so the description page always gets
     * false.
     */
    var isItemDownloaded: Boolean = false
        private set

    /**
     * Stays true unless the intent carries ALLOW_DISCUSSION. It also sets how many tabs the
     * adapter reports.
     */
    var allowDiscussion: Boolean = true
        private set

    /**
     * True only when the intent has a COURSE_ID extra. It controls whether the pager is built and
     * whether the tabs are shown in portrait.
     */
    private var hasCourse: Boolean = false

    lateinit var binding: ExoPlayerBottomSectionBinding
    lateinit var exoPlayerActivity: ExoPlayerActivity

    companion object {
        @JvmStatic
        fun newInstance(): CourseTabsFragment {
            return CourseTabsFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ExoPlayerBottomSectionBinding.inflate(inflater, container, false)
        // Throws ClassCastException under any other host. It must come before loadIntentData,
        // which reads this activity's intent.
        exoPlayerActivity = activity as ExoPlayerActivity
        loadIntentData()
        return binding.containerLayout
    }

    private fun loadIntentData() {
        val intent = exoPlayerActivity.intent

        // Only the key's presence counts, so a null COURSE_ID value still means course mode, with
        // courseId set to "".
        if (intent.hasExtra("COURSE_ID")) {
            hasCourse = true
            isSample = intent.getBooleanExtra("IS_SAMPLE", false)
            itemId = intent.getStringExtra("ITEM_ID") ?: ""
            courseId = intent.getStringExtra("COURSE_ID") ?: ""
            itemTitle = intent.getStringExtra("ITEM_TITLE")

            // Without this extra the default of true is kept.
            if (intent.hasExtra("ALLOW_DISCUSSION")) {
                allowDiscussion = intent.getBooleanExtra("ALLOW_DISCUSSION", true)
            }
        } else {
            // In non-course mode isSample, courseId and allowDiscussion keep the values they
            // already had.
            hasCourse = false
            itemId = intent.getStringExtra("ITEM_ID") ?: ""
            itemTitle = intent.getStringExtra("ITEM_TITLE")
        }

        binding.txtTitle.text = itemTitle

        // Example: a course item with ALLOW_DISCUSSION false builds a pager with only the
        // description tab, but only when hasEmptyUrl() is false. Otherwise the pager gets no
        // adapter and is painted white.
        if (hasCourse && (allowDiscussion || !ReaderSession.getInstance().hasEmptyUrl())) {
            setupViewPager()
        } else {
            binding.viewpagerDivider.setBackgroundColor(resources.getColor(R.color.white_bg))
            binding.viewPager.setBackgroundColor(resources.getColor(R.color.white_bg))
        }
    }

    // Tabs and title are shown only in portrait orientation
    fun updateVisibility() {
        // Every orientation other than portrait, including undefined, is handled like landscape.
        val landscape = resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT
        if (landscape) {
            binding.viewPager.visibility = View.GONE
            binding.tabLayout.visibility = View.GONE
            binding.txtTitle.visibility = View.GONE
        } else {
            if (hasCourse) {
                binding.tabLayout.visibility = View.VISIBLE
                binding.viewPager.visibility = View.VISIBLE
            } else {
                binding.viewPager.visibility = View.GONE
                binding.tabLayout.visibility = View.GONE
            }
            binding.txtTitle.visibility = View.VISIBLE
        }
    }

    fun setupViewPager() {
        // The pages are nested in this fragment, so they belong to childFragmentManager.
        val adapter = TabPagerAdapter(childFragmentManager)
        binding.viewPager.adapter = adapter
        // The tab labels come from getPageTitle.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    inner class TabPagerAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm) {

        /**
         * Index 0 is the discussion title and index 1 is the description title, the same order as
         * getItem's page numbers.
         */
        private val titles = arrayOf(
            applicationLevel.getLocalizedString(R.string.coursediscussion,"coursediscussion"),
            applicationLevel.getLocalizedString(R.string.coursedescription,"coursedescription")
        )

        override fun getCount(): Int = if (allowDiscussion) 2 else 1

        override fun getItem(position: Int): Fragment {
            // With discussion off there is one page, and position 0 maps to 1, the description
            // page.
            val pos = if (allowDiscussion) position else 1

            val fragment: Fragment? = when (pos) {

                0 -> {
                    // Discussion feed
                    DiscussionFragment().apply {
                        arguments = Bundle().apply {
                            putString("FEED_TYPE", "All")
                            putBoolean("FROM_COURSE_TAB", true)
                            putBoolean("IS_SAMPLE", isSample)
                            putString("CIRCLE_ID", "")
                            putString("ITEM_ID", itemId)
                            putString("COURSE_ID", courseId)
                            putString("DISCUSSION_TYPE", "")
                            // Always false here, whatever the item's download state is.
                            putBoolean("IS_DOWNLOADED", false)
                            putBoolean("IS_VIDEO", true)
                        }
                    }
                }

                1 -> {
                    // Item description
                    CourseDescriptionFragment().apply {
                        arguments = Bundle().apply {
                            putString("ITEM_ID", itemId)
                            putString("COURSE_ID", courseId)
                            putBoolean("IS_SAMPLE", isSample)
                            putBoolean("IS_ITEM_DOWNLOADED", isItemDownloaded)
                        }
                    }
                }

                else -> null
            }
            return fragment!!
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Uses the same position mapping as getItem, so each label matches its page.
            return if (allowDiscussion) titles[position] else titles[1]
        }
    }

}
