/*
 * Runs the email sign-up screen in two modes. In the normal mode, submitSignUp validates the form
 * and builds a sign-up JSON. It then either sends a SignUp intent to the view model or, when the
 * organisation has sign-up profile fields, probes a login and hands off to CustomFieldsActivity.
 * In the post-payment mode, the form fills userJson, which is sent as an UpdateProfile intent
 * after an IP lookup. renderViewState then chains the results: a sign-up uuid triggers Login, and
 * a successful login stores tokens. A loaded user saves the session, reconciles downloads on disk
 * and navigates away. The fields filled by init and readPostPaymentExtras are shared by every
 * step, so init must run before prefillFields and before any tap.
 */
package com.galridex.reader.onboarding.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import com.civilstaphimachal.courses.R
import com.google.gson.Gson
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import com.segment.analytics.Traits
import com.galridex.applicationlevel.ApplicationLevel
import com.galridex.reader.activity.BillingDetailsActivity
import com.galridex.reader.activity.SSOActivity
import com.galridex.reader.home.activities.HomeActivity
import com.galridex.reader.mvi.BaseMviActivity
import app.util.AppUtils
import app.util.Analytics2
import app.util.CourseApi
import app.util.DownloadUtils
import app.util.GenUtil
import app.util.hideKeyboardIfShown
import app.util.showError
import app.util.showLongToast
import app.util.showShortToast
import app.databinding2.CreateAccountBinding
import dialog.DialogBuilder
import auth.model.AuthIntent
import auth.model.LoginModel
import auth.model.LoginResult
import auth.model.OnBoardingViewModel
import auth.model.OnBoardingViewState
import auth.model.StatusResult
import auth.model.UserResult
import auth.model.UuidResult
import errors.ApiError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.OrgModel
import model.UserModel
import org.json.JSONObject
import java.io.File

/**
 * Across the whole screen, nameInput is read and validated as the email, emailInput as the first
 * name, and confirmPasswordInput as the referral code.
 */
class CreateNewAccountActivity : BaseMviActivity<OnBoardingViewState, AuthIntent, OnBoardingViewModel>() {

    /**
     * Events go out through handleViewEvent, and their outcomes come back as OnBoardingViewState
     * objects handled in renderViewState.
     */
    override val viewModel: OnBoardingViewModel by viewModels()

    /**
     * Handles the submit tap and picks the post-payment path or the normal sign-up path from
     * isPostPayment.
     */
    private fun submitSignUp() {
        if (isPostPayment) {
            // The checks short-circuit, so only the first failing field shows its error, in the
            // order name, email, password.
            if (!validateName() || !validateEmail() || !validatePassword()) return
            val emailField = "${mSessionUtility.orgPrefix()}-"
            userJson.put("email", emailField + binding.nameInput.text)
            userJson.put("fname", binding.emailInput.text.toString())
            userJson.put("password", binding.passwordInput.text.toString())
            userJson.put("checkoutV2", true)
            // Only fields whose partOfSignup is exactly true count, so a null flag excludes a
            // field, and a null cartResponse yields null, which takes the IP-lookup path.
            val customFields = cartResponse?.userProfileFields?.filter { it.partOfSignup == true }
            if (customFields.isNullOrEmpty()) {
                fetchIpInfoThenSignUp()
            } else {
                // Extras from the current intent are copied first, so the USER_OBJ,
                // IS_POST_PAYMENT and GO_TO_TAB values put after them override any same-named
                // keys.
                startActivity(
                    Intent(this, CustomFieldsActivity::class.java)
                        .putExtras(intent?.extras ?: Bundle())
                        .putExtras(intent)
                        .putExtra("USER_OBJ", userJson.toString())
                        .putExtra("IS_POST_PAYMENT", true)
                        .putExtra("GO_TO_TAB", goToTab)
                )
            }
            // Keeps the post-payment path from falling through into the normal sign-up below.
            return
        }
        if (validateName() && validateEmail() && validatePassword()) {
            try {
                // Consent is passed only when the marketingConsentRequired feature is on;
                // otherwise null is passed.
                Analytics2.trackReferral(binding.confirmPasswordInput.text.toString(), if (mSessionUtility.isFeatureEnabled("marketingConsentRequired")) binding.termsCheckBox.isChecked else null)
                val json = JSONObject()
                // Sign-up state is reset before each new attempt, so a failed earlier attempt does
                // not carry over.
                mSessionUtility.resetSignUpState()
                val orgId = mSessionUtility.organisationId()
                val emailPrefix = "${mSessionUtility.orgPrefix()}-"
                if (mSessionUtility.isFeatureEnabled("marketingConsentRequired")) {
                    json.put("provideMarketingConsent", binding.termsCheckBox.isChecked)
                }
                json.put("fname", binding.emailInput.text.toString())
                json.put("password", binding.passwordInput.text.toString())
                json.put("email", emailPrefix + binding.nameInput.text)
                json.put("type", "external")
                json.put("role", "student")
                // The referral code is sent only when referrals are enabled and the field is not
                // empty, which matches the visibility rule in init.
                if (mSessionUtility.isReferralEnabled() && binding.confirmPasswordInput.text.toString().isNotEmpty()) {
                    json.put("referralCode", binding.confirmPasswordInput.text.toString())
                }
                if (mSessionUtility.getUtmSource().isNotEmpty()) {
                    json.put("utmSource", mSessionUtility.getUtmSource())
                }
                // The organisation id is set on the application before the request, so the sign-up
                // is made under this organisation.
                mApp.setOrganisationId(orgId)
                val orgRegFields = cartResponse?.userProfileFields?.filter { it.partOfSignup == true }
                // With no sign-up profile fields, the account is created directly; otherwise
                // checkIfNewUser decides between logging in and collecting the extra fields.
                if (orgRegFields.isNullOrEmpty()) {
                    viewModel.handleViewEvent(AuthIntent.SignUp(GenUtil.addSignupParams(json, intent).toString()))
                } else {
                    checkIfNewUser(json)
                }
            } catch (e: Exception) {
                // Any exception while building the request is only printed, and the tap then has
                // no further effect.
                e.printStackTrace()
            }
        }
    }

    /**
     * Attaches the IP lookup result when it arrives, but sends the same UpdateProfile for the
     * current mApp.userId whether the lookup succeeds or fails.
     */
    private fun fetchIpInfoThenSignUp() {
        CourseApi.fetchIpInfo(object : CourseApi.IpInfoCallback {
            override fun onResponse(ipInfoJson: JSONObject) {
                userJson.put("ipInfo", ipInfoJson)
                viewModel.handleViewEvent(AuthIntent.UpdateProfile(mApp.userId, userJson.toString()))
            }

            override fun onError(error: ApiError?) {
                viewModel.handleViewEvent(AuthIntent.UpdateProfile(mApp.userId, userJson.toString()))
            }
        })
    }

    /**
     * Tries to log in with the typed credentials to learn whether the account already exists
     * before custom fields are collected.
     */
    private fun checkIfNewUser(signupJson: JSONObject) {
        binding.includedLayout.progressBar.visibility = View.VISIBLE
        CourseApi.login(
            mSessionUtility.orgPrefix() + "-" + binding.nameInput.text,
            binding.passwordInput.text.toString(),
            object : CourseApi.LoginCallback {
                override fun onSuccess(response: String) {
                    binding.includedLayout.progressBar.visibility = View.GONE
                    Log.d("checkIfNewUser","onSuccess")
                    // A non-empty response means the credentials already belong to an account, so
                    // the user is logged in instead of signed up; an empty body goes on to the
                    // custom fields.
                    if (response.isNotEmpty()) {
                        onLoginSuccess(response)
                    } else {
                        openCustomFields(signupJson)
                    }
                }

                override fun onError(error: ApiError?) {
                    binding.includedLayout.progressBar.visibility = View.GONE
                    Log.d("checkIfNewUser","onFailure: "+ error?.message)
                    try {
                        // The error message is parsed as JSON, and a message that is not JSON
                        // throws into the catch below, which also opens the custom fields.
                        val json = JSONObject(error?.message)
                        if ((!error?.message.isNullOrEmpty()) && json.has("errorCode")) {
                            // Only errorCode 100 stops the flow, with the email-exists toast;
                            // every other error code continues to the custom fields.
                            if (json.getInt("errorCode") == 100) {
                                showLongToast(mApp.getLocalizedString(R.string.email_id_exists_alert, "email_id_exists_alert"))
                                return
                            }
                        }
                        openCustomFields(signupJson)
                    } catch (e: Exception) {
                        openCustomFields(signupJson)
                    }
                }
            }
        )
    }

    /**
     * When set from the intent, this makes the post-sign-up step open the course landing screen
     * before any other destination.
     */
    private var courseWebUrl: String? = null
    /**
     * When true, the successful sign-up skips HomeActivity and the screen just closes.
     */
    private var isBookEntity: Boolean = false
    lateinit var binding: CreateAccountBinding
    /**
     * Compared as the string "true" in renderViewState to decide whether to open billing.
     */
    private var cartReady: String? = null
    private var goToTab: String? = null
    private var cartResponse: OrgModel? = null
    /**
     * Holds the pending profile for the post-payment path; it is replaced from USER_OBJ in init
     * and from the session in readPostPaymentExtras.
     */
    private var userJson: JSONObject = JSONObject()
    private var isPostPayment: Boolean = false

    /**
     * Enters post-payment mode from the intent flag or, failing that, from the session, but only
     * when both the stored user JSON and the stored extras exist.
     */
    private fun readPostPaymentExtras() {
        isPostPayment = intent?.getBooleanExtra("IS_POST_PAYMENT", false) ?: false
        if (!isPostPayment && mSessionUtility.getPostCheckoutV2UserJson() != null && mSessionUtility.getPostCheckoutV2Extras() != null) {
            isPostPayment = true
            // The stored extras are merged into the activity intent so later reads and forwards
            // see them; fields already read in init keep their earlier values.
            intent?.putExtras(mSessionUtility.getPostCheckoutV2Extras())
            userJson = mSessionUtility.getPostCheckoutV2UserJson()
        }
    }

    /**
     * Fills the form only in post-payment mode and needs userJson to hold either "email" or
     * "userEmail", because org.json getString throws on a missing key.
     */
    private fun prefillFields() {
        if (!isPostPayment) return
        var emailKey = "userEmail"
        // "email" is preferred when present, since submitSignUp writes that key.
        if (userJson.has("email")) {
            emailKey = "email"
        }
        binding.nameInput.setText(userJson.getString(emailKey))
        if (userJson.has("fname")) {
            binding.emailInput.setText(userJson.getString("fname"))
        }
    }

    /**
     * Control characters and whitespace up to the space character are trimmed before the format
     * check.
     */
    private fun validateEmail(): Boolean {
        val email = binding.nameInput.text.toString().trim { it <= ' ' }
        if (!AppUtils.isValidEmail(email)) {
            binding.nameLayout.error = mApp.getLocalizedString(R.string.valid_email_id_alert, "valid_email_id_alert")
            return false
        } else {
            binding.nameLayout.error = null
            binding.nameLayout.isErrorEnabled = false
        }
        return true
    }

    /**
     * Only checks for emptiness and does not trim, so a name made of spaces passes.
     */
    private fun validateName(): Boolean {
        if (binding.emailInput.text.toString().isEmpty()) {
            binding.emailLayout.error = mApp.getLocalizedString(R.string.enter_your_name, "enter_your_name")
            return false
        } else {
            binding.emailLayout.error = null
            binding.emailLayout.isErrorEnabled = false
        }
        return true
    }

    /**
     * The checks run in a fixed order and the first failure wins: empty, then the strict rules
     * when enabled, then a minimum of 6 characters, e.g. "abc" with strict mode off fails on
     * length.
     */
    private fun validatePassword(): Boolean {
        val password = binding.passwordInput.text.toString().trim { it <= ' ' }
        if (password.isEmpty()) {
            binding.passwordLayout.error = mApp.getLocalizedString(R.string.please_enter_your_password, "please_enter_your_password")
            // Clearing the icon keeps the field's end icon from being replaced by the error icon.
            binding.passwordLayout.errorIconDrawable = null
            return false
        }
        else if (mSessionUtility.isStrictPasswordEnabled() && !AppUtils.isValidPassword(password)) {
            binding.passwordLayout.error = mApp.getLocalizedString(R.string.error_password_character, "error_password_character")
            binding.passwordLayout.errorIconDrawable = null
            return false
        }
        else if (password.length < 6) {
            binding.passwordLayout.error = mApp.getLocalizedString(R.string.error_password_length, "error_password_length")
            binding.passwordLayout.errorIconDrawable = null
            return false
        } else {
            binding.passwordLayout.error = null
            binding.passwordLayout.isErrorEnabled = false
        }
        return true
    }

    /**
     * Reached both from the direct login probe and from a LoginResult success, so both paths store
     * the same session data.
     */
    private fun onLoginSuccess(loginJson: String) {
        binding.includedLayout.progressBar.visibility = View.GONE
        // Gson returns null for an empty body, in which case nothing is stored and no Idle event
        // is sent.
        val loginResp = Gson().fromJson(loginJson, LoginModel::class.java)
        if (loginResp != null) {
            mApp.setOrganisationId(loginResp.recordId)
            mApp.userId = loginResp.userId
            mApp.sessionToken = loginResp.authToken
            mApp.setMicroToken(loginResp.microserviceAuthToken)
            mApp.communityToken = loginResp.communityToken
            // The raw JSON is parsed again because downloadedCourses is kept as an untyped array
            // string.
            val resObj = JSONObject(loginJson)
            if (resObj.has("downloadedCourses")) {
                val downloadedCoursesJson = resObj.getJSONArray("downloadedCourses")
                mSessionUtility.saveDownloadedCourses(downloadedCoursesJson.toString())
            }
            mSessionUtility.saveLoginDetails(loginResp.userEmail, binding.passwordInput.text.toString(), loginResp.phone, "", loginResp.userId, loginResp.authToken)
            // Saves the prefixed email, matching the form used for sign-up and login.
            mSessionUtility.saveEmailWithPrefix(mSessionUtility.orgPrefix() + "-" + binding.nameInput.text)
            // Registers the push token off the main thread
            CoroutineScope(Dispatchers.IO).launch {
                AppUtils.registerFcmToken(mSessionUtility.fcmToken())
            }
            viewModel.handleViewEvent(AuthIntent.Idle)
        }
    }

    /**
     * Reads the organisation config and intent extras into fields, redirects to SSO when enabled,
     * and configures the optional inputs.
     */
    private fun init() {
        cartResponse = Gson().fromJson(mSessionUtility.orgResponseJson.toString(), OrgModel::class.java)
        cartReady = intent?.getStringExtra("IS_CART_READY")
        val uObj = intent?.getStringExtra("USER_OBJ")
        if (uObj != null) userJson = JSONObject(uObj)
        if (intent?.hasExtra("BOOK_ENTITY_FLAG") == true) {
            isBookEntity = intent?.getBooleanExtra("BOOK_ENTITY_FLAG", false) ?: false
        }
        if (intent?.hasExtra("COURSE_WEB_URL") == true) {
            courseWebUrl = intent?.getStringExtra("COURSE_WEB_URL")
        }
        if (intent?.hasExtra("GO_TO_TAB") == true) {
            goToTab = intent?.getStringExtra("GO_TO_TAB")
        }
        if (mSessionUtility.getBoolean("ssoEnabled", false)) {
            // This local intent shadows the activity's intent, which is why getIntent() is used
            // below to read COURSE_WEB_URL.
            val intent = Intent(this, SSOActivity::class.java)
            intent.putExtra("IS_CART_READY", cartReady)
            intent.putExtra("GO_TO_TAB", goToTab)
            intent.putExtra("URL", mSessionUtility.getString("ssoSignupUrl"))
            if (isBookEntity) {
                if (getIntent().hasExtra("COURSE_WEB_URL")) {
                    intent.putExtra("COURSE_WEB_URL", getIntent().getStringExtra("COURSE_WEB_URL"))
                }
            }
            startActivity(intent)
            // finish() does not return, so the setup below still runs on this instance.
            finish()
        }
        // The referral field and consent checkbox follow the same switches that decide whether
        // submitSignUp sends their values.
        binding.confirmPasswordLayout.visibility = if (mSessionUtility.isReferralEnabled()) View.VISIBLE else View.GONE
        binding.termsCheckBox.visibility = if (mSessionUtility.isFeatureEnabled("marketingConsentRequired")) View.VISIBLE else View.GONE
        mSessionUtility.setSignUpFlag(true)
        // Blocks typing of whitespace in the password, which matters because validatePassword
        // trims before checking.
        binding.passwordInput.filters = arrayOf(AppUtils.getDisableWhiteSpaceInputFilter())
        readPostPaymentExtras()
    }

    /**
     * Each result in the state is handled independently, so a single state can update the progress
     * bar more than once.
     */
    override fun renderViewState(viewState: OnBoardingViewState) {
        viewState.userResult?.let { result ->
            when (result) {
                is UserResult.Success -> {
                    binding.includedLayout.progressBar.visibility = View.GONE
                    Gson().fromJson(result.userJson, UserModel::class.java)?.let { userModel ->
                        mSessionUtility.saveLoginToken(userModel.loginToken)
                        mSessionUtility.saveUserJson(result.userJson)
                        Analytics2.reset()
                        Analytics2.trackSignUp("email", binding.confirmPasswordInput.text.toString(), binding.termsCheckBox.isChecked)
                        AppUtils.logSignUpEvent(this)
                        // finish() only schedules closing, so the analytics, download and
                        // navigation steps below still run.
                        finish()
                        if (mApp.isSegmentEnabled) {
                            Analytics.with(this).identify(mApp.userId, Traits().putEmail(mSessionUtility.getUserEmail()).putName(mSessionUtility.getProfileValue("fname")).putPhone(mSessionUtility.getProfileValue("phone")).putCreatedAt(AppUtils.formatTimestamp(System.currentTimeMillis(), "dd/MM/yyyy hh:mm aaa")), null)
                            Analytics.with(this).track(
                                "user_sign_in", Properties().putValue("userId", mApp.userId)
                                    .putValue("createdAt", AppUtils.formatTimestamp(System.currentTimeMillis(), "dd/MM/yyyy hh:mm aaa"))
                                    .putValue("deviceCategory", mSessionUtility.getDeviceValue("device_category"))
                                    .putValue("deviceType", "Android")
                            )
                        }
                        // An empty stored base path means no download folder is recorded yet, so
                        // the default one is derived and checked for this user's files.
                        val downloadPath = mSessionUtility.getDownloadBasePath("")
                        if (downloadPath.isEmpty()) {
                            var basePath = DownloadUtils.getDownloadDirectory(this)
                            if (!basePath.contains(".Download")) {
                                // Renames the folder to a hidden one, e.g. "/x/Download" becomes
                                // "/x/.Download"; replace changes every occurrence of "Download"
                                // in the path.
                                basePath = basePath.replace("Download", ".Download")
                            }
                            val downloadsDir = File(basePath + "/" + mApp.userId)
                            if (downloadsDir.exists()) {
                                // The path is saved and the downloads refreshed only when
                                // registering the found files succeeds.
                                val registered = AppUtils.registerDownloadedFiles(downloadsDir)
                                if (registered) {
                                    mSessionUtility.saveDownloadPath(basePath, "")
                                    mSessionUtility.refreshDownloads()
                                }
                            }
                        } else {
                            // With a recorded path, files are registered again only when the
                            // user's folder holds more subfolders than recorded downloads, e.g. 5
                            // folders against 3 downloads.
                            val downloadCount = DownloadUtils.getDownloadCount(mSessionUtility)
                            var downloadDir = mSessionUtility.getDownloadBasePath("")
                            // The user id is appended unless the path already contains it as a
                            // substring.
                            if (!downloadDir.contains(mApp.userId)) {
                                downloadDir = mSessionUtility.getDownloadBasePath("") + "/" + mApp.userId
                            }
                            val file = File(downloadDir)
                            if (file.exists()) {
                                val folderCount = AppUtils.countSubfolders(file)
                                if (folderCount > downloadCount) {
                                    AppUtils.registerDownloadedFiles(file)
                                }
                            }
                        }
                        // Destination priority is the course URL, then billing when cartReady is
                        // "true", then home unless the sign-up is for a book entity.
                        if (courseWebUrl != null) {
                            AppUtils.getCourseLandingIntent(this).putExtra("COURSE_WEB_URL", courseWebUrl).let { startActivity(it) }
                        } else {
                            if (cartReady == "true") {
                                startActivity(Intent(this, BillingDetailsActivity::class.java))
                            } else if (!isBookEntity) {
                                val homeActivityIntent = Intent(this, HomeActivity::class.java).apply {
                                    // NEW_TASK with CLEAR_TASK makes HomeActivity the only screen
                                    // in the back stack.
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    putExtra("IS_FROM_LOGIN_REGISTER", true)
                                    putExtra("IS_SIGN_UP", true)
                                    putExtra("GO_TO_TAB", goToTab)
                                    // Kotlin's equals on a nullable String gives false for null,
                                    // so a missing tab skips the extra copy.
                                    if (goToTab.equals("ORDER_DETAILS")) {
                                        putExtras(intent.extras!!)
                                    }
                                }
                                startActivity(homeActivityIntent)
                            }
                            finish()
                        }
                    }
                }

                is UserResult.Error -> {
                    binding.includedLayout.progressBar.visibility = View.GONE
                }

                is UserResult.Idle -> {
                    binding.includedLayout.progressBar.visibility = View.VISIBLE
                }
            }
        }
        viewState.loginResult?.let { result ->
            when(result){
                is LoginResult.Success -> {
                    onLoginSuccess(result.loginJson)
                }
                is LoginResult.Idle -> binding.includedLayout.progressBar.visibility = View.VISIBLE
                is LoginResult.Error -> {
                    binding.includedLayout.progressBar.visibility = View.GONE
                    showShortToast(mApp.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"))
                }
            }
        }
        // A sign-up with a non-empty uuid is followed at once by a login with the same prefixed
        // email and password; an empty uuid leaves the screen as it is.
        viewState.signUpResult?.let { result ->
            when (result) {
                is UuidResult.Success -> {
                    if (!result.uuid.isNullOrEmpty()) {
                        viewModel.handleViewEvent(AuthIntent.Login(mSessionUtility.orgPrefix() + "-" + binding.nameInput.text, binding.passwordInput.text.toString()))
                    }
                }
                is UuidResult.Idle -> {
                    binding.includedLayout.progressBar.visibility = View.VISIBLE
                }
                is UuidResult.Error -> {
                    binding.includedLayout.progressBar.visibility = View.GONE
                    val errMsg = result.error.message
                    // Falls back to the generic message when the server error has no text.
                    showShortToast(if (!errMsg.isNullOrEmpty())  errMsg else mApp.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"))
                }
            }
        }

        viewState.updateProfileResult?.let { result ->
            when (result) {
                is StatusResult.Idle -> {
                    // In post-payment mode, this state is where the cart is cleared, the password
                    // saved and the login started after the profile update.
                    try {
                        if (isPostPayment) {
                            mSessionUtility.setCartId(null)
                            mSessionUtility.setCartToken(null)
                            // Reads "password" from userJson, which submitSignUp wrote, and a
                            // missing key throws into the catch below.
                            mSessionUtility.savePassword(userJson.getString("password"))
                            viewModel.handleViewEvent(AuthIntent.Login(mSessionUtility.orgPrefix() + "-" + binding.nameInput.text, binding.passwordInput.text.toString()))
                        }
                        hideKeyboardIfShown(this)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                is StatusResult.Empty -> {}
                is StatusResult.Error -> {
                    binding.includedLayout.progressBar.visibility = View.GONE
                    showError(this, result.error?.message)
                }
            }
        }
    }

    /**
     * In post-payment mode, leaving the screen first asks for confirmation, because the entered
     * data would be lost.
     */
    override fun onBackPressed() {
        if (isPostPayment) {
            showExitDialog()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * init must precede prefillFields, because prefillFields reads isPostPayment and userJson,
     * which init sets.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applySecureFlag()
        binding = CreateAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
        prefillFields()
        setClickListeners()
    }

    private fun setClickListeners() {
        // This button only closes the screen.
        binding.togglePasswordButton.setOnClickListener { finish() }
        binding.submitButton.setOnClickListener {
            submitSignUp()
        }
    }

    private fun showExitDialog() {
        val builder = DialogBuilder(this)
        builder.setMessage(mApp.getLocalizedString(R.string.are_you_sure_you_want_to_exit_loose_data, "are_you_sure_you_want_to_exit_loose_data"))
        // The positive button only dismisses the dialog, keeping the user on the form; only the
        // negative button closes the screen.
        builder.setPositiveButton(ApplicationLevel.getInstance().getString(R.string.sign_up)) { dialog, _ ->
            dialog.dismiss()
        }
        builder.setNegativeButton(mApp.getLocalizedString(R.string.yes_exit, "yes_exit")) { dialog, _ ->
            dialog.dismiss()
            finish()
        }
        builder.show()
    }

    /**
     * Passes the sign-up JSON to CustomFieldsActivity with IS_SIGN_UP set, where the post-payment
     * path instead sets IS_POST_PAYMENT.
     */
    private fun openCustomFields(userJson: JSONObject) {
        startActivity(
            Intent(this, CustomFieldsActivity::class.java)
                .putExtras(intent)
                .putExtra("USER_OBJ", userJson.toString())
                .putExtra("IS_SIGN_UP", true)
                .putExtra("GO_TO_TAB", goToTab)
        )
    }
}
