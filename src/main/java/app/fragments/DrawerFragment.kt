/*
 * Fills the side navigation drawer with localized menu labels and shows or hides its rows from
 * organisation settings read through sessionUtility. Most click handlers hand the action to the
 * host activity, cast to HomeActivity, so the fragment must be attached to one. onViewCreated sets
 * the labels, static visibility and listeners once, while onResume refreshes the user name, the
 * affiliate row and the switch-organisation button each time the fragment resumes. The affiliate
 * flow goes from the affiliate row's click through a login check to a WebView dialog with the
 * organisation's terms, and on accept to a network request. The switch-organisation button either
 * uploads pending course reports on a background thread and then logs out, or, for signed-out
 * users, clears the stored organisation and opens the organisation picker.
 */
package app.fragments

import android.app.AlertDialog
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import app.databinding2.ContentScreenBinding
import app.util.AppUtils
import app.util.DownloadUtils
import app.util.GenUtil
import util.LocaleUtils
import app.reader.ui.ShoppingCartDialog
import com.civilstaphimachal.courses.R
import com.galridex.reader.activity.HomeScreenActivity
import com.galridex.reader.activity.SwitchOrgActivity
import com.galridex.reader.activity.WebviewActivity
import com.galridex.reader.home.activities.FaqActivity
import com.galridex.reader.home.activities.HomeActivity
import errors.ApiClient
import errors.ApiService
import org.json.JSONException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DrawerFragment : BaseFragment() {

    companion object {
        fun newInstance(): DrawerFragment = DrawerFragment()
    }

    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException, so every other method relies on onCreateView having
     * run first.
     */
    lateinit var binding: ContentScreenBinding

    /**
     * Inflates through data binding without attaching to the container; the fragment framework
     * adds the returned root view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_drawer, container, false
        )
        return binding.root
    }

    /**
     * Affiliate status, role and user name come from sessionUtility and can change while the
     * fragment is paused, so they are re-read on every resume rather than once in onViewCreated.
     */
    override fun onResume() {
        super.onResume()
        updateAffiliateButton()
        updateGalridexButtonVisibility()
        // When the "fname" field is null the let block is skipped and null reaches setText, which
        // leaves the name label empty.
        binding.noteText.setText(
            sessionUtility.getUserField("fname")?.let { GenUtil.capitalizeWords(it) }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The version label is a localized format string whose argument is the installed app's
        // version name.
        binding.captionText.setText(
            applicationLevel.getLocalizedFormattedString(R.string.version_label, "version_label", AppUtils.getAppVersionName(activity))
        )
        setupClickListeners()
        setupDematAccount()
        bindMenuTexts()
    }

    /**
     * Shows the progress bar, then enqueues the request asynchronously; both callbacks hide the
     * bar again. A failed call or a non-successful HTTP status only hides the bar, with no message
     * to the user.
     */
    fun sendAffiliateRequest() {
        val progressBar = binding.progressBar
        progressBar.setVisibility(View.VISIBLE)
        ApiClient.provideReaderApi().create(ApiService::class.java).becomeAffiliate()
            .enqueue(object : Callback<Void> {
                override fun onFailure(call: Call<Void>, t: Throwable) {
                    binding.progressBar.setVisibility(View.GONE)
                }

                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    binding.progressBar.setVisibility(View.GONE)
                    // The response can arrive after the fragment was detached or its activity
                    // began finishing; requireContext would then throw, so the dialog is built
                    // only while the fragment is added and the activity is alive.
                    if (response.isSuccessful && isAdded() && !requireActivity().isFinishing()) {
                        AlertDialog.Builder(requireContext())
                            .setMessage(
                                applicationLevel.getLocalizedString(R.string.affiliate_success_message, "affiliate_success_message")
                            )
                            .setCancelable(false)
                            .setPositiveButton(
                                applicationLevel.getLocalizedString(us.zoom.core.R.string.ok, "ok")
                            ) { dialogInterface, i -> dialogInterface.dismiss() }
                            .show()
                    }
                }
            })
    }

    /**
     * A boolean resource fixed at build time decides whether the switch-organisation button
     * appears at all; it is re-checked on each resume together with the affiliate row.
     */
    private fun updateGalridexButtonVisibility() {
        val isGalridex = resources.getBoolean(R.bool.is_galridex_app)
        binding.actionButton.setVisibility(if (isGalridex) View.VISIBLE else View.GONE)
    }

    /**
     * Turns an HTML fragment into a full page: the stylesheet in the raw resource is inlined as a
     * style element in the head, the fragment becomes the body, and the result loads with the
     * organisation's domain as base URL.
     */
    private fun loadCourseWebView(webView: WebView, htmlContent: String) {
        val s = webView.getSettings()
        s.setPluginState(WebSettings.PluginState.ON_DEMAND)
        s.setCacheMode(WebSettings.LOAD_NO_CACHE)
        s.setAllowFileAccess(true)
        s.setSupportZoom(false)
        s.setJavaScriptEnabled(true)
        s.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW)
        s.setLoadsImagesAutomatically(true)
        webView.setLongClickable(false)
        webView.setHorizontalScrollBarEnabled(false)
        webView.setVerticalScrollBarEnabled(false)
        webView.setWebChromeClient(WebChromeClient())
        webView.setWebViewClient(WebViewClient())
        var pagecontents: String? = null
        try {
            val inputStream = getResources().openRawResource(R.raw.course_activity_css)
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            // trimIndent removes the common leading indentation and the blank first and last lines
            // of the literal, leaving just the style element around the stylesheet text.
            pagecontents = ("\n            <style type=\"text/css\">\n            \n            "
                    + String(buffer, Charsets.UTF_8)
                    + "\n            \n            </style>\n            ").trimIndent()
            // Escaped quotes from the stylesheet become HTML entities
            pagecontents = Regex("\\\\\"").replace(pagecontents, "&quot;")
        } catch (e: Exception) {
            // If the resource cannot be read, pagecontents keeps its null value and the page is
            // still assembled and loaded below.
            e.printStackTrace()
        }
        val htmlData =
            "<html> <head>\n\n<meta name=\"viewport\" content=\"width=device-width, user-scalable=no, initial-scale=1\"/ http-equiv=\"Content-type\" value=\"text/html; charset=utf-8\">\n" +
                    pagecontents +
                    "\n</head><body>" +
                    htmlContent +
                    "</body></html>"
        // The https base URL lets relative links and resources in the terms HTML resolve against
        // the organisation's domain; the history URL is null.
        webView.loadDataWithBaseURL(
            "https://" + applicationLevel.getOrgDomain(),
            htmlData, "text/html", "UTF-8", null
        )
        webView.setFocusable(true)
        webView.setFocusableInTouchMode(true)
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so the user must pick Accept or
     * Cancel. Cancel only closes it and stores nothing.
     */
    private fun showWebviewDialog(htmlData: String) {
        val inflater = layoutInflater
        // Inflated with no parent, so layout params on the dialog layout's root are ignored and
        // the AlertDialog sizes the view.
        val dialogView = inflater.inflate(R.layout.webview_dialog_fragment, null)
        val webView = dialogView.findViewById<WebView>(R.id.dialog_webview) as WebView
        loadCourseWebView(webView, htmlData)
        AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .setCancelable(false)
            .setPositiveButton(
                applicationLevel.getLocalizedString(R.string.accept, "accept")
            ) { dialog, which ->
                sessionUtility.acceptAffiliateTerms()
                // Acceptance is recorded before the request is sent, so the stored acceptance
                // exists even if sendAffiliateRequest later fails.
                dialog.dismiss()
                sendAffiliateRequest()
            }
            .setNegativeButton(
                applicationLevel.getLocalizedString(us.zoom.core.R.string.cancel, "cancel")
            ) { dialog, which -> dialog.dismiss() }
            .show()
    }

    /**
     * The row shows only when the organisation allows affiliates, the role is exactly "student"
     * and the user is not yet an affiliate; every other path reaches the GONE at the end. For
     * example, a student whose isAffiliate flag is true skips the inner block and the row is
     * hidden.
     */
    private fun updateAffiliateButton() {
        if (sessionUtility.isAffiliateAllowed && sessionUtility.getUserField("role") == "student") {
            if (!sessionUtility.getUserFlag("isAffiliate")) {
                binding.rowThree.setVisibility(View.VISIBLE)
                var buttonText = sessionUtility.getOrgSettingString(
                    "affiliateSettings",
                    "allowLearnerAsAffiliateButtonText"
                )
                // An empty custom label from affiliateSettings falls back to the localized default
                // text.
                if (buttonText.length == 0) {
                    buttonText = applicationLevel.getLocalizedString(R.string.become_affiliate, "become_affiliate")
                }
                binding.subtitleText.setText(buttonText)
                return
            }
        } else if (sessionUtility.getUserField("role") == "affiliate") {
            // continue to hide
        }
        binding.rowThree.setVisibility(View.GONE)
    }

    /**
     * The demat row appears only when the package name contains this substring and a user is
     * logged in; in every other case the row is hidden.
     */
    private fun setupDematAccount() {
        val packageName = requireActivity().getPackageName()
        if (packageName.contains("analytics5paisa") && sessionUtility.isLoggedIn) {
            binding.rowFour.setVisibility(View.VISIBLE)
            binding.dateText.setText(
                applicationLevel.getLocalizedString(R.string.open_demat_account, "open_demat_account")
            )
            binding.dateText.setOnClickListener {
                val intent = Intent(requireContext(), WebviewActivity::class.java)
                // An empty title is passed, so WebviewActivity receives only the target URL.
                intent.putExtra("TITLE", "")
                intent.putExtra("URL", "https://accounts.broker.example/clientregistration")
                startActivity(intent)
            }
        } else {
            binding.rowFour.setVisibility(View.GONE)
        }
    }

    private fun bindMenuTexts() {
        binding.actionButton.setText(applicationLevel.getLocalizedString(R.string.switch_website, "switch_website"))
        binding.detailText.setText(applicationLevel.getLocalizedString(R.string.BLOGS_TAB, "BLOGS_TAB"))
        binding.titleText.setText(applicationLevel.getLocalizedString(R.string.aboutus, "aboutus"))
        binding.footerText.setText(applicationLevel.getLocalizedString(R.string.rate_us_on_play_store, "rate_us_on_play_store"))
        binding.statusText.setText(applicationLevel.getLocalizedString(R.string.faqs, "faqs"))
        binding.subInfoText.setText(applicationLevel.getLocalizedString(R.string.contactus, "contactus"))
        binding.ratingText.setText(applicationLevel.getLocalizedString(R.string.chat_with_us, "chat_with_us"))

        // getJSONObject throws JSONException when "appSettings" is missing, and this call sits
        // outside the try below, so the organisation JSON must contain that object.
        val orgJsonObject = sessionUtility.getOrgJsonObject().getJSONObject("appSettings")
        // The rate row appears only for a positive live version code: a missing, non-numeric or
        // zero value gives -1 or 0 and hides it, while a value such as 57 shows it.
        if (orgJsonObject.has("androidLiveVersionCode") && orgJsonObject.optInt("androidLiveVersionCode", -1) > 0) {
            binding.footerText.setVisibility(View.VISIBLE)
        } else {
            binding.footerText.setVisibility(View.GONE)
        }

        try {
            // A missing "androidOptions" object is caught below, and the blog row then keeps the
            // visibility set in its layout.
            val optionsObject = sessionUtility.getOrgJsonObject().getJSONObject("androidOptions")
            if (optionsObject.optBoolean("blog", false)) {
                binding.rowOne.setVisibility(View.VISIBLE)
            } else {
                binding.rowOne.setVisibility(View.GONE)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // The website-v2 setting hides the FAQ and contact entries and both included sections;
        // there is no else branch, so without it these keep their layout visibility.
        val isWebsiteV2 = sessionUtility.getOrgSettingBoolean("UIConfig", "websiteV2", false)
        if (isWebsiteV2) {
            binding.statusText.setVisibility(View.GONE)
            binding.headerInclude.root.setVisibility(View.GONE)
            binding.subInfoText.setVisibility(View.GONE)
            binding.footerInclude.root.setVisibility(View.GONE)
        }

        // About-us needs its organisation option (default true) and is also suppressed by
        // website-v2.
        binding.rowTwo.setVisibility(
            if (sessionUtility.isOrgOptionEnabled("aboutUs", true) && !isWebsiteV2) View.VISIBLE else View.GONE
        )

        // Each social button shows only when its footer URL is non-empty. The binding names do not
        // match the networks: menuButton opens Instagram, backButton Facebook, shareButton
        // LinkedIn, moreButton YouTube and bookmarkButton Twitter, as the click listeners below
        // confirm.
        val instaPage = sessionUtility.getOrgSettingString("footerOptions", "instaPage")
        binding.menuButton.setVisibility(if (instaPage == null || instaPage.length == 0) View.GONE else View.VISIBLE)

        val fbPage = sessionUtility.getOrgSettingString("footerOptions", "fbPage")
        binding.backButton.setVisibility(if (fbPage == null || fbPage.length == 0) View.GONE else View.VISIBLE)

        val linkedinPage = sessionUtility.getOrgSettingString("footerOptions", "linkedinPage")
        binding.shareButton.setVisibility(if (linkedinPage == null || linkedinPage.length == 0) View.GONE else View.VISIBLE)

        val yPage = sessionUtility.getOrgSettingString("footerOptions", "yPage")
        binding.moreButton.setVisibility(if (yPage == null || yPage.length == 0) View.GONE else View.VISIBLE)

        val twitterPage = sessionUtility.getOrgSettingString("footerOptions", "twitterPage")
        binding.bookmarkButton.setVisibility(if (twitterPage == null || twitterPage.length == 0) View.GONE else View.VISIBLE)

        // The chat row is shown only when the organisation has a WhatsApp number configured.
        val whatsappNumber = sessionUtility.getOrganizationKeyString("whatsappMobileNumber")
        binding.rowFive.setVisibility(
            if (whatsappNumber == null || whatsappNumber.length == 0) View.GONE else View.VISIBLE
        )

        // The channel row depends on the organisation's channel id; the click handler reads the id
        // again at click time rather than reusing this value.
        val kakaoChannelId = sessionUtility.getOrganizationKeyString("kakaoChannelId")
        binding.rowSix.setVisibility(if (kakaoChannelId == null || kakaoChannelId.length == 0) View.GONE else View.VISIBLE)
    }

    private fun setupClickListeners() {
        binding.noteText.setOnClickListener { _ ->
        }

        binding.detailText.setOnClickListener { _ ->
            (requireActivity() as HomeActivity).openBlog()
        }

        binding.footerText.setOnClickListener { _ ->
            (requireActivity() as HomeActivity).openPlayStoreListing()
        }

        binding.titleText.setOnClickListener { _ ->
            (requireActivity() as HomeActivity).openAboutUs()
        }

        binding.ratingText.setOnClickListener { _ ->
            (requireActivity() as HomeActivity).openWhatsApp()
        }

        binding.rowSix.setOnClickListener { _ ->
            val kakaoChannelId = sessionUtility.getOrganizationKeyString("kakaoChannelId")
            (requireActivity() as HomeActivity).openKakaoChannel(kakaoChannelId)
        }

        binding.subInfoText.setOnClickListener { _ ->
            (requireActivity() as HomeActivity).openContactUs()
        }

        binding.statusText.setOnClickListener { _ ->
            startActivity(Intent(requireContext(), FaqActivity::class.java))
        }

        // subtitleText carries the affiliate label set in updateAffiliateButton. The drawer closes
        // first; the terms dialog opens only when GenUtil.requireLogin returns false, and it shows
        // the terms HTML from affiliateSettings.
        binding.subtitleText.setOnClickListener {
            (activity as HomeActivity).binding.drawerLayout.closeDrawer(GravityCompat.START)
            if (!GenUtil.requireLogin(requireActivity(), "STORE", applicationLevel.getLocalizedString(R.string.login_affiliate_alert, "login_affiliate_alert"))) {
                val termsConditions = sessionUtility.getOrgSettingString("affiliateSettings", "termsConditions")
                showWebviewDialog(termsConditions)
            }
        }

        binding.shareButton.setOnClickListener { _ ->
            (requireActivity() as HomeActivity).openLinkedIn()
        }

        binding.moreButton.setOnClickListener { _ ->
            (requireActivity() as HomeActivity).openYoutube()
        }

        binding.menuButton.setOnClickListener { _ ->
            (requireActivity() as HomeActivity).openInstagram()
        }

        binding.backButton.setOnClickListener { _ ->
            (requireActivity() as HomeActivity).openFacebook()
        }

        binding.bookmarkButton.setOnClickListener { _ ->
            (requireActivity() as HomeActivity).openTwitter()
        }

        // Switch organisation: logged-in users are logged out, others go to the org picker
        binding.actionButton.setOnClickListener {
            (requireActivity() as HomeActivity).binding.drawerLayout.closeDrawer(GravityCompat.START)
            // Both guards run before any state is touched, so a missing network connection or an
            // active download leaves the session and locale unchanged.
            if (!AppUtils.isNetworkConnected(requireActivity())) {
                Toast.makeText(
                    requireActivity(),
                    applicationLevel.getLocalizedString(R.string.no_internet_connection2, "no_internet_connection2"),
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            if (DownloadUtils.hasDownloadingItems(sessionUtility)) {
                AppUtils.showAlertDialog(
                    requireActivity(), "",
                    applicationLevel.getLocalizedString(R.string.active_dowload_alert_on_switch_org, "active_dowload_alert_on_switch_org")
                )
                return@setOnClickListener
            }
            // The app locale is reset to the device's system language and the saved user language
            // is cleared before the branch, so both the logout path and the organisation-picker
            // path start from the system language.
            LocaleUtils.setLocale(
                requireActivity(),
                Resources.getSystem().getConfiguration().locale.getLanguage()
            )
            sessionUtility.userDefaultLang = ""
            if (sessionUtility.isLoggedIn) {
                // Upload pending course reports before the session is cleared
                val hostActivity = requireActivity()
                // Login and report uploads run off the main thread. hostActivity is captured
                // beforehand because requireActivity could throw inside the thread if the fragment
                // is detached by then.
                Thread {
                    // An empty session id means no active session, so a login runs first to give
                    // the report uploads a session to use.
                    if (applicationLevel.getSessionId().length == 0) {
                        try {
                            api.ApiClient.login()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    val jsonArr = sessionUtility.getCourseReportJsonArray()
                    if (jsonArr != null && jsonArr.length() > 0) {
                        try {
                            var i = 0
                            val l = jsonArr.length()
                            while (i < l) {
                                val obj = jsonArr.getJSONObject(i)
                                // Only entries flagged IS_REPORT_UPDATED are uploaded: with three
                                // entries flagged true, false and true, syncCourseReport runs
                                // twice. One try wraps the whole loop, so a malformed entry stops
                                // the uploads of all later entries.
                                if (obj.optBoolean("IS_REPORT_UPDATED", false)) {
                                    AppUtils.syncCourseReport(
                                        obj.getJSONObject("report"),
                                        obj.getString("course_id"),
                                        sessionUtility
                                    )
                                }
                                i++
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    // This runs on the main thread once the upload loop has finished, so the
                    // session is cleared only after the reports were read and sent.
                    hostActivity.runOnUiThread {
                        sessionUtility.clearCourseValidity()
                        // The static flags on HomeScreenActivity are reset so the next home screen
                        // starts from their default state after logout.
                        HomeScreenActivity.fromLibrary = false
                        HomeScreenActivity.restartHome = false
                        ShoppingCartDialog.getInstance().clearCart()
                        hostActivity.finish()
                        sessionUtility.logout()
                    }
                }.start()
            } else {
                // For signed-out users, the stored organisation JSON, FCM token and cart are
                // cleared before SwitchOrgActivity opens with IS_FROM_HOME set, and the current
                // activity is then finished.
                sessionUtility.setStringPref("organisation_json", "")
                sessionUtility.fcmToken = ""
                ShoppingCartDialog.getInstance().clearCart()
                val intent = Intent(requireActivity(), SwitchOrgActivity::class.java)
                intent.putExtra("IS_FROM_HOME", true)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                requireActivity().finish()
            }
        }
    }
}
