/*
 * Shows the landing page for one live session: it reads the session id and one-shot flags from the
 * launching intent, asks the view model for the session, and draws whatever state comes back
 * through renderViewState. A Success state flows into bindLiveSession, which fills the cover,
 * schedule, price, status chip, outcomes, testimonials and hosts, and copies the session's flags
 * into activity fields. Those fields are shared state: the register button, the bottom-sheet
 * confirm callback and the payment flow all read them later, so a bind must have happened before
 * any of them runs. The register button's current label decides the action in handleRegisterClick,
 * which routes to a meeting screen, a recording player, a free-seat claim, a login prompt or
 * checkout. Section visibility is applied one second after the description web view finishes
 * loading, or straight after binding when there is no description.
 */
package com.galridex.reader.home.livesessions

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.fragments.TermsBottomSheet
import app.livesessions.ui.OutcomeAdapter
import app.livesessions.ui.SessionPagerAdapter
import app.livesessions.ui.TestimonialPagerAdapter
import app.livesessions.ui.LiveSessionsViewState
import app.databinding2.LiveSessionsLandingBinding
import app.util.AppPreferences
import app.util.AppUtils
import app.util.CourseApi
import app.util.GenUtil
import app.util.ImagePicker
import app.util.showShortToast
import com.civilstaphimachal.courses.R
import com.community.activities.MessageActivity
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.galridex.reader.activity.ExoPlayerActivity
import com.galridex.reader.activity.NewsLinkActivity
import com.galridex.reader.activity.OrderDetailsActivity
import com.galridex.reader.activity.WebviewActivity
import com.galridex.reader.activity.ZoomLiveClassActivity
import com.galridex.reader.customviews.ViewTooltip
import com.galridex.reader.customviews.WrapContentLinearLayoutManager
import com.galridex.reader.entities.ShoppingCartOrderEntity
import com.galridex.reader.models.LiveSessionModel
import com.galridex.reader.models.ZoomMeetingResponse
import com.galridex.reader.mvi.BaseMviActivity
import com.galridex.reader.onboarding.activities.EmailPhoneLoginActivity
import com.galridex.reader.onboarding.activities.LoginActivity
import errors.ApiError
import java.text.SimpleDateFormat
import org.json.JSONObject

/**
 * Implements the confirm listener of RegistrationSuccessBottomSheet and the terms listener of
 * TermsBottomSheet, so taps in either sheet come back here as onConfirm, onAgree, onDecline or
 * openLink and are handled with the same activity fields the register button uses.
 */
class LiveSessionsLandingPageActivity : BaseMviActivity<LiveSessionsViewState, LiveSessionEvent, LiveSessionsViewModel>(),
    RegistrationSuccessBottomSheet.ConfirmListener, TermsBottomSheet.TermsListener {

    /**
     * Comes from the ITEM_ID extra and stays null if that extra is absent, in which case the
     * fetch, the coupon check and every intent built here carry null.
     */
    private var liveSessionId: String? = null
    /**
     * One-shot flag. The presence of the extra sets it, whatever its value, and bindLiveSession
     * clears it after running the register action once, so a pull-to-refresh does not repeat it.
     */
    private var triggerRegistration=false
    /**
     * One-shot flag like triggerRegistration. bindLiveSession clears it after showing the
     * post-purchase state, and it is only acted on when triggerRegistration did not fire.
     */
    private var showBottomSheet=false
    /**
     * Read only when show_bottom_sheet is present. If it is null, the registered state is still
     * applied but no order dialog is shown.
     */
    private var orderId:String?=null
    private var title:String?=null
    /**
     * Set only for paid sessions. For free sessions it stays null and is never sent to checkout,
     * because checkout is reached only through the paid labels.
     */
    private var price:Double?=null
    private var mrp:String?=null
    private  var isLoggedIn:Boolean=false
    private var hasOutcomes: Boolean = false
    private var outcomeStrings = HashMap<String, String>()
    /**
     * Discount percentage from GenUtil.discountPercent. It starts at 0.0 and becomes null for a
     * paid session whose mrp or price is missing. Checkout stores it as a string.
     */
    private var discount:Double?=0.0
    /**
     * Set only for paid sessions. startPaymentFlow accepts a gateway only when its configured
     * currency equals this value.
     */
    private var liveSessionCurrency:String?=null
    private val liveSessionsViewModel by viewModels<LiveSessionsViewModel>()
    lateinit var binding: LiveSessionsLandingBinding
    private var hasDescription = false
    private var hasHosts = false
    private var hasTestimonials = false
    /**
     * Set to true only in the batch-full, expired branch of bindLiveSession. applyVisibility reads
     * it to hide the register layout, and nothing resets it to false.
     */
    private var isLapsed = false
    /**
     * Parses the session start time into millis for the status chip and the button label. The
     * pattern lives in the companion object.
     */
    private var dateFormat=SimpleDateFormat(Companion.DATE_FORMAT)
    /**
     * When true, bindLiveSession skips LiveSessionUiHelper.updateRegisterButton, so the label
     * chosen in the batch-full branch stays on the button.
     */
    private var batchFull=false
    /**
     * Cached from the last bind for later clicks. startTimeMillis is -1 until then, and priceLabel
     * and sessionStatus are force-unwrapped in the click paths, so they must be set before any
     * click is handled.
     */
    private var priceLabel:String?=null;private var sessionStatus:String?=null;private var startTimeMillis:Long=-1
    /**
     * coverPath holds the full cover URL from ImagePicker.buildApiUrl. It is reused as the cart
     * item's thumbnail in startPaymentFlow.
     */
    private var userRegistered:Boolean=false;private var recordingCompleted:Boolean=false;private var isPaid:Boolean=false;private var coverPath=""
    /**
     * Filled in onCreate from preferences or a string resource, then replaced by the session
     * currency's symbol when the session is paid.
     */
    private var currencySymbol=""



    /**
     * Copies the intent extras into fields. Only the presence of the flag extras matters, not
     * their values, and it must run before fetchLiveSession because the fetch sends liveSessionId.
     */
    private fun init() {
        liveSessionId = intent.getStringExtra("ITEM_ID")
        if (intent!=null && intent.hasExtra("trigger_registration")){
            triggerRegistration=true
        }
        if (intent!=null && intent.hasExtra("show_bottom_sheet")){
            showBottomSheet=true
            orderId=intent.getStringExtra("ORDER_ID")
        }
    }

    /**
     * Order matters here: the currency symbol and binding exist before any bind, and init fills
     * liveSessionId before fetchLiveSession sends it to the view model.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the stored currency symbol when preferences return one, and otherwise falls back to
        // the bundled string resource.
        currencySymbol=AppPreferences.getInstance(this).getCurrencySymbol()?: resources.getString(R.string.currency_symbol)
        binding = LiveSessionsLandingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStaticTexts()
        init()
        setupListeners()
        fetchLiveSession()
    }


    /**
     * Each label comes from mApp.getSpString, which is given both a resource id and a key, so the
     * text can differ from the bundled resource.
     */
    private fun setStaticTexts() {
        with(binding) {
            hostsLabel.text = mApp.getSpString(R.string.more_about_the_host,"more_about_the_host")
            testimonialsLabel.text =
                mApp.getSpString(R.string.testimonials, "testimonials")
            outcomeLabel.text =
                mApp.getSpString(R.string.outcome_label, "outcome_label")
            aboutWebinarLabel.text =
                mApp.getSpString(R.string.about_this_webinar, "about_this_webinar")
            registeredLabel.text = mApp.getSpString(R.string.registered_label,"registered_label")
            genericChip.text =
                mApp.getSpString(R.string.webinar_will_begin_soon, "webinar_will_begin_soon")

        }
    }

    /**
     * Applies the has* flags that bindLiveSession set. It runs through scheduleVisibilityUpdate,
     * so it reflects the most recent bind at the moment the delay expires. updatePriceVisibility
     * runs after the isLapsed line, so its result is the one that decides registerLayout in the
     * end.
     */
    private fun applyVisibility() {
        with(binding) {
            loadingLayout.root.visibility = View.GONE
            if (hasDescription) {
                txtDescription.visibility = View.VISIBLE
                aboutWebinarLabel.visibility = View.VISIBLE
            } else {
                txtDescription.visibility = View.GONE
                aboutWebinarLabel.visibility = View.GONE
            }
            if (hasOutcomes) {
                outcomeLabel.visibility = View.VISIBLE
                outcomesList.visibility = View.VISIBLE
            } else {
                outcomeLabel.visibility = View.GONE
                outcomesList.visibility = View.GONE
            }

            if (hasTestimonials) {
                testimonialsLabel.visibility= View.VISIBLE
                testimonialSlider.visibility = View.VISIBLE
                testimonialIndicator.visibility = View.VISIBLE
            } else {
                testimonialsLabel.visibility= View.GONE
                testimonialSlider.visibility = View.GONE
                testimonialIndicator.visibility = View.GONE
            }

            if (hasHosts){
                hostsLabel.visibility = View.VISIBLE
                hostsSlider.visibility = View.VISIBLE
                hostsIndicator.visibility = View.VISIBLE
            }else{
                hostsLabel.visibility = View.GONE
                hostsSlider.visibility = View.GONE
                hostsIndicator.visibility = View.GONE
            }

            if(isLapsed) registerLayout.visibility=View.GONE else registerLayout.visibility=View.VISIBLE

            coverCard.visibility = View.VISIBLE
            titleText.visibility = View.VISIBLE
            scheduleLayout.visibility = View.VISIBLE
            updatePriceVisibility()

            txtDescription.visibility = View.VISIBLE
        }
    }

    /**
     * Sends the current login state and session id to the view model. The result returns through
     * renderViewState. Swipe-to-refresh calls this too, which rebinds the whole page.
     */
    private fun fetchLiveSession() {

        viewModel.handleViewEvent(LiveSessionEvent.GetLiveSessionMetaById(sessionUtility.isLoggedIn(), liveSessionId))
    }

    private fun setupListeners(){
        with(binding) {
            backButton.setOnClickListener { onBackPressed() }
            swipeRefresh.setOnRefreshListener { fetchLiveSession() }
        }
    }

    /**
     * Shows the price and register areas when the user may buy courses or the session is free. For
     * example, a paid session with canPurchaseCourses false hides both, whatever the session
     * state.
     */
    private fun updatePriceVisibility() {
        val show = sessionUtility.canPurchaseCourses() || !isPaid
        val visibility = if (show) View.VISIBLE else View.GONE
        binding.registerLayout.visibility = visibility
        binding.priceLayout.visibility = visibility
    }

    /**
     * Copies the session's flags into activity fields and fills every section. It sets the has*
     * flags but leaves their visibility to applyVisibility, which runs later.
     */
    private fun bindLiveSession(sessionModel: LiveSessionModel) {

        with(binding) {
            val screenWidth = GenUtil.getScreenWidth(this@LiveSessionsLandingPageActivity)

            // The cover card is the screen width less a density-scaled margin, and
            // GenUtil.getImageHeight derives the image height from that width.
            val containerWidth = (screenWidth - GenUtil.scaleByDensity(this@LiveSessionsLandingPageActivity, 40f))
            coverCard.layoutParams.width = containerWidth.toInt()
            val imgHeight = GenUtil.getImageHeight(containerWidth)
            coverImage.layoutParams.height = imgHeight.toInt()
            // True only when zoomResource exists and its recordingCompleted is true. A missing
            // resource counts as not completed.
            recordingCompleted = sessionModel.zoomResource?.recordingCompleted == true
            isPaid=sessionModel.isPaid==true
            // Only paid sessions switch to the session's currency symbol. Free sessions keep the
            // symbol chosen in onCreate.
            if(isPaid){
                liveSessionCurrency = sessionModel.currency
                currencySymbol = AppUtils.getCurrencySymbol(liveSessionCurrency)
            }

            userRegistered=sessionModel.userRegistered==true
            isLoggedIn=sessionUtility.isLoggedIn()
            // Built from the nullable price, so with symbol "$" and price 499.0 the label is
            // "$499.0". The paid button labels embed this text, and handleRegisterClick matches
            // against it.
            priceLabel = "${sessionModel.price}"
            priceLabel = "$currencySymbol$priceLabel"
            sessionStatus = sessionModel.sessionStatus
            startTimeMillis =
                AppUtils.parseDateToMillis(sessionModel.startTime, dateFormat)

            coverPath = ImagePicker.buildApiUrl(sessionModel.coverPath)
            ImagePicker.loadImageWithPlaceholder(coverImage, coverPath)
            // Batch limit reached: registration is closed for new users
            if (sessionModel.batchLimit==true && sessionModel.registrations>=sessionModel.batchSize!!){
                // Reached when the batch limit is on and registrations are at or above batchSize.
                // The button offers the community invite to registered users and a notify option
                // to everyone else.
                batchFull=true
                if (userRegistered){
                    registerBtn.text = mApp.getSpString(R.string.claim_invite_to_community,"claim_invite_to_community")
                    hurryUpLabel.text = mApp.getSpString(R.string.start_learning_with_the_members,"start_learning_with_the_members")
                }else{
                    registerBtn.text=mApp.getSpString(R.string.get_notified_for_upcoming_session,"get_notified_for_upcoming_session")
                    hurryUpLabel.text=mApp.getSpString(R.string.batch_size_is_full,"batch_size_is_full")
                }
                // An expired full batch shows the lapsed chip and marks the page lapsed. A full
                // batch that has not expired shows "registrations closed", but only to users who
                // are not registered.
                if (SessionStatus.fromValue(sessionStatus) == SessionStatus.EXPIRED) {
                    genericChip.text = mApp.getSpString(R.string.webinar_lapsed,"webinar_lapsed")
                    genericChip.setTextColor(getColor(R.color.textColorPrimary))
                    genericChip.setChipBackgroundColorResource(com.paytm.pgsdk.R.color.white)
                    genericChip.setChipStrokeColorResource(com.paytm.pgsdk.R.color.white)
                    genericChip.setChipIconResource(R.drawable.ic_lapsed_session)
                    genericChip.visibility=View.VISIBLE
                    isLapsed=true
                }else {
                    genericChip.text =
                        mApp.getSpString(R.string.registrations_closed, "registrations_closed")
                    genericChip.setTextColor(getColor(R.color.textColorPrimary))
                    genericChip.setChipBackgroundColorResource(com.paytm.pgsdk.R.color.white)
                    genericChip.setChipStrokeColorResource(com.paytm.pgsdk.R.color.white)
                    genericChip.setChipIconResource(R.drawable.ic_lapsed_session)
                    genericChip.visibility =
                        if (userRegistered) View.GONE else View.VISIBLE
                }
            } else {
                // When the batch is not full, the chip's look comes from LiveSessionUiHelper. The
                // chip is left unchanged when sessionStatus is null.
                sessionStatus?.let { LiveSessionUiHelper.updateStatusChip(mApp,genericChip, recordingCompleted, it, startTimeMillis)  }

            }
            // When the batch is full, this is skipped so the label set above stays. The helper's
            // label has to match one of the strings handleRegisterClick compares against.
            if (!batchFull)
                sessionStatus?.let {LiveSessionUiHelper.updateRegisterButton(mApp,registerBtn,hurryUpLabel, recordingCompleted, isPaid, userRegistered,
                    priceLabel!!, it, startTimeMillis) }

            // The listener reads the fields at the time of the click, not at bind time, and routes
            // by the button's visible text.
            registerBtn.setOnClickListener { v ->

                handleRegisterClick(sessionUtility.isLoggedIn(),recordingCompleted,isPaid,userRegistered,priceLabel!!,sessionStatus!!,startTimeMillis,registerBtn.text.toString())

            }

            // The registered label, and the lapsed tooltip for expired sessions, apply only to a
            // logged-in user the server marks as registered.
            if (sessionUtility.isLoggedIn() && sessionModel.userRegistered==true) {
                if (SessionStatus.fromValue(sessionStatus) == SessionStatus.EXPIRED) {
                    genericChip.setOnClickListener {
                        showLapsedTooltip()
                    }
                }
                registeredLabel.visibility = View.VISIBLE
            } else {
                registeredLabel.visibility = View.GONE
            }
            title=sessionModel.title
            titleText.text = sessionModel.title
            dateText.text=sessionModel.startTime?.let { AppUtils.formatDateWithPattern(it, "dd MMMM yyyy") }
            timeText.text= "${sessionModel.startTime?.let { AppUtils.formatDateWithPattern(it, "HH:mm a") }} to ${sessionModel.endTime?.let { AppUtils.formatDateWithPattern(it, "HH:mm a") }}"


            // A non-empty description is loaded into the web view, whose onPageFinished later
            // schedules applyVisibility. An empty one relies on the direct schedule at the end of
            // this method.
            if (!sessionModel.description.isNullOrEmpty()) {
                hasDescription = true
                loadDescription(sessionModel.description.toString())
            } else {
                hasDescription = false
            }

            // Clears the MRP and discount texts and removes the strike-through first, so a rebind
            // after refresh does not keep a struck price from an earlier, discounted bind.
            with(mrpText) {
                text = ""
                discountText.text = ""
                paintFlags = paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            }

            if(sessionModel.isPaid==true){
                val mrpValue=sessionModel.mrp?.toDouble()
                val priceValue=sessionModel.price?.toDouble()
                // The discount is computed only when both mrp and price are present. Otherwise it
                // is null and the page falls back to showing the mrp as the price.
                val sessionDiscount = if(mrpValue!=null && priceValue!=null) {
                    GenUtil.discountPercent(mrpValue, priceValue)
                }else{
                    null
                }
                discount = sessionDiscount
                // A positive discount shows the selling price next to the struck-through MRP. A
                // zero or missing discount shows the MRP alone in the price slot.
                if(sessionDiscount!=null && sessionDiscount>0.0) {
                    with(priceText) {
                        text = "$currencySymbol${sessionModel.price}"
                    }
                    with(mrpText) {
                        text = "$currencySymbol${sessionModel.mrp}"
                        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    }
                    // The percent label appears only at 1 or more, rounded, so 49.95 becomes "50"
                    // followed by the localized suffix. A discount of 0.4 shows prices but no
                    // percentage.
                    if (discount!! >= 1) {
                        discountText.text = "${Math.round(discount!!)}${mApp.getSpString(R.string.percent_off_post,"percent_off_post")}"
                    }
                }else{
                    with(priceText) {
                        text = "$currencySymbol${sessionModel.mrp}"
                    }
                }
                // Kept for startPaymentFlow, which puts these values into the cart item.
                price=sessionModel.price
                mrp="${sessionModel.mrp}"
            }else{
                // Free sessions force the price row visible with the localized "free" text.
                // updatePriceVisibility also shows it, because isPaid is false.
                priceLayout.visibility= View.VISIBLE
                priceText.text = mApp.getSpString(R.string.free,"free")
            }

            val outcomes = sessionModel.outcomes
            // Outcomes need the icon-code map from GenUtil.getIconCodes, which is passed to the
            // adapter together with the list.
            if (!outcomes.isNullOrEmpty()) {
                hasOutcomes = true
                outcomeStrings = GenUtil.getIconCodes()

                val outcomeLayoutManager = WrapContentLinearLayoutManager(
                    this@LiveSessionsLandingPageActivity,
                    LinearLayoutManager.VERTICAL, false
                )
                val mAdapter = OutcomeAdapter(
                    this@LiveSessionsLandingPageActivity,
                    outcomeStrings, outcomes
                )
                with(outcomesList) {
                    layoutManager = outcomeLayoutManager
                    adapter = mAdapter
                }
            } else {
                hasOutcomes = false
            }

            val testimonials = sessionModel.testimonials
            // The indicator is attached after the adapter is set, so it sees the full page count.
            if (!testimonials.isNullOrEmpty()) {
                hasTestimonials = true
                val testimonialPagerAdapter =
                    TestimonialPagerAdapter(
                        supportFragmentManager,
                        testimonials, false
                    )
                with(testimonialSlider) {
                    clipToPadding = false
                    adapter = testimonialPagerAdapter
                }
                testimonialIndicator.setViewPager(testimonialSlider)
            } else {
                hasTestimonials = false
            }

            val hosts = sessionModel.hosts
            // Hosts use the same pager-and-indicator setup as testimonials, with
            // SessionPagerAdapter.
            if (!hosts.isNullOrEmpty()){
                hasHosts=true
                val speakersPagerAdapter =
                    SessionPagerAdapter(
                        supportFragmentManager,
                        hosts
                    )

                with(hostsSlider) {
                    clipToPadding = false
                    adapter = speakersPagerAdapter
                }
                hostsIndicator.setViewPager(hostsSlider)
            }else {
                hasHosts = false
            }

            // Runs the register action once when the launching intent asked for it, but only for
            // an unregistered user on a batch that is not full. The flag is cleared first, so
            // rebinds never repeat it.
            if (triggerRegistration && !userRegistered && !batchFull) {
                triggerRegistration=false
                handleRegisterClick(sessionUtility.isLoggedIn(),recordingCompleted,isPaid,userRegistered,priceLabel!!,sessionStatus!!,startTimeMillis,registerBtn.text.toString())
            }else if(showBottomSheet){
                showBottomSheet=false
                userRegistered=true
                sessionUtility.setRegistrationMode("loggedIn")
                val status = LiveSessionUiHelper.getStatusLabel(mApp,recordingCompleted, isPaid, true, priceLabel, sessionStatus, startTimeMillis)
                registeredLabel.visibility=View.VISIBLE
                if (status == mApp.getSpString(com.paytm.pgsdk.R.string.hide,"hide")) {
                    registerBtn.visibility = View.GONE
                    hurryUpLabel.visibility = View.GONE
                } else {
                    registerBtn.visibility = View.VISIBLE
                    hurryUpLabel.visibility = View.VISIBLE
                    orderId?.let { showOrderDialog(it, status) }
                }
            }
            // Without a description no page load finishes, so visibility is scheduled here
            // instead.
            if (!hasDescription) {
                scheduleVisibilityUpdate()
            }
            updatePriceVisibility()

        }
    }

    /**
     * Opens the terms sheet for this session. Nothing is shown when liveSessionId is null. Its
     * agree and decline choices return through onAgree and onDecline.
     */
    private fun showRegistrationSheet() {
        val signUpSheet = liveSessionId?.let { TermsBottomSheet.newInstance(it,false) }
        signUpSheet?.setListener(this)
        signUpSheet?.show(supportFragmentManager, signUpSheet.tag)
    }

    /**
     * The sheet gets the order label, the status label and hurry-up text derived from that status.
     * Its confirm button calls onConfirm with the label.
     */
    private fun showOrderDialog(orderId:String,status:String) {
        val hurryMessage = LiveSessionUiHelper.getHurryUpText(mApp,status)
        val orderLabel = mApp.getSpString(R.string.order_id,"order_id",orderId)
        val dialog = RegistrationSuccessBottomSheet.newInstance(orderLabel,status,hurryMessage)
        dialog.setListener(this)
        dialog.show(supportFragmentManager, dialog.tag)
    }

    /**
     * Anchored to tooltipView below the chip. It hides on tap or after 3000 ms.
     */
    private fun showLapsedTooltip() {
        ViewTooltip
            .make(this, binding.tooltipView)
            .autoHide(true, 3000L)
            .textColor(resources.getColor(R.color.textColorPrimary))
            .cornerRadius(30)
            .clickToHide(true)
            .position(ViewTooltip.Position.BOTTOM)
            .withShadow(false)
            .text(mApp.getSpString(R.string.lapsed_session_tooltip_text,"lapsed_session_tooltip_text"))
            .show()
    }

    /**
     * Stops the refresh spinner for every state, including null, before choosing what to draw.
     */
    override fun renderViewState(viewState: LiveSessionsViewState) {
        binding.swipeRefresh.isRefreshing=false
        when (viewState.liveSessionResult) {

            is LiveSessionState.Success -> {

                // An explicit cast is needed because liveSessionResult is a property of viewState,
                // which the when branch cannot smart-cast.
                val sessionModel = (viewState.liveSessionResult as LiveSessionState.Success).liveSessionModel

                bindLiveSession(sessionModel)

            }

            is LiveSessionState.Error -> {
                // Shows the main sections again without binding new data, so fields and texts keep
                // whatever an earlier bind left in them.
                binding.loadingLayout.root.visibility = View.GONE
                binding.coverCard.visibility=View.VISIBLE
                binding.titleText.visibility=View.VISIBLE
                binding.scheduleLayout.visibility=View.VISIBLE
                updatePriceVisibility()
                binding.aboutWebinarLabel.visibility=View.VISIBLE
                binding.txtDescription.visibility=View.VISIBLE
                binding.outcomeLabel.visibility=View.VISIBLE
                binding.outcomesList.visibility=View.VISIBLE
                binding.testimonialsLabel.visibility=View.VISIBLE
            }

            is LiveSessionState.LoadingState -> {
                // INVISIBLE keeps each section's space while the loader shows, so the layout does
                // not jump when the data arrives.
                binding.loadingLayout.root.visibility = View.VISIBLE
                binding.coverCard.visibility=View.INVISIBLE
                binding.titleText.visibility=View.INVISIBLE
                binding.scheduleLayout.visibility=View.INVISIBLE
                binding.priceLayout.visibility=View.INVISIBLE
                binding.aboutWebinarLabel.visibility=View.INVISIBLE
                binding.txtDescription.visibility=View.INVISIBLE
                binding.outcomeLabel.visibility=View.INVISIBLE
                binding.outcomesList.visibility=View.INVISIBLE
                binding.testimonialsLabel.visibility=View.INVISIBLE
                binding.registerLayout.visibility=View.INVISIBLE
            }
            null -> {}
        }

    }

    /**
     * Sends the sheet's button label through the same dispatcher as the register button. It needs
     * a completed bind, because priceLabel and sessionStatus are force-unwrapped.
     */
    override fun onConfirm(buttonLabel: String) {
        handleRegisterClick(sessionUtility.isLoggedIn(),recordingCompleted,isPaid,userRegistered,priceLabel!!,sessionStatus!!,startTimeMillis,buttonLabel)
    }

    /**
     * Called after a coupon response that contains an order id, so later clicks and the confirm
     * callback treat the user as registered.
     */
    fun setAlreadyEnrolledFlag(registered: Boolean) {
        userRegistered = registered
    }

    /**
     * Sends the user to login with source extras naming this session and the LIVE_SESSIONS tab,
     * then closes this screen.
     */
    override fun onAgree() {
        val intent = Intent(this, LoginActivity::class.java)
        intent.putExtra("IS_CART_READY", "false")
        intent.putExtra("source","livesession")
        intent.putExtra("sourceId", liveSessionId)
        intent.putExtra("GO_TO_TAB","LIVE_SESSIONS")
        startActivity(intent)
        finish()
    }

    /**
     * Same hand-off as onAgree, but to the email or phone login screen with email OTP turned on.
     */
    override fun onDecline() {
        val intent = Intent(this, EmailPhoneLoginActivity::class.java)
        intent.putExtra("IS_CART_READY", "false")
        intent.putExtra("source","livesession")
        intent.putExtra("sourceId", liveSessionId)
        intent.putExtra("GO_TO_TAB","LIVE_SESSIONS")
        intent.putExtra("is_login_with_email_otp", true)
        startActivity(intent)
        finish()
    }

    /**
     * Dispatches on the exact button text against localized strings, so a change to any of those
     * strings changes the routing. A label that matches nothing does nothing. The parameters
     * shadow the fields of the same names.
     */
    private fun handleRegisterClick(isLoggedIn: Boolean,recordingCompleted: Boolean,  isPaid: Boolean, registered: Boolean, priceLabel: String, sessionStatus: String, startTimeMillis: Long,ButtonLabel:String) {
        bindProgressButton(binding.registerBtn)

        // Join now fetches the meeting details and opens the native meeting screen once they
        // arrive.
        if(ButtonLabel== mApp.getSpString(R.string.join_now,"join_now")){
            CourseApi.fetchZoomMeeting(liveSessionId,object : CourseApi.ZoomMeetingCallback {
                override fun onError(error: ApiError?) {
                    TODO("Not yet implemented")
                }

                override fun onResponse(response: ZoomMeetingResponse) {
                    liveSessionId?.let { openZoomMeeting(it, response) }
                }
            })
        }else if(ButtonLabel==mApp.getSpString(R.string.watch_recording,"watch_recording")) {

            // The recording plays in ExoPlayerActivity from an HLS playlist URI built from the
            // session id and the app's session, user and organisation ids, with course-specific
            // extras left empty or off.
            val intent = Intent(this@LiveSessionsLandingPageActivity, ExoPlayerActivity::class.java)
            val uri =
                "https://media.example/readerapi/livesession/" + liveSessionId + "/index.m3u8?mobile=mobile&os=android&authToken=" + mApp.sessionId + "&userId=" + mApp.userId + "&orgId=" + mApp.organisationId
            intent.setData(Uri.parse(uri))
            intent.putExtra("FORCE_VIDEO_COMPLETION", false)
            intent.putExtra("IS_DOWNLOADED", false)
            intent.putExtra("INDEX", "disable")
            intent.putExtra("IS_COMPLETED", false)
            intent.putExtra("COURSE_ID", "")
            intent.putExtra("COURSE_TYPE", "")
            intent.putExtra("SEEK_TO", 0)
            intent.putExtra("ITEM_TITLE", title)
            intent.putExtra("IS_SAMPLE", false)
            intent.putExtra("ALLOW_DISCUSSION", false)
            intent.putExtra("ITEM_DESCRIPTION", "")
            intent.putExtra("ALLOW_WATER_MARK", true)
            intent.putExtra("ITEM_ID", liveSessionId)
            intent.putExtra("IS_ITEM_DOWNLOADED", false)
            intent.putExtra("IS_ITEM_DOWNLOADABLE", false)
            intent.putExtra("is_live_session", true)
            intent.action = "com.google.android.exoplayer.demo.action.VIEW"
            startActivity(intent)
        }else if(ButtonLabel==mApp.getSpString(R.string.join_waiting_room,"join_waiting_room")){
            Toast.makeText(applicationContext,mApp.getSpString(R.string.you_will_be_able_to_join_the_webinar_once_it_is_started,"you_will_be_able_to_join_the_webinar_once_it_is_started"),Toast.LENGTH_LONG).show()
        }else if(ButtonLabel== mApp.getSpString(R.string.claim_invite_to_community,"claim_invite_to_community")){
            val intent = Intent(this,
                MessageActivity::class.java)
            startActivity(intent)
        }else if(ButtonLabel== mApp.getSpString(R.string.claim_free_seat,"claim_free_seat") || ButtonLabel== mApp.getSpString(R.string.access_free_recording,"access_free_recording")){
            if (isLoggedIn) {
                binding.registerBtn.isPressed = true
                binding.registerBtn.showProgress {
                    progressColor = android.graphics.Color.WHITE
                    gravity = com.github.razir.progressbutton.DrawableButton.GRAVITY_CENTER
                }
                binding.registerBtn.isEnabled = false
                CourseApi.checkCoupon(
                    liveSessionId, sessionUtility.getUserRegistrationMode(), object : CourseApi.CouponCheckCallback {
                        override fun onSuccess(response: String) {
                            sessionUtility.setRegistrationMode("loggedIn")
                            val obj = JSONObject(response)
                            // A response with ORDERID means the seat was granted. The status is
                            // recomputed as registered, a "hide" status removes the button, and
                            // any other status becomes the button text and opens the order dialog.
                            if (obj.has("ORDERID")) {
                                setAlreadyEnrolledFlag(true)
                                val status = LiveSessionUiHelper.getStatusLabel(mApp,recordingCompleted, isPaid, true, priceLabel, sessionStatus, startTimeMillis)
                                binding.registeredLabel.visibility = View.VISIBLE
                                if (status == mApp.getSpString(com.paytm.pgsdk.R.string.hide,"hide")) {
                                    binding.registerBtn.hideProgress("")
                                    binding.registerBtn.visibility = View.GONE
                                    binding.hurryUpLabel.visibility = View.GONE
                                } else {
                                    binding.registerBtn.hideProgress(status)
                                    showOrderDialog(obj.getString("ORDERID"), status)
                                }
                            } else if (obj.has("message")) {
                                Toast.makeText(applicationContext, obj.getString("message"), Toast.LENGTH_LONG).show()
                                binding.registerBtn.hideProgress(ButtonLabel)
                            }
                            binding.registerBtn.isPressed = false
                            binding.registerBtn.isEnabled = true
                        }

                        // On failure the label is restored, the button is re-enabled and a generic
                        // error toast is shown.
                        override fun onError(error: ApiError?) {
                            binding.registerBtn.hideProgress(ButtonLabel)
                            binding.registerBtn.isPressed = false
                            binding.registerBtn.isEnabled = true
                            Toast.makeText(
                                applicationContext,
                                mApp.getSpString(R.string.somethingwentwrong,"somethingwentwrong"),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    })
            } else {
                showRegistrationSheet()
            }

        }else if(ButtonLabel==getString(R.string.paid_registration_label, priceLabel) || ButtonLabel==mApp.getSpString(R.string.paid_recording_label, "paid_recording_label", priceLabel)){
            startPaymentFlow()
        }else if (ButtonLabel==mApp.getSpString(R.string.get_notified_for_upcoming_session,"get_notified_for_upcoming_session")){
            if(isLoggedIn){
                val intent = Intent(this,
                    MessageActivity::class.java)
                startActivity(intent)
            }else{
                showRegistrationSheet()
            }
        }
    }


    /**
     * Picks a payment gateway and public key in two stages, then hands a one-item cart to
     * OrderDetailsActivity. Without a matching gateway it shows a toast and stays on this page.
     */
    private fun startPaymentFlow() {
        var paymentGateway: String? = null
        val orgJson = sessionUtility.getOrgJsonObject()
        val userCountryCode = sessionUtility.getCountryCode()
        var userPaymentCurrency = sessionUtility.getOrgCountryCode()
        var pubKey: String? = null
        var isPGSupport = false
        var pgJSONObject: JSONObject? = null

        // Stage one looks for a multi-currency entry keyed by the user's country code, and only
        // when multi-currency support is on.
        if (orgJson.optBoolean("multiCurrencySupport", false) && orgJson.has("multiCurrencyValues") &&
            orgJson.getJSONObject("multiCurrencyValues").has(userCountryCode)
        ) {
            pgJSONObject = orgJson.getJSONObject("multiCurrencyValues").getJSONObject(userCountryCode)
        }
        val currencyCodeFromJson = pgJSONObject?.getString("currencyCode")

        // The country entry is used only when its currency equals the session currency. For
        // example, an entry in USD for a session in INR is skipped, and stage two is tried.
        if (pgJSONObject != null && currencyCodeFromJson == liveSessionCurrency) {
            paymentGateway = pgJSONObject.getString("paymentGateway")
            if (paymentGateway.isNotEmpty()) {
                isPGSupport = true

                // An organisation flag decides whether the keys come from the organisation root or
                // from the countryPG entry for the user's country.
                if (sessionUtility.isOrgFlag("graphyPG")) {
                    pubKey = when {
                        paymentGateway.equals("stripe", true) -> orgJson.getString("stripePubKey")
                        paymentGateway.equals("razorpay", true) -> orgJson.getString("razorpayKeyId")
                        else -> null
                    }
                } else {
                    val countryPGJson = orgJson.getJSONObject("countryPG").getJSONObject(userCountryCode)
                    pubKey = when {
                        paymentGateway.equals("stripe", true) -> countryPGJson?.getString("stripePubKey")
                        paymentGateway.equals("razorpay", true) -> countryPGJson?.getString("razorpayKeyId")
                        else -> null
                    }
                }
            }

            // Checkout is charged in the currency of the country entry.
            userPaymentCurrency = currencyCodeFromJson
        }

        // Stage two uses the organisation's default gateway, but only when the value from
        // getOrgCountryCode equals liveSessionCurrency.
        if (!isPGSupport) {
            paymentGateway = orgJson.optString("paymentGateway", "")
            if (paymentGateway.isNotEmpty() && userPaymentCurrency == liveSessionCurrency) {
                isPGSupport = true
                pubKey = when {
                    paymentGateway.equals("stripe", true) -> orgJson.getString("stripePubKey")
                    paymentGateway.equals("razorpay", true) -> orgJson.getString("razorpayKeyId")
                    else -> null
                }
            }
        }

        if (!isPGSupport) {
            showShortToast(mApp.getSpString(R.string.pgmissing,"pgmissing"))
            return
        }

        // The item JSON repeats the cart fields. The title also fills the description, and the
        // quantity is fixed at "1".
        val itemJsonObject = JSONObject()
        itemJsonObject.put("type", "livesession")
        itemJsonObject.put("price", price)
        itemJsonObject.put("mrp", mrp)
        itemJsonObject.put("discount", discount.toString())
        itemJsonObject.put("id", liveSessionId)
        itemJsonObject.put("title", title)
        itemJsonObject.put("description", title)
        itemJsonObject.put("isSubscription", false)
        itemJsonObject.put("quantity", "1")

        val item = ShoppingCartOrderEntity()
        item.itemJsonObject = itemJsonObject.toString()
        item.discount=discount.toString()
        item.itemName = title
        item.mrp=mrp
        item.subTotal=price.toString()
        item.itemId = liveSessionId
        item.itemType = "livesession"
        item.courseType =""
        item.thumbnailUrl=coverPath
        item.publisher=""
        item.title=title
        item.category = ""
        item.setHasPhysicalGoods(false)

        // This replaces the activity's own intent property before starting checkout, and the page
        // then finishes.
        intent = Intent(this@LiveSessionsLandingPageActivity, OrderDetailsActivity::class.java)
        intent.putExtra("ITEM", item)
        intent.putExtra("PAYMENT_GATEWAY", paymentGateway)
        intent.putExtra("currency_code", userPaymentCurrency)
        intent.putExtra("CURRENCY_SYMBOL", currencySymbol)
        intent.putExtra("payment_gateway_key", pubKey)
        startActivity(intent)
        finish()
    }

    /**
     * Renders the HTML description in the web view with bundled CSS plus theme colors, and
     * resolves relative links against the organisation domain.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun loadDescription(html: String) {
        // Masking drops the alpha byte, so 0xFF1A2B3C becomes "#1a2b3c".
        val backgroundColorHex = "#" + Integer.toHexString(ContextCompat.getColor(this, R.color.colorPrimary99) and 0xffffff)
        val textColorHex = "#" + Integer.toHexString(ContextCompat.getColor(this, R.color.colorNeutral30) and 0xffffff)
        val mShortDescriptionWebView = binding.txtDescription

        mShortDescriptionWebView.settings.pluginState = WebSettings.PluginState.ON_DEMAND
        mShortDescriptionWebView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        mShortDescriptionWebView.settings.allowFileAccess = true
        mShortDescriptionWebView.settings.setSupportZoom(false)
        mShortDescriptionWebView.settings.javaScriptEnabled = true
        mShortDescriptionWebView.settings.mixedContentMode = 0
        mShortDescriptionWebView.settings.loadsImagesAutomatically = true // Turn on image loading
        mShortDescriptionWebView.isLongClickable = false
        mShortDescriptionWebView.isHorizontalScrollBarEnabled = false
        mShortDescriptionWebView.isVerticalScrollBarEnabled = false
        mShortDescriptionWebView.webChromeClient = WebChromeClient()
        // Link taps leave the web view through LinkWebViewClient, which also schedules
        // applyVisibility when the page finishes loading.
        mShortDescriptionWebView.webViewClient = LinkWebViewClient(this)
        // This later assignment overrides the mixed-content mode set above, so
        // MIXED_CONTENT_ALWAYS_ALLOW is the one in effect.
        mShortDescriptionWebView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

        // Stays null if the raw CSS resource cannot be read. The exception is printed, and the
        // page still loads.
        var style: String? = null
        try {
            val inputStream = resources.openRawResource(R.raw.course_activity_css)
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            // The theme background, a bundled asset font, the text color and justified 14px text
            // are appended after the raw CSS, so these rules win wherever they conflict.
            val css = String(buffer) + "html, body{\n" +
                    "background-color : " + backgroundColorHex + ";\n" +
                    "}\n" +
                    "@font-face {\n" +
                    "    font-family: MyFont;\n" +
                    "    src: url(\"file:///android_asset/fonts/manrope_medium.ttf\")\n" +
                    "}\n" +
                    "body {\n" +
                    "    font-family: MyFont;\n" +
                    "    font-size: 14px;\n" +
                    "    text-align: justify;" +
                    "    color: $textColorHex;\n" +
                    "}"
            // Replace backslash-escaped quotes with HTML entities
            style = "<style type=\"text/css\">$css</style>".trimIndent().replace(Regex("\\\\\""), "&quot;")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val htmlWithStyle = "<html><head><meta name=\"viewport\" content=\"width=device-width, user-scalable=no, initial-scale=1\"/ http-equiv=\"Content-type\" value=\"text/html; charset=utf-8\">" +
                "$style</head><body>$html</body></html>"

        var domain = mApp.orgDomain
        if (!domain.contains("http")) {
            domain = "https://$domain"
        }
        mShortDescriptionWebView.loadDataWithBaseURL(domain, htmlWithStyle, "text/html", "UTF-8", null)
    }

    /**
     * Opens every link tapped in the description outside the web view, and notifies the activity
     * when a page finishes loading.
     */
    class LinkWebViewClient(private val activity: LiveSessionsLandingPageActivity) : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            var url = url!!
            if (!url.startsWith("https://") && !url.startsWith("http://"))
                url = "http://" + url
            // URLs containing "zoom" go to a fixed browser package first. If that package is not
            // installed, the package is cleared and any handler for the VIEW intent is used.
            if (url.contains("zoom")) {
                val baseIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                baseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                baseIntent.setPackage("com.android.chrome")

                try {
                    activity.startActivity(baseIntent)
                } catch (ex: ActivityNotFoundException) {
                    baseIntent.setPackage(null)
                    activity.startActivity(baseIntent)
                }

            } else {
                // Other links open in a browser session when AppUtils provides one, and otherwise
                // in NewsLinkActivity with a slide transition.
                val session = AppUtils.getBrowserSession(activity)

                if (session != null) {
                    session.launchUrl(activity, Uri.parse(url))
                } else {
                    val externalUrlIntent = Intent(activity, NewsLinkActivity::class.java)
                    externalUrlIntent.putExtra("TITLE", "")
                    externalUrlIntent.data = Uri.parse(url)
                    activity.startActivity(externalUrlIntent)
                    activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
                }
            }
            // Returning true means the web view never navigates away from the description itself.
            return true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            activity.scheduleVisibilityUpdate()
        }

    }

    /**
     * Runs applyVisibility on the main thread after 1000 ms. bindLiveSession and
     * LinkWebViewClient.onPageFinished both call it, so a page with a description can apply
     * visibility more than once.
     */
    fun scheduleVisibilityUpdate() {
        Handler(Looper.getMainLooper()).postDelayed({
            applyVisibility()
        }, 1000)
    }

    /**
     * Opens a link with its title from a listener callback, in a browser session when one is
     * available and otherwise in WebviewActivity.
     */
    override fun openLink(url: String?, title: String?) {
        val session = AppUtils.getBrowserSession(this)
        if (session != null) {
            session.launchUrl(this, Uri.parse(url))
        } else {
            val intent = Intent(this, WebviewActivity::class.java)
            intent.putExtra("TITLE", title)
            intent.putExtra("URL", url)
            startActivity(intent)
        }
    }

    /**
     * Starts the native meeting screen with the meeting id, password, token and SDK credentials
     * from the response. The course and timing extras are empty or fixed defaults.
     */
    fun openZoomMeeting(liveSessionId: String, response: ZoomMeetingResponse){
        val intent = Intent(this, ZoomLiveClassActivity::class.java)
        intent.putExtra("URL",response.url)
        intent.putExtra("COURSE_ID", "")
        intent.putExtra("COURSE_TYPE","")
        intent.putExtra("ITEM_TITLE", "")
        intent.putExtra("TITLE","")
        intent.putExtra("TIME_TO_LIVE", 0)
        intent.putExtra("IS_STREAM_ENDED", false)
        intent.putExtra("PRE_LIVE_MESSAGE", "")
        intent.putExtra("POST_LIVE_MESSAGE", "")
        intent.putExtra("START_DATE","")
        intent.putExtra("ZOOM_MEETING_ID", response.meetingId)
        intent.putExtra("ZOOM_PASSWORD", response.meetingPassword)
        intent.putExtra("IS_ZOOM_NATIVE",true)
        intent.putExtra("IS_LIVE",true)
        intent.putExtra("ZOOM_JWT_TOKEN",response.jwtToken)
        intent.putExtra("KEY",response.sdkkey)
        intent.putExtra("SECRET",response.sdksecret)
        intent.putExtra("ITEM_ID",liveSessionId)
        startActivity(intent)
    }

    /**
     * Gives the base MVI activity the view model created by viewModels, which keeps the same
     * instance across configuration changes.
     */
    override val viewModel get() = liveSessionsViewModel
    companion object{
        /**
         * Full timestamp with milliseconds and a numeric zone offset. Start times in any other
         * shape will not parse through dateFormat.
         */
        private const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
    }
}
