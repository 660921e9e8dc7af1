/*
 * Shows the login and sign-up chooser and drives social sign-in through the onboarding view model.
 * init reads intent extras and org flags into fields, updateViewsForState and applyButtonLabels
 * lay out the buttons, and the click handlers do one of three things: start a Google or Kakao
 * browser flow that returns through onNewIntent, start a Facebook SDK login that returns through
 * onActivityResult, or hand off to the email and phone screens. Each social path ends in
 * AuthIntent.SocialLogin, and renderViewState reacts to the login, sign-up and user results. A new
 * social account is signed up and then logged in again, an existing one is saved to the session,
 * and a loaded user is routed to home, live sessions, a course, billing or simply closed. The
 * fields group, idToken, authCode, accessToken, userId and kakaoAccessToken carry the social
 * credentials between these steps, so they must be set before each view-model event is sent.
 */
package com.galridex.reader.onboarding.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.browser.customtabs.CustomTabsIntent
import com.civilstaphimachal.courses.R
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult as FacebookLoginResult
import com.google.gson.Gson
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import com.segment.analytics.Traits
import com.galridex.reader.activity.BillingDetailsActivity
import com.galridex.reader.activity.SSOActivity
import com.galridex.reader.activity.WebviewActivity
import com.galridex.reader.home.activities.HomeActivity
import com.galridex.reader.home.livesessions.LiveSessionsLandingPageActivity
import com.galridex.reader.home.livesessions.LiveSessionsPostPaymentActivity
import com.galridex.reader.mvi.BaseMviActivity
import app.util.Analytics2
import app.util.AppPreferences
import app.util.AppUtils
import app.util.DownloadUtils
import app.util.GenUtil
import app.util.signOut
import app.util.dpToPixels
import app.util.showErrorDialog
import app.util.showShortToast
import home.HomeTab
import app.databinding2.ActivityLoginBinding
import auth.model.AuthIntent
import auth.model.LoginModel
import auth.model.LoginResult
import auth.model.OnBoardingViewModel
import auth.model.OnBoardingViewState
import auth.model.UserResult
import auth.model.UuidResult
import model.OrgModel
import model.UserModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.File

/**
 * renderViewState below overrides the base activity's hook and receives OnBoardingViewState; the
 * screen holds its own credential fields because a later result re-sends them.
 */
class LoginActivity : BaseMviActivity<OnBoardingViewState, AuthIntent, OnBoardingViewModel>(){
    /**
     * Obtained through the androidx viewModels delegate, so the same instance is kept across
     * configuration changes of this activity.
     */
    override val viewModel: OnBoardingViewModel by viewModels<OnBoardingViewModel>()
    private lateinit var binding: ActivityLoginBinding
    private val logTag = "LoginActivity"
    /**
     * Facebook access token, set in the Graph "me" callback and reused for the re-login after
     * sign-up and for CustomFieldsActivity.
     */
    private var accessToken: String? = null
    /**
     * Facebook user id from the Graph response; only the "fb" group fills it.
     */
    private var userId: String? = null
    /**
     * Provider of the current social attempt: "google", "kakao" or "fb". onNewIntent uses it to
     * pick how to read the redirect, and renderViewState uses it to build the sign-up payload and
     * choose analytics.
     */
    private var group: String? = null
    /**
     * Google id_token taken from the redirect query.
     */
    private var idToken: String? = null
    /**
     * Holds the Kakao redirect code, later replaced by the token in the login response. Google and
     * Facebook clicks set it to "" so the re-login after sign-up falls back to accessToken.
     */
    private var kakaoAccessToken: String? = null
    /**
     * Google authorization code from the redirect "code" query parameter.
     */
    private var authCode: String? = null
    /**
     * Kept as a string; only the exact value "true" routes to billing after the user loads.
     */
    private var cartReady: String? = null
    private var courseWebUrl: String? = null
    private var goToTab: String? = null
    /**
     * When true, a loaded user just closes this screen instead of opening home, and COURSE_WEB_URL
     * is forwarded to SSO.
     */
    private var bookEntityFlag = false
    private var orgType: String = ""

    // Facebook Sign-In
    private var fbLoginManager: LoginManager? = null
    private var fbCallbackManager: CallbackManager? = null
    /**
     * The provider flags below are overwritten in init from org settings; the initial values only
     * matter before init runs.
     */
    private var kakaoLoginEnabled = false
    private var googleLoginEnabled = false
    private var facebookLoginEnabled = false
    /**
     * Defaults to true but init replaces it with a case-insensitive comparison of the org's
     * loginWithOTP string against "true".
     */
    private var loginWithOtpEnabled = true
    /**
     * Switches labels, layout and analytics wording between sign-up and login; toggled by
     * restarting the activity in navigateToSignUpOrLogin.
     */
    private var signUpMode = false
    /**
     * One of "emailOtp", "google" or "fb" selects the suggestion banner; any other value, or null,
     * hides it.
     */
    private var suggestType: String? = null
    /**
     * Selects the email OTP screens and labels over the email password ones.
     */
    private var websiteV2Enabled = false
    /**
     * Set only when GO_TO_TAB names LIVE_SESSIONS. It starts Google login at once, skips the
     * custom fields screen and routes the loaded user to the live sessions screens.
     */
    private var liveSessionsFlow = false

    /**
     * Stores the Google credentials before sending them, because a new account's sign-up result
     * resends them and CustomFieldsActivity receives them.
     */
    private fun loginWithGoogle(idToken: String?, authCode: String?) {
        this.group = "google"
        this.idToken = idToken
        this.authCode = authCode
        viewModel.handleViewEvent(AuthIntent.SocialLogin(group = this.group, idToken = this.idToken, authCode = this.authCode))
    }

    /**
     * group is left as the Kakao button set it ("kakao"); the redirect code travels to the view
     * model in the accessToken slot.
     */
    private fun loginWithKakao(authCode: String?) {
        this.kakaoAccessToken = authCode
        viewModel.handleViewEvent(AuthIntent.SocialLogin(group = this.group, accessToken = this.kakaoAccessToken))
    }

    /**
     * Shows nothing when the extra is missing or empty; navigateToSignUpOrLogin writes "" so a
     * restarted screen does not repeat the dialog.
     */
    private fun showErrorMessage() {
        val errorMsg: String? = intent.getStringExtra("ERROR_MESSAGE")
        if (!errorMsg.isNullOrEmpty()) {
            showErrorDialog(this@LoginActivity, mApp.getLocalizedString(R.string.error, "error"), errorMsg)
        }
    }

    /**
     * When the org enables SSO this screen is replaced by SSOActivity and finished. The logout URL
     * is passed only when the intent carries is_logout, and COURSE_WEB_URL only for book entities.
     */
    private fun launchSsoIfEnabled() {
        if (mSessionUtility.getOrgBoolean("ssoEnabled", false)) {
            val i = Intent(this@LoginActivity, SSOActivity::class.java)
            i.putExtra("IS_CART_READY", cartReady)
            i.putExtra("GO_TO_TAB", goToTab)
            if (intent.getBooleanExtra("is_logout", false)) {
                i.putExtra("LOGOUT_URL", mSessionUtility.getOrgString("ssoLogoutUrl"))
            }
            if (bookEntityFlag && intent.hasExtra("COURSE_WEB_URL")) {
                i.putExtra("COURSE_WEB_URL", intent.getStringExtra("COURSE_WEB_URL"))
            }
            i.putExtra("URL", mSessionUtility.getOrgString("ssoLoginUrl"))
            startActivity(i)
            finish()
        }
    }

    // Counts the second-level subdirectories (one per downloaded item) under the given directory.
    private fun countDownloadedDirs(dir: File): Int {
        val files = dir.listFiles()
        var count = 0
        for (file in files) {
            if (file.isDirectory) {
                for (child in file.listFiles()) {
                    if (child.isDirectory) count++
                }
            }
        }
        return count
    }

    /**
     * Read from IS_POST_PAYMENT in init; showPostPaymentState uses it to strip the screen down to
     * the post-payment image.
     */
    private var postPayment: Boolean = false

    /**
     * Runs last in onCreate, so these GONE settings override whatever updateViewsForState chose.
     */
    private fun showPostPaymentState() {

        // Only the login chooser elements are hidden; the social buttons keep the visibility
        // updateViewsForState gave them.
        if (postPayment) {
            binding.llLoginSignupLabel.visibility = View.GONE
            binding.txtTermsAndPrivacy.visibility = View.GONE
            binding.llSignUpOrSkip.visibility = View.GONE
            binding.btnLoginPhoneNumber.visibility = View.GONE
            binding.ivPostPayment.visibility = View.VISIBLE
        }
    }

    /**
     * Builds the org's Kakao authenticate URL, adding an https scheme when the stored domain does
     * not start with "http", and opens it in a custom tab. orgDomainName must be non-null because
     * of the !!. The browser returns through a deep link that onNewIntent reads as a "code"
     * parameter while group is "kakao".
     */
    private fun startKakaoLogin() {
        val baseUrl =
            (if (mSessionUtility.orgDomainName!!.startsWith("http")) {
                mSessionUtility.orgDomainName
            } else {
                "https://" + mSessionUtility.orgDomainName
            }) + "/public/kakao/authenticate?redirectUrl=sampleapp://auth.example"
        Log.d(logTag, "setClickAndUIListeners: $baseUrl")
        val browserSession: CustomTabsIntent? = AppUtils.getBrowserSession(this)
        if (browserSession != null) {
            browserSession.launchUrl(this, Uri.parse(baseUrl))
        } else {
            // Without a usable browser session the user is only told to use email login; no
            // fallback page is opened.
            showShortToast(mApp.getLocalizedString(R.string.please_login_via_email, "please_login_via_email"))
        }
    }

    /**
     * Same URL building as startKakaoLogin but for the Google authenticate path. The redirect must
     * carry both id_token and code, or onNewIntent ignores it.
     */
    private fun startGoogleLogin() {
        val baseUrl =
            (if (mSessionUtility.orgDomainName!!.startsWith("http")) {
                mSessionUtility.orgDomainName
            } else {
                "https://" + mSessionUtility.orgDomainName
            }) + "/t/public/google/authenticate?redirectUri=sampleapp://auth.example"
        Log.d(logTag, "setClickAndUIListeners: $baseUrl")
        val browserSession: CustomTabsIntent? = AppUtils.getBrowserSession(this)
        if (browserSession != null) {
            browserSession.launchUrl(this, Uri.parse(baseUrl))
        } else {
            showShortToast(mApp.getLocalizedString(R.string.please_login_via_email, "please_login_via_email"))
        }
    }

    /**
     * Big buttons forward to the small ones with performClick, so group setup and analytics for
     * each provider live in a single handler. onNewIntent calls this again, which replaces every
     * listener with an identical one.
     */
    private fun setClickListeners() {
        binding.btnLoginSuggestion.setOnClickListener {
            // String?.equals is null-safe here, so a null suggestType matches nothing and the
            // click does nothing. The "emailOtp" suggestion also leads to Google login.
            if (suggestType.equals("emailOtp") || suggestType.equals("google")) {
                binding.btnLoginGoogleSmall.performClick()
            } else if (suggestType.equals("fb")) {
                binding.btnLoginFacebookSmall.performClick()
            }
        }
        binding.btnLoginKakaoBig.setOnClickListener {
            // group must be "kakao" before the browser opens, or onNewIntent will not treat the
            // returning redirect as a Kakao code.
            group = "kakao"
            startKakaoLogin()
        }
        binding.btnLoginGoogleBig.setOnClickListener {
            binding.btnLoginGoogleSmall.performClick()
        }
        binding.btnLoginGoogleSmall.setOnClickListener {
            // Clearing the Kakao value makes the post-sign-up re-login send accessToken instead;
            // the group set next tells onNewIntent to read an id_token and code.
            this@LoginActivity.kakaoAccessToken = ""
            this@LoginActivity.group = "google"
            Analytics2.logLoginAttempt(if (signUpMode) "sign_up" else "login", Analytics2.getGoogleMethod())
            startGoogleLogin()
        }
        binding.txtSkipLogin.setOnClickListener {
            Analytics2.logEvent(Analytics2.AnalyticsEvents.skipEvent())
            openHome()
        }
        binding.btnLoginFacebookBig.setOnClickListener {
            binding.btnLoginFacebookSmall.performClick()
        }
        binding.btnLoginFacebookSmall.setOnClickListener {
            this@LoginActivity.kakaoAccessToken = ""
            this@LoginActivity.group = "fb"
            Analytics2.logLoginAttempt(if (signUpMode) "sign_up" else "login", "facebook")
            // The result arrives through onActivityResult and fbCallbackManager. fbLoginManager is
            // null when Facebook login is disabled, so the click then does nothing.
            this.fbLoginManager?.logIn(this@LoginActivity, listOf(emailScope))
        }
        binding.btnLoginEmailBig.setOnClickListener {
            binding.btnLoginEmailSmall.performClick()
        }
        binding.btnLoginEmailSmall.setOnClickListener {
            Analytics2.logLoginAttempt(
                if (signUpMode) "sign_up" else "login",
                "email"
            )
            openEmailLogin()
        }
        binding.btnLoginPhoneNumber.setOnClickListener {
            Analytics2.logLoginAttempt(
                if (signUpMode) "sign_up" else "login",
                "phone"
            )
            // All current extras are copied, so cart, tab and course hints reach the phone login
            // screen.
            val intent = Intent(this, EmailPhoneLoginActivity::class.java)
                .putExtras(intent.extras ?: Bundle())
                .putExtra("IS_LOGIN_PHONE", true)
            startActivity(intent)
        }
        binding.txtSignUp.setOnClickListener {
            navigateToSignUpOrLogin(true)
        }
        binding.llLoginSignupLabel.setOnClickListener {
            // Restarts this screen in the opposite mode.
            navigateToSignUpOrLogin(if (signUpMode) false else true)
        }
    }

    /**
     * The only permission requested from Facebook login.
     */
    private val emailScope = "email"

    /**
     * Read from EMAIL_ID in init; the live sessions branch of renderViewState declares its own
     * local with the same name.
     */
    private var emailId : String? = null

    /**
     * Must run before updateViewsForState and setClickListeners, since both read the flags and
     * mode set here. It also touches views, so the binding must already be inflated.
     */
    private fun init() {
        websiteV2Enabled = mSessionUtility.getOrgNestedBoolean("UIConfig", "websiteV2", false)
        this.goToTab = intent.getStringExtra("GO_TO_TAB")
        // A GO_TO_TAB that is null or not a HomeTab name matches no tab and skips the check.
        if (HomeTab.values().firstOrNull { it.name == this.goToTab } == HomeTab.LIVE_SESSIONS) {
            liveSessionsFlow = true
            binding.llTop.visibility = View.INVISIBLE
            binding.llBottom.visibility = View.INVISIBLE
            // The chooser is hidden and a spinner shown while the browser flow runs, so the user
            // sees only progress in the live sessions flow.
            binding.rlProgress.progressBar.visibility = View.VISIBLE
            // group is set here, as in the Google button handler, so onNewIntent handles the
            // redirect.
            group = "google"
            startGoogleLogin()
        } else {
            binding.llTop.visibility = View.VISIBLE
            binding.llBottom.visibility = View.VISIBLE
            binding.rlProgress.progressBar.visibility = View.GONE
        }
        binding.txtTitle.text = getString(com.razorpay.R.string.app_name)
        suggestLogin = intent.getBooleanExtra("is_suggest_login", false)
        suggestType = intent.getStringExtra("suggest_type")
        signUpMode = intent.getBooleanExtra("IS_SIGN_UP", false)
        postPayment = intent.getBooleanExtra("IS_POST_PAYMENT", false)
        emailId = intent.getStringExtra("EMAIL_ID")
        // Defaults to true. navigateToSignUpOrLogin passes the opposite value on each restart,
        // which alternates the transition animations.
        firstLaunch = intent.getBooleanExtra("IS_FIRST", true)
        cartReady = intent.getStringExtra("IS_CART_READY")
        courseWebUrl = intent.getStringExtra("COURSE_WEB_URL")
        goToTab = intent.getStringExtra("GO_TO_TAB")
        bookEntityFlag = intent.getBooleanExtra("BOOK_ENTITY_FLAG", false)
        orgType = mSessionUtility.orgType
        // Compared with ignoreCase, so "true" and "TRUE" both enable OTP login.
        loginWithOtpEnabled = mSessionUtility.getOrgString("loginWithOTP").equals("true", true)
        googleLoginEnabled = mSessionUtility.isOrgFlag("loginWithGoogle")
        kakaoLoginEnabled = mSessionUtility.isOrgFlag("defaultKakaoLoginEnabled")
        facebookLoginEnabled = mSessionUtility.getOrgString("loginWithFb").equals("true", true)
        // Without this call fbCallbackManager and fbLoginManager stay null, and their safe calls
        // in the click handler and onActivityResult do nothing.
        if (facebookLoginEnabled) {
            initFacebookSdk()
        }
    }

    /**
     * Registers one callback on the shared LoginManager. On success it asks the Graph API for the
     * user's id and only then sends SocialLogin. Cancel is ignored and errors are only printed, so
     * the user stays on this screen with no message.
     */
    private fun initFacebookSdk() {
        signOut()
        fbCallbackManager = CallbackManager.Factory.create()
        fbLoginManager = LoginManager.getInstance()
        fbLoginManager?.registerCallback(fbCallbackManager, object:
            FacebookCallback<FacebookLoginResult> {
            override fun onSuccess(loginResult: FacebookLoginResult) {
                val request =
                    GraphRequest.newMeRequest(loginResult.accessToken) { _, response ->
                        try {
                            this@LoginActivity.group = "fb"
                            // getString throws when the response has no "id"; the catch below
                            // prints it and no login event is sent.
                            this@LoginActivity.userId = response?.jsonObject?.getString("id")
                            accessToken = loginResult.accessToken?.token
                            this@LoginActivity.viewModel.handleViewEvent(AuthIntent.SocialLogin(group = this@LoginActivity.group, userId = this@LoginActivity.userId, accessToken = this@LoginActivity.accessToken))
                        } catch (e2: Exception) {
                            e2.printStackTrace()
                        }
                    }
                // Requests only the id field, which is all the callback reads.
                val bundle = Bundle()
                bundle.putString("fields", "id")
                request.parameters = bundle
                request.executeAsync()
            }

            override fun onCancel() {
            }

            override fun onError(error: FacebookException) {
                error.printStackTrace()
            }

        })
    }

    /**
     * Choice of screen: sign-up with website V2 opens the email OTP screen, sign-up without it
     * opens CreateNewAccountActivity, a suggested login or website V2 opens the OTP screen without
     * the name field, and anything else opens the email password login. This screen is not
     * finished, so back returns here.
     */
    private fun openEmailLogin() {
        val i = if (signUpMode) {
            if (websiteV2Enabled) {
                Intent(this, EmailPhoneLoginActivity::class.java)
                    .putExtras(intent.extras ?: Bundle())
                    .putExtra("is_login_with_email_otp", true)
                    .putExtra("is_from_login_page", true)
            } else {
                Intent(this, CreateNewAccountActivity::class.java)
                    .putExtras(intent.extras ?: Bundle())
            }
        } else if (suggestLogin || websiteV2Enabled) {
            Intent(this, EmailPhoneLoginActivity::class.java)
                .putExtras(intent.extras ?: Bundle())
                .putExtra("is_login_with_email_otp", true)
                .putExtra("is_from_login_page", true)
                .putExtra("SHOW_NAME_FIELD", false)
        } else {
            Intent(this, EmailPhoneLoginActivity::class.java)
                .putExtras(intent.extras ?: Bundle())
                .putExtra("IS_EMAIL_LOGIN", true)
        }
        startActivity(i)
    }

    /**
     * In login mode the Google and Kakao big buttons keep their layout text; only sign-up mode
     * relabels them. updateViewsForState calls this after setting visibility, and the suggestion
     * branch there then overrides the email label.
     */
    private fun applyButtonLabels() {
        if (signUpMode) {
            binding.btnLoginPhoneNumber.text = mApp.getLocalizedString(R.string.sign_up_with_phone_number, "sign_up_with_phone_number")
            if (websiteV2Enabled) {
                binding.btnLoginEmailBig.text = mApp.getLocalizedString(R.string.sign_up_with_email_otp, "sign_up_with_email_otp")
            } else {
                binding.btnLoginEmailBig.text = mApp.getLocalizedString(R.string.sign_up_with_email, "sign_up_with_email")
            }
            binding.btnLoginFacebookBig.text = mApp.getLocalizedString(R.string.sign_up_with_facebook, "sign_up_with_facebook")
            binding.btnLoginGoogleBig.text = mApp.getLocalizedString(R.string.sign_up_with_google, "sign_up_with_google")
            binding.btnLoginKakaoBig.text = mApp.getLocalizedString(R.string.sign_up_with_kakao, "sign_up_with_kakao")
        } else {
            binding.btnLoginPhoneNumber.text = mApp.getLocalizedString(R.string.login_with_phone_number, "login_with_phone_number")
            if (websiteV2Enabled) {
                binding.btnLoginEmailBig.text = mApp.getLocalizedString(R.string.login_with_email_otp, "login_with_email_otp")
            } else {
                binding.btnLoginEmailBig.text = mApp.getLocalizedString(R.string.login_with_email, "login_with_email")
            }
            binding.btnLoginFacebookBig.text = mApp.getLocalizedString(R.string.login_with_facebook, "login_with_facebook")
        }
        binding.txtContinueWith.text = mApp.getLocalizedString(R.string.or_continue_with, "or_continue_with")
        binding.txtSkipLogin.text = mApp.getLocalizedString(R.string.skip_for_now, "skip_for_now")
        binding.txtTitleEmailVerify.text = mApp.getLocalizedString(R.string.email_verification, "email_verification")
        // This text belongs to the email-not-verified panel, which renderViewState shows when a
        // Kakao login fails with 403.
        binding.txtDescEmailVerify.text = mApp.getLocalizedString(
            R.string.we_couldn_t_confirm_your_email_through_kakao_login_to_continue_please_verify_your_email,
            "we_couldn_t_confirm_your_email_through_kakao_login_to_continue_please_verify_your_email"
        )
    }

    /**
     * Uses the domain from AppPreferences, with the same scheme rule as the login URLs. Each link
     * opens a custom tab when one is available, or WebviewActivity otherwise.
     */
    private fun setupTermsText() {
        val appPrefs = AppPreferences.getInstance(this)
        val baseUrl =
            if (appPrefs.orgDomainName!!.startsWith("http")) {
                appPrefs.orgDomainName
            } else {
                "https://" + appPrefs.orgDomainName
            }
        val termsUrl = "$baseUrl/termsofuse?mobile"
        val privacyUrl = "$baseUrl/privacypolicy?mobile"
        val fullText = getString(R.string.by_continuing_you_agree_to_our_terms_of_service_and_privacy_policy)
        val spannable = SpannableString(fullText)

        val termsSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                val browserSession = AppUtils.getBrowserSession(this@LoginActivity)
                if (browserSession != null) {
                    browserSession.launchUrl(this@LoginActivity, Uri.parse(termsUrl))
                } else {
                    val intent = Intent(this@LoginActivity, WebviewActivity::class.java)
                    intent.putExtra("TITLE", getString(R.string.termsofuse))
                    intent.putExtra("URL", termsUrl)
                    startActivity(intent)
                }
            }
        }

        val privacySpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                val browserSession = AppUtils.getBrowserSession(this@LoginActivity)
                if (browserSession != null) {
                    browserSession.launchUrl(this@LoginActivity, Uri.parse(privacyUrl))
                } else {
                    val intent = Intent(this@LoginActivity, WebviewActivity::class.java)
                    intent.putExtra("TITLE", getString(R.string.privacypolicy))
                    intent.putExtra("URL", privacyUrl)
                    startActivity(intent)
                }
            }
        }

        // Spans follow where each phrase occurs in the text; a phrase that is absent gets no span.
        fun linkPhrase(phrases: List<String>, clickableSpan: ClickableSpan) {
            val phrase = phrases.firstOrNull { it.isNotEmpty() && fullText.indexOf(it) >= 0 } ?: return
            val idx = fullText.indexOf(phrase)
            spannable.setSpan(clickableSpan, idx, idx + phrase.length, 0)
            spannable.setSpan(UnderlineSpan(), idx, idx + phrase.length, 0)
        }
        linkPhrase(listOf("Terms of Service", getString(R.string.termsofuse)), termsSpan)
        linkPhrase(listOf("Privacy Policy", getString(R.string.privacypolicy)), privacySpan)

        // ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
        binding.txtTermsAndPrivacy.movementMethod = LinkMovementMethod.getInstance()
        binding.txtTermsAndPrivacy.setText(spannable, TextView.BufferType.SPANNABLE)
        binding.txtTermsAndPrivacy.isSelected = true
    }

    /**
     * Sign-up mode shows all three big buttons and the terms text. Login mode with OTP puts the
     * phone button first and shows the email button only when no social provider is enabled; login
     * without OTP shows email, Google and Facebook. The provider checks after the mode branch then
     * hide any disabled provider in both modes.
     */
    private fun updateViewsForState() {
        if (signUpMode) {
            binding.btnLoginEmailBig.visibility = View.VISIBLE
            binding.btnLoginGoogleBig.visibility = View.VISIBLE
            binding.btnLoginFacebookBig.visibility = View.VISIBLE
            binding.btnLoginPhoneNumber.visibility = View.GONE
            binding.llOrContinueWith.visibility = View.GONE
            binding.llLoginSignupLabel.visibility = View.VISIBLE
            binding.txtTermsAndPrivacy.visibility = View.VISIBLE
            binding.llSignUpOrSkip.visibility = View.GONE
            binding.txtLoginSignupLabel.text = mApp.getLocalizedString(R.string.already_have_an_account, "already_have_an_account")
            binding.txtLoginSignup.text = mApp.getLocalizedString(R.string.login, "login")
            val params = binding.llLoginSignupLabel.layoutParams as LinearLayoutCompat.LayoutParams
            params.setMargins(0, dpToPixels(8), 0, 0)
            binding.llLoginSignupLabel.layoutParams = params

        } else {
            binding.txtTermsAndPrivacy.visibility = View.GONE
            // Example: login mode with OTP on, Google on and Facebook off leaves the phone button
            // and "or continue with" visible and hides the email big button. The Google small
            // button keeps its layout visibility, and both Facebook buttons are hidden further
            // down.
            if (loginWithOtpEnabled) {
                binding.btnLoginPhoneNumber.visibility = View.VISIBLE
                binding.btnLoginEmailBig.visibility = View.VISIBLE
                binding.btnLoginGoogleBig.visibility = View.GONE
                binding.btnLoginFacebookBig.visibility = View.GONE
                if (googleLoginEnabled || facebookLoginEnabled) {
                    binding.btnLoginEmailBig.visibility = View.GONE
                    binding.llOrContinueWith.visibility = View.VISIBLE
                } else {
                    binding.btnLoginEmailBig.visibility = View.VISIBLE
                    binding.llOrContinueWith.visibility = View.GONE
                }
            } else {
                binding.btnLoginPhoneNumber.visibility = View.GONE
                binding.btnLoginEmailBig.visibility = View.VISIBLE
                binding.btnLoginGoogleBig.visibility = View.VISIBLE
                binding.btnLoginFacebookBig.visibility = View.VISIBLE
                binding.llOrContinueWith.visibility = View.GONE
            }
            // When the org's Android option asks to skip the welcome screen, and this build's
            // is_galridex_app flag is false, the skip row replaces the sign-up label.
            if (mSessionUtility.getAndroidOption("skipSignUpWelcomeScreen", false) && !resources.getBoolean(R.bool.is_galridex_app)) {
                binding.llSignUpOrSkip.visibility = View.VISIBLE
                binding.llLoginSignupLabel.visibility = View.GONE
            } else {
                binding.llSignUpOrSkip.visibility = View.GONE
                binding.llLoginSignupLabel.visibility = View.VISIBLE
                val params = binding.llLoginSignupLabel.layoutParams as LinearLayoutCompat.LayoutParams
                // The bottom margin is set only in this branch; sign-up mode sets a top margin
                // alone.
                params.setMargins(0, dpToPixels(8), 0, dpToPixels(70))
                binding.llLoginSignupLabel.layoutParams = params
                binding.txtLoginSignupLabel.text = mApp.getLocalizedString(R.string.signup_label, "signup_label")
                binding.txtLoginSignup.text = mApp.getLocalizedString(R.string.signup_, "signup_")
            }
        }
        // These checks run after both mode branches, so a disabled provider stays hidden whatever
        // the branches set.
        if (!facebookLoginEnabled) {
            binding.btnLoginFacebookBig.visibility = View.GONE
            binding.btnLoginFacebookSmall.visibility = View.GONE
        }
        if (!googleLoginEnabled) {
            binding.btnLoginGoogleBig.visibility = View.GONE
            binding.btnLoginGoogleSmall.visibility = View.GONE
        }
        if (!kakaoLoginEnabled) {
            binding.btnLoginKakaoBig.visibility = View.GONE
        }
        applyButtonLabels()
        // The banner's button stands in for the suggested provider, so that provider's big button
        // is hidden to avoid showing it twice.
        if (suggestLogin && !signUpMode) {
            binding.btnLoginEmailBig.text = mApp.getLocalizedString(R.string.login_with_email_otp, "login_with_email_otp")
            if (suggestType.equals("emailOtp")) {
                binding.txtMessageSuggestion.text = mApp.getLocalizedString(R.string.suggest_email_otp_login, "suggest_email_otp_login")
                binding.btnLoginSuggestion.text = mApp.getLocalizedString(R.string.login_with_google, "login_with_google")
                binding.btnLoginSuggestion.icon = getDrawable(R.drawable.ic_logo_google)
                binding.btnLoginGoogleBig.visibility = View.GONE
                binding.llSuggestLogin.visibility = View.VISIBLE
            } else if (suggestType.equals("google")) {
                binding.txtMessageSuggestion.text = mApp.getLocalizedString(R.string.suggest_google_login, "suggest_google_login")
                binding.btnLoginSuggestion.text = mApp.getLocalizedString(R.string.login_with_google, "login_with_google")
                binding.btnLoginSuggestion.icon = getDrawable(R.drawable.ic_logo_google)
                binding.btnLoginGoogleBig.visibility = View.GONE
                binding.llSuggestLogin.visibility = View.VISIBLE
            } else if (suggestType.equals("fb")) {
                binding.txtMessageSuggestion.text = mApp.getLocalizedString(R.string.suggest_fb_login, "suggest_fb_login")
                binding.btnLoginSuggestion.text = mApp.getLocalizedString(R.string.login_with_facebook, "login_with_facebook")
                binding.btnLoginSuggestion.icon = getDrawable(R.drawable.ic_logo_fb)
                binding.btnLoginFacebookBig.visibility = View.GONE
                binding.llSuggestLogin.visibility = View.VISIBLE
            } else {
                binding.llSuggestLogin.visibility = View.GONE
            }
        } else {
            binding.llSuggestLogin.visibility = View.GONE
        }
    }

    /**
     * Opens home as the only task. GO_TO_TAB is chosen in this order: an explicit extra, the
     * landing screen when the user has course access, "STORE" for a publisher store, and the
     * default library otherwise. IS_SIGN_UP mirrors socialLogin, which is true only after a new
     * social account went through sign-up.
     */
    private fun openHome() {
        if (this.socialLogin) {
            // Clears the marketing consent requirement that renderViewState sets for a plain
            // login, but only for social sign-ups.
            mSessionUtility.setMarketingConsentRequired(false)
        }
        val i = Intent(this, HomeActivity::class.java)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        i.putExtra("IS_FROM_LOGIN_REGISTER", true)
        i.putExtra("IS_SOCIAL_LOGIN", this.socialLogin)
        i.putExtra("group", this.group)
        i.putExtra("IS_SIGN_UP", this.socialLogin)
        if (goToTab.equals("ORDER_DETAILS")) {
            // For ORDER_DETAILS every extra is passed on. The extras exist in this case because
            // goToTab itself was read from them.
            i.putExtras(intent.extras!!)
        }
        i.putExtra(
            "GO_TO_TAB",
            when {
                !goToTab.isNullOrEmpty() -> {
                    goToTab
                }
                mSessionUtility.hasCourseAccess() -> {
                    AppUtils.getLandingScreen(this)
                }
                mSessionUtility.isPublisherStore() -> {
                    "STORE"
                }
                else -> {
                    AppUtils.getDefaultLibrary(this)
                }
            }
        )
        startActivity(i)
        finish()
    }

    /**
     * The binding is inflated before init because init changes views. SSO is checked after the
     * layout is set, so the remaining setup still runs on an activity that SSO may already have
     * finished.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applySecureFlag()
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
        updateViewsForState()
        launchSsoIfEnabled()
        AppUtils.requestStoragePermission(this)
        setClickListeners()
        showErrorMessage()
        setupTermsText()
        showPostPaymentState()
    }

    /**
     * Set when the login result reports a new account and the sign-up request is sent. It makes
     * the sign-up result resend SocialLogin, skips the social login analytics, and marks home as a
     * sign-up.
     */
    private var socialLogin = false

    /**
     * Hands the result to the Facebook callback manager first, so the FacebookCallback registered
     * in initFacebookSdk is called.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        fbCallbackManager?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Handles two kinds of intent. One carrying is_suggest_login re-renders the suggestion banner;
     * any other is treated as the browser redirect for the provider stored in group.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null && intent.hasExtra("is_suggest_login")) {
            suggestLogin = intent.getBooleanExtra("is_suggest_login", false)
            suggestType = intent.getStringExtra("suggest_type")
            // Copies the values into the activity's original intent, because later intent copies
            // (phone, email, home) read its extras rather than this new intent.
            this.intent.putExtra("is_suggest_login", suggestLogin)
            this.intent.putExtra("suggest_type", suggestType)
            updateViewsForState()
            setClickListeners()
            return
        }
        // Redirect back from the browser-based social login
        if (group.equals("google")) {
            val idToken = intent?.data?.getQueryParameter("id_token")
            // Both id_token and code are required; if either is missing the redirect is ignored
            // without any message and the screen stays as it is.
            if (idToken.isNullOrEmpty()) {
                return
            }
            val code = intent?.data?.getQueryParameter("code")
            if (code.isNullOrEmpty()) {
                return
            }
            loginWithGoogle(idToken = idToken, authCode = code)
            return
        }
        // A Kakao redirect needs only a non-empty code; any other group value ignores the intent.
        if (group.equals("kakao")) {
            val code = intent?.data?.getQueryParameter("code")
            if (!code.isNullOrEmpty()) {
                loginWithKakao(code)
            }
        }
    }

    /**
     * Handles three independent results in a fixed order: user, then sign-up, then login. A flow
     * moves through them in the reverse order, login result first, then sign-up for a new social
     * account, then the loaded user.
     */
    override fun renderViewState(viewState: OnBoardingViewState) {

        viewState.userResult?.let {
            when (it) {
                is UserResult.Success -> {
                    binding.rlProgress.progressBar.visibility = View.GONE
                    // Gson returns null for empty JSON, in which case nothing is saved and the
                    // screen stays open with the progress bar hidden.
                    val userModel = Gson().fromJson(it.userJson, UserModel::class.java)
                    if (userModel != null) {
                        mSessionUtility.setLoginToken(userModel.loginToken)
                        mSessionUtility.setUserJson(it.userJson)
                        Analytics2.logLoginSuccess()
                        // Plain logins require marketing consent; openHome clears this again for
                        // social sign-ups.
                        if (!signUpMode) mSessionUtility.setMarketingConsentRequired(true)
                        // finish() is called before routing, yet the code below still runs and
                        // starts the next screen, so the branches further down that finish again
                        // repeat it.
                        finish()
                        if (mApp.isSegmentEnabled()) {
                            Analytics.with(this).identify(
                                mApp.userId,
                                Traits().putEmail(mSessionUtility.userEmail)
                                    .putName(mSessionUtility.getUserJsonValue("fname"))
                                    .putPhone(mSessionUtility.getUserJsonValue("phone"))
                                    .putCreatedAt(
                                        AppUtils.formatTimestamp(
                                            System.currentTimeMillis(),
                                            "dd/MM/yyyy hh:mm aaa"
                                        )
                                    ),
                                null
                            )
                            Analytics.with(this).track(
                                "user_sign_in", Properties()
                                    .putValue(
                                        "userId", mApp.userId
                                    )
                                    .putValue(
                                        "createdAt", AppUtils.formatTimestamp(
                                            System.currentTimeMillis(),
                                            "dd/MM/yyyy hh:mm aaa"
                                        )
                                    ).putValue(
                                        "deviceCategory",
                                        mSessionUtility.getStringPref("device_category")
                                    ).putValue("deviceType", "Android")
                            )
                        }

                        // With no stored base path, downloads are looked for in the download
                        // directory, forced into its ".Download" form, under the user id; for
                        // example ".../Download" becomes ".../.Download/<userId>". The path is
                        // stored only if registering the files found there succeeds.
                        if (mSessionUtility.getDownloadBasePath("").isEmpty()) {
                            var dirPath: String = DownloadUtils.getDownloadDirectory(this)
                            if (!dirPath.contains(".Download")) {
                                dirPath = dirPath.replace("Download", ".Download")
                            }
                            val newDirPath = "$dirPath/" + mApp.userId
                            val dir = File(newDirPath)
                            if (dir.exists()) {
                                if (AppUtils.registerDownloadedFiles(dir)) {
                                    mSessionUtility.setDownloadPath(dirPath, "")
                                    mSessionUtility.setNewDownloadPath()
                                }
                            }
                        } else {
                            // With a stored base path, files are registered again only when more
                            // item directories exist on disk than the stored count.
                            val dlCount = DownloadUtils.getDownloadCount(mSessionUtility)
                            var dirPath: String = mSessionUtility.getDownloadBasePath("")
                            // The user id is appended only when the stored path does not already
                            // contain it.
                            if (!dirPath.contains(mApp.userId)) {
                                dirPath = mSessionUtility.getDownloadBasePath("") + "/" + mApp.userId
                            }
                            val dir = File(dirPath)
                            if (dir.exists()) {
                                if (countDownloadedDirs(dir) > dlCount) {
                                    AppUtils.registerDownloadedFiles(dir)
                                }
                            }
                        }
                        // Live sessions routing: an EMAIL_ID from a "livesession" source that
                        // differs from the signed-in email goes to the post-payment screen; a
                        // matching email opens the landing page with the bottom sheet and
                        // ORDER_ID; any other case opens the landing page with
                        // trigger_registration.
                        if (liveSessionsFlow) {
                            var showBottomSheet: Boolean = false
                            if (intent.hasExtra("EMAIL_ID") && intent.getStringExtra("source")
                                    .equals("livesession")
                            ) {
                                val emailId = intent.getStringExtra("EMAIL_ID")
                                if (!mSessionUtility.userEmail.equals(emailId)) {
                                    val intent = Intent(this, LiveSessionsPostPaymentActivity::class.java)
                                        .putExtras(intent.extras ?: Bundle())
                                        .putExtra("show_bottom_sheet", true)
                                    startActivity(intent)
                                    finish()
                                    return
                                } else {
                                    showBottomSheet = true
                                }
                            }
                            val intent = Intent(this, LiveSessionsLandingPageActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.putExtra("ITEM_ID", this.intent.getStringExtra("sourceId"))
                            if (showBottomSheet) {
                                intent.putExtra("show_bottom_sheet", true)
                                intent.putExtra("ORDER_ID", this.intent.getStringExtra("ORDER_ID"))
                            } else {
                                intent.putExtra("trigger_registration", true)
                            }
                            startActivity(intent)
                            finish()
                        } else if (courseWebUrl != null) {
                            val intent = AppUtils.getCourseLandingIntent(this)
                            intent.putExtra("COURSE_WEB_URL", courseWebUrl)
                            startActivity(intent)
                        } else if (cartReady == "true") {
                            startActivity(Intent(this, BillingDetailsActivity::class.java))
                            finish()
                        } else if (!bookEntityFlag) {
                            openHome()
                        } else {
                            finish()
                        }
                    }
                }
                is UserResult.Error -> {
                    binding.rlProgress.progressBar.visibility = View.GONE
                }
                UserResult.Idle -> {
                    binding.rlProgress.progressBar.visibility = View.VISIBLE
                }
            }
        }

        // A sign-up result matters here only for a social account; the stored credentials are sent
        // again as a social login. accessToken carries the Kakao token when one is set and the
        // Facebook token otherwise, and Google travels through idToken and authCode.
        viewState.signUpResult?.let {
            when (it) {
                is UuidResult.Success -> {
                    val uuid = it.uuid
                    if (!uuid.isNullOrEmpty()) {
                        if (this.socialLogin) {
                            this.viewModel.handleViewEvent(AuthIntent.SocialLogin(group = this.group, userId = this.userId, accessToken =  if (this.kakaoAccessToken.isNullOrEmpty()) this.accessToken else this.kakaoAccessToken , idToken = this.idToken, authCode = this.authCode))
                        }
                    }
                }
                is UuidResult.Idle -> {
                    binding.rlProgress.progressBar.visibility = View.VISIBLE
                }
                is UuidResult.Error -> {
                        binding.rlProgress.progressBar.visibility = View.GONE
                    // Falls back to the localized generic error when the server message is null or
                    // empty.
                    val msg = if (!it.error.message.isNullOrEmpty()) it.error.message else mApp.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong" )
                    showShortToast(msg.toString())
                }
            }
        }

        // A successful login either starts account creation, for a new account, or stores the
        // session and hands over to the view model.
        viewState.loginResult?.let {
            when (it) {
                is LoginResult.Success -> {
                    binding.rlProgress.progressBar.visibility = View.GONE
                    val loginModel = Gson().fromJson(it.loginJson, LoginModel::class.java)
                    if (loginModel != null) {
                        // Tested as == true, so a null newAccount is treated as an existing
                        // account.
                        if (loginModel.newAccount == true) {
                            val orgModel =
                                Gson().fromJson(
                                    mSessionUtility.orgResponseJson.toString(),
                                    OrgModel::class.java
                                )
                            val signupFields =
                                orgModel?.userProfileFields?.filter { it.partOfSignup == true }
                            // New accounts with extra sign-up fields (or referral marketing) finish on the custom fields screen
                            if ((!signupFields.isNullOrEmpty() || mSessionUtility.isReferralMarketing()) && !liveSessionsFlow) {
                                val i = Intent(this, CustomFieldsActivity::class.java)
                                i.putExtra("IS_SOCIAL_LOGIN", true)
                                i.putExtra("IS_SIGN_UP", true)
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                                i.putExtra("group", this.group)
                                i.putExtra("FNAME", loginModel.firstName)
                                i.putExtra("EMAIL_ID", loginModel.email)
                                // The credentials passed depend on the provider: Facebook sends
                                // user id and token, Kakao sends its token, and any other group is
                                // treated as Google.
                                val group = this.group
                                if (group == "fb") {
                                    i.putExtra("userID", this.userId)
                                    i.putExtra("accessToken", this.accessToken)
                                } else if (group == "kakao") {
                                    i.putExtra("accessToken", kakaoAccessToken)
                                } else {
                                    i.putExtra("id_token", this.idToken)
                                    i.putExtra("auth_code", this.authCode)
                                }
                                startActivity(i)
                                finish()
                                return
                            }
                            this.socialLogin = true
                            val jo = JSONObject()
                            jo.put("type", this.group)
                            jo.put("email", mSessionUtility.orgAlias + "-" + loginModel.email)
                            jo.put("fname", loginModel.firstName)
                            jo.put("group", this.group)
                            if (this.group.equals("kakao")) {
                                // The Kakao token from this response replaces the redirect code,
                                // so the re-login after sign-up sends the token.
                                kakaoAccessToken = loginModel.kakaoAccessToken
                                jo.put("accessToken", kakaoAccessToken)
                            } else if (this.group == "fb") {
                                jo.put("accessToken", this.accessToken)
                                jo.put("userID", this.userId)
                            } else {
                                jo.put("id_token", this.idToken)
                                jo.put("auth_code", this.authCode)
                            }
                            val signupJson =
                                GenUtil.addSignupParams(jo, intent).toString()
                            // socialLogin is already true, so the sign-up result above resends the
                            // social login instead of ignoring it.
                            this.viewModel.handleViewEvent(AuthIntent.SignUp(signupJson))
                            return
                        }
                        // Social login analytics are logged only for existing accounts; the second
                        // login after a social sign-up is not counted again.
                        if (!this.socialLogin) {
                            if (this.group.equals("google")) {
                                Analytics2.logSocialLogin(
                                    Analytics2.getGoogleMethod(),
                                    if (signUpMode) "sign_up" else null
                                )
                            } else if (this.group.equals("fb")) {
                                Analytics2.logSocialLogin(
                                    "facebook",
                                    if (signUpMode) "sign_up" else null
                                )
                            } else if (this.group.equals("kakao")) {
                                Analytics2.logSocialLogin(
                                    "kakao",
                                    if (signUpMode) "sign_up" else null
                                )
                            }
                        }
                        if (!group.isNullOrEmpty()) {
                            mSessionUtility.setRegistrationMode(group!!)
                        }
                        // The last argument to saveGroupLogin is an empty string.
                        mSessionUtility.saveGroupLogin(loginModel.userEmail, group, loginModel.phone, "", loginModel.userId, loginModel.authToken)
                        mSessionUtility.setEmail2(loginModel.userEmail)
                        mApp.organisationId = loginModel.recordId
                        mApp.userId = loginModel.userId
                        mApp.sessionToken = loginModel.authToken
                        mApp.microToken = loginModel.microserviceAuthToken
                        mApp.communityToken = loginModel.communityToken
                        // The raw downloadedCourses array is stored as its JSON text.
                        val json = JSONObject(it.loginJson)
                        if (json.has("downloadedCourses")) {
                            mSessionUtility.setDownloadedCoursesCount(json.getJSONArray("downloadedCourses").toString())
                        }
                        // Runs on a new IO-dispatcher scope that is not tied to this activity, so
                        // it continues after finish.
                        val scope = CoroutineScope(Dispatchers.IO)
                        scope.launch {
                            AppUtils.registerFcmToken(mSessionUtility.fcmToken)
                        }
                        // Sent only after the session and app tokens have been stored.
                        viewModel.handleViewEvent(AuthIntent.Idle)
                    }
                }
                is LoginResult.Idle -> {
                    binding.rlProgress.progressBar.visibility = View.VISIBLE
                }
                is LoginResult.Error -> {
                    binding.rlProgress.progressBar.visibility = View.GONE
                    if (group.equals("kakao")) {
                        // A Kakao 403 shows the email-not-verified panel in place of the Kakao
                        // button, with no toast.
                        if (it.error.code == 403) {
                            binding.btnLoginKakaoBig.visibility = View.GONE
                            binding.llEmailNotVerified.visibility = View.VISIBLE
                            return
                        }
                    }
                    val msg = if (!it.error.message.isNullOrEmpty()) it.error.message else mApp.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong" )
                    showShortToast(msg.toString())
                }
            }
        }
    }

    /**
     * Restarts this activity with its own intent, changing three extras. The error is cleared, the
     * mode is set, and IS_FIRST is inverted so the next instance picks the other animation pair.
     * For example, a first launch restarts with IS_FIRST false and slides forward; the restart
     * after that slides in reverse.
     */
    private fun navigateToSignUpOrLogin(signUp: Boolean) {
        Analytics2.logEvent(if (signUp) Analytics2.AnalyticsEvents.signUpEvent() else Analytics2.AnalyticsEvents.loginEvent())
        val intent = intent.apply {
            putExtra("ERROR_MESSAGE", "")
            putExtra("IS_SIGN_UP", signUp)
            putExtra("IS_FIRST", !(firstLaunch))
        }
        // finish() comes before startActivity; overridePendingTransition below then applies to
        // this switch.
        finish()
        startActivity(intent)
        var animEnter: Int
        var animExit: Int

        if (firstLaunch) {
            animEnter = R.anim.slide_in
            animExit = R.anim.slide_out
        } else {
            animEnter = R.anim.reverse_slide_in
            animExit = R.anim.reverse_slide_out
        }
        overridePendingTransition(animEnter, animExit)
    }

    /**
     * Set from is_suggest_login in init and onNewIntent; it enables the suggestion banner and
     * sends email login to the OTP screen.
     */
    private var suggestLogin = false

    /**
     * Read from IS_FIRST, default true; it chooses the slide direction in navigateToSignUpOrLogin.
     */
    private var firstLaunch = true

}
