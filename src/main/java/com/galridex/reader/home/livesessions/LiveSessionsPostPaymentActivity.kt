/*
 * Runs the screen shown after a live-session payment, which sends the user on to one of two login
 * screens. onCreate reads the order and user extras in init, then wires the two buttons, then
 * builds the tappable terms text. Both buttons and the optional TermsBottomSheet end in the
 * TermsListener callbacks onAgree and onDecline. Each callback forwards the same user and order
 * data to a login activity and closes this one. Terms and privacy links open through openLink.
 */
package com.galridex.reader.home.livesessions

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.fragments.TermsBottomSheet
import com.civilstaphimachal.courses.R
import com.galridex.reader.activity.WebviewActivity
import com.galridex.reader.onboarding.activities.EmailPhoneLoginActivity
import com.galridex.reader.onboarding.activities.LoginActivity
import app.databinding2.LiveSessionsPostPaymentBinding
import org.json.JSONObject
import app.util.AppUtils
import util.PreferenceHelper

/**
 * Implementing TermsListener lets the sheet from showSuccessBottomSheet call onAgree, onDecline
 * and openLink on this activity.
 */
class LiveSessionsPostPaymentActivity : AppCompatActivity(), TermsBottomSheet.TermsListener {
    lateinit var binding: LiveSessionsPostPaymentBinding
    private var userData: JSONObject? = null
    private var itemId: String? = null
    /**
     * email and userName start empty and are filled by init from USER_JSON before either login
     * path forwards them.
     */
    private var email = ""
    private var userName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LiveSessionsPostPaymentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // init runs first so itemId, email and userName are set before any button or sheet
        // callback can read them.
        init()
        setupClickListeners()
        setupTermsText()
    }

    fun setupClickListeners() {
        binding.btnLoginGoogle.setOnClickListener { view -> handleLoginClick(view) }
        binding.btnLoginEmailOtp.setOnClickListener { view -> handleEmailLoginClick(view) }
    }

    /**
     * Opens the browser session from AppUtils when it returns one; otherwise it falls back to
     * WebviewActivity with the URL and title as extras.
     */
    override fun openLink(url: String?, title: String?) {
        val browserIntent = AppUtils.getBrowserSession(this)
        if (browserIntent != null) {
            browserIntent.launchUrl(this, Uri.parse(url))
        } else {
            val intent = Intent(this, WebviewActivity::class.java)
            intent.putExtra("TITLE", title)
            intent.putExtra("URL", url)
            startActivity(intent)
        }
    }

    private fun setupTermsText() {
        val preferenceHelper = PreferenceHelper.getInstance(this)
        var domainName = preferenceHelper.getOrgDomainName()
        if (!domainName.startsWith("http")) {
            domainName = "https://" + preferenceHelper.getOrgDomainName()
        }

        val termsUrl = "$domainName/termsofuse?mobile"
        val privacyUrl = "$domainName/privacypolicy?mobile"
        val fullText = getString(R.string.by_continuing_you_agree_to_our_terms_of_service_and_privacy_policy)
        val spannable = SpannableString(fullText)

        val termsSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openLink(termsUrl, getString(R.string.termsofuse))
            }
        }
        val privacySpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openLink(privacyUrl, getString(R.string.privacypolicy))
            }
        }

        // Spans follow where each phrase occurs in the text; a phrase that is absent gets no span.
        fun linkPhrase(phrases: List<String>, clickableSpan: ClickableSpan) {
            // Tries the English phrase first, then the localized resource string, and takes the
            // first non-empty one found in the text; only its first occurrence gets spans.
            val phrase = phrases.firstOrNull { it.isNotEmpty() && fullText.indexOf(it) >= 0 } ?: return
            val idx = fullText.indexOf(phrase)
            // Three spans share one range: a phrase of 16 characters found at index 30 is
            // clickable, blue and underlined over 30 to 46.
            spannable.setSpan(clickableSpan, idx, idx + phrase.length, 0)
            spannable.setSpan(ForegroundColorSpan(Color.BLUE), idx, idx + phrase.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(UnderlineSpan(), idx, idx + phrase.length, 0)
        }
        linkPhrase(listOf("Terms of Service", getString(R.string.termsofuse)), termsSpan)
        linkPhrase(listOf("Privacy Policy", getString(R.string.privacypolicy)), privacySpan)

        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        binding.txtTermsAndPrivacy.movementMethod = LinkMovementMethod.getInstance()
        binding.txtTermsAndPrivacy.setText(spannable, TextView.BufferType.SPANNABLE)
        binding.txtTermsAndPrivacy.isSelected = true
    }

    /**
     * The Google login button takes the same path as agreeing in the terms sheet.
     */
    private fun handleLoginClick(view: View) {
        onAgree()
    }

    /**
     * The email OTP button takes the same path as declining in the terms sheet.
     */
    private fun handleEmailLoginClick(view: View) {
        onDecline()
    }

    fun init() {
        itemId = intent.getStringExtra("ITEM_ID")
        val userdataJson = intent.getStringExtra("USER_JSON")
        // org.json's getString throws when a key is missing, so USER_JSON must carry either
        // "email" or "userEmail".
        userData = JSONObject(userdataJson)
        val userData = userData!!
        if (userData.has("userName")) {
            userName = userData.getString("userName")
        }
        if (userData.has("email")) {
            email = userData.getString("email")
        } else {
            email = userData.getString("userEmail")
        }

        // Only the presence of this extra is checked; its value is never read.
        if (intent.hasExtra("show_bottom_sheet")) {
            showSuccessBottomSheet()
        }
    }
    private fun showSuccessBottomSheet() {
        // With no ITEM_ID extra, itemId is null and no sheet is built or shown.
        val sheet = itemId?.let { TermsBottomSheet.newInstance(it, true) }
        sheet?.setListener(this)
        sheet?.show(supportFragmentManager, sheet.tag)
    }


    /**
     * Passes the original ORDER_ID and USER_JSON extras through unchanged, then finishes so back
     * navigation does not return here.
     */
    override fun onAgree() {
        val intent = Intent(this, LoginActivity::class.java)
        intent.putExtra("IS_CART_READY", "false")
        intent.putExtra("source", "livesession")
        intent.putExtra("sourceId", itemId)
        intent.putExtra("EMAIL_ID", email)
        intent.putExtra("NAME", userName)
        intent.putExtra("ITEM_ID", itemId)
        intent.putExtra("ORDER_ID", getIntent().getStringExtra("ORDER_ID"))
        intent.putExtra("USER_JSON", getIntent().getStringExtra("USER_JSON"))
        intent.putExtra("GO_TO_TAB", "LIVE_SESSIONS")
        startActivity(intent)
        finish()
    }

    /**
     * Sends the same extras as onAgree to EmailPhoneLoginActivity, plus is_login_with_email_otp
     * set to true.
     */
    override fun onDecline() {
        val intent = Intent(this, EmailPhoneLoginActivity::class.java)
        intent.putExtra("IS_CART_READY", "false")
        intent.putExtra("source", "livesession")
        intent.putExtra("sourceId", itemId)
        intent.putExtra("GO_TO_TAB", "LIVE_SESSIONS")
        intent.putExtra("EMAIL_ID", email)
        intent.putExtra("NAME", userName)
        intent.putExtra("ITEM_ID", itemId)
        intent.putExtra("ORDER_ID", getIntent().getStringExtra("ORDER_ID"))
        intent.putExtra("USER_JSON", getIntent().getStringExtra("USER_JSON"))
        intent.putExtra("is_login_with_email_otp", true)
        startActivity(intent)
        finish()
    }
}
