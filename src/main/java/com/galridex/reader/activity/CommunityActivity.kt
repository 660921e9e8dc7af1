/*
 * Shows the community screen either as a two-tab pager (chat and forum) or as one fragment in a
 * frame container, depending on whether the "discussion" feature is on. In both layouts the chat
 * slot comes from createTabFragment, which gives a ChatFragment when the user has community access
 * and a locked fragment otherwise. The ChatFragment is stored in activeFragment so the two
 * audio-room controls can send clicks to its channel view. When the audio room feature is on,
 * LiveData from ApiCallManager sets which control is visible. onCreate must fill titles and
 * notificationExtras before setupContent, because the pager adapter and createTabFragment read
 * them.
 */
package com.galridex.reader.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import chat.ChatFragment
import com.civilstaphimachal.courses.R
import com.google.android.material.tabs.TabLayout
import com.galridex.applicationlevel.ApplicationLevel
import com.galridex.reader.home.activities.BaseActivity
import app.community2.ApiCallManager
import app.databinding2.CommunityBinding
import app.fragments.CommunityLockedFragment
import app.reader.ui.DiscussionsFeedFragment
import app.util.Analytics2
import app.util.AppUtils

class CommunityActivity : BaseActivity() {

    private lateinit var binding : CommunityBinding
    /**
     * Set only when the launching intent has IS_NOTIFICATION true, and passed to
     * ChatFragment.newInstance; otherwise it stays null.
     */
    private var notificationExtras : Bundle ?= null
    /**
     * Stays null while the locked fragment is shown, so the audio-room clicks then do nothing.
     */
    private var activeFragment : ChatFragment?= null
    /**
     * Index 0 is the chat title and index 1 is the forum title, matching the pager positions.
     */
    private lateinit var titles : Array<String>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = ContextCompat.getColor(this,R.color.colorPrimary95)
        binding = CommunityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        titles = arrayOf(
            applicationLevel.getLocalizedString(R.string.chat , "chat"),
            applicationLevel.getLocalizedString(R.string.forum , "forum"))

        if(intent.getBooleanExtra("IS_NOTIFICATION", false))
            notificationExtras = intent.extras
        setupContent()
        setupClickListeners()
        observeAudioRoomStatus()
    }

    private fun observeAudioRoomStatus() {
        // Both controls are hidden first, so they stay hidden if the feature check below returns
        // early.
        binding.headphoneAnimation.visibility = View.GONE
        binding.audioRoomButton.visibility = View.GONE

        if (!sessionUtility.isFeatureEnabled("communityAudioRoomEnabled")) {
            return
        }
        // If the room is not live and the role is not "admin", both controls are hidden.
        ApiCallManager.getLiveData().observe(this) { channel ->
            if (channel.audioRoomLive == true) {
                // audioRoomLive is compared with true, so a null value falls through to the role
                // check. A live room shows the headphone animation to everyone, admins included.
                binding.headphoneAnimation.visibility = View.VISIBLE
                binding.audioRoomButton.visibility = View.GONE
            } else if (channel.role == "admin") {
                // An admin sees the audio room button only while the room is not live.
                binding.audioRoomButton.visibility = View.VISIBLE
                binding.headphoneAnimation.visibility = View.GONE
            } else {
                binding.audioRoomButton.visibility = View.GONE
                binding.headphoneAnimation.visibility = View.GONE
            }
        }
    }



    /**
     * Each call that has access builds a new ChatFragment and replaces the stored activeFragment.
     */
    private fun createTabFragment(): Fragment {
        return if (sessionUtility.hasCommunityAccess()) {
            activeFragment = ChatFragment.newInstance(notificationExtras)
            activeFragment!!
        } else {
            CommunityLockedFragment()
        }
    }

    private fun setupClickListeners() {
        binding.audioRoomButton.setOnClickListener {
            // Both controls make the same call, and it is skipped if there is no ChatFragment or
            // it has no channel view.
            activeFragment?.getChannelView()?.onRecordAudioClicked()
        }

        binding.headphoneAnimation.setOnClickListener {
            activeFragment?.getChannelView()?.onRecordAudioClicked()
        }
    }


    private fun setupContent(){

        AppUtils.setupToolbar(this,ApplicationLevel.getInstance().getLocalizedString(R.string.community , "community"), 0)
        // This flag alone chooses between the pager layout and the single-fragment layout.
        val isForumEnabled = sessionUtility.isFeatureEnabled("discussion")

        if (isForumEnabled){
            binding.pagerLayout.visibility = View.VISIBLE
            binding.frameContainer.visibility = View.GONE
            setupViewPager()
        }
        else{
            binding.pagerLayout.visibility = View.GONE
            binding.frameContainer.visibility = View.VISIBLE
            val fragment = createTabFragment()
            supportFragmentManager.beginTransaction().replace(R.id.frame_container,fragment).commit()
        }

    }

    private fun setupViewPager() {

        // Skips attaching the adapter if the activity is already finishing.
        if (isFinishing) return
        binding.viewPager.adapter = CommunityPagerAdapter(supportFragmentManager, this)
        // There are only two pages, so both fragments are kept alive while the user swipes between
        // them.
        binding.viewPager.offscreenPageLimit = 2
        // This builds the tabs from the adapter's page titles, so tabs 0 and 1 already exist when
        // addCustomTab calls getTabAt(...)!!.
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        // Load the font typeface for the initial state
        addCustomTab(0, R.font.inter_semibold_600, R.color.colorPrimary40)
        // The first tab starts with the selected style and the second with the unselected style,
        // which matches the pager's initial page 0.
        addCustomTab(1, R.font.inter_medium_500, R.color.colorNeutral20)

        // Set up the tab selection listener
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The selected tab gets the semibold font and primary color. The tab losing
                // selection gets the medium font and neutral color below.
                updateTabViews(tab.position, R.font.inter_semibold_600 , R.color.colorPrimary40)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                updateTabViews(tab.position, R.font.inter_medium_500,R.color.colorNeutral20)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                // Do nothing
            }
        })

        binding.viewPager.addOnPageChangeListener(TabPageChangeListener())
    }

    private fun addCustomTab(position: Int, fontResId: Int, colorResId: Int) {
        // The TextView is inflated with no parent and then set as the tab's custom view, replacing
        // the default tab label.
        val tabView = LayoutInflater.from(this).inflate(R.layout.custom_tab, null) as TextView
        tabView.apply {
            text = titles[position]
            typeface = ResourcesCompat.getFont(this@CommunityActivity, fontResId)
            setTextColor(ContextCompat.getColor(this@CommunityActivity, colorResId))
            binding.tabLayout.getTabAt(position)!!.setCustomView(this)
        }
    }

    /**
     * Walks the tab's child views and restyles each TextView with the title for that position. It
     * then sets that same TextView again as the tab's custom view.
     */
    private fun updateTabViews(selectedPosition: Int, fontResId: Int, colorResId: Int) {
        val tab = binding.tabLayout.getTabAt(selectedPosition)
        if (tab?.view != null) {
            for (i in 0 until tab.view.childCount) {
                val tabView = tab.view.getChildAt(i)
                if (tabView is TextView) {
                    tabView.apply {
                        text = titles[selectedPosition]
                        typeface = ResourcesCompat.getFont(this@CommunityActivity, fontResId)
                        setTextColor(ContextCompat.getColor(this@CommunityActivity, colorResId))
                    }
                    // Update the custom view of the tab as well
                    val customView = tab.view.getChildAt(i)
                    if (customView is TextView) {
                        binding.tabLayout.getTabAt(selectedPosition)!!.setCustomView(customView)
                    }
                }
            }
        }
    }

    /**
     * Only page selection is used: position 0 logs a chat-tab event and any other position logs a
     * forum-tab event.
     */
    internal class TabPageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {
            if (position == 0) {
              Analytics2.trackChatTabSelected()
            } else {
               Analytics2.trackForumTabSelected()
            }
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    /**
     * Casts appCompatActivity to CommunityActivity, so it only works inside that activity. The !!
     * throws if the fragment manager is null.
     */
    internal class CommunityPagerAdapter(fragmentManager: FragmentManager?, private val appCompatActivity: AppCompatActivity
    ) : FragmentPagerAdapter(fragmentManager!!) {

        /**
         * Fixed at two pages, matching the two entries in titles.
         */
        override fun getCount(): Int = 2

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // FragmentPagerAdapter can return a fragment that already exists without calling
            // getItem. Checking here keeps activeFragment pointing at the ChatFragment actually
            // shown.
            val item = super.instantiateItem(container, position)
            if (item is ChatFragment) {
                (appCompatActivity as CommunityActivity).activeFragment = item
            }
            return item
        }

        override fun getItem(position: Int): Fragment {
            // Position 0 holds the chat or locked fragment, and any other position holds the
            // discussions feed.
            return if (position == 0) {
                (appCompatActivity as CommunityActivity).createTabFragment()
            } else {
                DiscussionsFeedFragment()
            }
        }

        override fun getPageTitle(position: Int): CharSequence {
            val activity = appCompatActivity as CommunityActivity
            return activity.titles[position]
        }
    }
}
