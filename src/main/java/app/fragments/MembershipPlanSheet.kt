/*
 * Shows a bottom sheet that fetches membership data, fills up to three plan cards (yearly,
 * quarterly, monthly) with prices and discounts, and starts checkout for the card the user taps.
 * Callers build it through newInstance, whose arguments carry a source value used for analytics
 * and an optional plan period that decides which card is highlighted. Once the view exists,
 * onViewCreated requests the membership, and the success callback runs bindMembership. That method
 * highlights a card, hides plans that are missing or disabled, and wires each card to a companion
 * purchase helper. Each purchase helper checks the gateway gate, logs the selection, hands off to
 * MembershipCheckout and dismisses the sheet.
 */
package app.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Paint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.adapters.MembershipChecklistAdapter
import app.databinding2.DialogMembershipBinding
import app.util.AppUtils
import app.util.CourseApi
import app.util.ImagePicker
import app.util.MembershipAnalytics
import app.util.MembershipCheckout
import app.util.StoreKeys
import app.util.roundTwoDecimals
import app.util.showShortToast
import com.civilstaphimachal.courses.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galridex.applicationlevel.ApplicationLevel
import com.galridex.reader.entities.MembershipModel
import com.galridex.reader.entities.Subscription
import errors.ApiError

/**
 * binding is only valid while the view exists. Every companion helper reaches into the sheet
 * passed to it, so those helpers must run while that sheet is attached.
 */
class MembershipPlanSheet : BottomSheetDialogFragment() {

    private var applicationLevel: ApplicationLevel = ApplicationLevel.getInstance()
    /**
     * Assigned in onCreateView. Reading it earlier, or from a callback that arrives before the
     * view exists, throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogMembershipBinding

    /**
     * These three values are read once, when the sheet is constructed, and are not refreshed if
     * the session changes while the sheet is open. They rely on applicationLevel being declared
     * above them, because property initializers run in declaration order.
     */
    private val paymentGateway = applicationLevel.sessionUtility.paymentGateway
    private val currencyCode = applicationLevel.sessionUtility.currencyCode
    /**
     * Holds the session's multi-currency flag. When it is false, isGatewayBlocked refuses any
     * gateway whose name contains the checked substring.
     */
    private val cashfreeEnabled = applicationLevel.sessionUtility.isMultiCurrencySupported

    companion object {
        /**
         * Both values go into the fragment arguments, so they survive recreation by the framework.
         * A null planType stores no period, which makes highlightSelectedPlan fall back to the
         * model's recommended-plan badge.
         */
        fun newInstance(
            source: String?,
            planType: String? = null
        ): MembershipPlanSheet {

            val fragment = MembershipPlanSheet()

            val args = Bundle().apply {
                putString(StoreKeys.instance.source, source)
                putString(StoreKeys.instance.recurPeriod, planType)
                Log.d("dsadasdasd", "setDefaultPlan: $planType")


            }
            fragment.arguments = args

            return fragment
        }

        /**
         * Entry point for the monthly card. It forwards every argument unchanged to
         * purchaseMonthlyPlan, so any change to monthly purchase behavior belongs there.
         */
        internal fun onMonthlyClick(
            model: MembershipModel,
            sheet: MembershipPlanSheet,
            totalPlan: Int,
            source: String?,
            monthSub: Subscription?,
            view: View?
        ) {
            purchaseMonthlyPlan(
                model = model,
                sheet = sheet,
                totalPlan = totalPlan,
                source = source,
                subscription = monthSub,
                view = view
            )
        }

        /**
         * Reached only from the success callback of subscribeMembership, after that callback has
         * confirmed the sheet is still added and has a view.
         */
        private fun onMembershipLoaded(sheet: MembershipPlanSheet, model: MembershipModel) {
            sheet.bindMembership(model)
        }

        /**
         * Runs from the dialog's show listener, after layout, so contentLayout already has a
         * measured height. The peek height is set to that height, so the collapsed sheet is as
         * tall as the content layout. The not-null assertion throws if the dialog lacks the
         * standard bottom-sheet container.
         */
        private fun expandBottomSheet(sheet: MembershipPlanSheet, it: DialogInterface) {
            val dialog = it as BottomSheetDialog

            val bottomSheet =
                dialog.findViewById<FrameLayout>(
                    R.id.design_bottom_sheet
                )!!

            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.peekHeight = sheet.binding.contentLayout.height

        }

        /**
         * Wired to secondCard in onViewCreated.
         */
        private fun onCloseClicked(sheet: MembershipPlanSheet, view: View?) {
            sheet.dismiss()
        }

        /**
         * Shared purchase flow: gate on the gateway, log the choice, start checkout, then close.
         * The annual and quarterly helpers repeat it with only the analytics label changed. The
         * monthly card is hidden when no enabled monthly subscription exists, so a click normally
         * arrives with a non-null subscription.
         */
        private fun purchaseMonthlyPlan(
            model: MembershipModel,
            sheet: MembershipPlanSheet,
            totalPlan: Int,
            source: String?,
            subscription: Subscription?,
            view: View?
        ) {

            // Models flagged memV1 skip the gateway check. For all other models, isGatewayBlocked
            // shows its own toast when it refuses, so returning here leaves the sheet open with
            // nothing logged.
            if (!model.memV1 && sheet.isGatewayBlocked(sheet.paymentGateway)) {
                return
            }

            // totalPlan is the count of enabled plans computed in bindMembership, from 0 to 3. For
            // example, it is 2 when only the yearly and monthly plans are enabled.
            MembershipAnalytics.logPlanSelected(
                planType = "monthly",
                planCount = totalPlan,
                isLoggedIn = ApplicationLevel.getInstance()
                    .sessionUtility
                    .isLoggedIn,
                source = source,
                obId = model.id
            )

            // existingSubscriptionId is null for every checkout started from this sheet.
            MembershipCheckout.startMembershipCheckout(
                activity = sheet.requireActivity(),
                prefs = sheet.applicationLevel.sessionUtility,
                subscription = subscription,
                membershipModel = model,
                existingSubscriptionId = null
            )

            // Called after the hand-off to checkout. Unlike dismiss, it does not throw if the
            // fragment's state has already been saved.
            sheet.dismissAllowingStateLoss()
        }

        /**
         * Same flow as purchaseMonthlyPlan, logged as "annual". It is reached from firstCard with
         * the yearly subscription.
         */
        private fun purchaseAnnualPlan(
            model: MembershipModel,
            sheet: MembershipPlanSheet,
            totalPlan: Int,
            source: String?,
            subscription: Subscription?,
            view: View?
        ) {

            if (!model.memV1 && sheet.isGatewayBlocked(sheet.paymentGateway)) {
                return
            }

            MembershipAnalytics.logPlanSelected(
                planType = "annual",
                planCount = totalPlan,
                isLoggedIn = ApplicationLevel.getInstance()
                    .sessionUtility
                    .isLoggedIn,
                source = source,
                obId = model.id
            )

            MembershipCheckout.startMembershipCheckout(
                activity = sheet.requireActivity(),
                prefs = sheet.applicationLevel.sessionUtility,
                subscription = subscription,
                membershipModel = model,
                existingSubscriptionId = null
            )

            sheet.dismissAllowingStateLoss()
        }

        /**
         * Same flow as purchaseMonthlyPlan, logged as "quarter". It is reached from fourthCard
         * with the quarterly subscription.
         */
        private fun purchaseQuarterlyPlan(
            model: MembershipModel,
            sheet: MembershipPlanSheet,
            totalPlan: Int,
            source: String?,
            subscription: Subscription?,
            view: View?
        ) {

            if (!model.memV1 && sheet.isGatewayBlocked(sheet.paymentGateway)) {
                return
            }

            MembershipAnalytics.logPlanSelected(
                planType = "quarter",
                planCount = totalPlan,
                isLoggedIn = ApplicationLevel.getInstance()
                    .sessionUtility
                    .isLoggedIn,
                source = source,
                obId = model.id
            )

            MembershipCheckout.startMembershipCheckout(
                activity = sheet.requireActivity(),
                prefs = sheet.applicationLevel.sessionUtility,
                subscription = subscription,
                membershipModel = model,
                existingSubscriptionId = null
            )

            sheet.dismissAllowingStateLoss()
        }

    }

    /**
     * Started from onViewCreated. The callback may arrive after the sheet has been closed, so the
     * success path checks the fragment's state before touching views.
     */
    private fun subscribeMembership() {

        CourseApi.fetchMembership(object : CourseApi.MembershipCallback {

            override fun onResponse(membershipModel: MembershipModel) {
                // Without this guard, bindMembership would use binding and requireContext on a
                // detached fragment, which throws.
                if (!isAdded || view == null) return
                onMembershipLoaded(this@MembershipPlanSheet, membershipModel)
            }

            // A failed fetch shows the error message and then closes the sheet. The state-loss
            // variant avoids an exception if the callback lands after the fragment's state was
            // saved.
            override fun onError(apiError: ApiError?) {
                showShortToast(
                    apiError?.message
                )
                dismissAllowingStateLoss()
            }

        })
    }

    /**
     * Returns true and shows a localized toast only when the multi-currency flag is off and the
     * gateway string contains the checked name. String.contains is case-sensitive here, so a
     * differently cased gateway name is not blocked.
     */
    private fun isGatewayBlocked(paymentGateway: String): Boolean {

        if (!cashfreeEnabled && paymentGateway.contains("cashfree")) {

            showShortToast(
                applicationLevel.getSpString(
                    R.string.membership_not_allowed_cashfree,
                    "membership_not_allowed_cashfree"
                )
            )

            return true
        }
        return false
    }

    /**
     * Fills every plan card from one model. highlightSelectedPlan runs first and changes only
     * colors and badges. The three find calls pick the subscription each card buys, and the
     * forEach loop further down writes the card text.
     */
    private fun bindMembership(model: MembershipModel) {

        highlightSelectedPlan(model)

        binding.apply {

            twentyThirdText.text =
                model.title

            ImagePicker.loadImageWithPlaceholder(
                image,
                model.coverImageUrl,
                R.drawable.membership_cover
            )

            plansList.adapter =
                MembershipChecklistAdapter(
                    requireContext(),
                    model.benefits
                )


            plansList.minimumHeight = 0

            val subscriptions = model.subscriptions

            // Matching uses contains, so any period text that includes "yearly" matches. find
            // returns the first match, while the later forEach writes text for every match in
            // order. With duplicate periods, a card can therefore show the last subscription's
            // price but buy the first one.
            val yearlySubscription = subscriptions?.find { sub ->
                val recurPeriod = sub.subscriptionRecurPeriod

                recurPeriod?.contains("yearly") ?: false
            }

            val quarterlySubscription = subscriptions?.find { sub ->
                val recurPeriod = sub.subscriptionRecurPeriod

                recurPeriod?.contains("quarterly") ?: false
            }

            val monthlySubscription = subscriptions?.find { sub ->
                val recurPeriod = sub.subscriptionRecurPeriod

                recurPeriod?.contains("monthly") ?: false
            }

            // Counts plans that exist and are enabled; a null enabled flag counts as disabled and
            // hides the card. Yearly maps to firstCard, quarterly to fourthCard and monthly to
            // thirdCard.
            var totalPlansAvailable = 0

            if (yearlySubscription?.enabled == true)
                totalPlansAvailable += 1
            else
                firstCard.visibility = View.GONE

            if (quarterlySubscription?.enabled == true)
                totalPlansAvailable += 1
            else
                fourthCard.visibility = View.GONE

            if (monthlySubscription?.enabled == true) {
                totalPlansAvailable += 1
            } else {
                thirdCard.visibility = View.GONE
            }

            // Read once here and captured by all three click listeners for analytics.
            val source =
                arguments?.getString(StoreKeys.instance.source)


            // The listeners capture totalPlansAvailable, which no longer changes by the time a
            // click can happen, so all three report the same count.
            thirdCard.setOnClickListener {

                onMonthlyClick(
                    model = model,
                    sheet = this@MembershipPlanSheet,
                    totalPlan = totalPlansAvailable,
                    source = source,
                    monthSub = monthlySubscription,
                    view = it
                )

            }

            firstCard.setOnClickListener {

                purchaseAnnualPlan(
                    model = model,
                    sheet = this@MembershipPlanSheet,
                    totalPlan = totalPlansAvailable,
                    source = source,
                    subscription = yearlySubscription,
                    view = it
                )

            }

            fourthCard.setOnClickListener {

                purchaseQuarterlyPlan(
                    model = model,
                    sheet = this@MembershipPlanSheet,
                    totalPlan = totalPlansAvailable,
                    source = source,
                    subscription = quarterlySubscription,
                    view = it
                )

            }


            // A null model currency falls back to the "INR" code before its symbol is looked up.
            val currencySymbol = AppUtils.getCurrencySymbol(
                model.currency ?: "INR"
            )
            // This loop does not check enabled, so disabled subscriptions still get their text
            // written; their cards were already hidden above.
            subscriptions?.forEach { subscription ->

                val recurPeriod = subscription.subscriptionRecurPeriod

                if (recurPeriod?.contains("monthly") == true) {
                    // Monthly shows the amount as it is, with no division.
                    eleventhText.text = currencySymbol +
                            subscription.subscriptionAmount.toString()

                    val discount = subscription.subscriptionDiscount ?: 0.0
                    // With a discount, the full price is struck through and the discounted price
                    // is shown next to it. For example, a discount of 20.0 shows "20" followed by
                    // the localized per_discount text; toInt drops the fraction, so 12.5 shows as
                    // 12.
                    if (discount > 0.0) {

                        eighthText.visibility = View.VISIBLE
                        ninthText.visibility = View.VISIBLE
                        eighthText.text =
                            "${subscription.subscriptionDiscount?.toInt()}${
                                applicationLevel.getSpString(
                                    R.string.per_discount,
                                    "per_discount"
                                )
                            }"

                        eleventhText.paintFlags =
                            eleventhText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        ninthText.text =
                            "$currencySymbol${subscription.subscriptionDiscountedAmount} "
                    }

                    // Period labels are rewritten on every bind, replacing whatever text the
                    // layout defines.
                    thirteenthText.text =
                        applicationLevel.getSpString(
                            R.string.monthly,
                            "monthly"
                        )


                    tenthText.text =
                        applicationLevel.getSpString(
                            R.string.slash_month,
                            "slash_month"
                        )

                    twelfthText.text =
                        applicationLevel.getSpString(
                            R.string.recurring_monthly_billing,
                            "recurring_monthly_billing"
                        )

                } else if (recurPeriod?.contains("yearly") == true) {

                    // The yearly price is shown per month. An amount of 1200.0 gives 1200.0 / 12.0
                    // = 100.0 before rounding to two decimals, and a null amount becomes 0.
                    fourthText.text =
                        currencySymbol + roundTwoDecimals(
                            (subscription.subscriptionAmount ?: 0.0) / 12.0
                        )

                    val discount = subscription.subscriptionDiscount ?: 0.0
                    if (discount > 0.0) {
                        firstText.visibility = View.VISIBLE
                        secondText.visibility = View.VISIBLE
                        firstText.text =
                            "${subscription.subscriptionDiscount?.toInt()}${
                                applicationLevel.getSpString(
                                    R.string.per_discount,
                                    "per_discount"
                                )
                            }"

                        // Strikes through the monthly equivalent of the full price. secondText
                        // then gets the discounted amount divided by 12 in the same way.
                        fourthText.paintFlags =
                            fourthText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        secondText.text =
                            "$currencySymbol${roundTwoDecimals((subscription.subscriptionDiscountedAmount ?: 0.0) / 12.0)} "
                    }
                    binding.sixthText.text =
                        applicationLevel.getSpString(
                            R.string.yearly,
                            "yearly"
                        )

                    thirdText.text =
                        applicationLevel.getSpString(
                            R.string.slash_month,
                            "slash_month"
                        )

                    // The billing line quotes the undivided yearly total: the discounted amount
                    // when it is above zero, otherwise the full amount. For example, a discounted
                    // amount of 960.0 shows the billed_yearly text, the symbol and 960.0.
                    fifthText.text =
                        if ((subscription.subscriptionDiscountedAmount ?: 0.0) > 0.0) {
                            applicationLevel.getSpString(
                                R.string.billed_yearly,
                                "billed_yearly"
                            ) +
                                    currencySymbol +
                                    subscription.subscriptionDiscountedAmount
                        } else {
                            applicationLevel.getSpString(
                                R.string.billed_yearly,
                                "billed_yearly"
                            ) +
                                    currencySymbol +
                                    subscription.subscriptionAmount
                        }

                } else if (recurPeriod?.contains("quarterly") == true) {

                    // The quarterly price is shown per month: 900.0 / 3.0 = 300.0 before rounding.
                    seventeenthText.text =
                        currencySymbol + roundTwoDecimals(
                            (subscription.subscriptionAmount ?: 0.0) / 3.0
                        )

                    val discount = subscription.subscriptionDiscount ?: 0.0
                    if (discount > 0.0) {
                        fourteenthText.visibility = View.VISIBLE
                        fifteenthText.visibility = View.VISIBLE
                        fourteenthText.text =
                            "${subscription.subscriptionDiscount?.toInt()}${
                                applicationLevel.getSpString(
                                    R.string.per_discount,
                                    "per_discount"
                                )
                            }"

                        seventeenthText.paintFlags =
                            seventeenthText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                        fifteenthText.text =
                            "$currencySymbol${roundTwoDecimals((subscription.subscriptionDiscountedAmount ?: 0.0) / 3.0)} "
                    }
                    nineteenthText.text =
                        applicationLevel.getSpString(
                            R.string.quarterly,
                            "quarterly"
                        )

                    sixteenthText.text =
                        applicationLevel.getSpString(
                            R.string.slash_month,
                            "slash_month"
                        )

                    // Like the yearly line, it quotes the undivided three-month total and prefers
                    // a discounted amount above zero.
                    eighteenthText.text =
                        if ((subscription.subscriptionDiscountedAmount ?: 0.0) > 0.0) {
                            applicationLevel.getSpString(
                                R.string.billed_every_3_months,
                                "billed_every_3_months"
                            ) +
                                    currencySymbol +
                                    subscription.subscriptionDiscountedAmount
                        } else {
                            applicationLevel.getSpString(
                                R.string.billed_every_3_months,
                                "billed_every_3_months"
                            ) +
                                    currencySymbol +
                                    subscription.subscriptionAmount
                        }
                }
            }

            // Switches from secondLayout to firstLayout only after every card is filled in this
            // same call, so the cards appear with their prices already written.
            secondLayout.visibility = View.GONE
            firstLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Works in two modes. With no period argument, it only shows the localized recommended badge
     * on the card matching the model's recommendedPlan. With a period, it gives that card the
     * primary color and neutral text colors. A badge is placed only for an exact "yearly",
     * "monthly" or "quarterly" value.
     */
    private fun highlightSelectedPlan(model: MembershipModel) {


        // Reads the period stored by newInstance; it is null when none was passed.
        val recurPeriod = arguments?.getString(StoreKeys.instance.recurPeriod)

// If no specific selected plan from caller
        if (recurPeriod.isNullOrEmpty()) {

            // Highlight the recommended plan of the model
            model.recommendedPlan?.let { recommended ->

                val recommendedText =
                    applicationLevel.getSpString(
                        R.string.recommended,
                        "recommended"
                    )

                when (recommended) {

                    "yearly" -> {
                        binding.twentiethText.text = recommendedText
                        binding.twentiethText.visibility = View.VISIBLE
                    }

                    "monthly" -> {
                        binding.twentyFirstText.text = recommendedText
                        binding.twentyFirstText.visibility = View.VISIBLE
                    }

                    "quarterly" -> {
                        binding.twentySecondText.text = recommendedText
                        binding.twentySecondText.visibility = View.VISIBLE
                    }
                }

            }

            // Returning here keeps the colored-card styling from applying when the caller gave no
            // period.
            return
        }

        val primaryColor = ContextCompat.getColor(
            requireContext(),
            us.zoom.videomeetings.R.color.colorPrimary
        )

        // Any non-empty value other than "yearly" or "monthly" gets the quarterly styling on
        // fourthCard.
        when (recurPeriod) {

            "yearly" -> {

                // Background and stroke share the primary color, and the text views of this card
                // are then given neutral color resources.
                binding.firstCard.setCardBackgroundColor(primaryColor)
                binding.firstCard.strokeColor = primaryColor

                binding.sixthText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorNeutral95
                    )
                )
                binding.firstText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorNeutral95
                    )
                )
                binding.secondText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorNeutral99
                    )
                )
                binding.fifthText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorNeutral90
                    )
                )
                binding.thirdText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorNeutral99
                    )
                )
                binding.fourthText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorNeutral99
                    )
                )
            }

            "monthly" -> {

                // Mirrors the yearly branch for thirdCard and its monthly text views.
                binding.thirdCard.setCardBackgroundColor(primaryColor)
                binding.thirdCard.strokeColor = primaryColor

                binding.thirteenthText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorNeutral95
                    )
                )
                binding.eighthText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorNeutral95
                    )
                )
                binding.ninthText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorNeutral99
                    )
                )
                binding.twelfthText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorNeutral90
                    )
                )
                binding.tenthText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorNeutral99
                    )
                )
                binding.eleventhText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorNeutral99
                    )
                )
            }

            else -> { // quarterly

                // Mirrors the yearly branch for fourthCard and its quarterly text views.
                binding.fourthCard.setCardBackgroundColor(primaryColor)
                binding.fourthCard.strokeColor = primaryColor

                binding.nineteenthText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorNeutral95
                    )
                )
                binding.fourteenthText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorNeutral95
                    )
                )
                binding.fifteenthText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorNeutral99
                    )
                )
                binding.eighteenthText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorNeutral90
                    )
                )
                binding.sixteenthText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorNeutral99
                    )
                )
                binding.seventeenthText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorNeutral99
                    )
                )
            }
        }
    }

    /**
     * setStyle has to run before onCreateDialog builds the dialog, which is why it lives in
     * onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog =
            super.onCreateDialog(savedInstanceState)

        // The show listener fires after layout, which is when contentLayout has a height to use as
        // the peek height.
        dialog.setOnShowListener {
            expandBottomSheet(this, it)
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToParent is false because the dialog fragment adds the returned root itself.
        binding =
            DialogMembershipBinding.inflate(
                inflater,
                container,
                false
            )

        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding.seventhText.text = applicationLevel.getSpString(
            R.string.choose_a_membership_plan,
            "choose_a_membership_plan"
        )

        // secondCard acts as the close control.
        binding.secondCard
            .setOnClickListener {
                onCloseClicked(this, it)
            }

        // The fetch starts only after binding and the listeners are in place, because the success
        // path writes into binding.
        subscribeMembership()
    }

}
