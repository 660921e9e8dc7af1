/*
 * Turns a membership plan into a checkout screen launch. startMembershipCheckout reads the
 * organisation's stored JSON settings and chooses a payment gateway, currency code and currency
 * symbol that agree with the membership's currency. For non-memV1 plans they must also agree with
 * the subscription's gateway. If nothing fits, it shows a toast and stops; otherwise it works out
 * price, MRP and discount and calls launchCheckout. launchCheckout packs these into a JSON item
 * and a BookEntity, then opens OrderDetailsActivity, opens BillingDetailsActivity, or shows a
 * login toast, depending on the checkoutV2 flag and login state.
 */
package app.util

import util.PreferenceHelper

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.civilstaphimachal.courses.R
import com.galridex.applicationlevel.ApplicationLevel
import com.galridex.reader.activity.BillingDetailsActivity
import com.galridex.reader.activity.OrderDetailsActivity
import com.galridex.reader.entities.BookEntity
import com.galridex.reader.entities.MembershipModel
import com.galridex.reader.entities.ShoppingCartOrderEntity
import com.galridex.reader.entities.Subscription
import org.json.JSONException
import org.json.JSONObject

/**
 * Has no fields, so each call works only from its arguments and the stored preferences.
 */
object MembershipCheckout {

    /**
     * JSONObject.put throws JSONException when given a NaN or infinite double, so amount and mrp
     * must be finite.
     */
    @Throws(JSONException::class)
    fun launchCheckout(
        activity: Activity,
        id: String,
        amount: Double,
        mrp: Double,
        discount: String,
        title: String,
        currency: String,
        currencyCode: String,
        paymentGateway: String,
        subscription: Subscription?,
        memV1: Boolean,
        existingSubscriptionId: String?
    ) {
        // Without a subscription and gateway, no item is built and no screen opens. After this
        // check, subscription is smart-cast to non-null for the rest of the method.
        if (subscription == null || subscription.paymentGateway == null) {
            Toast.makeText(
                activity,
                ApplicationLevel.getInstance().getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        val membershipObj = JSONObject()
        membershipObj.put("type", "membership")
        membershipObj.put("price", amount)
        membershipObj.put("mrp", mrp)
        membershipObj.put("discount", discount)
        membershipObj.put("id", id)
        membershipObj.put("title", title)
        membershipObj.put("description", title)
        membershipObj.put("isSubscription", true)
        membershipObj.put("quantity", "1")
        membershipObj.put("recurInterval", subscription.subscriptionInterval)
        membershipObj.put("recurPeriod", subscription.subscriptionRecurPeriod)

        // The key is left out entirely rather than stored as null, so the receiving screen can
        // test for its presence.
        if (existingSubscriptionId != null) {
            membershipObj.put("existingSubId", existingSubscriptionId)
        }

        // memV1 and plan-id keys never appear together: a memV1 item carries the flag, and any
        // other item carries at most one plan id.
        if (memV1) {
            // memV1 checkouts carry no plan id
            membershipObj.put("memV1", true)
        } else {
            // This compares the subscription's own gateway, not the paymentGateway argument.
            // Matching is case-sensitive, and a gateway outside these three adds no plan-id key.
            if (subscription.paymentGateway.equals("razorpay")) {
                membershipObj.put("razorpayPlanId", subscription.subscriptionPlanId)
            } else if (subscription.paymentGateway.equals("stripe")) {
                membershipObj.put("stripePlanId", subscription.subscriptionPlanId)
            } else if (subscription.paymentGateway.equals("cashfree")) {
                membershipObj.put("cashfreePlanId", subscription.subscriptionPlanId)
            }
        }

        // The BookEntity holds the same values as strings, with the JSON built above serialized
        // inside it. For example, amount 499.0 becomes "499.0", and the setup fee is always "0".
        val bookEntity = BookEntity()
        bookEntity.setCourseType("membership")
        bookEntity.setBookId(id)
        bookEntity.setCategory("membership")
        bookEntity.setPrice(amount.toString())
        bookEntity.setSetupFee("0")
        bookEntity.setMrp(mrp.toString())
        bookEntity.setDiscount(discount)
        bookEntity.setBookJsonObject(membershipObj.toString())

        val preferenceHelper = PreferenceHelper.getInstance(activity)
        // checkoutV2 is tested before login, so with that flag set the order screen opens whether
        // or not the user is logged in.
        if (preferenceHelper.getOrgBoolean("checkoutV2", false)) {
            // Free-trial state and trial days are never set on the BookEntity in this method, so
            // the item gets whatever a fresh BookEntity holds.
            val item = ShoppingCartOrderEntity()
            item.setItemJsonObject(bookEntity.getBookJsonObject())
            item.setDiscount(bookEntity.getDiscount())
            item.setMrp(bookEntity.getMrp())
            item.setSubTotal(bookEntity.getPrice())
            item.setItemId(bookEntity.getBookId())
            item.setCategory(bookEntity.getCategory())
            item.setCourseType(bookEntity.getCourseType())
            item.setFreeTrial(bookEntity.isFreeTrial())
            item.setTrialDays(bookEntity.getTrialDays())
            item.setSetupFee(bookEntity.getSetupFee())
            item.setRecurringCheckoutV2(true)

            // The currency code is passed twice, under the StoreKeys key and under
            // "currency_code"; both branches set the same extras.
            val intent = Intent(activity, OrderDetailsActivity::class.java)
            intent.putExtra("ITEM", item)
            intent.putExtra(StoreKeys.instance.getCurrencyCode(), currencyCode)
            intent.putExtra(StoreKeys.instance.getSubscriptionDetails(), subscription)
            intent.putExtra(StoreKeys.instance.getMembershipId(), id)
            intent.putExtra("PAYMENT_GATEWAY", paymentGateway)
            intent.putExtra("currency_code", currencyCode)
            intent.putExtra("CURRENCY_SYMBOL", currency)
            intent.putExtra("mem_v1", memV1)
            activity.startActivity(intent)
        } else if (preferenceHelper.isLoggedIn()) {
            val intent = Intent(activity, BillingDetailsActivity::class.java)
            intent.putExtra("ITEM", bookEntity)
            intent.putExtra(StoreKeys.instance.getCurrencyCode(), currencyCode)
            intent.putExtra(StoreKeys.instance.getSubscriptionDetails(), subscription)
            intent.putExtra(StoreKeys.instance.getMembershipId(), id)
            intent.putExtra("PAYMENT_GATEWAY", paymentGateway)
            intent.putExtra("currency_code", currencyCode)
            intent.putExtra("CURRENCY_SYMBOL", currency)
            intent.putExtra("mem_v1", memV1)
            activity.startActivity(intent)
        } else {
            Toast.makeText(
                activity,
                ApplicationLevel.getInstance().getLocalizedString(
                    R.string.login_alert_on_checkout,
                    "login_alert_on_checkout"
                ),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * The org JSON must contain paymentGateway, currencyCode and currency. getString throws
     * JSONException for a missing key, and nothing here catches it.
     */
    fun startMembershipCheckout(
        activity: Activity,
        prefs: PreferenceHelper,
        subscription: Subscription?,
        membershipModel: MembershipModel,
        existingSubscriptionId: String?
    ) {
        val jsonObject = prefs.getOrgJsonObject()
        var paymentGateway = jsonObject.getString("paymentGateway")
        var currencyCode = jsonObject.getString("currencyCode")
        var currency = jsonObject.getString("currency")

        var canCheckout = true
        val isMultiCurrencyEnabled = prefs.isMultiCurrencySupported()
        val membershipCurrency = membershipModel.currency
        val subscriptionGateway = subscription?.paymentGateway

        // On the memV1 path checkout starts out blocked. It is allowed only when a
        // country-specific or default currency code equals the membership's currency; the gateway
        // is never compared.
        if (membershipModel.memV1) {
            val countryCode = prefs.getCountryCode()
            canCheckout = false
            // The multi-currency flag is read straight from the org JSON here, while the other
            // path uses prefs.isMultiCurrencySupported().
            if (countryCode != null && jsonObject.optBoolean("multiCurrencySupport", false)) {
                if (jsonObject.has("multiCurrencyValues")) {
                    val currencyObj = jsonObject.getJSONObject("multiCurrencyValues")
                    if (currencyObj.has(countryCode)) {
                        val code = currencyObj.getJSONObject(countryCode).getString("currencyCode")
                        // Example: country "IN" maps to currencyCode "INR", and the membership
                        // currency is "INR". Gateway, code and symbol then all come from the "IN"
                        // entry.
                        if (code == membershipCurrency) {
                            val specificCountryObj = currencyObj.getJSONObject(countryCode)
                            paymentGateway = specificCountryObj.getString("paymentGateway")
                            currencyCode = specificCountryObj.getString("currencyCode")
                            currency = specificCountryObj.getString("currency")
                            canCheckout = true
                        }
                    }
                }
            }
            // The fallback resets gateway and code to the org defaults. With a default of "USD"
            // and a membership currency of "INR", canCheckout stays false and the toast below
            // appears.
            if (!canCheckout) {
                paymentGateway = jsonObject.optString("paymentGateway", "")
                currencyCode = jsonObject.optString("currencyCode", "")
                if (currencyCode.equals(membershipCurrency)) {
                    canCheckout = true
                }
                currency = jsonObject.getString("currency")
            }
        } else {
            // Kotlin != on strings compares contents. A null subscription makes
            // subscriptionGateway null; no gateway string equals null, so that case always ends in
            // the toast.
            if (paymentGateway != subscriptionGateway || !currencyCode.equals(membershipCurrency)) {
                canCheckout = false
                // With this preference on, the org JSON is expected to contain
                // multiCurrencyValues, since this getJSONObject sits outside the try.
                if (isMultiCurrencyEnabled) {
                    // Look for a country whose currency and gateway match the subscription
                    val currencyObj = jsonObject.getJSONObject("multiCurrencyValues")
                    val keys = currencyObj.keys()
                    // The first country in the iteration order of keys() whose currency code and
                    // gateway both match wins. Entries that throw JSONException are skipped.
                    while (keys.hasNext()) {
                        val countryCode = keys.next()
                        try {
                            val specificCountryObj = currencyObj.getJSONObject(countryCode)
                            if (specificCountryObj.optString("currencyCode")
                                    .equals(membershipCurrency) &&
                                specificCountryObj.optString("paymentGateway")
                                    .equals(subscriptionGateway)
                            ) {
                                paymentGateway = specificCountryObj.getString("paymentGateway")
                                currencyCode = specificCountryObj.getString("currencyCode")
                                currency = specificCountryObj.getString("currency")
                                break
                            }
                        } catch (_: JSONException) {
                        }
                    }
                }

                // This re-check passes only if the search replaced the values. Example: defaults
                // are stripe/USD, the subscription is razorpay and the membership is INR; a
                // razorpay/INR country entry makes it pass.
                if (paymentGateway.equals(subscriptionGateway) && currencyCode.equals(membershipCurrency)) {
                    canCheckout = true
                }
            } else {
                canCheckout = true
            }
        }

        if (!canCheckout) {
            Toast.makeText(
                activity,
                ApplicationLevel.getInstance().getLocalizedString(
                    R.string.payment_gateway_support_alert,
                    "payment_gateway_support_alert"
                ),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // The discounted amount is preferred, then the full amount, then 0. Example: discounted
        // 399 and amount 499 give amount 399.0 and mrp 499.0, with discount "0" when
        // subscriptionDiscount is null.
        val amount =
            (subscription?.subscriptionDiscountedAmount ?: subscription?.subscriptionAmount
            ?: 0).toDouble()
        val mrp = (subscription?.subscriptionAmount ?: 0).toDouble()
        val discount = (subscription?.subscriptionDiscount ?: 0).toString()

        // A null id becomes "" and a null title becomes "Membership". launchCheckout still repeats
        // its own null-subscription check.
        launchCheckout(
            activity,
            membershipModel.id ?: "",
            amount,
            mrp,
            discount,
            membershipModel.title ?: "Membership",
            currency,
            currencyCode,
            paymentGateway,
            subscription,
            membershipModel.memV1,
            existingSubscriptionId
        )
    }
}
