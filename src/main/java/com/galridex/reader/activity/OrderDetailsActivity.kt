/*
 * Holds the order being checked out and collects the buyer's details that BillingDetailsFragment2
 * hands over through the public setters. Nothing is sent from here. Pressing proceed forwards the
 * original extras plus those details and any promo code to SingleClickCheckoutActivity, then
 * closes this screen. The setters only store values, so anything not set before proceed goes on as
 * null.
 */
package com.galridex.reader.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.databinding2.ActivityOrderDetailsBinding
import app.reader.ui.BillingDetailsFragment2
import app.util.Analytics2
import com.galridex.reader.entities.ShoppingCartOrderEntity
import com.galridex.reader.home.activities.BaseActivity

/**
 * Checkout v2 (org flag checkoutV2, started by CheckoutHelper and MembershipCheckout with the ITEM extra): the order
 * summary with the buyer's details form (BillingDetailsFragment2); once the details are saved the order goes on to
 * the single-click checkout, which posts the pretransaction and opens the org's gateway.
 */
class OrderDetailsActivity : BaseActivity() {

    /**
     * The binding is inflated in onCreate, so the fragment must not call setPayEnabled or
     * applyBestPromo before the activity is created.
     */
    lateinit var binding: ActivityOrderDetailsBinding

    private var item: ShoppingCartOrderEntity? = null
    private var userName: String? = null
    private var userEmail: String? = null
    private var userPhone: String? = null
    private var userState: String? = null
    private var promoCode: String? = null

    /** Whether the promo codes applicable to this order were already looked up. */
    var isPromoChecked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOrderDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // With no ITEM extra, item is null and the title and price views are left empty.
        item = intent.getSerializableExtra("ITEM") as ShoppingCartOrderEntity?
        binding.txtTitle.text = item?.title
        binding.txtCoursePrice.text = item?.subTotal
        binding.ibBack.setOnClickListener { finish() }
        binding.btnProceed.setOnClickListener { startPrecheckout() }
        // The billing form is placed in frameBillingDetails each time the activity is created.
        supportFragmentManager.beginTransaction()
            .replace(binding.frameBillingDetails.id, BillingDetailsFragment2())
            .commit()
    }

    /**
     * This lets the billing form allow or block proceed, for example until its fields are valid.
     */
    fun setPayEnabled(enabled: Boolean) {
        binding.btnProceed.isEnabled = enabled
    }

    fun setUserName(name: String?) {
        userName = name
    }

    fun setUserEmail(email: String?) {
        userEmail = email
    }

    fun setUserPhone(phone: String?) {
        userPhone = phone
    }

    fun setUserState(state: String?) {
        userState = state
    }

    /**
     * The state is readable back so the form can show or reuse what was already chosen.
     */
    fun getUserState(): String? = userState

    /** A promo code picked in the promo sheet; it goes on with the order to the checkout. */
    fun applyBestPromo(code: String?) {
        promoCode = code
        // A null code clears the applied-coupon text as well as the code sent on.
        binding.txtAppliedCoupon.text = code
    }

    fun trackPageView() = Analytics2.trackScreen("order_details")

    /** Starts the checkout of this order again (AlreadyEnrolledDialog's "continue"). */
    fun startCheckoutFlow() = startPrecheckout()

    /** Hands the order, with every extra this screen was started with, to the single-click checkout. */
    fun startPrecheckout() {
        binding.progressBilling.visibility = View.VISIBLE
        val next = Intent(this, SingleClickCheckoutActivity::class.java)
        // The original extras, including ITEM, are copied first, so the buyer fields put after
        // them win over any same-named key.
        intent.extras?.let { next.putExtras(it) }
        next.putExtra("NAME", userName)
        next.putExtra("EMAIL_ID", userEmail)
        next.putExtra("PHONE_NUMBER", userPhone)
        next.putExtra("STATE", userState)
        next.putExtra("PROMO_CODE", promoCode)
        startActivity(next)
        // Finishing here means back from the checkout does not return to this form, and the
        // spinner shown above is not seen again.
        finish()
    }
}
