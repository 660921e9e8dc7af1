/*
 * Builds the library screen in one of two layouts, chosen by org preferences. When the nested
 * UIConfig/leftSidebar flag is set, it shows a tabbed pager with courses and live sessions.
 * Otherwise it shows a single courses fragment in a frame, with the library action row visible.
 * onViewCreated reads the flags from sessionUtility, switches visibility between pagerContainer
 * and frameContainer, and then wires four buttons that each start an activity. binding is set in
 * onCreateView and is read by every later step.
 */
package app.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.livesessions.ui.MyLiveSessionsFragment
import app.databinding2.LibraryBindingBase
import ui.MyCoursesFragment
import app.util.StoreKeys
import com.civilstaphimachal.courses.R
import com.galridex.applicationlevel.ApplicationLevel
import com.galridex.reader.activity.ArchiveCoursesActivity
import com.galridex.reader.activity.LibrarySearchActivity
import com.galridex.reader.activity.RedeemCouponActivity
import com.galridex.reader.fragments.BookmarksActivity

class LibraryFragment : BaseFragment() {
    companion object LibraryFragmentFactory{
        fun newInstance():LibraryFragment{
            return LibraryFragment()
        }
    }
    lateinit var binding: LibraryBindingBase
    /**
     * Both are assigned in onViewCreated and refer to the same views as binding.searchButton and
     * binding.accessCodeButton.
     */
    lateinit var searchButton: AppCompatImageButton
    lateinit var redeemCouponButton: AppCompatImageButton

    /**
     * Runs only in the non-sidebar branch. It puts a leading library icon on the title, hides the
     * close button, shows the action row and places MyCoursesFragment in frame_container.
     */
    private fun setupCoursesContent() {

            binding.titleText.text =
                ApplicationLevel.getInstance().getSpString(R.string.library, "library")

            // Only the start-side drawable is set; the zeros for top, end and bottom leave those
            // sides empty.
            binding.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_bottom_library,
                0,
                0,
                0
            )
            binding.closeButton.visibility = View.GONE
            binding.libraryActions.visibility = View.VISIBLE
            childFragmentManager.beginTransaction()
                .replace(R.id.frame_container, MyCoursesFragment()).commit()
    }


    private fun setupClickListeners() {
        binding.accessCodeButton.setOnClickListener { view ->
            openRedeemCoupon(this,view)
        }

        binding.archiveButton.setOnClickListener {
            openArchiveCourses(this,it)
        }
        binding.searchButton.setOnClickListener {
            openLibrarySearch(this,it)
        }

        binding.bookmarkButton.setOnClickListener {
            openBookmarks(this,it)
        }

    }
    private fun openRedeemCoupon(fragment: Fragment,view:View) {
        fragment.startActivity(
            Intent(
                fragment.requireActivity(),
                RedeemCouponActivity::class.java
            )
        )
    }

    private fun openArchiveCourses(fragment: Fragment, view: View) {
        fragment.startActivity(
            Intent(
                fragment.requireActivity(),
                ArchiveCoursesActivity::class.java
            )
        )
    }

    /**
     * With the pager set up, the extra is 0 for courses or 1 for live sessions, matching
     * TabPagerAdapter. TabLayout returns -1 when no tab is selected, and that value is passed on
     * unchanged.
     */
    private fun openLibrarySearch(fragment: Fragment, view: View) {
        fragment.startActivity(
            Intent(
                fragment.requireActivity(),
                LibrarySearchActivity::class.java
            ).putExtra(
                StoreKeys.position,
                binding.tabLayout.selectedTabPosition
            )
        )
    }

    private fun openBookmarks(fragment: Fragment, view: View) {
        fragment.startActivity(
            Intent(
                fragment.requireActivity(),
                BookmarksActivity::class.java
            )
        )
    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_library, container, false
        )
        return binding.root
    }

    override fun onResume() {
        super.onResume()

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleText.text = applicationLevel.getSpString(R.string.library, "library")
        searchButton = binding.searchButton
        redeemCouponButton = binding.accessCodeButton


        // The default of true keeps the redeem button visible unless the org setting is stored as
        // false.
        if (!sessionUtility.getOrgBoolean(
                "accessCodeSupport", true
            )
        ) {
            binding.accessCodeButton.visibility = View.GONE
        }
        // With the left sidebar UI, courses and live sessions are shown as tabs
        if (sessionUtility.getOrgNestedBoolean(
                "UIConfig",
                "leftSidebar",
                false
            )
        ) {
            binding.pagerContainer.visibility = View.VISIBLE
            binding.frameContainer.visibility = View.GONE
            // The title order must match getItem: index 0 is courses and index 1 is live sessions.
            // getCount follows this list, so a third title would show a third
            // MyLiveSessionsFragment.
            val titles = arrayOf(
                applicationLevel.getSpString(R.string.courses, "courses"),
                applicationLevel.getSpString(R.string.live_sessions, "live_sessions")
            )
            val tabPagerAdapter = TabPagerAdapter(childFragmentManager, arrayListOf(*titles))

            binding.libraryPager.adapter = tabPagerAdapter
            // setupWithViewPager builds the tabs from the adapter's page titles and keeps the
            // selected tab and the visible page in step.
            binding.tabLayout.setupWithViewPager(binding.libraryPager)

        } else {
            binding.pagerContainer.visibility = View.GONE
            binding.frameContainer.visibility = View.VISIBLE
            setupCoursesContent()
        }

       // Listeners are attached in both branches. A button hidden above still gets one, but it
       // cannot be clicked while GONE.
       setupClickListeners()

    }

    /** The left-sidebar library tabs: index 0 the user's courses, index 1 their live sessions. */
    class TabPagerAdapter(fm: FragmentManager, private val titles: ArrayList<String>) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED.
         */
        override fun getCount(): Int = titles.size
        override fun getPageTitle(position: Int): CharSequence = titles[position]
        /**
         * Any position other than 0 gives MyLiveSessionsFragment. FragmentPagerAdapter calls this
         * only when it has no fragment stored for the position, so each call builds a new
         * instance.
         */
        override fun getItem(position: Int): Fragment =
            if (position == 0) MyCoursesFragment() else MyLiveSessionsFragment()
    }
}
