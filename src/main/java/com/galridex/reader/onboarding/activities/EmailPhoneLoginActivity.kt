/*
 * Runs one screen that handles several sign-in and verification modes, picked by intent extras:
 * email and password login, phone code login, phone verification, email verification, and
 * email-code signup or signin. init reads the extras into mode flags and shows the matching
 * fields. Every submit goes through the login button to submitForm, which picks a branch by those
 * flags and sends an AuthIntent to the view model. renderViewState reads each result field of
 * OnBoardingViewState and moves the screen forward: it reveals the code box, starts the resend
 * countdown, stores tokens and session data, and finally navigates away. resendRequested,
 * needsEmailEntry and expectedOtp carry state from a request to its result.
 */
package com.galridex.reader.onboarding.activities

import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.civilstaphimachal.courses.R
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import com.segment.analytics.Traits
import com.galridex.reader.activity.BillingDetailsActivity
import com.galridex.reader.home.activities.HomeActivity
import com.galridex.reader.home.livesessions.LiveSessionsLandingPageActivity
import com.galridex.reader.mvi.BaseMviActivity
import com.galridex.reader.utility.SmsBroadcastReceiver
import app.databinding2.EmailPhoneLoginBinding
import app.util.Analytics2
import app.util.Analytics2.AnalyticsEvents
import app.util.AppUtils
import app.util.CourseApi
import app.util.DownloadUtils
import app.util.hideKeyboardFor
import app.util.hideKeyboardIfShown
import app.util.showError
import app.util.showErrorDialog
import app.util.showKeyboardFor
import app.util.showLongToast
import app.util.showShortToast
import app.util.dpToPixels
import app.util.formatDuration
import auth.model.AuthIntent
import auth.model.LoginModel
import auth.model.LoginResult
import auth.model.OnBoardingViewModel
import auth.model.OnBoardingViewState
import auth.model.ResponseResult
import auth.model.StatusResult
import auth.model.UserResult
import auth.model.VerifyEmailPhoneResult
import auth.model.EmailSignUpResult
import auth.model.ResetPasswordResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.UserModel
import org.json.JSONObject
import java.io.File
import java.util.regex.Pattern

/**
 * Only init sets the mode flags, from the intent. After that, only resendRequested,
 * needsEmailEntry, expectedOtp and skipped change while the screen is open.
 */
class EmailPhoneLoginActivity : BaseMviActivity<OnBoardingViewState, AuthIntent, OnBoardingViewModel>() {

    /**
     * The viewModels() delegate scopes the view model to this activity, so it outlives
     * configuration changes. Its state comes back through renderViewState.
     */
    override val viewModel: OnBoardingViewModel by viewModels()

    /**
     * Assigned first in onCreate. Every other method reads views through it, so using it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: EmailPhoneLoginBinding
    private var isEmailLogin = false
    private var resendTimer: CountDownTimer? = null
    /**
     * Copied from each successful verify or send response. Only the phone verification path
     * compares the typed code against it locally. Phone login sends the typed code to the server
     * instead.
     */
    private var expectedOtp: String? = null
    /**
     * Set when a phone login response says the number belongs to more than one account. From then
     * on, submitForm sends LoginPhone with the typed email added, instead of asking for a code.
     */
    private var needsEmailEntry = false
    private var isLoginPhone = false
    private var isLoginWithEmailOtp = false
    private var isVerifyEmail = false
    private var isVerifyPhone = false
    /**
     * Defaults to true when the extra is missing. In email-code mode it controls whether
     * validateName runs and whether submitSignup gets "signup" or "signin".
     */
    private var showNameField = true
    private var isFromLoginPage = false
    private var isPostPayment = false
    private var emailId: String? = null
    private var userName: String? = null
    private var isFromCustomFields = false
    /**
     * Set by the resend link and cleared at the start of startResendTimer. While it is true,
     * submitForm asks for a new code rather than checking the typed one, and the send request is
     * marked as a resend.
     */
    private var resendRequested = false
    /**
     * Set only by the skip link, so onBackPressed does not log a back event for a deliberate skip.
     */
    private var skipped = false
    /**
     * When true, onBackPressed returns early and the activity stays open. init sets it for
     * verification screens the user must finish.
     */
    private var blockBack = false
    private val tag = "EmailPhoneNumberActivit"
    /**
     * Nullable values that, together with cartReady, goToTab and bookEntityFlag, decide where a
     * successful login sends the user. cartReady is compared with the literal string "true".
     */
    private var courseWebUrl: String? = null
    private var cartReady: String? = null
    private var goToTab: String? = null
    private var bookEntityFlag = false
    /**
     * Non-null only when the organisation turns on alternate login support. It then replaces the
     * email hint, changes the empty-field error text and changes whether submitEmailLogin adds the
     * org prefix.
     */
    private var altLoginLabel: String? = null

    /**
     * One instance for the whole activity. onStart registers it and gives it a new listener, and
     * onStop unregisters it, so it only receives broadcasts while the screen is visible.
     */
    private var smsReceiver = SmsBroadcastReceiver()

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the activity reaches STARTED. Calling registerForActivityResult later, for example
     * inside the listener, would throw.
     */
    val smsConsentLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            // Only RESULT_OK carries the message. If the user declines the consent prompt, nothing
            // is filled in and the code must be typed.
            val message =
                result.data?.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)

            message?.let { fillOtpFromSms(it) }
        }
    }


    /**
     * The order matters. The binding must exist before init touches views. setStaticTexts runs
     * after init, so its hint and button texts replace any init set on those same views. The SMS
     * consent request starts only after the layout is in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EmailPhoneLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
        setStaticTexts()
        setClickListeners()
        startSmsRetriever()
    }

    // Starts the SMS user consent flow so the OTP can be read from the incoming message.
    private fun startSmsRetriever() {
        // A null sender means messages from any number are offered. The result does not come back
        // here but as an SMS_RETRIEVED_ACTION broadcast to smsReceiver. Both listeners are empty,
        // so if the request fails the user just types the code.
        SmsRetriever.getClient(this).startSmsUserConsent(null)
            .addOnSuccessListener { }
            .addOnFailureListener { }
    }

    /**
     * Sets the code box text. If that fills every cell, the completion listener set in
     * setClickListeners submits the form with no further tap.
     */
    private fun fillOtpFromSms(message: String) {
        // Pull the first four digits out of the message body.
        val matcher = Pattern.compile("(|^)\\d{4}").matcher(message)
        if (matcher.find()) {
            binding.otpView.setText(matcher.group(0))
        }
    }

    private fun setClickListeners() {
        binding.clearButton.setOnClickListener {
            this@EmailPhoneLoginActivity.onBackPressed()
        }

        // The button is disabled for 1500 ms to absorb double taps. It is re-enabled on a timer,
        // not when the request finishes, so a slow response can still meet a second tap.
        binding.loginButton.setOnClickListener {
            binding.loginButton.isEnabled = false
            binding.loginButton.isClickable = false
            submitForm()
            // Re-enable after a delay
            Handler(Looper.getMainLooper()).postDelayed({
                binding.loginButton.isEnabled = true
                binding.loginButton.isClickable = true
            }, 1500)
        }

        // The title view acts as the skip link. Setting skipped before calling onBackPressed keeps
        // the back analytics out. blockBack can still keep the screen open.
        binding.titleText.setOnClickListener {
            skipped = true
            Analytics2.trackEvent(AnalyticsEvents.skipLogin())
            this@EmailPhoneLoginActivity.onBackPressed()
        }

        // The subtitle is the resend link in code modes and the forgot-password link in email
        // login. The code box is cleared first in every case, so a fresh code is never mixed with
        // a stale one.
        binding.subtitleText.setOnClickListener {
            binding.otpView.setText("")
            if (isLoginPhone || isVerifyPhone || isLoginWithEmailOtp) {
                // Taps only count once the text equals the localized resend label. That label is
                // set by the countdown's onFinish, so taps while "resend in N sec" is showing do
                // nothing.
                if(binding.subtitleText.text.equals(applicationLevel.getLocalizedString(R.string.resend_code, "resend_code"))) {

                    if (isVerifyPhone) {
                        Analytics2.trackEvent(AnalyticsEvents.resendEmailOtp())
                    } else if (isLoginPhone) {
                        Analytics2.trackEvent(AnalyticsEvents.resendPhoneOtp())
                    }

                    // Setting the flag before clicking the button sends submitForm into its resend
                    // branch instead of checking the (now empty) code box.
                    resendRequested = true

                    binding.loginButton.performClick()
                }
            } else if (!AppUtils.isValidEmail(binding.firstTextInput.text.toString().trim())) {
                binding.firstLayout.error = applicationLevel.getLocalizedString(R.string.valid_email_id_alert, "valid_email_id_alert")
                focusView(binding.firstTextInput)
            } else {
                Analytics2.trackEmailEntered()
                showResetPasswordDialog()
            }
        }

        // Fires once every cell of the code box is filled, whether typed by hand or set from an
        // SMS.
        binding.otpView.setOtpCompletionListener {
            binding.loginButton.performClick()
        }
    }

    /**
     * Checks the mode flags in a fixed order: email login, then phone login or phone verify, then
     * email verify, then email-code. init shows views in a different order of precedence, so with
     * conflicting extras the shown layout and the submit branch can differ.
     */
    private fun submitForm() {
        if (isEmailLogin) {
            submitEmailLogin()
        } else if (isVerifyPhone || isLoginPhone) {
            // Second step after a number turned out to match several accounts. The typed email
            // picks the account, and the request still uses the "otp" group with the full number,
            // for example "+44" plus "7700900123".
            if (needsEmailEntry) {
                if (validateEmail()) {
                    val countryCode = binding.countryCodePicker.selectedCountryCodeWithPlus
                    val phoneNum = countryCode + binding.edtPhoneNumber.text.toString().trim()
                    val email = binding.firstTextInput.text.toString().trim()
                    viewModel.handleViewEvent(
                        AuthIntent.LoginPhone(
                            group = "otp", phone = phoneNum, email = email
                        )
                    )
                }
            } else {
                // Checked before the code box, so a resend works even though the box is visible.
                if (resendRequested) {
                    requestPhoneOtp()
                } else if (binding.otpView.visibility == View.VISIBLE) {
                    // A code shorter than four characters is rejected before any request is made.
                    if (binding.otpView.text.toString().isEmpty()) {
                        showShortToast(applicationLevel.getLocalizedString(R.string.please_enter_otp, "please_enter_otp"))
                    } else if (binding.otpView.text.toString().length < 4) {
                        showShortToast(applicationLevel.getLocalizedString(R.string.invalid_otp, "invalid_otp"))
                    } else if (isLoginPhone) {
                        val countryCode = binding.countryCodePicker.selectedCountryCodeWithPlus
                        val phoneNum = countryCode + binding.edtPhoneNumber.text.toString().trim()
                        viewModel.handleViewEvent(
                            AuthIntent.VerifyOTPPhone(
                                phone = phoneNum,
                                token = "OTP_SERVICE_TOKEN",
                                otp = binding.otpView.text.toString()
                            )
                        )
                    } else if (expectedOtp == binding.otpView.text.toString()) {
                        if (isVerifyPhone) {
                            Analytics2.trackEvent(AnalyticsEvents.phoneVerified())
                        }
                        hideKeyboardIfShown(this)
                        // When opened for custom fields, the result goes back to the caller with
                        // IS_VERIFY_PHONE true and no profile update is made.
                        if (isFromCustomFields) {
                            val retIntent = Intent()
                            retIntent.putExtra("IS_VERIFY_PHONE", true)
                            setResult(RESULT_OK, retIntent)
                            finish()
                        } else {
                            // The profile update sends phoneVerified and the full number with its
                            // country code. The updateProfileResult branch of renderViewState
                            // handles the outcome.
                            val user = JSONObject()
                            user.put("phoneVerified", true)
                            val countryCode =
                                binding.countryCodePicker.selectedCountryCodeWithPlus
                            val phoneNum =
                                countryCode + binding.edtPhoneNumber.text.toString().trim()
                            user.put("phone", phoneNum)
                            viewModel.handleViewEvent(
                                AuthIntent.UpdateProfile(
                                    applicationLevel.userId, user = user.toString()
                                )
                            )
                        }
                    } else {
                        showShortToast(applicationLevel.getLocalizedString(R.string.invalid_otp, "invalid_otp"))
                    }
                } else {
                    // With the code box still hidden this is the first step: ask for a code for
                    // the entered number.
                    requestPhoneOtp()
                }
            }
        } else if (isVerifyEmail) {
            if (binding.otpView.visibility == View.VISIBLE) {
                if (binding.otpView.text?.length != 4) {
                    viewModel.handleViewEvent(AuthIntent.VerifyOTPEmail(binding.otpView.text.toString()))
                } else {
                    showShortToast(applicationLevel.getLocalizedString(R.string.invalid_otp, "invalid_otp"))
                }
            } else {
                // Before the code box appears, the first submit in email-verify mode sends a code
                // to the typed address through SendOTPEmail.
                requestPasswordReset()
            }
        } else if (isLoginWithEmailOtp) {
            // In email-code mode both a resend and the first submit go through submitSignup. The
            // name field's visibility decides whether the request is a signup or a signin.
            if (resendRequested) {
                submitSignup(
                    if (showNameField) {
                        "signup"
                    } else {
                        "signin"
                    }
                )
            } else {
                if (binding.otpView.visibility == View.VISIBLE) {
                    if (binding.otpView.text.toString().isEmpty()) {
                        showShortToast(applicationLevel.getLocalizedString(R.string.please_enter_otp, "please_enter_otp"))
                    } else if (binding.otpView.text.toString().length < 5) {
                        showShortToast(applicationLevel.getLocalizedString(R.string.invalid_otp, "invalid_otp"))
                    } else if (binding.otpView.text?.length == 5) {
                        // This local shadows the emailId field. It is the raw text of the email
                        // box, untrimmed and without the org prefix.
                        val emailId = binding.firstTextInput.text.toString()
                        val otp = binding.otpView.text.toString()
                        viewModel.handleViewEvent(
                            AuthIntent.VerifyOTPForEmailSignUp(
                                email = emailId,
                                code = otp
                            )
                        )
                    } else {
                        showShortToast(applicationLevel.getLocalizedString(R.string.invalid_otp, "invalid_otp"))
                    }
                } else {
                    submitSignup(
                        if (showNameField) {
                            "signup"
                        } else {
                            "signin"
                        }
                    )
                }
            }
        }
    }

    /**
     * Only checks that the email box is not empty before asking for a code for the trimmed
     * address. The verifyEmailPhoneResult branch handles the response.
     */
    private fun requestPasswordReset() {
        if (!validateEmail()) return
        val email = binding.firstTextInput.text.toString().trim()
        viewModel.handleViewEvent(AuthIntent.SendOTPEmail(email))
    }

    /**
     * The local number, without country code, must be at least five characters. If the picker
     * shows "+91" and the user typed "9876543210", the request carries "+919876543210".
     * isResendOtp passes along whether this came from the resend link.
     */
    private fun requestPhoneOtp() {
        val phoneNum = binding.edtPhoneNumber.text.toString().trim()
        if (phoneNum.isEmpty()) {
            showShortToast(applicationLevel.getLocalizedString(R.string.please_enter_your_mobile_number, "please_enter_your_mobile_number"))
        } else if (phoneNum.length < 5) {
            showShortToast(applicationLevel.getLocalizedString(R.string.please_enter_a_valid_mobile_number, "please_enter_a_valid_mobile_number"))
        } else {
            val countryCode = binding.countryCodePicker.selectedCountryCodeWithPlus
            val fullPhoneNum = countryCode + phoneNum
            viewModel.handleViewEvent(
                AuthIntent.SendOTPPhone(
                    phone = fullPhoneNum,
                    token = "OTP_SERVICE_TOKEN",
                    isLoginPhone = isLoginPhone,
                    isResendOtp = resendRequested
                )
            )
        }
    }

    private fun submitSignup(source: String) {
        if (!showNameField || validateName()) {
            if (validateEmail()) {
                val body = JSONObject()
                val email =
                    sessionUtility.orgAlias + "-" + binding.firstTextInput.text.toString().trim()
                body.put("email", email)
                body.put("fname", binding.secondTextInput.text.toString().trim())

                val signupParams = JSONObject()
                // source falls back to "other". Android's JSONObject.put with a null value removes
                // the key, so sourceId is left out when the extra is absent.
                signupParams.put("source", intent?.getStringExtra("source") ?: "other")
                signupParams.put("sourceId", intent?.getStringExtra("sourceId"))
                body.put("signupParams", signupParams)
                // The assembled body and the source go to IpInfoLoginCallback, which fetchIpInfo
                // is given as its callback.
                CourseApi.fetchIpInfo(IpInfoLoginCallback(body, this, source))
            }
        }
    }

    /**
     * validateEmail only checks for empty input. The format check comes after it, so an empty
     * field shows the "please enter" error, not the invalid-format one.
     */
    private fun submitEmailLogin() {
        if (!validateEmail()) return
        if (!validatePassword()) return

        val email = binding.firstTextInput.text.toString().trim()
        // The password is sent untrimmed, while validatePassword only rejects input that is blank
        // after trimming.
        val password = binding.thirdTextInput.text.toString()

        if (!AppUtils.isValidEmail(email)) {
            binding.firstLayout.error =  applicationLevel.getLocalizedString(R.string.valid_email_id_alert, "valid_email_id_alert")
            focusView(binding.firstTextInput)
        } else if (AppUtils.isNetworkConnected(this.applicationContext)) {
            hideKeyboardIfShown(this)
            var emailId = email
            if ((altLoginLabel?.isEmpty() == true) || (email.indexOf('@') > 0)) {
                emailId = sessionUtility.orgAlias + "-" + email
            }
            viewModel.handleViewEvent(AuthIntent.Login(emailId, password))
        } else {
            showShortToast(applicationLevel.getLocalizedString(R.string.no_internet_connection2, "no_internet_connection2"))
        }
    }

    override fun onStart() {
        super.onStart()
        registerSmsReceiver()
    }

    /**
     * A new listener object is attached on every start. The consent intent from the broadcast is
     * launched through smsConsentLauncher, and the picked message comes back to fillOtpFromSms.
     */
    private fun registerSmsReceiver() {
        // The receiver hands over the consent intent, which is launched to read the SMS.
        smsReceiver.listener = object : SmsBroadcastReceiver.SmsListener {
            override fun onConsentIntent(consentIntent: Intent) {
                smsConsentLauncher.launch(consentIntent)
            }
            // A timeout is ignored, so manual entry stays the only way to enter the code.
            override fun onTimeout() { }
        }
        val intentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        registerReceiver(smsReceiver, intentFilter)
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the registration in onStart. Unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two must stay balanced.
        unregisterReceiver(smsReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so its onTick and onFinish do not write to views of a destroyed
        // activity.
        cancelResendTimer()
    }

    private fun setStaticTexts() {
        binding.titleText.text =  applicationLevel.getLocalizedString(R.string.skip_for_now, "skip_for_now")
        binding.loginButton.text =  applicationLevel.getLocalizedString(R.string.next, "next")
        binding.thirdLayout.hint =  applicationLevel.getLocalizedString(R.string.password, "password")
        binding.firstLayout.hint =  applicationLevel.getLocalizedString(R.string.enter_email, "email")
    }

    private fun init() {
        // The keyboard starts hidden. focusView later switches to always visible when a validation
        // error moves focus to a field.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        isLoginPhone = intent.getBooleanExtra("IS_LOGIN_PHONE", false)
        isLoginWithEmailOtp = intent.getBooleanExtra("is_login_with_email_otp", false)
        showNameField = intent.getBooleanExtra("SHOW_NAME_FIELD", true)
        isFromLoginPage = intent.getBooleanExtra("is_from_login_page", false)
        isPostPayment = intent.getBooleanExtra("IS_POST_PAYMENT", false)
        emailId = intent.getStringExtra("EMAIL_ID")
        userName = intent.getStringExtra("NAME")
        isFromCustomFields = intent.getBooleanExtra("IS_FROM_CUSTOM_FIELDS", false)
        isEmailLogin = intent.getBooleanExtra("IS_EMAIL_LOGIN", false)
        isVerifyEmail = intent.getBooleanExtra("IS_VERIFY_EMAIL", false)
        isVerifyPhone = intent.getBooleanExtra("IS_VERIFY_PHONE", false)
        if (intent.hasExtra("COURSE_WEB_URL"))
            courseWebUrl = intent.getStringExtra("COURSE_WEB_URL")
        cartReady = intent.getStringExtra("IS_CART_READY")
        if (intent.hasExtra("GO_TO_TAB"))
            goToTab = intent.getStringExtra("GO_TO_TAB")
        if(intent.hasExtra("BOOK_ENTITY_FLAG"))
            bookEntityFlag = intent.getBooleanExtra("BOOK_ENTITY_FLAG", false)
        // In email-code mode the screen shows the email field, plus the name field unless
        // SHOW_NAME_FIELD is false. The phone card, password, skip link and code box stay hidden
        // until a code has been sent.
        if (isLoginWithEmailOtp) {
            if (showNameField) {
                binding.secondLayout.visibility = View.VISIBLE
                if (userName != null && userName?.isNotEmpty() == true) {
                    binding.secondTextInput.setText(userName)
                }
            } else {
                binding.secondLayout.visibility = View.GONE
            }
            // The literal string "null" is treated like a missing value, so it is never put into
            // the email box.
            if (emailId != null && emailId?.isNotEmpty() == true && emailId != "null") {
                binding.firstTextInput.setText(emailId)
            }
            binding.cardView.visibility = View.GONE
            binding.footerText.text =  applicationLevel.getLocalizedString(R.string.enter_details, "enter_details")
            binding.subtitleText.visibility = View.GONE
            binding.firstLayout.visibility = View.VISIBLE
            binding.thirdLayout.visibility = View.GONE
            binding.titleText.visibility = View.GONE
            binding.otpView.visibility = View.GONE
            // Five cells with wider spacing for email codes. This count is what the length checks
            // in submitForm expect.
            binding.otpView.itemCount = 5
            binding.otpView.itemWidth = dpToPixels(55)
            binding.otpView.itemSpacing = dpToPixels(12)
        } else if (isEmailLogin) {
            binding.secondLayout.visibility = View.GONE
            binding.cardView.visibility = View.GONE
            binding.footerText.text =  applicationLevel.getLocalizedString(R.string.enter_email, "enter_email")
            binding.subtitleText.text =  applicationLevel.getLocalizedString(R.string.forgotpassword, "forgotpassword")
            binding.firstLayout.visibility = View.VISIBLE
            binding.thirdLayout.visibility = View.VISIBLE
            binding.cardView.visibility = View.GONE
            binding.otpView.visibility = View.GONE
            if (emailId != null && emailId?.isNotEmpty() == true) {
                binding.firstTextInput.setText(emailId)
            }
            // After payment, a known email is locked, so login uses the address the purchase was
            // made with.
            if (isPostPayment && emailId != null && emailId?.isNotEmpty() == true) {
                binding.firstTextInput.isEnabled = false
                binding.firstTextInput.isClickable = false
            }
        } else if (isVerifyEmail) {
            binding.secondLayout.visibility = View.GONE
            binding.cardView.visibility = View.GONE
            binding.footerText.text =  applicationLevel.getLocalizedString(R.string.verify_email_label, "verify_email_label")
            binding.subtitleText.text =  applicationLevel.getLocalizedString(R.string.verify_email_remark, "verify_email_remark")
            binding.firstLayout.visibility = View.VISIBLE
            binding.subtitleText.visibility = View.VISIBLE
            binding.thirdLayout.visibility = View.GONE
            binding.cardView.visibility = View.GONE
            binding.otpView.visibility = View.GONE
            binding.otpView.itemCount = 5
            binding.otpView.itemWidth = dpToPixels(50)
            binding.otpView.itemSpacing = dpToPixels(8)
            binding.firstTextInput.hint =  applicationLevel.getLocalizedString(R.string.enter_email_id, "enter_email_id")
            // Verification starts from the stored user email. The skip link only appears when the
            // org does not make email verification compulsory.
            binding.firstTextInput.setText(sessionUtility.userEmail)
            if (!sessionUtility.isOrgFlag("userEmailVerifyCompulsory")) {
                binding.titleText.visibility = View.VISIBLE
            }
        } else {
            binding.footerText.text =
                if (isVerifyPhone) {
                     applicationLevel.getLocalizedString(R.string.verify_phone_label, "verify_phone_label")
                } else {
                     applicationLevel.getLocalizedString(R.string.enter_phone_number, "enter_phone_number")
                }

            binding.otpView.visibility = View.GONE
            binding.secondLayout.visibility = View.GONE
            binding.firstLayout.visibility = View.GONE
            binding.thirdLayout.visibility = View.GONE
            binding.cardView.visibility = View.VISIBLE
            if (intent.getStringExtra("PHONE_NUMBER") != null && intent.getStringExtra("PHONE_NUMBER")?.isNotEmpty() == true) {
                binding.edtPhoneNumber.setText(intent.getStringExtra("PHONE_NUMBER"))
            }
            if (intent.getStringExtra("CCP") != null) {
                binding.countryCodePicker.setDefaultCountryUsingNameCodeAndApply(
                    intent.getStringExtra("CCP")
                )
            }
        }

        // Alternate login is on only when the org value is "true", ignoring case. The label is the
        // localized email word, a slash and the org's display name, and it becomes the email
        // field's hint.
        if (!isLoginWithEmailOtp) {
            val altLoginFlag =
                sessionUtility.getOrgString("alternateLoginSupport")
            if (altLoginFlag.equals("true", ignoreCase = true)) {
                altLoginLabel =  applicationLevel.getLocalizedString(R.string.email, "email") + "/" + sessionUtility.getOrgString("altLoginDispName")
                binding.firstLayout.hint =  altLoginLabel
            }

            // Verification not opened from custom fields hides the close button and blocks back.
            // Email verification that is not compulsory turns the block off again, which matches
            // the skip link shown for that case.
            if (!isFromCustomFields && (isVerifyPhone || isVerifyEmail)) {
                binding.clearButton.visibility = View.INVISIBLE
                blockBack = true
                if (isVerifyEmail && !sessionUtility.isOrgFlag("userEmailVerifyCompulsory")) {
                    blockBack = false
                }
            }
        }
    }

    /**
     * An empty name sets the field error and moves focus there, returning false so the caller
     * sends nothing.
     */
    private fun validateName(): Boolean {
        if (binding.secondTextInput.text.toString().trim().isEmpty()) {
            binding.secondLayout.error =  applicationLevel.getLocalizedString(R.string.valid_name_alert, "valid_name_alert")
            focusView(binding.secondTextInput)
            return false
        }
        return true
    }


    /**
     * Only checks for empty input. The error text names altLoginLabel when alternate login is on.
     * On success the error is cleared and the error area is turned off, so the layout does not
     * keep an empty error line.
     */
    private fun validateEmail(): Boolean {
        if (binding.firstTextInput.text.toString().trim().trim { it <= ' ' }.isEmpty()) {
            binding.firstLayout.error =  if(altLoginLabel.isNullOrEmpty()) {applicationLevel.getLocalizedString(R.string.please_enter_your_email, "please_enter_your_email")} else { applicationLevel.getLocalizedFormat(R.string.please_enter_post_parameter, "please_enter_post_parameter", altLoginLabel)}
            focusView(binding.firstTextInput)
            return false
        } else {
            binding.firstLayout.error = null
            binding.firstLayout.isErrorEnabled = false
        }
        return true
    }

    /**
     * Blank input gets an error with no error icon at the end of the field. Otherwise any earlier
     * error is cleared.
     */
    private fun validatePassword(): Boolean {
        if (binding.thirdTextInput.text.toString().trim { it <= ' ' }.isEmpty()) {
            binding.thirdLayout.error =
                 applicationLevel.getLocalizedString(R.string.please_enter_your_password, "please_enter_your_password")
            focusView(binding.thirdTextInput)
            binding.thirdLayout.errorIconDrawable = null
            return false
        } else {
            binding.thirdLayout.error = null
            binding.thirdLayout.isErrorEnabled = false
        }
        return true
    }

    /**
     * The keyboard mode changes only if the view actually took focus, so a view that cannot take
     * focus leaves the keyboard as it was.
     */
    private fun focusView(view: View) {
        if (view.requestFocus()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    /**
     * Each result field is handled on its own, in this order. For most types, Idle means loading
     * and shows the progress bar. StatusResult.Idle is different: it is treated as profile-update
     * completion. An early return inside the verify block skips the blocks after it for that
     * state.
     */
    override fun renderViewState(viewState: OnBoardingViewState) {
        viewState.userResult?.let { userResult ->
            when (userResult) {
                is UserResult.Idle -> binding.progressInclude.progressBar.visibility = View.VISIBLE
                is UserResult.Error -> binding.progressInclude.progressBar.visibility = View.GONE
                is UserResult.Success -> {
                    binding.progressInclude.progressBar.visibility = View.GONE
                    val user = Gson().fromJson(userResult.userJson, UserModel::class.java)
                    user?.let {
                        sessionUtility.loginToken = user.loginToken
                        sessionUtility.userJson = userResult.userJson
                        if (isEmailLogin) {
                            Analytics2.trackLogin("email")
                        }
                        if (isLoginPhone) {
                            Analytics2.trackLogin("phone_num")
                        }

                        // finish() only schedules closing. The code below still runs and can start
                        // the next activity.
                        finish()

                        // When enabled, the user is identified with their stored email, name and
                        // phone, and a user_sign_in event is tracked. Both are stamped with the
                        // current time in "dd/MM/yyyy hh:mm aaa".
                        if (applicationLevel.isSegmentEnabled) {
                            Analytics.with(this)
                                .identify(
                                    applicationLevel.userId,
                                    Traits().putEmail(sessionUtility.userEmail)
                                        .putName(sessionUtility.getUserJsonValue("fname"))
                                        .putPhone(sessionUtility.getUserJsonValue("phone"))
                                        .putCreatedAt(
                                            AppUtils.formatTimestamp(
                                                System.currentTimeMillis(),
                                                "dd/MM/yyyy hh:mm aaa"
                                            )
                                        ), null
                                );

                            Analytics.with(this).track("user_sign_in",
                                Properties().putValue("userId", applicationLevel.userId)
                                    .putValue(
                                        "createdAt",
                                        AppUtils.formatTimestamp(
                                            System.currentTimeMillis(),
                                            "dd/MM/yyyy hh:mm aaa"
                                        )
                                    )
                                    .putValue(
                                        "deviceCategory",
                                        sessionUtility.getStringPref("device_category")
                                    ).putValue("deviceType", "Android")
                            )
                        }

                        // With no stored download path, the app's download directory is rewritten
                        // to its hidden form, for example "/storage/Download" to
                        // "/storage/.Download". replace changes every "Download" in the path. If
                        // the per-user folder exists and its files are registered, that path is
                        // saved.
                        val downloadPath = sessionUtility.getDownloadPath("")
                        if (downloadPath.isEmpty()) {
                            var dpath: String = DownloadUtils.getDownloadDirectory(this)
                            if (!dpath.endsWith(".Download")) {
                                dpath = dpath.replace("Download", ".Download")
                            }
                            val orgUserpath = File("$dpath/${applicationLevel.userId}")
                            if (orgUserpath.exists()) {
                                if (AppUtils.registerDownloadedFiles(orgUserpath)) {
                                    sessionUtility.setDownloadPath(dpath, "")
                                    sessionUtility.setNewDownloadPath()
                                }
                            }
                        } else {
                            // With a stored path, the user id is appended unless the path already
                            // ends with it. Files are registered again only when the folder has
                            // more subfolders than the stored download count.
                            val downloadCount = DownloadUtils.getDownloadCount(sessionUtility)
                            val currentPath = sessionUtility.getDownloadPath("")
                            val currpath =
                                if (!currentPath.endsWith(applicationLevel.userId))
                                    sessionUtility.getDownloadPath("") + "/" + applicationLevel.userId
                                else currentPath
                            val userpath = File(currpath)
                            if (userpath.exists() && AppUtils.countSubfolders(userpath) > downloadCount) {
                                AppUtils.registerDownloadedFiles(userpath)
                            }
                        }

                        // Where to go next, checked in order: email-code after payment goes to
                        // Home with the task cleared and checkout data reset; email-code from
                        // elsewhere goes to the live session page; a course URL opens the course
                        // landing; a cart value of "true" opens billing; otherwise Home, unless
                        // bookEntityFlag, which just finishes back to the caller.
                        if (isLoginWithEmailOtp && !isFromLoginPage && isPostPayment) {
                            val intentBack = Intent(this, HomeActivity::class.java)
                            intentBack.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                            intentBack.putExtra("IS_FROM_LOGIN_REGISTER", true)
                            intentBack.putExtra("GO_TO_TAB", resolveGoToTab())
                            sessionUtility.setPostCheckoutUser(null)
                            sessionUtility.setPostCheckoutBundles(null)
                            startActivity(intentBack)
                            finish()
                        } else if (isLoginWithEmailOtp && !isFromLoginPage) {
                            // An ORDER_ID extra decides between showing the bottom sheet for that
                            // order and asking the landing page to trigger registration. ITEM_ID
                            // comes from the sourceId extra.
                            val isFromBottomSheet = intent.hasExtra("ORDER_ID")
                            val intentBack = Intent(this, LiveSessionsLandingPageActivity::class.java)
                            intentBack.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                            intentBack.putExtra("ITEM_ID", intent.getStringExtra("sourceId"))
                            if (isFromBottomSheet) {
                                intentBack.putExtra("show_bottom_sheet", true)
                                intentBack.putExtra("ORDER_ID", intent.getStringExtra("ORDER_ID"))
                            } else {
                                intentBack.putExtra("trigger_registration", true)
                            }
                            startActivity(intentBack)
                            finish()
                        } else if (courseWebUrl != null) {
                            val intentBack = AppUtils.getCourseLandingIntent(this)
                            intentBack.putExtra("COURSE_WEB_URL", courseWebUrl)
                            startActivity(intentBack)
                        } else {
                            if (cartReady == "true") {
                                val intentBack = Intent(this, BillingDetailsActivity::class.java)
                                startActivity(intentBack)
                            } else if(!bookEntityFlag) {
                                val intentBack = Intent(this, HomeActivity::class.java)
                                intentBack.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                                intentBack.putExtra("IS_FROM_LOGIN_REGISTER", true)
                                if (goToTab == "ORDER_DETAILS") {
                                    // For order details, every incoming extra is forwarded. The !!
                                    // throws if the intent has no extras. GO_TO_TAB is then
                                    // written again from resolveGoToTab.
                                    intentBack.putExtras(intent.extras!!)
                                }
                                intentBack.putExtra("GO_TO_TAB", resolveGoToTab())
                                startActivity(intentBack)
                            }
                            finish()
                        }
                    }
                }

            }
        }
        viewState.loginResult?.let { loginResult ->
            when (loginResult) {
                is LoginResult.Idle -> binding.progressInclude.progressBar.visibility = View.VISIBLE
                is LoginResult.Error -> {
                    binding.progressInclude.progressBar.visibility = View.GONE
                    var errorMsg = loginResult.error?.message

                    // A 403 with error code 100 and type "emailOtp" or "google" means the account
                    // uses another login method. The user is sent to LoginActivity with that type
                    // as a suggestion.
                    if(loginResult.error?.code == 403 &&
                        loginResult.error?.body?.errorCode == 100 &&
                        (loginResult.error?.body?.type == "emailOtp" ||
                            loginResult.error?.body?.type == "google")
                    ){
                        // This local hides the activity's intent property, which is why the
                        // original extras are read through getIntent().
                        val intent =
                            Intent(this, LoginActivity::class.java)
                        intent.putExtras(getIntent().getExtras() ?: Bundle())
                        intent.putExtra("is_suggest_login",true)
                        intent.putExtra("suggest_type",loginResult.error?.body?.type)
                        startActivity(intent)
                        showLongToast(loginResult.error?.body?.message)
                        finish()
                    } else {
                        showError(this, errorMsg)
                    }
                }

                is LoginResult.Success -> {
                    binding.progressInclude.progressBar.visibility = View.GONE
                    val login = Gson().fromJson(loginResult.loginJson, LoginModel::class.java)

                    // Ids and tokens go into applicationLevel before anything else, so the later
                    // calls, including the Idle intent, run with the new session in place.
                    login?.let {
                        applicationLevel.organisationId = it.recordId
                        applicationLevel.userId = it.userId
                        applicationLevel.sessionToken = it.authToken
                        applicationLevel.microToken = it.microserviceAuthToken
                        applicationLevel.communityToken = it.communityToken

                        Analytics2.trackLoginSuccess()

                        sessionUtility.setEmail2(
                            "${sessionUtility.orgAlias}-${binding.firstTextInput.text.toString().trim()}"
                        )

                        // Phone logins are saved as the "otp" group with no password. Other logins
                        // save the typed password text with the returned email and phone.
                        if (isLoginPhone) {
                            sessionUtility.saveGroupLogin(
                                it.userEmail, "otp", it.phone, "", it.userId, it.authToken
                            )
                        } else {
                            sessionUtility.saveLoginDetails(
                                it.userEmail,
                                binding.thirdTextInput.text.toString(),
                                it.phone,
                                "",
                                it.userId,
                                it.authToken
                            )
                        }
                        // FCM token registration runs on the IO dispatcher in a scope tied to no
                        // lifecycle, so it keeps going even after the activity closes.
                        CoroutineScope(Dispatchers.IO).launch {
                            AppUtils.registerFcmToken(sessionUtility.fcmToken)
                        }
                        viewModel.handleViewEvent(AuthIntent.Idle);

                    }
                }
            }
        }

        // A success with an empty message gets a localized text that includes the trimmed email.
        // It is shown as a dialog, or as a toast if the activity is already finishing, because a
        // dialog cannot be shown then.
        viewState.resetPassword?.let { resetPasswordResult ->
            when (resetPasswordResult) {
                is ResetPasswordResult.Idle -> binding.progressInclude.progressBar.visibility =
                    View.VISIBLE

                is ResetPasswordResult.Error -> {
                    Log.d(tag, "renderViewState: " + resetPasswordResult.error)
                    binding.progressInclude.progressBar.visibility = View.GONE
                    showError(this, resetPasswordResult.error?.message)
                }

                is ResetPasswordResult.Success -> {
                    binding.progressInclude.progressBar.visibility = View.GONE
                    Log.d(tag, "renderViewState: " + resetPasswordResult.resetPassword)
                    val resetPassword = resetPasswordResult.resetPassword
                    if (resetPassword?.message.isNullOrEmpty()) {
                        resetPassword?.message = applicationLevel.getLocalizedFormat(R.string.reset_password_success_msg, "reset_password_success_msg", binding.firstTextInput.text.toString().trim())
                    }
                    if (!isFinishing) showErrorDialog(
                        this,  applicationLevel.getLocalizedString(R.string.reset_password, "reset_password"),
                        resetPassword?.message
                    )
                    else showShortToast(resetPassword?.message)
                }

            }
        }

        viewState.updateProfileResult?.let { updateProfileResult ->
            when (updateProfileResult) {
                is StatusResult.Idle -> {
                    binding.progressInclude.progressBar.visibility = View.GONE
                    sessionUtility.setUserJsonBoolean("phoneVerified", true)
                    sessionUtility.setUserJsonString(
                        "phone",
                        binding.countryCodePicker.selectedCountryCodeWithPlus + binding.edtPhoneNumber.text.toString()
                            .trim()
                    )
                    showShortToast( applicationLevel.getLocalizedString(R.string.phone_verified_successfully, "phone_verified_successfully"))
                    hideKeyboardIfShown(this)
                    finish()
                }

                is StatusResult.Empty -> {}
                is StatusResult.Error -> {
                    Log.d(tag, "renderViewState: " + updateProfileResult.error)
                    binding.progressInclude.progressBar.visibility = View.GONE
                    showError(this, updateProfileResult.error?.message)
                }
            }
        }

        viewState.verifyEmailPhoneResult?.let { verifyEmailPhoneResult ->
            when (verifyEmailPhoneResult) {
                is VerifyEmailPhoneResult.Idle -> binding.progressInclude.progressBar.visibility =
                    View.VISIBLE

                is VerifyEmailPhoneResult.Error -> {
                    binding.progressInclude.progressBar.visibility = View.GONE
                    Log.d(tag, "renderViewState: " + verifyEmailPhoneResult.error)
                    // Code 408 logs a failed resend and then closes through the clear button,
                    // which runs onBackPressed, so blockBack can still keep the screen open. The
                    // return leaves renderViewState entirely, so later result fields are not
                    // rendered for this state.
                    if (verifyEmailPhoneResult.error?.code == 408) {
                        Analytics2.trackEvent(AnalyticsEvents.resendFailed())
                        showShortToast(verifyEmailPhoneResult.error?.message)
                        binding.clearButton.performClick()
                        return
                    } else showError(this, verifyEmailPhoneResult.error?.message)
                }

                is VerifyEmailPhoneResult.Success -> {
                    binding.progressInclude.progressBar.visibility = View.GONE
                    val response = verifyEmailPhoneResult.verifyEmailPhone
                    // While finishing, only a toast is shown. return@let ends just this block, so
                    // the later result fields are still rendered.
                    if (isFinishing) {
                        showShortToast(response?.message)
                        return@let
                    }
                    // Every successful send or verify response replaces the saved code, including
                    // resends, so only the newest code matches in phone verification.
                    expectedOtp = response.otp
                    // A successful resend in a phone mode only confirms and restarts the
                    // countdown. The non-local return skips the screen changes below and the
                    // remaining result fields.
                    if ((isVerifyPhone || isLoginPhone) && resendRequested && response.response == true) {
                        showShortToast( applicationLevel.getLocalizedString(R.string.otp_sent_successfully_to, "otp_sent_successfully_to") + " " + binding.countryCodePicker.selectedCountryCodeWithPlus + binding.edtPhoneNumber.text)
                        startResendTimer()
                        return
                    } else if (isVerifyPhone) {
                        // A false response shows the server message, if there is one, and leaves
                        // the phone card showing so the number can be corrected.
                        if (response.response == false) {
                            if (!response.message.isNullOrEmpty()) {
                                showShortToast(response.message)
                            }
                            return
                        } else {
                            Analytics2.trackEvent(AnalyticsEvents.phoneOtpSent())
                            startResendTimer()
                            binding.footerText.text =
                                applicationLevel.getLocalizedFormat(R.string.otp_sent_to, "otp_sent_to", "\n" + binding.countryCodePicker.selectedCountryCodeWithPlus + " " + binding.edtPhoneNumber.text.toString()
                                    .trim())
                            binding.cardView.visibility = View.GONE
                            binding.otpView.visibility = View.VISIBLE
                            hideKeyboardFor(this, binding.edtPhoneNumber)
                        }
                    } else if (isLoginPhone) {
                        if (response?.response == false) {
                            if (!response.message.isNullOrEmpty()) {
                                showShortToast(response.message)
                            }
                            return
                        } else if (resendRequested || binding.otpView.visibility != View.VISIBLE) {
                            startResendTimer()
                            binding.footerText.text =
                                applicationLevel.getLocalizedFormat(R.string.otp_sent_to, "otp_sent_to", "\n" + binding.countryCodePicker.selectedCountryCodeWithPlus + " " + binding.edtPhoneNumber.text.toString()
                                    .trim())
                            Analytics2.trackEvent(AnalyticsEvents.phoneOtpScreen())
                            binding.cardView.visibility = View.GONE
                            binding.otpView.visibility = View.VISIBLE
                            hideKeyboardFor(this, binding.edtPhoneNumber)
                        } else if (response?.unique == false) {
                            Analytics2.trackMultipleAccounts()
                            needsEmailEntry = true
                            binding.firstLayout.hint =  applicationLevel.getLocalizedString(R.string.enter_email, "enter_email")
                            binding.footerText.text =
                                 applicationLevel.getLocalizedString(R.string.multiple_accounts_associated, "multiple_accounts_associated") + " " + binding.countryCodePicker.selectedCountryCodeWithPlus + binding.edtPhoneNumber.text.toString()
                                    .trim()
                            binding.otpView.visibility = View.GONE
                            binding.subtitleText.visibility = View.GONE
                            binding.firstLayout.visibility = View.VISIBLE
                        } else {
                            Analytics2.trackEvent(AnalyticsEvents.phoneAccountEvent())
                            val countryCode = binding.countryCodePicker.selectedCountryCodeWithPlus
                            val phoneNum = countryCode + binding.edtPhoneNumber.text.toString().trim()
                            viewModel.handleViewEvent(
                                AuthIntent.LoginPhone(
                                    group = "otp", phone = phoneNum
                                )
                            )
                        }
                    } else if (isVerifyEmail) {
                        // With the code box visible this is the verification result: the email is
                        // marked verified and saved. Otherwise it is the send result, and the code
                        // box is revealed for entry.
                        if (binding.otpView.visibility == View.VISIBLE) {
                            Analytics2.trackEvent(AnalyticsEvents.emailVerified())
                            sessionUtility.setUserJsonBoolean("emailVerified", true)
                            sessionUtility.setEmail(binding.firstTextInput.text.toString().trim())
                            showShortToast(applicationLevel.getLocalizedString(R.string.email_verified_successfully, "email_verified_successfully"))
                            hideKeyboardIfShown(this)
                            finish()
                        } else {
                            Analytics2.trackEvent(AnalyticsEvents.emailOtpScreen())
                            binding.subtitleText.visibility = View.GONE
                            binding.firstLayout.visibility = View.GONE
                            binding.otpView.visibility = View.VISIBLE
                            binding.otpView.requestFocus()
                            binding.otpView.showKeyboardFor(this)
                            binding.footerText.text =
                                applicationLevel.getLocalizedFormat(R.string.otp_sent_to, "otp_sent_to", "\n" + binding.firstTextInput.text.toString().trim())
                        }
                    }
                }
            }
        }

        viewState.signUpWithEmailOtpResult?.let { signupResult ->
            when (signupResult) {
                is ResponseResult.Idle -> binding.progressInclude.progressBar.visibility =
                    View.VISIBLE

                is ResponseResult.Error -> {
                    binding.progressInclude.progressBar.visibility = View.GONE
                    showError(this, signupResult.error?.message)
                }

                is ResponseResult.Success -> {
                    binding.progressInclude.progressBar.visibility = View.GONE
                    if (isFinishing) return@let
                    // The raw response is parsed as JSON. Only a true "response" reveals the code
                    // box. Otherwise the "message" text is shown, or a generic error when it is
                    // missing.
                    val response = JSONObject(signupResult.response)
                    if (response.optBoolean("response")) {
                        binding.firstLayout.visibility = View.GONE
                        binding.secondLayout.visibility = View.GONE
                        binding.otpView.visibility = View.VISIBLE
                        binding.otpView.requestFocus()
                        binding.otpView.showKeyboardFor(this)
                        binding.footerText.text =
                            applicationLevel.getLocalizedFormat(R.string.otp_sent_to, "otp_sent_to", "\n" + binding.firstTextInput.text.toString().trim())
                        if (resendRequested) {
                            showShortToast("${applicationLevel.getLocalizedString(R.string.otp_sent_successfully_to, "otp_sent_successfully_to")} ${binding.firstTextInput.text}")
                        }
                        // Starting the countdown clears resendRequested, so the next submit checks
                        // the typed code instead of asking for another.
                        startResendTimer()
                    } else {
                        showShortToast(
                            response.optString(
                                "message", applicationLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong")
                            )
                        )
                    }
                }
            }
        }

        viewState.verifyOTPForEmailSignUpResult?.let { verifyEmailOTPResult ->
            when (verifyEmailOTPResult) {
                is EmailSignUpResult.Idle -> binding.progressInclude.progressBar.visibility =
                    View.VISIBLE

                is EmailSignUpResult.Error -> {
                    binding.progressInclude.progressBar.visibility = View.GONE
                    showError(this, verifyEmailOTPResult.error?.message)
                }

                is EmailSignUpResult.Success -> {
                    binding.progressInclude.progressBar.visibility = View.GONE
                    hideKeyboardIfShown(this)
                    // A success whose success field is not true, or one that arrives while
                    // finishing, is shown as a generic error and nothing is saved.
                    if (isFinishing || verifyEmailOTPResult.emailSignUpResponse.success != true) {
                        showLongToast(applicationLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"))
                    } else {
                        val emailSignUpResponse = verifyEmailOTPResult.emailSignUpResponse
                        val loginToken = emailSignUpResponse.loginToken
                        sessionUtility.loginToken = loginToken
                        applicationLevel.userId = emailSignUpResponse.userId
                        applicationLevel.sessionToken = emailSignUpResponse.sessionToken
                        applicationLevel.microToken = emailSignUpResponse.microToken
                        applicationLevel.communityToken = emailSignUpResponse.communityToken
                        // Saved with the same "alias-email" form that submitSignup sent. The login
                        // is saved as the "email_otp" group with the session token and the
                        // registration mode "emailOtp".
                        val email = "${sessionUtility.orgAlias}-${binding.firstTextInput.text.toString().trim()}"
                        sessionUtility.setEmail2(
                            email
                        )
                        sessionUtility.registrationMode = "emailOtp"
                        sessionUtility.saveGroupLogin(
                            email, "email_otp", "", "", emailSignUpResponse.userId, emailSignUpResponse.sessionToken
                        )
                        CoroutineScope(Dispatchers.IO).launch { AppUtils.registerFcmToken(sessionUtility.fcmToken) }
                        viewModel.handleViewEvent(AuthIntent.Idle)
                    }
                }
            }
        }
    }

    /**
     * Precedence: a non-empty GO_TO_TAB extra, then the landing screen for users with course
     * access, then "STORE" for publisher stores, then the default library.
     */
    private fun resolveGoToTab(): String? {
        return if (goToTab != null && goToTab?.isNotEmpty() == true) goToTab
        else if (sessionUtility.hasCourseAccess()) AppUtils.getLandingScreen(this)
        else if (sessionUtility.isPublisherStore) "STORE"
        else AppUtils.getDefaultLibrary(this)
    }

    /**
     * Every exit goes through here: the close button, the skip link, a 408 resend failure and the
     * system back. The back event is logged for the current mode unless the user skipped. The
     * keyboard is hidden even when blockBack keeps the screen open.
     */
    override fun onBackPressed() {
        if (!skipped)
            if (isLoginPhone) {
                Analytics2.trackEvent(AnalyticsEvents.backPhone())
            } else if (isVerifyEmail) {
                Analytics2.trackEvent(AnalyticsEvents.backEmail())
            } else if (isVerifyPhone) {
                Analytics2.trackEvent(AnalyticsEvents.backVerifyPhone())
            }
        hideKeyboardIfShown(this)
        if (blockBack) return
        super.onBackPressed()
    }

    /**
     * Clears the resend flag and shows the subtitle as plain countdown text. The new timer object
     * is assigned without cancelling one that is already running.
     */
    private fun startResendTimer() {
        resendRequested = false
        binding.subtitleText.visibility = View.VISIBLE
        binding.subtitleText.typeface = Typeface.DEFAULT
        binding.subtitleText.setTextColor(getColor(R.color.white))
        resendTimer = object : CountDownTimer(30000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds, rounded down. For example, 29500 ms left gives 29, which
                // formatDuration turns into the label.
                val seconds: Long = millisUntilFinished / 1000
                val formattedTime: String = formatDuration(seconds.toInt())
                binding.subtitleText.text =
                    applicationLevel.getLocalizedFormat(R.string.resend_code_in_sec, "resend_code_in_sec", formattedTime)
            }

            // Drops the timer reference and switches the subtitle to the exact resend label that
            // the subtitle click handler compares against, in bold with the primary color.
            override fun onFinish() {
                cancelResendTimer()
                binding.subtitleText.text =  applicationLevel.getLocalizedString(R.string.resend_code, "resend_code")
                binding.subtitleText.typeface = Typeface.DEFAULT_BOLD
                binding.subtitleText.setTextColor(getColor(us.zoom.videomeetings.R.color.colorPrimary))
            }
        }
        (resendTimer as CountDownTimer).start()
    }

    /**
     * Safe to call when no timer exists. It also clears the reference so a finished timer is not
     * kept.
     */
    private fun cancelResendTimer() {
        resendTimer?.cancel()
        resendTimer = null
    }

    /**
     * Confirming sends ResetPassword for the org-prefixed email, but only when the network is up.
     * Cancelling or dismissing sends nothing. The resetPassword branch of renderViewState reports
     * the result.
     */
    private fun showResetPasswordDialog() {
        MaterialAlertDialogBuilder(this)
            .setTitle(applicationLevel.getLocalizedString(R.string.reset_password, "reset_password"))
            .setMessage(applicationLevel.getLocalizedString(R.string.resetpasswordconfmsg, "resetpasswordconfmsg"))
            .setCancelable(true)
            .setPositiveButton(
                applicationLevel.getLocalizedString(us.zoom.core.R.string.ok, "ok")
            ) { dialog: DialogInterface?, _: Int ->
                if (AppUtils.isNetworkConnected(this)) {
                    val email =
                        sessionUtility.orgAlias + "-" + binding.firstTextInput.text.toString()
                            .trim()
                    viewModel.handleViewEvent(AuthIntent.ResetPassword(email))
                } else showShortToast(applicationLevel.getLocalizedString(R.string.no_internet_connection2, "no_internet_connection2"))
            }.show()
    }
}
