/*
 * Runs the app's main screen: a bottom navigation bar whose four tabs swap fragments inside one
 * shared container, a side drawer, and a cart footer. A tap on a tab goes through the navigation
 * listener, which records the previous and current tab, reports the change to Analytics2, and
 * calls a show method. That method hides every fragment except the drawer, then shows the tab's
 * existing fragment or adds a new one. The backStack list of tab keys, kept apart from the
 * fragment manager's own stack, decides what the back button selects. Launch intents pick the
 * first screen through switchScreen after a delay, and also drive sign-up tracking, the terms
 * check, the post-login message and a pending membership checkout. In-app updates are started
 * through the Play Core update manager, and their results come back in onActivityResult.
 */
package com.galridex.reader.home.activities

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.bumptech.glide.Glide
import com.civilstaphimachal.courses.R
import com.community.activities.AudioRoomsActivity
import com.community.activities.MessageActivity
import com.galridex.applicationlevel.ApplicationLevel
import com.galridex.reader.activity.CommunityActivity
import com.galridex.reader.activity.LoginLogoutWebViewActivity
import com.galridex.reader.activity.OrderDetailsActivity
import com.galridex.reader.entities.MembershipModel
import com.galridex.reader.fragments.ReferNEarnActivity
import app.fragments.BaseFragment
import app.fragments.CommunityFragment
import app.fragments.DrawerFragment
import app.fragments.LibraryFragment
import app.fragments.MarketingConsentDialog
import app.fragments.MembershipPlanSheet
import app.fragments.StoreFragment2
import app.fragments.StoreFragment
import com.galridex.reader.onboarding.activities.CustomFieldsActivity
import com.galridex.reader.onboarding.activities.EmailPhoneLoginActivity
import androidx.browser.customtabs.CustomTabsIntent
import app.channels.ChannelViewState
import app.community2.ApiCallManager
import app.community3.AppConfig
import app.community3.EventTracker
import app.databinding2.HomeActivityBinding
import app.format.CurrencyFormatter
import imaging.ImageOptions
import errors.ApiError
import app.reader.ui.AccountFragment
import app.reader.ui.TermsUpdatedDialog
import home.HomeTab
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import app.util.AppPreferences
import app.util.AppUtils
import app.util.Analytics2
import app.util.CartHelper
import app.util.CourseApi
import app.util.GenUtil
import app.util.MembershipCheckout
import app.util.NotificationHelper
import app.util.StoreKeys
import app.util.getSubscription
import app.util.setSubscription
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * sessionUtility and applicationLevel are used throughout but not declared here, so they come from
 * BaseActivity.
 */
class HomeActivity : BaseActivity() {

    private val TAG = "HomeActivity"

    /**
     * Assigned first thing in onCreate; every later method reads it, so touching it before
     * onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var binding: HomeActivityBinding

    private var drawerFragment: DrawerFragment? = null
    /**
     * Readable from outside but set only by handleSignUpIntent from the IS_SIGN_UP extra; nothing
     * in this class resets it to false.
     */
    var isSignUp = false
        private set

    /**
     * These keys serve three roles: entries in backStack, values of currentTab and previousTab,
     * and the names passed to addToBackStack when a tab fragment is first added.
     */
    private val homeTabKey = "home"
    private val libraryTabKey = "library"
    private val communityTabKey = "community"
    private val accountTabKey = "account"
    /**
     * Recently visited tab keys with the newest last. pushBackStack keeps them free of duplicates
     * and caps them at four, so with four keys a full list holds each tab once.
     */
    private val backStack = ArrayList<String>()

    /**
     * The navigation listener updates both before it switches fragments. restoreSelectedTab falls
     * back to previousTab when the community tab opened a separate activity instead of a fragment.
     */
    private var previousTab = homeTabKey
    private var currentTab = homeTabKey

    /**
     * Typed as BaseFragment because it holds either StoreFragment or StoreFragment2; the
     * refreshStore calls reach it only when it is a StoreFragment.
     */
    private var homeFragment: BaseFragment? = null
    private var libraryFragment: LibraryFragment? = null
    private var communityFragment: CommunityFragment? = null
    private var accountFragment: AccountFragment? = null

    /**
     * Starts at 1 and is overwritten with updatePriority() by each successful checkForAppUpdate.
     * onActivityResult passes the latest value to sessionUtility.isSearchLimitExceeded.
     */
    var appUpdateType = 1
    /**
     * Both update-flow launches use this code, so only their results enter the update branch of
     * onActivityResult.
     */
    val appUpdateRequestCode = 119
    /**
     * Stored only when checkForAppUpdate passes its gate; otherwise it stays null and the version
     * code sent with the update analytics is null.
     */
    private var appUpdateInfo: AppUpdateInfo? = null

    /**
     * True for 2000 ms after the first back press on the home tab with an empty backStack; a
     * second press inside that window finishes the activity.
     */
    private var backPressedOnce = false

    /**
     * The 1-based position of the current tab (home 1, library 2, community 3, account 4), sent
     * with the new index in each tab-change event; it starts at 1 because the screen opens on
     * home.
     */
    private var currentTabIndex = 1


    /**
     * Inflates the binding before any step that touches the views. The navigation listener is
     * installed before switchScreen, whose delayed item selections depend on that listener to load
     * fragments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = HomeActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Logs only whether a token is present, never its value.
        Log.d(TAG, "onCreate FCM Token present: ${sessionUtility.fcmToken != null}")

        applySecureFlag()
        setBottomNavTitles()
        setupDrawerFragment()
        setupBottomNavigation()

        // Returns at once; the first tab is selected about one second later, and until then no tab
        // fragment has been added to the container.
        switchScreen()

        showLoginMessageIfNeeded()
        checkTermsOfUseVersion()
        checkForAppUpdate()
        handleSignUpIntent()

        ApplicationLevel.getInstance().initReader()
        registerUnreadListener()
        checkMembershipOffer()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Replacing the stored intent makes switchScreen, which reads intent only after its delay,
        // act on the new extras rather than the launch intent's.
        setIntent(intent)
        setIntent(intent)

        switchScreen()
    }

    /**
     * onCreate calls this, onNewIntent does not. It needs a logged-in session, the
     * IS_FROM_LOGIN_REGISTER extra and the org flag showMsgAfterLogin, then opens the message 1500
     * ms later on the main thread.
     */
    fun showLoginMessageIfNeeded() {
        if (sessionUtility.isLoggedIn && intent.getBooleanExtra(
                "IS_FROM_LOGIN_REGISTER", false
            ) && sessionUtility.isOrgFlag("showMsgAfterLogin")
        ) {

            Handler(Looper.getMainLooper()).postDelayed(
                { showPostLoginMessage() }, 1500
            )

        }
    }

    /**
     * The version key depends on the user's role: course-admin users are compared on
     * graphyTermsOfUseVersion, everyone else on termsOfUseVersion. Missing values read as 0.
     * Example: org 3 and user 2 shows the dialog; org 2 and user 2 does not; org 1 with no stored
     * user value shows it.
     */
    private fun checkTermsOfUseVersion() {

        if (!sessionUtility.isLoggedIn) return

        val termsOfUseKey =
            if (sessionUtility.getUserJsonValue("role") != "course-admin")
                "termsOfUseVersion"
            else
                "graphyTermsOfUseVersion"

        val orgTermsOfUseVersion =
            sessionUtility.getOrgInt(termsOfUseKey, 0)
        val userTermsOfUseVersion =
            sessionUtility.getUserInt(termsOfUseKey, 0)

        if (orgTermsOfUseVersion == 0 && userTermsOfUseVersion == 0) return

        if (orgTermsOfUseVersion > userTermsOfUseVersion) {
            // The dialog is shown with an empty tag, so it cannot be found again by tag.
            TermsUpdatedDialog().show(supportFragmentManager, "")
        }

    }

    private fun showPostLoginMessage() {
        // The org string msgAfterLogin is passed as the URL that the web view activity loads.
        val msgAfterLogin = sessionUtility.getOrgString("msgAfterLogin")
        openLoginWebView(msgAfterLogin)
    }

    /**
     * isSignUp follows IS_SIGN_UP alone. The sign-up event is logged only when the intent also
     * carries IS_SOCIAL_LOGIN and IS_POST_PAYMENT and sessionUtility.isMarketingConsentRequired is
     * false.
     */
    private fun handleSignUpIntent() {

        if (intent.getBooleanExtra("IS_SIGN_UP", false)) {
            isSignUp = true;
        }

        if (
            intent.getBooleanExtra("IS_SIGN_UP", false)
            && intent.getBooleanExtra("IS_SOCIAL_LOGIN", false)
            && intent.getBooleanExtra("IS_POST_PAYMENT", false)
            && !sessionUtility.isMarketingConsentRequired
        ) {

            AppUtils.logSignUpEvent(this)
            // When all four conditions hold, the group extra must be present, because the !! below
            // throws if it is absent.
            val group = intent.getStringExtra("group")
            var method: String? = null

            // The first matching substring wins, so a group containing both google and fb counts
            // as google. A group matching none leaves method null, and that null is passed on to
            // the dialog or to trackSignUp.
            when {
                group!!.contains("google") -> method =
                    Analytics2.googleProvider()

                group.contains("fb") -> method = "facebook"
                group.contains("kakao") -> method = "kakao"
            }
            // This checks the org flag marketingConsentRequired, a different getter from the
            // isMarketingConsentRequired test above. When the flag is set, the dialog receives the
            // method and the referral code; otherwise the sign-up is tracked directly with false
            // as the last argument.
            if (sessionUtility.isOrgFlag("marketingConsentRequired")) {
                val marketingConsentDialog = MarketingConsentDialog(
                    method,
                    intent.getStringExtra("REFERRAL_CODE")
                )
                marketingConsentDialog.show(supportFragmentManager, marketingConsentDialog.getTag())
            } else {
                Analytics2.trackSignUp(
                    method,
                    intent.getStringExtra("REFERRAL_CODE"),
                    false
                )
            }


        }

    }

    /**
     * Checked in a fixed priority: incomplete profile first, then phone verification, then email
     * verification. Each call starts at most one of these screens, so a user missing both
     * verifications sees the phone screen first.
     */
    private fun showVerificationIfRequired() {

        if (!AppUtils.hasCompletedProfile(this)) {

            val intent = Intent(
                this, CustomFieldsActivity::class.java
            ).putExtra("IS_PART_OF_COURSES", true)
            startActivity(intent)


        } else if (sessionUtility.isOrgFlag("userMobileVerify")
            && !sessionUtility.getUserBoolean("phoneVerified")
        ) {

            startActivity(
                Intent(
                    this, EmailPhoneLoginActivity::class.java
                ).putExtra(
                    "IS_VERIFY_PHONE", true
                )
            )

        } else if (

            sessionUtility.isOrgFlag("userEmailVerify")
            && !sessionUtility.getUserBoolean("emailVerified")
        ) {
            startActivity(
                Intent(
                    this, EmailPhoneLoginActivity::class.java
                ).putExtra(
                    "IS_VERIFY_EMAIL", true
                )
            )
        }

    }

    /**
     * A stored subscription is cleared in every path: when membership is already active, when the
     * fetch fails, and after checkout starts. A later onCreate therefore does not find the same
     * value again. The callback reads getSubscription() again, so it uses the value stored at
     * callback time.
     */
    private fun checkMembershipOffer() {
        if (getSubscription() != null) {
            if (sessionUtility.isMembershipActive) {
                setSubscription(null)
                return
            }
            CourseApi.fetchMembership(object : CourseApi.MembershipCallback {
                override fun onError(error: ApiError?) {
                    setSubscription(null)
                }

                override fun onResponse(model: MembershipModel) {
                    MembershipCheckout.startMembershipCheckout(
                        this@HomeActivity, sessionUtility, getSubscription(), model, null
                    )
                    setSubscription(null)
                }

            })
        }
    }

    private fun registerUnreadListener() {
        // Shows the community badge when there are unread messages
        AppConfig.addUnreadListener(object : ApiCallManager.UnReadStatusListener {
            override fun onUnReadStatus(hasUnread: Boolean) {
                updateCommunityBadge(hasUnread)
            }

        })

    }

    /**
     * Hides the community badge on every call, including the call from restoreSelectedTab during
     * onResume. Access is granted by the org community flag alone, or by member chat combined with
     * either membership or community chat access. Example: community off, member chat on,
     * membership off, chat access on returns true.
     */
    private fun canAccessCommunity(): Boolean {

        updateCommunityBadge(false)

        return (sessionUtility.isOrgCommunityEnabled
                || (sessionUtility.isMemberChatEnabled
                && (sessionUtility.isMembershipEnabled || sessionUtility.hasCommunityChatAccess()))
                )

    }

    /**
     * GenUtil.requireLogin returning false lets the tab open. When it returns true, no fragment
     * changes and currentTab is set back to community after 100 ms.
     */
    private fun openCommunityTab() {

        if (!GenUtil.requireLogin(
                this,
                "COMMUNITY",
                applicationLevel.getLocalizedString(R.string.login_discussion_alert, "login_discussion_alert"),
                "community"
            )
        ) {
            // With access, community opens as a separate activity and nothing is pushed to
            // backStack; currentTab stays community until restoreSelectedTab runs on resume. Audio
            // rooms take precedence. The org-community branch starts MessageActivity with its own
            // animation and event, then returns from the whole method, so the outer startActivity
            // never runs for it.
            if (canAccessCommunity()) {
                startActivity(
                    if (ChannelViewState.isAudioRoomEnabled) Intent(
                        this,
                        AudioRoomsActivity::class.java
                    )
                    else if (sessionUtility.isOrgCommunityEnabled) run {
                        startActivity(Intent(this, MessageActivity::class.java))
                        overridePendingTransition(R.anim.bottom_in_quick, R.anim.nothing)
                        EventTracker.sendNameEvent("bottom_bar", "Open club")
                        return
                    }
                    else Intent(this, CommunityActivity::class.java)
                )

            } else {
                // Without access, community behaves like the other tabs: the CommunityFragment is
                // shown in the shared container and reused on later visits.
                pushBackStack(communityTabKey)
                hideFragmentsExceptDrawer()
                if (communityFragment != null && communityFragment!!.isAdded) {
                    supportFragmentManager.beginTransaction().show(
                        communityFragment!!
                    ).commit()
                } else {
                    Log.d(TAG, "loadCommunityFragment: ")
                    communityFragment = CommunityFragment.newInstance();
                    supportFragmentManager.beginTransaction().addToBackStack(
                        communityTabKey
                    ).add(
                        R.id.frame_container, communityFragment!!
                    ).commit()
                }
            }
        } else {
            Handler(Looper.getMainLooper()).postDelayed({ currentTab = communityTabKey }, 100)
        }

    }

    /**
     * The drawer goes into its own frame_drawer container, and hideFragmentsExceptDrawer skips
     * DrawerFragment instances, so tab switches never hide it.
     */
    private fun setupDrawerFragment() {

        drawerFragment = DrawerFragment.newInstance()

        supportFragmentManager.beginTransaction().replace(
            R.id.frame_drawer, DrawerFragment.newInstance()
        ).commit()
    }

    /**
     * The hide transaction is committed before the show or add transaction, and queued
     * transactions run in commit order, so the selected tab ends up visible. Only a reused
     * StoreFragment is refreshed; a new fragment is StoreFragment2 or StoreFragment, chosen by
     * isHomeScreenV2 when it is first created.
     */
    private fun showHomeFragment() {

        hideFragmentsExceptDrawer()
        pushBackStack(homeTabKey)
        if (homeFragment != null && homeFragment!!.isAdded) {
            supportFragmentManager.beginTransaction().show(
                homeFragment!!
            ).commit()
            (homeFragment as? StoreFragment)?.refreshStore()
            return
        }
        Log.d(TAG, "loadHomeFragment: ")
        homeFragment = if (sessionUtility.isHomeScreenV2) StoreFragment2.newInstance()
        else
            StoreFragment.newInstance()

        supportFragmentManager.beginTransaction().addToBackStack(
            homeTabKey
        ).add(
            R.id.frame_container, homeFragment!!
        ).commit()
    }

    /**
     * Library needs a login, like community. After the tab is shown, showVerificationIfRequired
     * may start a profile or verification screen on top of it.
     */
    private fun showLibraryFragment() {
        if (!GenUtil.requireLogin(
                this,
                "LIBRARY",
                applicationLevel.getLocalizedString(R.string.login_my_library_alert, "login_my_library_alert")
            )
        ) {
            pushBackStack(libraryTabKey)
            hideFragmentsExceptDrawer()
            if (libraryFragment != null && libraryFragment!!.isAdded) {
                supportFragmentManager.beginTransaction().show(
                    libraryFragment!!
                ).commit()
            } else {
                Log.d(TAG, "loadLibraryFragment: ")
                libraryFragment = LibraryFragment.newInstance();
                supportFragmentManager.beginTransaction().addToBackStack(
                    libraryTabKey
                ).add(
                    R.id.frame_container, libraryFragment!!
                ).commit()
            }
            showVerificationIfRequired()
        } else {
            Handler(Looper.getMainLooper()).postDelayed({ currentTab = libraryTabKey }, 100)
        }
    }

    /**
     * Account has no login check, and it reuses its fragment once added.
     */
    private fun showAccountFragment() {
        pushBackStack(accountTabKey)
        hideFragmentsExceptDrawer()
        if (accountFragment != null && accountFragment!!.isAdded) {
            supportFragmentManager.beginTransaction().show(
                accountFragment!!
            ).commit()
        } else {
            accountFragment = AccountFragment.newInstance();
            supportFragmentManager.beginTransaction().addToBackStack(
                accountTabKey
            ).add(R.id.frame_container, accountFragment!!).commit()
        }
    }

    /**
     * Every fragment in supportFragmentManager is hidden except DrawerFragment instances,
     * including any other fragment added there besides the tab fragments.
     */
    fun hideFragmentsExceptDrawer() {
        val fragmentManager: FragmentManager = supportFragmentManager
        // a tab added just before (home, then the landing tab at start) must be in the list to be hidden
        fragmentManager.executePendingTransactions()
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()

        for (fragment in fragmentManager.getFragments()) {
            if (fragment !is DrawerFragment) {
                fragmentTransaction.hide(fragment)
            }
        }

        fragmentTransaction.commit()
    }

    /**
     * Setting selectedItemId fires the item-selected listener, so this gives the same analytics
     * and fragment switching as a user tap.
     */
    fun selectCommunityTab() {
        binding.bottomNavigation.selectedItemId = R.id.community
    }

    fun selectHomeTab() {
        binding.bottomNavigation.selectedItemId = R.id.home
    }

    /**
     * Example: [home, library] plus library stays unchanged. [home, library] plus home becomes
     * [library, home]. [home, library, community, account] plus home drops the first entry, giving
     * [library, community, account, home].
     */
    private fun pushBackStack(backPress: String) {

        val index = backStack.size

        if (index > 0 && backStack[index - 1] == backPress)
            return

        if (backStack.size == 4)
            backStack.removeFirst()

        backStack.remove(backPress)
        backStack.add(backPress)

    }

    /**
     * Runs on resume. Community is only ever current here after it opened a separate activity,
     * since the fragment case fails canAccessCommunity. Selecting previousTab fires the listener
     * again, which loads that tab's fragment.
     */
    private fun restoreSelectedTab() {
        if (currentTab == communityTabKey && canAccessCommunity()) {
            currentTab = previousTab
            selectBottomNavItem()
        }
    }

    /**
     * Unlike checkForAppUpdate, this neither stores the info nor applies the priority gate. It
     * reuses appUpdateRequestCode, so its result lands in the same onActivityResult branch.
     */
    private fun checkAppUpdateStatus() {
        val appUpdateManager = AppUpdateManagerFactory.create(this)
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            // Resumes an update flow that is already in progress
            if (appUpdateInfo.updateAvailability() == 3) {
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    1,
                    this,
                    appUpdateRequestCode
                )
            }
        }
    }

    /**
     * Runs before setupBottomNavigation can remove the community item. If an item is missing, the
     * exception is swallowed, and titles set before the failure keep their values.
     */
    private fun setBottomNavTitles() {

        try {
            binding.bottomNavigation.menu.findItem(R.id.home).title =
                applicationLevel.getLocalizedString(R.string.home, "home")
            binding.bottomNavigation.menu.findItem(R.id.library).title =
                applicationLevel.getLocalizedString(R.string.library, "library")
            binding.bottomNavigation.menu.findItem(R.id.community).title =
                applicationLevel.getLocalizedString(R.string.community, "community")
            binding.bottomNavigation.menu.findItem(R.id.account).title =
                applicationLevel.getLocalizedString(R.string.account, "account")
        } catch (e: Exception) {

        }
    }

    /**
     * Fires the listener through selectedItemId; a key that matches no tab leaves the selection
     * unchanged.
     */
    private fun selectBottomNavItem() {

        when (currentTab) {
            homeTabKey -> {
                binding.bottomNavigation.selectedItemId = R.id.home
            }

            libraryTabKey -> {
                binding.bottomNavigation.selectedItemId = R.id.library
            }

            communityTabKey -> {
                binding.bottomNavigation.selectedItemId = R.id.community
            }

            accountTabKey -> {
                binding.bottomNavigation.selectedItemId = R.id.account
            }

            else -> return
        }
    }

    /**
     * Each branch reports the new tab key, old tab key, new index and old index in that order
     * before changing state. Returning true marks the item as selected immediately.
     */
    private fun setupBottomNavigation() {
        binding.bottomNavigation.setOnItemSelectedListener { item:MenuItem ->
                when (item.itemId) {
                    R.id.home -> {
                        Analytics2.trackTabChange(
                            homeTabKey, currentTab, 1, currentTabIndex
                        )
                        previousTab = currentTab
                        currentTab = homeTabKey
                        currentTabIndex = 1
                        showHomeFragment()
                        return@setOnItemSelectedListener true
                    }

                    R.id.library -> {
                        Analytics2.trackTabChange(
                            libraryTabKey, currentTab, 2, currentTabIndex
                        )
                        previousTab = currentTab
                        currentTab = libraryTabKey
                        currentTabIndex = 2
                        showLibraryFragment()
                        return@setOnItemSelectedListener true
                    }

                    R.id.community -> {
                        // The community branch returns true at once, but the state change, the
                        // analytics and openCommunityTab run 250 ms later on the main thread.
                        Handler(Looper.getMainLooper()).postDelayed({
                            Analytics2.trackTabChange(
                                communityTabKey, currentTab, 3, currentTabIndex, sessionUtility.isMemberChatEnabled
                            )
                            previousTab = currentTab
                            currentTab = communityTabKey
                            currentTabIndex = 3

                                openCommunityTab()
                        }, 250)

                        return@setOnItemSelectedListener true
                    }

                    R.id.account -> {
                        Analytics2.trackTabChange(
                            accountTabKey, currentTab, 4, currentTabIndex
                        )
                        previousTab = currentTab
                        currentTab = accountTabKey
                        currentTabIndex = 4
                        showAccountFragment()
                        return@setOnItemSelectedListener true
                    }

                    else -> return@setOnItemSelectedListener false
                }
        }


        binding.rlCartFooter.setOnClickListener {
        }

        binding.btnCheckout.setOnClickListener {
            // The checkout button hands the order dialog to CartHelper.
            CartHelper.showOrderDialog(this)
        }

        // The community item is removed only when discussion, member chat and org community are
        // all off.
        if (!sessionUtility.isOrgFlag("discussion")
            && !sessionUtility.isMemberChatEnabled
            && !sessionUtility.isOrgCommunityEnabled
        ) {
            binding.bottomNavigation.menu.removeItem(R.id.community)
        }


    }

    /**
     * Takes a flag rather than a count. The badge is created on first use and recoloured red each
     * time it is shown; hiding it keeps the badge object.
     */
    private fun updateCommunityBadge(newCount: Boolean) {

        if (newCount) {
            binding.bottomNavigation.getOrCreateBadge(R.id.community)
                .apply {
                    isVisible = true
                    backgroundColor = resources.getColor(R.color.red)
                }
        } else {
            binding.bottomNavigation.getOrCreateBadge(R.id.community).isVisible = false
        }

    }

    /**
     * Only the update request code is handled here, and super is always called. Both the cancel
     * branch and the app_update_failed branch re-run checkForAppUpdate when
     * sessionUtility.isSearchLimitExceeded(appUpdateType) is true, so the flow can be offered
     * again right away.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (requestCode == appUpdateRequestCode) {

            val isUpdateTypeImmediate = sessionUtility.isSearchLimitExceeded(
                appUpdateType
            )
            val newVersionCode = appUpdateInfo?.availableVersionCode()

            when (resultCode) {
                Activity.RESULT_OK -> {

                    Analytics2.trackUpdateStarted(isUpdateTypeImmediate, newVersionCode)
                    Toast.makeText(
                        this,
                        applicationLevel.getLocalizedString(R.string.app_update_starts, "app_update_starts"),
                        Toast.LENGTH_LONG
                    ).show()

                }

                Activity.RESULT_CANCELED -> {

                    Analytics2.trackUpdateResult(isUpdateTypeImmediate, newVersionCode)
                    if (sessionUtility.isSearchLimitExceeded(
                            appUpdateType
                        )
                    ) {

                        Toast.makeText(
                            this,
                            applicationLevel.getLocalizedString(R.string.app_update_alert, "app_update_alert"),
                            Toast.LENGTH_LONG
                        ).show()
                        checkForAppUpdate()

                    }

                }

                Activity.RESULT_FIRST_USER -> {

                    Toast.makeText(
                        this,
                        applicationLevel.getLocalizedString(R.string.app_update_failed, "app_update_failed"),
                        Toast.LENGTH_LONG
                    ).show()

                    if (sessionUtility.isSearchLimitExceeded(
                            appUpdateType
                        )
                    ) {
                        checkForAppUpdate()
                    }

                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Updates the cart UI based on the items in the cart repository.
     * Hides or shows the cart footer based on whether the cart is empty.
     */
    fun updateCartSummary() {

        // A null or empty cart hides the footer and clears the padding that was added for it.
        val cartList = AppPreferences.getInstance(this).shoppingCart

        if (cartList != null && cartList.isNotEmpty()) {

            binding.rlCartFooter.visibility = View.VISIBLE
            binding.ivCover2.visibility = View.GONE
            // The 70 dp bottom padding keeps the nav view's content clear of the visible cart
            // footer.
            binding.navView.setPadding(0, 0, 0, AppUtils.dpToPixels(resources, 70f).toInt())

            Glide.with(this)
                .load(cartList[0].imageSrc)
                .placeholder(R.drawable.bg_course_cover)
                .error(R.drawable.bg_course_cover)
                .transition(ImageOptions.crossFade())
                .into(binding.ivCover1)

            binding.txtCartTitle.text = cartList[0].itemName

            // With two or more items, the second cover is shown and the single item name is
            // replaced by a count string. Example: three items show two covers and the items_count
            // text for 3.
            if (cartList.size >= 2) {

                binding.ivCover2.visibility = View.VISIBLE
                Glide.with(this)
                    .load(cartList[1].imageSrc)
                    .placeholder(R.drawable.bg_course_cover)
                    .error(R.drawable.bg_course_cover)
                    .transition(
                        ImageOptions.crossFade()
                    )
                    .into(binding.ivCover2)
                binding.txtCartTitle.text =
                    applicationLevel.getLocalizedFormat(R.string.items_count, "items_count", cartList.size)

            }

            // The total adds every item's subTotal as a Float. Example: subtotals 199 and 300 give
            // 499f before formatting.
            var totalAmount = 0f
            for (order in cartList) {
                totalAmount += order.subTotal.toFloat()
            }

            // The org currency code is used as a prefix; when it is empty, the currency_symbol
            // resource is used instead.
            val currencyCode: String =
                AppPreferences.getInstance(this).getOrgCurrencyCode();
            binding.txtCartPrice.text = (if (currencyCode.isEmpty()) getString(R.string.currency_symbol) else currencyCode
                    ) + CurrencyFormatter.formatAmount(totalAmount)

        } else {
            binding.navView.setPadding(0, 0, 0, 0)
            binding.rlCartFooter.visibility = View.GONE
        }
    }

    /**
     * Runs on every onResume and shows the membership plan sheet, with source notification, only
     * when the membership-notification extra is set and purchases are allowed.
     */
    fun showNotificationDialogIfNeeded() {

        val intent = intent

        if (!intent.getBooleanExtra(StoreKeys.isMembershipNotification, false)) return

        if (!sessionUtility.canPurchaseCourses()) return

        val membershipPlanSheet = MembershipPlanSheet.newInstance("notification")
        membershipPlanSheet.show(supportFragmentManager, membershipPlanSheet.tag)

    }

    fun checkForAppUpdate() {

        // Creates instance of the manager.
        val appUpdateManager = AppUpdateManagerFactory.create(this)

        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        // The listener runs only when the info task succeeds; on failure nothing happens and
        // appUpdateType keeps its old value.
        appUpdateInfoTask.addOnSuccessListener { appUpdateinfo: AppUpdateInfo ->

            appUpdateType = appUpdateinfo.updatePriority()

            // The flow continues when either check passes: isSearchLimitExceeded for the reported
            // priority, or shouldShowInAppUpdate.
            if (!sessionUtility.isSearchLimitExceeded(appUpdateType) && !sessionUtility.shouldShowInAppUpdate()) {
                return@addOnSuccessListener;
            }

            // update allowed
            setAppUpdateInfo(appUpdateinfo)

            // 2: an update is available
            if (appUpdateinfo.updateAvailability() == 2) {

                appUpdateManager.startUpdateFlowForResult(
                    appUpdateinfo,
                    1,
                    this,
                    appUpdateRequestCode
                )
                // Records when the flow was started, as epoch milliseconds from Date().time.
                val currentTime: Long = Date().time
                sessionUtility.setLastInAppUpdateShown(currentTime)

            }

        }

    }

    /**
     * The notification sheet, cart footer, tab restore and in-progress update check all run on
     * each return to the screen, in this order.
     */
    override fun onResume() {
        super.onResume()
        showNotificationDialogIfNeeded()
        updateCartSummary()
        restoreSelectedTab()
        checkAppUpdateStatus()
    }

    /**
     * The platform calls this only for configuration changes the activity handles itself;
     * otherwise it is recreated and onCreate runs instead. Only a StoreFragment home is refreshed,
     * and only for landscape or portrait.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {

        super.onConfigurationChanged(newConfig);

        val currentHomeFragment = homeFragment
        if (currentHomeFragment is StoreFragment) {

            val home = newConfig.orientation
            if (home == Configuration.ORIENTATION_LANDSCAPE
                || home == Configuration.ORIENTATION_PORTRAIT
            ) {

                currentHomeFragment.refreshStore()

            }

        }

    }

    /**
     * An open drawer absorbs the press. Otherwise the current tab is popped and the tab below is
     * selected; its listener pushes that tab again, which is a no-op because it is already last.
     * Example: [home, library] goes to [home] with home selected. The fragment manager's own back
     * stack is not consulted.
     */
    override fun onBackPressed() {

        if (binding.drawerLayout.isDrawerOpen(Gravity.START))
            binding.drawerLayout.closeDrawer(Gravity.START)
        else {
            if (backStack.size > 0)
                backStack.removeLast()
            if (backStack.size > 0) {
                val position = backStack.get(backStack.size - 1)
                when (position) {
                    homeTabKey -> binding.bottomNavigation.selectedItemId = R.id.home

                    libraryTabKey -> binding.bottomNavigation.selectedItemId = R.id.library

                    communityTabKey -> binding.bottomNavigation.selectedItemId = R.id.community

                    accountTabKey -> binding.bottomNavigation.selectedItemId = R.id.account

                    else -> return
                }
            } else if (currentTab == homeTabKey) {

                if (backPressedOnce) {
                    finish()
                } else {
                    backPressedOnce = true
                    Toast.makeText(
                        this,
                        applicationLevel.getLocalizedString(R.string.press_back_to_exit_msg, "press_back_to_exit_msg"),
                        Toast.LENGTH_SHORT
                    ).show()

                    Handler(Looper.getMainLooper()).postDelayed({ backPressedOnce = false }, 2000)

                }

            } else
                binding.bottomNavigation.selectedItemId = R.id.home

        }

    }

    /**
     * The coroutine waits one second, then reads intent, so it sees extras set by onNewIntent. The
     * default tab is STORE, and being offline forces LIBRARY over any requested tab.
     */
    fun switchScreen() {
        CoroutineScope(Dispatchers.Main).launch {
            delay(1000)
        val tabType: String? = intent.getStringExtra("GO_TO_TAB")

        var goToTab: String = tabType ?: "STORE"

        if (!AppUtils.isNetworkConnected(this@HomeActivity)) {
            goToTab = "LIBRARY"
        }

            // Home is always selected first, so its fragment exists and sits at the bottom of
            // backStack. Example: GO_TO_TAB LIBRARY ends with [home, library], and back returns to
            // home.
            binding.bottomNavigation.selectedItemId = R.id.home

            // A GO_TO_TAB name that is not a HomeTab constant matches no tab, so only home stays
            // selected.
            when (HomeTab.values().firstOrNull { it.name == goToTab }) {
                HomeTab.STORE -> {
                }

                HomeTab.LIBRARY -> {
                    binding.bottomNavigation.selectedItemId = R.id.library
                }

                HomeTab.COMMUNITY -> {
                    // With member chat enabled, the message screen opens over home and the
                    // community item is not selected.
                    if (sessionUtility.isMemberChatEnabled) {

                        val chatIntent = Intent(this@HomeActivity, MessageActivity::class.java)

                        startActivity(chatIntent)

                    } else {
                        binding.bottomNavigation.selectedItemId = R.id.community
                    }
                }

                HomeTab.COMMUNITY_CHAT -> {

                    val bundle = intent.extras
                    bundle?.let {

                        // A suppressed notification ends the coroutine with nothing opened;
                        // otherwise NotificationHelper builds the intent from the extras.
                        if (NotificationHelper.shouldSuppressNotification(it)) return@launch
                        val intent = NotificationHelper.createNotificationIntent(this@HomeActivity, it)
                        startActivity(intent)

                    }
                }

                HomeTab.BLOGS -> openBlog()

                HomeTab.HELP -> openContactUs()

                HomeTab.ABOUT -> openAboutUs()

                HomeTab.FACEBOOK -> openFacebook()

                HomeTab.INSTAGRAM -> openInstagram()

                HomeTab.TWITTER -> openTwitter()

                HomeTab.ORDER_DETAILS -> {
                    // Reaching this branch means GO_TO_TAB was read from the extras, so
                    // intent.extras is non-null here; all of them are copied onto the order
                    // details intent.
                    startActivity(
                        Intent(this@HomeActivity, OrderDetailsActivity::class.java)
                            .putExtra("is_login", true)
                            .putExtras(intent.extras!!)
                    )
                }

                HomeTab.AFFILIATE -> startActivity(
                    Intent(this@HomeActivity, AffiliateActivity::class.java)
                )

                HomeTab.REFERRERS -> startActivity(
                    Intent(this@HomeActivity, ReferNEarnActivity::class.java)
                )

                HomeTab.LOGOUT -> AppUtils.confirmLogout(this@HomeActivity)
                else -> {}
            }

    }
    }

    fun openBlog() {
        startActivity(Intent(this, BlogActivity::class.java))
    }

    fun openContactUs() {
        startActivity(Intent(this, ContactUsActivity::class.java))
    }

    fun openAboutUs() {
        startActivity(Intent(this, AboutUsActivity::class.java))
    }

    /**
     * Each social link reads a key under footerOptions in the org config and passes it to
     * openExternalUrl, which catches anything thrown while parsing or launching.
     */
    fun openFacebook() {
        val url = sessionUtility.getOrgNestedString(
            "footerOptions", "fbPage"
        )
        openExternalUrl(url)
    }

    fun openInstagram() {
        val url = sessionUtility.getOrgNestedString(
            "footerOptions", "instaPage"
        )
        openExternalUrl(url)
    }

    fun openTwitter() {
        val url = sessionUtility.getOrgNestedString(
            "footerOptions", "twitterPage"
        )
        openExternalUrl(url)
    }

    fun openYoutube() {
        val url = sessionUtility.getOrgNestedString(
            "footerOptions", "yPage"
        )
        openExternalUrl(url)
    }

    fun openLinkedIn() {
        val url = sessionUtility.getOrgNestedString(
            "footerOptions", "linkedinPage"
        )
        openExternalUrl(url)
    }

    /**
     * Builds a chat link from the org's number and default message strings and opens it with
     * ACTION_VIEW. Unlike openExternalUrl, it tries no custom tab and catches no exception.
     */
    fun openWhatsApp() {

        val url =
            "https://api.whatsapp.com/send?phone=" + sessionUtility.getOrgString(
                "whatsappMobileNumber"
            ) + "&text=" + sessionUtility.getOrgString(
                "whatsappDefaultMessage"
            )

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)

    }

    /**
     * Inserts the given channel id into the chat path and opens it in a new task with ACTION_VIEW.
     */
    fun openKakaoChannel(kakaoChannelId: String) {

        val url = "https://pf.kakao.com/$kakaoChannelId/chat"

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP

        startActivity(intent)
    }

    /**
     * Uses a custom tab when AppUtils returns a browser session, otherwise a plain ACTION_VIEW
     * intent. Any exception, such as no app handling the URI, is caught and printed.
     */
    private fun openExternalUrl(url: String) {
        try {

            val uri: Uri = Uri.parse(url)
            val session: CustomTabsIntent? = AppUtils.getBrowserSession(this)
            if (session != null) {
                session.launchUrl(this, uri)
            } else {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = uri
                startActivity(intent)
            }
        } catch (e: Exception)
        {
            e.printStackTrace()
        }

    }

    fun openPlayStoreListing() {
        // The drawer is closed first, so returning from the store finds it shut.
        binding.drawerLayout.closeDrawer(Gravity.START)
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$packageName")
                )
            )
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }

    private fun openLoginWebView(url: String) {

        // Because the post-login message arrives 1500 ms after it is posted, the activity may
        // already be finishing; in that case nothing is started.
        if (!isFinishing) {

            val intent = Intent(
                this,
                LoginLogoutWebViewActivity::class.java
            )
            intent.putExtra("URL", url)
            intent.putExtra("is_login", true)
            startActivity(intent)

        }

    }

    /**
     * checkForAppUpdate stores the info here only after its gate passes, and onActivityResult
     * later reads the available version code from it.
     */
    fun setAppUpdateInfo(appUpdateinfo: AppUpdateInfo?) {
        this.appUpdateInfo = appUpdateinfo
    }


}
