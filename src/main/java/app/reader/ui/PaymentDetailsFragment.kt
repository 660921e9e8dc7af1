/*
 * Shows the payment summary step of checkout inside BillingDetailsActivity: subtotal, promo
 * discount, wallet credits and learner gateway charges. It then records a pre-transaction and
 * opens either a gateway screen or, when nothing is left to pay, the post-payment screen. Prices
 * live on the host activity (grandTotal, totalPrice, discountAmount), and each path here changes
 * activity.totalPrice and then redraws through refreshTotals. LoadCreditsTask fetches applicable
 * promo codes and wallet credits when the view is set up and after a promo is removed, while
 * applyPromo redeems a code and refetches credits for the discounted amount. The pay button
 * creates a fresh order id and runs CheckoutTask, which builds the item list, updates the user
 * profile, posts the pre-transaction and routes on its status.
 */
package app.reader.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.databinding.DataBindingUtil
import api.ApiClient
import api.ApiResponse
import app.databinding2.BillingDetailsBinding
import app.fragments.BaseFragment
import app.util.Analytics2
import app.util.AnalyticsLogger
import app.util.AppUtils
import app.util.StoreKeys
import app.util.formatDouble
import app.util.showShortToast
import com.facebook.appevents.AppEventsLogger
import com.civilstaphimachal.courses.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import com.galridex.reader.activity.BillingDetailsActivity
import com.galridex.reader.activity.CashfreeActivity
import com.galridex.reader.activity.CcAvenueActivity
import com.galridex.reader.activity.EsevaActivity
import com.galridex.reader.activity.FedaPayActivity
import com.galridex.reader.activity.InicisPgActivity
import com.galridex.reader.activity.InstamojoPayActivity
import com.galridex.reader.activity.PayPalActivity
import com.galridex.reader.activity.PayStackActivity
import com.galridex.reader.activity.PaytmActivity
import com.galridex.reader.activity.PayuActivity
import com.galridex.reader.activity.PayuZaActivity
import com.galridex.reader.activity.PostPaymentActivity
import com.galridex.reader.activity.RazorPayActivity
import com.galridex.reader.activity.ShurjoPayActivity
import com.galridex.reader.activity.SslCommerzActivity
import com.galridex.reader.activity.StripeActivity
import com.galridex.reader.activity.TrackAndPayActivity
import com.galridex.reader.activity.XenditActivity
import com.galridex.reader.models.ApplicablePromoCodesItem
import com.galridex.reader.models.AppliedPromoCode
import com.galridex.reader.models.PromoCodeModel
import com.galridex.reader.models.Wallet
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Holds promo, wallet and gateway-charge state shared between the background tasks and the views.
 * The host must be a BillingDetailsActivity, because onViewCreated casts requireActivity() to it
 * and nearly every method reads prices from it.
 */
class PaymentDetailsFragment : BaseFragment() {

    /**
     * Set to a new unique id on each pay tap. It is sent both in the pre-transaction as ORDERID
     * and to the gateway or post-payment screen, so every attempt carries its own id.
     */
    private var orderId: String? = null
    /**
     * Filled by LoadCreditsTask only when promo codes are enabled and the applicable-codes call
     * returns 200 with a body. Otherwise it stays null, and it is passed to the promo sheet as is.
     */
    private var promoCodes: ArrayList<ApplicablePromoCodesItem>? = null
    /**
     * Credits the user can spend on this order, replaced whenever a credits query returns 200 with
     * a body. computePgCharges also reads its per-item afterCreditCartItems.
     */
    private var wallet: Wallet? = null
    /**
     * Last redeem response parsed by Gson; its code and discount feed the applied-coupon chip.
     */
    private var appliedPromo: AppliedPromoCode? = null
    /**
     * True only after a redeem response whose valid flag is set. It decides whether applyPromo's
     * result shows the chip or a toast, and which payment-mode label analytics receives.
     */
    private var promoApplied = false
    /**
     * Emptied to an empty string rather than null when a promo is removed.
     */
    private var promoId: String? = null
    /**
     * The pre-transaction only sends promo fields when this is non-empty, and CheckoutTask empties
     * it after every checkout outcome.
     */
    private var promoCode: String? = null
    /**
     * Starts true so the first credits load ticks the credits checkbox. LoadCreditsTask then sets
     * it false, so later reloads keep the user's choice.
     */
    private var walletChecked = true
    /**
     * Last value from computePgCharges. If that call throws JSONException, the previous value
     * stays and is still used for display and for the PG_CHARGES extra.
     */
    private var pgCharges: Double = 0.0

    private lateinit var binding: BillingDetailsBinding

    private lateinit var activity: BillingDetailsActivity
    /**
     * Kept so applyPromo can dismiss the sheet that called it.
     */
    private var promoSheet: PromoCodeBottomSheet? = null

    /**
     * Undoes an applied promo: empties code and id, zeroes the discount on the activity, swaps the
     * chip back to the apply label and hides the offer row. totalPrice is zeroed before the
     * activity's calculateTotals runs, then refreshTotals redraws the payable amount.
     * onRemovePromoClick reloads credits and promo codes afterwards.
     */
    private fun resetPromoState() {
        promoCode = ""
        promoId = ""
        activity.discountAmount = 0.0
        appliedPromo = null
        binding.llAppliedCoupon.visibility = View.GONE
        binding.txtCouponDiscount.visibility = View.GONE
        binding.txtApplyCodeLabel.visibility = View.VISIBLE
        binding.offerAmountText.text = StringBuilder().append(activity.currencySymbol).append(AppUtils.roundTwoDecimals(activity.discountAmount)).toString()
        binding.offerAmountLayout.visibility = View.GONE
        activity.totalPrice = 0.0
        activity.calculateTotals()
        refreshTotals()
    }

    /**
     * Zeroes credits on the existing wallet without replacing it. Every write uses a safe call, so
     * nothing happens when wallet is null. monetaryValue is set to 1.0, not zero, and only appears
     * in the credits remark text.
     */
    private fun resetWalletValues() {
        wallet?.creditsApplicable = 0.0
        wallet?.creditsValue = 0.0
        wallet?.monetaryValue = 1.0
    }

    /**
     * Shows the applied-coupon chip with the code and a negated discount. For example, a discount
     * of 50 with symbol $ reads as a minus sign, the $ and formatDouble(50).
     */
    private fun showPromoApplied() {
        binding.llAppliedCoupon.visibility = View.VISIBLE
        binding.txtCouponDiscount.visibility = View.VISIBLE
        binding.txtApplyCodeLabel.visibility = View.GONE
        binding.txtAppliedCoupon.text = appliedPromo?.code
        binding.txtCouponDiscount.text = StringBuilder().append('-').append(activity.currencySymbol).append(formatDouble(appliedPromo?.discount)).toString()
    }

    /**
     * The apply label opens the promo sheet, tapping the applied chip removes the promo and
     * reloads credits, and ibBack forwards to the activity's back handling.
     */
    private fun bindClickListeners() {
        val fragment = this
        binding.txtApplyCodeLabel.setOnClickListener { view ->
            onApplyPromoClick(fragment, view)
        }
        binding.llAppliedCoupon.setOnClickListener { view ->
            onRemovePromoClick(fragment, view)
        }
        binding.ibBack.setOnClickListener { view ->
            onProceedClick(fragment, view)
        }
    }

    /**
     * Recomputes gateway charges and redraws the payable amount from activity.totalPrice. With
     * charges and a positive price it shows price plus charges, the fee row and the grand total;
     * for example, totalPrice 800 and pgCharges 16 show the rounded 816 as payable and 16 as the
     * fee. With charges but a price of zero or less, it shows the symbol and 0. Without charges,
     * the fee row is hidden and the payable amount is the price, or 0 when the price is not
     * positive.
     */
    private fun refreshTotals() {
        try {
            pgCharges = computePgCharges()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        if (pgCharges > 0) {
            if (activity.totalPrice > 0) {
                binding.totalPayableAmountText.text = StringBuilder().append(activity.currencySymbol).append(AppUtils.roundTwoDecimals(activity.totalPrice + pgCharges)).toString()
                binding.tvInternetHandlingFee.text = StringBuilder().append(activity.currencySymbol).append(AppUtils.roundTwoDecimals(pgCharges)).toString()
                binding.llInternetHandlingFee.visibility = View.VISIBLE
                binding.totalAmountText.text = StringBuilder().append(activity.currencySymbol).append(AppUtils.roundTwoDecimals(activity.grandTotal)).toString()
                binding.totalAmountLayout.visibility = View.VISIBLE
            } else {
                binding.totalPayableAmountText.text = StringBuilder().append(activity.currencySymbol).append('0').toString()
                binding.llInternetHandlingFee.visibility = View.GONE
            }
        } else {
            binding.llInternetHandlingFee.visibility = View.GONE
            binding.totalPayableAmountText.text = if (activity.totalPrice > 0) StringBuilder().append(activity.currencySymbol).append(AppUtils.roundTwoDecimals(activity.totalPrice)).toString() else StringBuilder().append(activity.currencySymbol).append('0').toString()
        }
    }

    /**
     * The checkbox listener adds wallet credits to or removes them from totalPrice on every check
     * change. CompoundButton also fires it for changes made in code, such as LoadCreditsTask
     * ticking the box. The proceed button starts checkout.
     */
    private fun bindCreditsListeners() {
        val fragment = this
        binding.creditsCheckbox.setOnCheckedChangeListener { button, isChecked ->
            onCreditsToggled(fragment, button, isChecked)
        }
        binding.proceedToPayment.setOnClickListener { view ->
            onPayClick(fragment, view)
        }
    }

    /**
     * Picks the gateway screen from activity.paymentGateway and launches it with order, user,
     * promo, price and item extras. Only the first name comparison is case-sensitive; the rest
     * ignore case. A null or empty name yields no intent, so nothing starts and no alert appears,
     * while an unrecognised name shows the unsupported-gateway alert and returns. itemCount and
     * items come from CheckoutTask, which passes its item id array here.
     */
    private fun startGateway(productInfo: String, itemCount: Int, items: JSONArray) {
        // Contact fields default to empty strings when the checkout fragment or its user object is
        // missing.
        val userEmail = activity.checkoutFragment?.updatedUserObj?.optString("userEmail", "") ?: ""
        val fname = activity.checkoutFragment?.updatedUserObj?.optString("fname", "") ?: ""

        val intent = when {
            activity.paymentGateway.isNullOrEmpty() -> null
            activity.paymentGateway == "payumoney" || activity.paymentGateway.equals("payubiz", true) -> Intent(activity, PayuActivity::class.java)
            activity.paymentGateway.equals("payuza", true) -> Intent(activity, PayuZaActivity::class.java)
            activity.paymentGateway.equals("razorpay", true) -> Intent(activity, RazorPayActivity::class.java)
            activity.paymentGateway.equals("cashfree", true) -> Intent(activity, CashfreeActivity::class.java)
            activity.paymentGateway.equals("inicis", true) -> Intent(activity, InicisPgActivity::class.java)
            activity.paymentGateway.equals("paytm", true) -> Intent(activity, PaytmActivity::class.java)
            activity.paymentGateway.equals("instamojo", true) -> Intent(activity, InstamojoPayActivity::class.java)
            activity.paymentGateway.equals("paypal", true) -> Intent(activity, PayPalActivity::class.java)
            activity.paymentGateway.equals("traknpay", true) -> Intent(activity, TrackAndPayActivity::class.java)
            activity.paymentGateway.equals("paystack", true) -> Intent(activity, PayStackActivity::class.java)
            activity.paymentGateway.equals("stripe", true) -> Intent(activity, StripeActivity::class.java)
            activity.paymentGateway.equals("xendit", true) -> Intent(activity, XenditActivity::class.java)
            activity.paymentGateway.equals("shurjopay", true) -> Intent(activity, ShurjoPayActivity::class.java)
            activity.paymentGateway.equals("esewa", true) -> Intent(activity, EsevaActivity::class.java)
            activity.paymentGateway.equals("fedapay", true) -> Intent(activity, FedaPayActivity::class.java)
            activity.paymentGateway.equals("sslcommerz", true) -> Intent(activity, SslCommerzActivity::class.java)
            // Both name variants share one screen, and the country code is added only when the
            // activity has one.
            activity.paymentGateway.equals("ccavenue", true) || activity.paymentGateway.equals("ccavenueuae", true) -> {
                val ccIntent = Intent(activity, CcAvenueActivity::class.java)
                if (activity.countryCode != null) {
                    ccIntent.putExtra("COUNTRY_CODE", activity.countryCode)
                }
                ccIntent
            }
            else -> {
                AppUtils.showAlertDialog(
                    activity as Activity,
                    applicationLevel.getLocalizedString(R.string.error, "error"),
                    applicationLevel.getLocalizedString(
                        R.string.payment_gateway_support_alert,
                        "payment_gateway_support_alert"
                    )
                )
                return
            }
        }
        // Extras are written only when a gateway matched. The amount is totalPrice after promo and
        // credits without pgCharges, which travel separately below.
        intent?.let {
            it.putExtra("ORDER_ID", orderId)
            it.putExtra("EMAIL_ID", userEmail)
            it.putExtra("NAME", fname)
            it.putExtra("PHONE_NUMBER", activity.checkoutFragment?.updatedUserObj?.optString("phone", ""))
            it.putExtra("PROMO_CODE", promoCode)
            it.putExtra("PROMO_CODE_ID", promoId)
            it.putExtra("TOTAL_PAYABLE_AMOUNT", activity.totalPrice)
            it.putExtra("PROMO_DISCOUNT", activity.discountAmount)
            it.putExtra("CURRENCY_SYMBOL", activity.currencySymbol)
            it.putExtra("currency_code", activity.currencyCode)
            it.putExtra("ITEM_COUNT", itemCount)
            it.putExtra("ITEM_IDS", items.toString())
            it.putExtra("ITEMS", activity.itemBundles)
            it.putExtra("PRODUCT_INFO", productInfo)
            it.putExtra(StoreKeys.subscriptionDetails, activity.subscription)
            // optString without a default returns an empty string for a missing key, so STATE is
            // added whenever the user object exists, possibly as an empty string.
            if (activity.checkoutFragment?.updatedUserObj?.optString("gstState") != null) {
                it.putExtra("STATE", activity.checkoutFragment?.updatedUserObj?.optString("gstState"))
            }
            // ALLOW_SUB is set only for single-item purchases by users who are not isMemberV1.
            if (activity.isSingleItemMode && !activity.isMemberV1) {
                it.putExtra("ALLOW_SUB", true)
            }
            // PG_CHARGES is left out when learner charges are off or computed as zero, so the
            // gateway screen receives the fee only when it applies.
            if (activity.isLearnerChargesApplied && pgCharges > 0) {
                it.putExtra("PG_CHARGES", pgCharges)
            }
            activity.startActivity(it)
        }
    }

    /**
     * Setter and getters used by CheckoutTask, which reads the code for analytics and the
     * transaction and empties it after each outcome.
     */
    fun setPromoCode(promoCode: String?) {
        this.promoCode = promoCode
    }

    fun setPromoId(promoId: String?) {
        this.promoId = promoId
    }

    fun getPromoCode(): String? {
        return promoCode
    }

    fun getPromoId(): String? {
        return promoId
    }

    /**
     * Inflates through data binding. binding must exist before onViewCreated, because setupViews
     * and the listeners write to it.
     */
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_payment_details, group, false)
        return binding.root
    }

    /**
     * The host activity is cached first because setupViews and both listener binders read prices
     * and settings from it. The cast throws ClassCastException if the fragment is hosted by
     * another activity.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        activity = requireActivity() as BillingDetailsActivity

        setupViews()
        bindClickListeners()
        bindCreditsListeners()
    }

    /**
     * Redeems promoCode against the current cart off the main thread and redraws the totals. It is
     * called with the code picked in the promo sheet, which it dismisses first. Packages in the
     * cart are expanded with their books and assessments before the redeem POST, and any failed
     * package fetch ends the task early. A valid redeem overwrites activity.totalPrice and
     * discountAmount with the server's figures and refetches wallet credits for the new amount. An
     * invalid one leaves prices alone and carries the server's error.
     */
    @SuppressLint("StaticFieldLeak")
    fun applyPromo(promoCode: String?) {
        promoSheet?.dismiss()
        this.promoCode = promoCode

        object : AsyncTask<Void, Void, String>() {

            /**
             * Returned to onPostExecute and toasted only when the redeem did not apply; it stays
             * empty if an exception interrupts the work.
             */
            var promoMessage = ""

            override fun doInBackground(vararg params: Void): String? {
                // One map is reused throughout: it is empty for the package fetches, filled for
                // the redeem, then cleared and refilled for the credits query.
                val requestParams = HashMap<String, String>()
                val itemsData = JSONArray()
                try {
                    // Reads the activity's cart, while LoadCreditsTask and CheckoutTask read
                    // ShoppingCartDialog's orders. A null cart leaves itemsData empty.
                    for (cartOrder in activity.cart?.cartOrders ?: emptyList()) {
                        if (cartOrder.itemType == "packages") {
                            val coursesResponse = ApiClient.httpGet(
                                "/packages/" + cartOrder.itemId + "/books", requestParams
                            )
                            // A 200 whose body is one of the two session-error texts counts as
                            // failure and ends the task with false.
                            if (coursesResponse.statusCode == 200
                                && coursesResponse.response.toString() != "Session time out"
                                && coursesResponse.response.toString() != "Auth token do not match"
                            ) {
                                val coursesData = JSONObject(coursesResponse.response).getJSONArray("data")
                                // Each package entry is a copy of its stored JSON with books and
                                // assessments arrays added; other items go in unchanged.
                                val packagesItem = JSONObject(cartOrder.itemJsonObject)
                                packagesItem.put("books", coursesData)

                                val assessmentsResponse = ApiClient.httpGet(
                                    "/packages/" + cartOrder.itemId + "/assessments", requestParams
                                )
                                if (assessmentsResponse.statusCode == 200) {
                                    val assessmentsData = JSONObject(assessmentsResponse.response).getJSONArray("data")
                                    packagesItem.put("assessments", assessmentsData)
                                    itemsData.put(packagesItem)
                                } else {
                                    return "false"
                                }
                            } else {
                                return "false"
                            }
                        } else {
                            val courseItem = JSONObject(cartOrder.itemJsonObject)
                            itemsData.put(courseItem)
                        }
                    }
                    requestParams["itemsData"] = itemsData.toString()
                    // The redeem is priced on grandTotal, the amount before any discount.
                    // currencyCode must be non-null here, or the !! throws and the catch below
                    // only logs it.
                    requestParams["amount"] = activity.grandTotal.toString()
                    requestParams["currencyCode"] = activity.currencyCode!!

                    if (activity.countryCode != null) {
                        requestParams["countryCode"] = activity.countryCode!!
                    }

                    val promoCodeResponse = ApiClient.httpPost(
                        "promocodes/" + getPromoCode() + "/redeem",
                        requestParams
                    )
                    if (promoCodeResponse.statusCode == 200) {
                        // appliedPromo is replaced even when valid is false, but the chip only
                        // reads it after a valid result.
                        appliedPromo = Gson().fromJson(promoCodeResponse.response.toString(), AppliedPromoCode::class.java)
                        if (appliedPromo?.valid ?: false) {
                            promoId = appliedPromo?.id
                            // The server's total becomes the new payable price; a missing total or
                            // discount falls back to 0.0.
                            activity.totalPrice = appliedPromo?.total ?: 0.0
                            activity.discountAmount = appliedPromo?.discount ?: 0.0
                            promoApplied = true
                            promoMessage = applicationLevel.getLocalizedString(R.string.promoapplied, "promoapplied")

                            // Credits are queried only when something is left to pay; at a total
                            // of zero or less, the existing wallet is zeroed instead. The credits
                            // query sends the discounted amount, so a 1000 cart with a 200
                            // discount asks about credits on 800, under the key items rather than
                            // itemsData.
                            if (activity.totalPrice > 0) {
                                requestParams.clear()
                                requestParams["amount"] = activity.totalPrice.toString()
                                requestParams["items"] = itemsData.toString()
                                requestParams["currencyCode"] = activity.currencyCode!!
                                if (activity.countryCode != null) {
                                    requestParams["countryCode"] = activity.countryCode!!
                                }
                                val response = ApiClient.httpGet("transactions/credits/applicable/get", requestParams)
                                // A failed or empty credits reply keeps the wallet object but
                                // zeroes its amounts.
                                if (response.statusCode == 200 && !response.response.isNullOrEmpty()) {
                                    wallet = Gson().fromJson(response.response.toString(), Wallet::class.java)
                                } else {
                                    resetWalletValues()
                                }
                            } else {
                                resetWalletValues()
                            }
                        } else {
                            promoApplied = false
                            // Invalid codes show the server's error field, falling back to the
                            // generic message when the field is absent.
                            promoMessage = JSONObject(promoCodeResponse.response.toString()).optString(
                                "error",
                                applicationLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong")
                            )
                        }
                    } else {
                        promoApplied = false
                        promoMessage = applicationLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong")
                    }
                } catch (ex: Exception) {
                    // Any exception, from JSON parsing or the !! on currencyCode, is logged and
                    // the current promoMessage is returned.
                    ex.printStackTrace()
                }
                return promoMessage
            }

            /**
             * Runs on the main thread. The promo total from the server excludes credits, so ticked
             * credits are subtracted again here. For example, a promo total of 800 with 50 credits
             * ticked leaves totalPrice at 750 before refreshTotals adds any gateway charges.
             */
            override fun onPostExecute(errorMessage: String?) {
                super.onPostExecute(errorMessage)
                binding.rlProgress.visibility = View.GONE
                if (promoApplied) {
                    showPromoApplied()
                    binding.totalAmountText.text = StringBuilder().append(activity.currencySymbol).append(AppUtils.roundTwoDecimals(activity.grandTotal)).toString()
                    binding.offerAmountText.text = StringBuilder().append(activity.currencySymbol).append(AppUtils.roundTwoDecimals(activity.discountAmount)).toString()
                    binding.totalAmountLayout.visibility = View.VISIBLE
                    // The wallet row and remark are shown only when credits still have value after
                    // the refetch; otherwise both are hidden.
                    if ((wallet?.creditsValue ?: 0.0) > 0.0) {
                        if (binding.creditsCheckbox.isChecked) {
                            activity.totalPrice -= wallet?.creditsValue ?: 0.0
                            binding.creditsAmount.text = StringBuilder().append(activity.currencySymbol).append(wallet?.creditsValue).toString()
                        }
                        binding.creditsCheckbox.text = applicationLevel.getLocalizedFormat(
                            R.string.credits_applicable,
                            "credits_applicable",
                            wallet?.creditsApplicable?.toLong(),
                            activity.userLocale
                        )
                        binding.creditsRemarks.text = applicationLevel.getLocalizedFormat(
                            R.string.credit_remark,
                            "credit_remark",
                            activity.userLocale, activity.currencySymbol, wallet?.monetaryValue
                        )
                        binding.creditsRemarks.visibility = View.VISIBLE
                        binding.llWalletCoins.visibility = View.VISIBLE
                        binding.totalAmountText.text = StringBuilder().append(activity.currencySymbol).append(AppUtils.roundTwoDecimals(activity.grandTotal)).toString()
                        binding.totalAmountLayout.visibility = View.VISIBLE
                    } else {
                        binding.llWalletCoins.visibility = View.GONE
                        binding.creditsRemarks.visibility = View.GONE
                    }
                    refreshTotals()
                } else {
                    // When the redeem did not apply, the returned message is shown as a toast.
                    showShortToast(errorMessage)
                }
            }

            /**
             * The progress overlay is shown before the network work and hidden at the start of
             * onPostExecute.
             */
            override fun onPreExecute() {
                super.onPreExecute()
                binding.rlProgress.visibility = View.VISIBLE
            }
        }.execute(null, null, null)
    }

    /**
     * Sums per-item learner gateway charges: each item's share of the payable price times its
     * pgChargesLearnerPercent. It returns 0 when learner charges are off. Shares are scaled by
     * totalPrice over grandTotal, which spreads discounts evenly. For example, grandTotal 1000 and
     * totalPrice 800 give a ratio of 0.8, and an item priced 500 at 2 percent adds 500 × 0.8 ×
     * 0.02 = 8.
     */
    private fun computePgCharges(): Double {
        if (!activity.isLearnerChargesApplied) {
            return 0.0
        }

        var creditsApplied = false
        var totalPrice = activity.totalPrice

        // walletSettings comes from the org response, and creditsUsageLimit defaults to cart when
        // absent.
        val walletSettings: JSONObject = sessionUtility.orgResponse.optJSONObject("walletSettings")
        // When credits apply per course, the ratio uses grandTotal minus the discount, and each
        // item's own credits are subtracted below. For example, 1000 minus 200 gives 0.8, and an
        // item of 500 with 100 ticked credits becomes 400 − 100 = 300, so 2 percent adds 6.
        if (walletSettings.optString("creditsUsageLimit", "cart") == "course") {
            creditsApplied = true
            totalPrice = activity.grandTotal - activity.discountAmount
        }

        // Server-provided afterCreditCartItems take precedence over the local cart, and items
        // without a percent add nothing.
        if (wallet?.afterCreditCartItems != null) {
            var pgCharges = 0.0
            val ratio = totalPrice / activity.grandTotal
            for (afterCreditCartItem in wallet?.afterCreditCartItems ?: emptyList()) {
                var itemAmount = (afterCreditCartItem.price ?: 0.0) * ratio

                if (creditsApplied) {
                    // Per-item credits count only while the credits checkbox is ticked, and an
                    // item's amount never goes below zero.
                    val creditsToUse = if (binding.creditsCheckbox.isChecked && afterCreditCartItem.creditsValue != null) afterCreditCartItem.creditsValue!! else 0.0
                    itemAmount -= creditsToUse
                    if (itemAmount < 0) itemAmount = 0.0
                }

                if (afterCreditCartItem.pgChargesLearnerPercent != null) {
                    pgCharges += itemAmount * (afterCreditCartItem.pgChargesLearnerPercent / 100)
                }
            }
            return pgCharges
        } else {
            // The fallback path uses each cart order's subTotal, clamped at zero after scaling.
            var pgCharges = 0.0
            val ratio = totalPrice / activity.grandTotal
            for (cartOrderEntity in activity.cart?.cartOrders ?: emptyList()) {
                var itemAmount = cartOrderEntity.subTotal.toDouble() * ratio
                if (itemAmount < 0) {
                    itemAmount = 0.0
                }

                // The raw JSON string is checked for the key text before parsing, so items without
                // it are skipped unparsed. A value optDouble cannot read as a number counts as 0.
                if (cartOrderEntity.itemJsonObject.contains("pgChargesLearnerPercent")) {
                    val itemJson = JSONObject(cartOrderEntity.itemJsonObject)
                    pgCharges += itemAmount * (itemJson.optDouble("pgChargesLearnerPercent", 0.0) / 100)
                }
            }
            return pgCharges
        }
    }

    /**
     * Runs on the shared thread-pool executor, so it can overlap other AsyncTasks instead of
     * queuing behind them.
     */
    private fun loadCreditsAndPromos() {
        LoadCreditsTask(activity, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Fetches applicable promo codes and wallet credits for the whole cart, writes them into the
     * fragment's fields, then updates the coupon and credits views. It holds the activity and
     * fragment directly and reads the fragment's private members, which a Kotlin nested class may
     * do.
     */
    class LoadCreditsTask(
        private val activity: BillingDetailsActivity,
        private val fragment: PaymentDetailsFragment
    ) : AsyncTask<Void, Void, String>() {

        /**
         * Captures the generic list type so Gson builds an ArrayList of ApplicablePromoCodesItem
         * rather than raw maps.
         */
        internal class PromoCodeListTypeToken : TypeToken<ArrayList<ApplicablePromoCodesItem>>()

        override fun doInBackground(vararg voids: Void): String? {
            var response: ApiResponse? = ApiResponse("", AppUtils.retryCount)
            val requestParams = HashMap<String, String>()
            val items = JSONArray()
            try {
                // Any cart order with missing or empty JSON makes the task return false before any
                // request is made.
                for (shoppingCartOrderEntity in ShoppingCartDialog.getInstance().cartOrders) {
                    if (shoppingCartOrderEntity.itemJsonObject != null && shoppingCartOrderEntity.itemJsonObject.length > 0) {
                        items.put(JSONObject(shoppingCartOrderEntity.itemJsonObject))
                    } else {
                        return "false"
                    }
                }
            } catch (ex: Exception) {
                // A JSON parse failure here is only logged, and the requests below go ahead with
                // the items parsed so far.
                ex.printStackTrace()
            }
            /**
             * Both queries share these parameters: the undiscounted grandTotal, currency, optional
             * country and the item array.
             */
            requestParams["amount"] = activity.grandTotal.toString()
            requestParams["currencyCode"] = activity.currencyCode!!
            if (activity.countryCode != null) {
                requestParams["countryCode"] = activity.countryCode!!
            }
            requestParams["items"] = items.toString()
            try {
                response = ApiClient.httpGet("promocodes/applicable/get", requestParams)
                // Promo codes are stored only when the feature is on. The credits call below runs
                // either way and replaces response.
                if (response != null && response.statusCode == 200 && activity.isPromoCodeEnabled) {
                    if (!response.response.isNullOrEmpty()) {
                        val promoCodeListType = PromoCodeListTypeToken().type
                        fragment.promoCodes = Gson().fromJson<ArrayList<ApplicablePromoCodesItem>>(response.response.toString(), promoCodeListType)
                    }
                }
                response = ApiClient.httpGet("transactions/credits/applicable/get", requestParams)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            /**
             * Only the credits reply decides the result string. A 200 with an empty body returns
             * true and leaves wallet unchanged.
             */
            if (response != null && response.statusCode == 200) {
                try {
                    if (!response.response.isNullOrEmpty()) {
                        fragment.wallet = Gson().fromJson(response.response.toString(), Wallet::class.java)
                    }
                    return "true"
                } catch (ex: JSONException) {
                    ex.printStackTrace()
                    return "false"
                }
            } else {
                return "false"
            }
        }

        /**
         * The result string is not consulted; the views depend on fragment.wallet alone. Credits
         * with value are subtracted from totalPrice, so 1000 with 120 credits becomes 880, and the
         * first load ticks the checkbox.
         */
        override fun onPostExecute(result: String) {
            super.onPostExecute(result)
            fragment.binding.rlProgress.visibility = View.GONE

            if (activity.isPromoCodeEnabled) {
                fragment.binding.rlCoupons.visibility = View.VISIBLE
            } else {
                fragment.binding.rlCoupons.visibility = View.GONE
            }

            // A null wallet stays null here, because resetWalletValues only writes through safe
            // calls; the check below then treats credits as zero.
            if (fragment.wallet == null) {
                fragment.resetWalletValues()
            }

            if ((fragment.wallet?.creditsValue ?: 0.0) > 0) {
                activity.totalPrice -= fragment.wallet?.creditsValue ?: 0.0
                fragment.binding.creditsAmount.text = activity.currencySymbol + fragment.wallet?.creditsValue
                if (fragment.walletChecked) {
                    fragment.binding.creditsCheckbox.isChecked = true
                    fragment.walletChecked = false
                }
                fragment.binding.creditsCheckbox.text = Analytics2.applicationLevel.getLocalizedFormat(
                    R.string.credits_applicable,
                    "credits_applicable",
                    fragment.wallet?.creditsApplicable?.toLong(),
                    activity.userLocale
                )
                fragment.binding.llWalletCoins.visibility = View.VISIBLE
                fragment.binding.creditsRemarks.text = Analytics2.applicationLevel.getLocalizedFormat(
                    R.string.credit_remark,
                    "credit_remark",
                    activity.userLocale, activity.currencySymbol, fragment.wallet?.monetaryValue
                )
                fragment.binding.creditsRemarks.visibility = View.VISIBLE
                fragment.binding.totalAmountText.text = activity.currencySymbol + AppUtils.roundTwoDecimals(activity.grandTotal)
                fragment.refreshTotals()
                fragment.binding.totalAmountText.visibility = View.VISIBLE
            } else {
                fragment.binding.llWalletCoins.visibility = View.GONE
                fragment.binding.creditsRemarks.visibility = View.GONE
                // Without credits, totals are redrawn only when learner charges could change them.
                if (activity.isLearnerChargesApplied) {
                    fragment.refreshTotals()
                }
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            fragment.binding.rlProgress.visibility = View.VISIBLE
        }
    }

    /**
     * Builds the order's item list, saves the user's checkout profile, posts a pre-transaction and
     * routes on the result. doInBackground returns a status string: true, full, 406, conflict or
     * false. onPostExecute receives that string under the name errorMessage, while the field
     * errorMessage holds the server text for full and 406.
     */
    private class CheckoutTask(
        private val activity: BillingDetailsActivity,
        private val fragment: PaymentDetailsFragment) : AsyncTask<Void, Void, String>() {

        /**
         * Shared by every request in doInBackground. Each call replaces it, and the status checks
         * read whichever call ran last.
         */
        private var response: ApiResponse? = ApiResponse("", AppUtils.retryCount)
        /**
         * Counts items for analytics and the gateway: 1 in single-item mode, and one per cart
         * order otherwise.
         */
        private var itemCount = 0
        /**
         * itemIds goes to the gateway as ITEM_IDS and to the app-events log, while items carries
         * the full JSON into the transaction and productInfo.
         */
        private var itemIds = JSONArray()
        private var items = JSONArray()

        private var productInfo: String? = null
        private var errorMessage: String? = null

        /**
         * Always records checkout initiated. Given payment modes, it also logs add_payment_info
         * and, when Segment is enabled, purchase_initiated with that mode string. Error outcomes
         * pass null, so only the first event fires.
         */
        private fun trackPurchase(paymentModes: String?) {
            val recurPeriod = if (activity.subscription != null) activity.subscription!!.subscriptionRecurPeriod else null
            Analytics2.trackCheckoutInitiated(activity.itemBundles, activity.sessionUtility.userProperties, activity.totalPrice.toString(), fragment.getPromoCode(), null, activity.cartCurrency, recurPeriod, Analytics2.Events.checkoutSource(), activity.promoCode)

            if (paymentModes != null) {
                val params = Bundle().apply {
                    putString("currency", activity.currencyCode)
                    putParcelableArrayList("items", activity.itemBundles)
                    putDouble("value", activity.totalPrice)
                    putString("coupon", fragment.getPromoCode())
                }
                AnalyticsLogger.logEvent(activity, params, "add_payment_info")

                if (Analytics2.applicationLevel.isSegmentEnabled) {
                    Analytics.with(activity)
                        .track("purchase_initiated", Properties().putValue("items", activity.itemsJson).putValue("paymentMethod", paymentModes))
                }
            }
        }

        /**
         * Logs the initiated-checkout app event with the price after promo and credits. It runs
         * for every outcome, so after an early failure the ids and count are whatever was gathered
         * up to that point.
         */
        private fun logFacebookCheckout() {
            val logger = AppEventsLogger.newLogger(activity)
            val params = Bundle()
            params.putString("fb_content_id", itemIds.toString())
            params.putString("fb_content_type", "Product")
            params.putInt("fb_num_items", itemCount)
            params.putString("fb_currency", activity.currencyCode)
            logger.logEvent("fb_mobile_initiated_checkout", activity.totalPrice, params)
        }

        override fun doInBackground(vararg params: Void): String? {
            var status = "false"
            val jsonObjTransaction = JSONObject()
            val requestParams = HashMap<String, String>()
            try {
                // Single-item mode checks the book's course type, not the cart, and a package is
                // expanded with its courses.
                if (activity.isSingleItemMode) {
                    itemCount = 1
                    val courseType = activity.book?.courseType
                    val isPackage = courseType != null && courseType.contains("package")
                    if (isPackage) {
                        response = ApiClient.httpGet("/packages/" + activity.book?.bookId + "/courses", requestParams)
                        if (response != null && response!!.statusCode == 200) {
                            if (response!!.response != "Session time out") {
                                if (response!!.response.toString() != "Auth token do not match") {
                                    val courses = JSONObject(response!!.response).getJSONArray("data")
                                    val packageItem = JSONObject(activity.book?.bookJsonObject)
                                    packageItem.put("courses", courses)
                                    items.put(packageItem)
                                    itemIds.put(activity.book?.bookId)
                                } else {
                                    return "false"
                                }
                            } else {
                                return "false"
                            }
                        } else {
                            return "false"
                        }
                    } else {
                        items.put(JSONObject(activity.book?.bookJsonObject))
                        itemIds.put(activity.book?.bookId)
                    }
                } else {
                    // Cart mode walks ShoppingCartDialog's orders. An order with empty JSON, a
                    // failed fetch or a session-error body returns false at once, which skips the
                    // profile and pre-transaction calls.
                    for (shoppingCartOrderEntity in ShoppingCartDialog.getInstance().cartOrders) {
                        if (shoppingCartOrderEntity.itemJsonObject != null && shoppingCartOrderEntity.itemJsonObject.length > 0) {
                            if (shoppingCartOrderEntity.itemType.contains("package")) {
                                // isPackageCoursesEnabled chooses how a package is expanded: when
                                // off, it gets books and assessments; when on, it gets courses
                                // only.
                                if (!activity.sessionUtility.isPackageCoursesEnabled) {
                                    response = ApiClient.httpGet("/packages/" + shoppingCartOrderEntity.itemId + "/books", requestParams)
                                    if (response != null && response!!.statusCode == 200) {
                                        if (response!!.response != "Session time out") {
                                            if (response!!.response.toString() != "Auth token do not match") {
                                                val courses = JSONObject(response!!.response).getJSONArray("data")
                                                val packageItem = JSONObject(shoppingCartOrderEntity.itemJsonObject)
                                                packageItem.put("books", courses)
                                                response = ApiClient.httpGet("/packages/" + shoppingCartOrderEntity.itemId + "/assessments", requestParams)
                                                if (response != null && response!!.statusCode == 200) {
                                                    val assessments = JSONObject(response!!.response).getJSONArray("data")
                                                    packageItem.put("assessments", assessments)
                                                    items.put(packageItem)
                                                    itemIds.put(shoppingCartOrderEntity.itemId)
                                                } else {
                                                    return "false"
                                                }
                                            } else {
                                                return "false"
                                            }
                                        } else {
                                            return "false"
                                        }
                                    } else {
                                        return "false"
                                    }
                                } else {
                                    response = ApiClient.httpGet("/packages/" + shoppingCartOrderEntity.itemId + "/courses", requestParams)
                                    if (response != null && response!!.statusCode == 200) {
                                        if (response!!.response != "Session time out") {
                                            if (response!!.response.toString() != "Auth token do not match") {
                                                val courses = JSONObject(response!!.response).getJSONArray("data")
                                                val packageItem = JSONObject(shoppingCartOrderEntity.itemJsonObject)
                                                packageItem.put("courses", courses)
                                                items.put(packageItem)
                                                itemIds.put(shoppingCartOrderEntity.itemId)
                                            } else {
                                                return "false"
                                            }
                                        } else {
                                            return "false"
                                        }
                                    } else {
                                        return "false"
                                    }
                                }
                            } else {
                                val course = JSONObject(shoppingCartOrderEntity.itemJsonObject)
                                items.put(course)
                                itemIds.put(shoppingCartOrderEntity.itemId)
                            }
                            itemCount++
                        } else {
                            return "false"
                        }
                    }
                }
                // buildProductInfo reads the first item's title, so it needs at least one item.
                productInfo = fragment.buildProductInfo(items)

                jsonObjTransaction.put("userEmail", activity.checkoutFragment?.updatedUserObj?.optString("userEmail", ""))
                jsonObjTransaction.put("userPhone", activity.checkoutFragment?.updatedUserObj?.optString("phone", ""))
                jsonObjTransaction.put("userName", activity.checkoutFragment?.updatedUserObj?.optString("fname", ""))
                jsonObjTransaction.put("ORDERID", fragment.orderId)
                jsonObjTransaction.accumulate("items", items)
                // The gateway fields start as placeholders for a transaction that has been
                // initiated but not yet paid.
                jsonObjTransaction.put("PAYMENTMODE", "NA")
                jsonObjTransaction.put("TXNID", "NA")
                jsonObjTransaction.put("RESPCODE", "123456")
                jsonObjTransaction.put("RESPMSG", "Initiated Payment")
                jsonObjTransaction.put("CHANNELID", "WAP")
                // TXNAMOUNT is the payable price clamped at zero; gateway charges are not
                // included.
                if (activity.totalPrice > 0) {
                    jsonObjTransaction.put("TXNAMOUNT", activity.totalPrice)
                } else {
                    jsonObjTransaction.put("TXNAMOUNT", 0.0)
                }
                jsonObjTransaction.put("paymentGateway", activity.paymentGateway)
                jsonObjTransaction.put("TXNDATE", SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()))
                jsonObjTransaction.put("orgId", Analytics2.applicationLevel.organisationId)
                jsonObjTransaction.put("userId", Analytics2.applicationLevel.userId)
                jsonObjTransaction.put("isOrderProcessed", false)
                // Promo fields are sent only when promo codes are enabled and a code is set.
                // totalWOPromo carries totalPrice, clamped to 0.0.
                if (activity.isPromoCodeEnabled) {
                    if ((fragment.getPromoCode()?.length ?: 0) > 0) {
                        jsonObjTransaction.put("promocode", fragment.getPromoCode())
                        jsonObjTransaction.put("promocodeId", fragment.getPromoId())
                        jsonObjTransaction.put("promoDiscount", activity.discountAmount.toString())
                        jsonObjTransaction.put("totalWOPromo", if (activity.totalPrice > 0) activity.totalPrice.toString() else "0.0")
                    }
                }
                // Credits are recorded only when the checkbox is ticked and the credits are worth
                // more than zero.
                if (fragment.binding.creditsCheckbox.isChecked && (fragment.wallet?.creditsValue ?: 0.0) > 0) {
                    jsonObjTransaction.put("creditsUsed", fragment.wallet?.creditsApplicable)
                    jsonObjTransaction.put("creditsValue", fragment.wallet?.creditsValue)
                }
                if (activity.countryCode != null) {
                    jsonObjTransaction.put("countryCode", activity.countryCode)
                }
                if (activity.currencyCode != null) {
                    jsonObjTransaction.put("currencyCode", activity.currencyCode)
                }
                // affiliateJson and utmParams are asserted non-null, and an empty string skips
                // their blocks.
                val affiliate = activity.sessionUtility.affiliateJson
                if (affiliate!!.isNotEmpty()) {
                    val obj = JSONObject(affiliate)
                    // Lifelong codes are always sent. Other codes expire after days, defaulting to
                    // 1, counted from timeStamp.
                    if (obj.has("type") && obj.getString("type").equals("lifelong", true)) {
                        val value = obj.getString("affCode")
                        jsonObjTransaction.put("affiliateCode", value)
                    } else {
                        // Elapsed milliseconds are divided into whole hours. With days 7, the code
                        // is cleared once 168 hours have passed; at 167.9 hours it is still sent.
                        val days = obj.optInt("days", 1)
                        // An expired affiliate code is cleared instead of being sent
                        if ((System.currentTimeMillis() - obj.getLong("timeStamp")) / (60 * 60 * 1000) >= days * 24) {
                            activity.sessionUtility.clearAffiliateJson()
                        } else {
                            val value = obj.getString("affCode")
                            jsonObjTransaction.put("affiliateCode", value)
                        }
                    }
                }
                // Only UTM keys that are present are copied. utmContent is always the fixed text
                // course, not the stored value.
                val utmParams = activity.sessionUtility.utmParams
                if (utmParams!!.isNotEmpty()) {
                    val obj = JSONObject(utmParams)
                    if (obj.has("utm_source")) {
                        jsonObjTransaction.put("utmSource", obj.getString("utm_source"))
                    }
                    if (obj.has("utm_medium")) {
                        jsonObjTransaction.put("utmMedium", obj.getString("utm_medium"))
                    }
                    if (obj.has("utm_content")) {
                        jsonObjTransaction.put("utmContent", "course")
                    }
                    if (obj.has("utm_campaign")) {
                        jsonObjTransaction.put("utmCampaign", obj.getString("utm_campaign"))
                    }
                }
                // optString with a default never returns null, so this runs whenever the user
                // object exists. Writing gstState back makes the key present, as an empty string
                // when it was missing.
                if (activity.checkoutFragment?.updatedUserObj?.optString("userEmail", "") != null) {
                    jsonObjTransaction.put("placeOfSupply", activity.checkoutFragment?.updatedUserObj?.optString("gstState"))
                    activity.checkoutFragment?.updatedUserObj?.put("gstState", activity.checkoutFragment?.updatedUserObj?.optString("gstState"))
                }
                // GST details are sent as a JSON string only when the feature flag is on and the
                // checkout form's GST box is ticked.
                if (activity.sessionUtility.isFeatureEnabled("invoiceUserGSTSupport")) {
                    if (activity.checkoutFragment?.binding?.cbGst?.isChecked == true) {
                        val gstObj = JSONObject()
                        gstObj.put("gstin", activity.checkoutFragment?.binding?.gstinNumber?.text.toString())
                        gstObj.put("gstcompany", activity.checkoutFragment?.binding?.gstinName?.text.toString())
                        gstObj.put("gstaddress", activity.checkoutFragment?.binding?.gstinAddress?.text.toString())
                        jsonObjTransaction.put("userGSTDetails", gstObj.toString())
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            // The profile update runs even if building the transaction threw, and it tags the user
            // object with checkout true.
            try {
                activity.checkoutFragment?.updatedUserObj?.put("checkout", true)
                requestParams["userData"] = activity.checkoutFragment?.updatedUserObj.toString()
                response = ApiClient.httpPost("/users/" + activity.applicationLevel.userId + "/profile", requestParams)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            // Only a 200 from the last request, normally the profile update, leads to the
            // pre-transaction; otherwise status stays false.
            if (response!!.statusCode == 200) {
                // response is replaced before the pre-transaction, so if that call throws, the
                // checks below read this fresh object rather than the profile reply.
                response = ApiResponse("", AppUtils.retryCount)
                requestParams.clear()
                if (activity.isSingleItemMode) {
                    requestParams["allowSub"] = "true"
                }
                requestParams["transaction"] = jsonObjTransaction.toString()
                // Membership purchases add type and the subscription's recur period, or an empty
                // plan when it has none.
                if (activity.subscription != null) {
                    requestParams["type"] = "membership"
                    val recurPeriod = activity.subscription!!.subscriptionRecurPeriod
                    requestParams["plan"] = recurPeriod ?: ""
                }
                requestParams["apiVersion"] = "2"
                try {
                    response = ApiClient.httpPost("/pretransactions", requestParams)
                } catch (ex: IllegalStateException) {
                    ex.printStackTrace()
                } catch (ex: IOException) {
                    ex.printStackTrace()
                }
                // A 200 whose JSON body has response false means the order cannot proceed: its
                // message is kept and full is returned. A body without a brace, or JSON that fails
                // to parse, counts as success.
                if (response!!.statusCode == 200) {
                    try {
                        if (response!!.response.contains("{")) {
                            val result = JSONObject(response!!.response)
                            if (!result.getBoolean("response")) {
                                errorMessage = result.getString("message")
                                return "full"
                            }
                        }
                    } catch (ex: JSONException) {
                        ex.printStackTrace()
                    }
                    return "true"
                }
                // A 406 keeps the raw body as the message, a 409 maps to conflict, and any other
                // code returns false.
                if (response!!.statusCode == 406) {
                    errorMessage = response!!.response
                    status = "406"
                } else if (response!!.statusCode == 409) {
                    status = "conflict"
                }
            }
            return status
        }

        /**
         * Routes on the status: true proceeds to payment, conflict restarts the app, full shows
         * the message and closes the screen, 406 shows the message and stays, and anything else
         * shows a generic error and closes. The promo code is emptied after every branch.
         */
        override fun onPostExecute(errorMessage: String) {
            super.onPostExecute(errorMessage)
            fragment.binding.rlProgress.visibility = View.GONE
            logFacebookCheckout()

            when (errorMessage) {
                "true" -> {
                    // A single-item free trial always takes the gateway branch, even at zero
                    // price.
                    val isFreeTrial = activity.isSingleItemMode && activity.book?.isFreeTrial ?: false
                    // Label choices: Coins plus the promo when credits are ticked and valued and a
                    // promo applied, Coins alone when no promo applied, otherwise the promo alone.
                    if (!isFreeTrial && !(activity.totalPrice > 0)) {
                        // Nothing left to pay: the order is completed without a payment gateway
                        val paymentModes = if (fragment.binding.creditsCheckbox.isChecked && (fragment.wallet?.creditsValue ?: 0.0) > 0 && fragment.promoApplied) {
                            "Coins, Promo code-" + fragment.getPromoCode()
                        } else if (!fragment.promoApplied) {
                            "Coins"
                        } else {
                            "Promo code-" + fragment.getPromoCode()
                        }
                        trackPurchase(paymentModes)
                        val userEmail = activity.checkoutFragment?.updatedUserObj?.optString("userEmail", "") ?: ""
                        val fname = activity.checkoutFragment?.updatedUserObj?.optString("fname", "") ?: ""
                        // The success screen opens directly with response success and this screen
                        // finishes, so no gateway is involved.
                        val message = Analytics2.applicationLevel.getLocalizedFormat(R.string.payment_success_msg2, "payment_success_msg2", activity.currencySymbol)
                        val intent = Intent(activity, PostPaymentActivity::class.java)
                        intent.putExtra("ORDER_ID", fragment.orderId)
                        intent.putExtra("RESPONSE", "success")
                        intent.putExtra("MESSAGE", message)
                        intent.putExtra("PROMO_CODE", fragment.getPromoCode())
                        intent.putExtra("PROMO_CODE_ID", fragment.getPromoId())
                        intent.putExtra("PROMO_DISCOUNT", activity.discountAmount)
                        intent.putExtra("ITEMS", activity.itemBundles)
                        // SUB_TOTAL is the symbol followed by the unrounded price, or 0 when the
                        // price is not positive.
                        val subTotal = StringBuilder()
                        if (activity.totalPrice > 0) {
                            intent.putExtra("TOTAL_PAYABLE_AMOUNT", activity.totalPrice)
                            subTotal.append(activity.currencySymbol)
                            subTotal.append(activity.totalPrice)
                        } else {
                            intent.putExtra("TOTAL_PAYABLE_AMOUNT", 0.0)
                            subTotal.append(activity.currencySymbol)
                            subTotal.append('0')
                        }
                        intent.putExtra("SUB_TOTAL", subTotal.toString())
                        intent.putExtra("EMAIL_ID", userEmail)
                        intent.putExtra("NAME", fname)
                        intent.putExtra("PHONE_NUMBER", activity.checkoutFragment?.updatedUserObj?.optString("phone", ""))
                        intent.putExtra("PAYMENT_GATEWAY", activity.paymentGateway)
                        activity.startActivity(intent)
                        activity.finish()
                    } else {
                        // The label lists Coins only when credits are ticked and valued, and the
                        // promo only when one applied; with neither, it is Payment Gateway.
                        try {
                            val paymentModes = if (fragment.binding.creditsCheckbox.isChecked && (fragment.wallet?.creditsValue ?: 0.0) > 0 && fragment.promoApplied) {
                                "Coins, Payment Gateway, Promo code-" + fragment.getPromoCode()
                            } else if (fragment.promoApplied) {
                                "Payment Gateway, Promo code-" + fragment.getPromoCode()
                            } else if (fragment.binding.creditsCheckbox.isChecked && (fragment.wallet?.creditsValue ?: 0.0) > 0) {
                                "Coins, Payment Gateway"
                            } else {
                                "Payment Gateway"
                            }
                            trackPurchase(paymentModes)
                            // Hands off to startGateway with the item id array, not the full item
                            // JSON.
                            fragment.startGateway(productInfo!!, itemCount, itemIds)
                        } catch (ex: JSONException) {
                            ex.printStackTrace()
                        }
                    }
                }
                "conflict" -> {
                    showShortToast(Analytics2.applicationLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"))
                    // activity.promoCode receives the generic error text here, and the server
                    // message in the full and 406 branches.
                    activity.promoCode = activity.applicationLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong")
                    trackPurchase(null)
                    AppUtils.restartApp(activity)
                }
                "full" -> {
                    showShortToast(this.errorMessage)
                    activity.promoCode = this.errorMessage
                    trackPurchase(null)
                    activity.finish()
                }
                "406" -> {
                    showShortToast(this.errorMessage)
                    activity.promoCode = this.errorMessage
                    trackPurchase(null)
                }
                else -> {
                    showShortToast(Analytics2.applicationLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"))
                    activity.finish()
                }
            }
            // Runs after every branch, so a retry sends no promocode unless one is applied again;
            // promoId is left as it is.
            fragment.setPromoCode("")
        }

        override fun onPreExecute() {
            fragment.binding.rlProgress.visibility = View.VISIBLE
        }
    }

    /**
     * Moves credits in or out of totalPrice: 800 with 50 credits becomes 750 when ticked and
     * returns to 800 when unticked. The listener passes this same fragment as the argument.
     */
    private fun onCreditsToggled(fragment: PaymentDetailsFragment, button: CompoundButton, isChecked: Boolean) {
        activity.totalPrice = if (isChecked) activity.totalPrice - (fragment.wallet?.creditsValue ?: 0.0) else activity.totalPrice + (fragment.wallet?.creditsValue ?: 0.0)
        fragment.refreshTotals()
    }

    /**
     * Each tap makes a new order id before checkout, so retries never reuse one.
     */
    private fun onPayClick(fragment: PaymentDetailsFragment, view: View) {
        fragment.orderId = AppUtils.generateUniqueId()
        CheckoutTask(activity, fragment).execute()
    }

    private fun onApplyPromoClick(fragment: PaymentDetailsFragment, view: View) {
        fragment.openPromoSheet()
    }

    /**
     * Removing a promo restores the prices, then reloads promo codes and credits for the
     * undiscounted cart.
     */
    private fun onRemovePromoClick(fragment: PaymentDetailsFragment, view: View) {
        fragment.resetPromoState()
        fragment.loadCreditsAndPromos()
    }

    /**
     * Bound to ibBack, it forwards to the activity's back handling.
     */
    private fun onProceedClick(fragment: PaymentDetailsFragment, view: View) {
        fragment.activity.onBackPressed()
    }

    /**
     * Builds a short product label from the first item's title. Characters other than ASCII
     * letters, digits and spaces are removed, the result is cut to 90 characters, and the count of
     * remaining items is appended. For example, C++ Basics! with three items gives C Basics + 2.
     * When the stripped title is blank, Online Course Payment is appended instead of the count.
     */
    private fun buildProductInfo(items: JSONArray): String {
        val productInfo = StringBuilder()
        var title = Regex("[^A-Za-z0-9 ]").replace(items.getJSONObject(0).getString("title"), "")
        if (title.length > 90) {
            title = title.substring(0, 90)
        }
        productInfo.append(title)
        if (productInfo.toString().trim().isEmpty()) {
            productInfo.append("Online Course Payment")
        } else if (items.length() > 1) {
            productInfo.append(" + " + (items.length() - 1))
        }
        return productInfo.toString()
    }

    /**
     * Draws the initial totals. In single-item mode it then shows the per-subscription label,
     * price, setup fee and trial info from the activity's book; in cart mode it loads promo codes
     * and credits in the background instead.
     */
    private fun setupViews() {
        val format = NumberFormat.getInstance()
        refreshTotals()

        if (activity.isSingleItemMode) {
            binding.payableAmount.text = applicationLevel.getLocalizedString(R.string.each_subscription, "each_subscription")
            try {
                // NumberFormat uses the default locale. A price it cannot read as a leading number
                // throws ParseException, which is logged, and the rest of this block is skipped.
                val amount = format.parse(activity.book?.price)!!
                binding.totalAmountText.text = StringBuilder().append(activity.currencySymbol).append(AppUtils.roundTwoDecimals(amount.toDouble())).toString()
                val setupFeeText = activity.book?.setupFee
                if (setupFeeText != null) {
                    val discountedAmount = format.parse(setupFeeText)!!
                    // A setup fee reuses the offer row under its own label and is shown only when
                    // it is above zero.
                    if (discountedAmount.toDouble() > 0) {
                        binding.offerDiscountLabel.text = applicationLevel.getLocalizedString(R.string.set_up_fee_label, "set_up_fee_label")
                        binding.offerAmountText.text = StringBuilder().append(activity.currencySymbol).append(AppUtils.roundTwoDecimals(discountedAmount.toDouble())).toString()
                        binding.offerAmountLayout.visibility = View.VISIBLE
                    }
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            // A free trial reuses the wallet row to show trial days and hides the credits
            // checkbox.
            if (activity.book?.isFreeTrial == true) {
                binding.creditsCheckbox.text = applicationLevel.getLocalizedString(R.string.trial_days, "trial_days")
                binding.creditsAmount.text = activity.book?.trialDays.toString()
                binding.creditsCheckbox.visibility = View.GONE
                binding.llWalletCoins.visibility = View.VISIBLE
            }
            binding.totalAmountLayout.visibility = View.VISIBLE
        } else {
            loadCreditsAndPromos()
        }
    }

    /**
     * Passes the loaded promo codes (null until LoadCreditsTask stores them) and the current
     * totalPrice to the sheet, and keeps the sheet so applyPromo can dismiss it.
     */
    private fun openPromoSheet() {
        val promoCodeModelObj = PromoCodeModel(null, null, promoCodes, null)
        promoSheet = PromoCodeBottomSheet.create(promoCodeModelObj, activity.totalPrice)
        promoSheet?.show(activity.supportFragmentManager, "tag_sheet_transaction_fragment")
    }

    companion object {

        /**
         * Returns a fragment with an empty arguments bundle; all its data comes from the host
         * activity.
         */
        fun create(): PaymentDetailsFragment {
            val fragment = PaymentDetailsFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
