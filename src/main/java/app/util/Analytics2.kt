/*
 * Turns screen events into Segment track calls. Every helper builds an event name and a set of
 * properties and passes them to trackEvent. trackEvent converts the extra into Segment Properties,
 * always logs it, and sends it only while ApplicationLevel reports Segment enabled. The duplicate
 * names (instance, tracker, Companion, the log and track pairs, the nested objects and the
 * AnalyticsBridge class) all reach that one path, so Java and Kotlin callers written against any
 * of them behave the same. The only mutable state is the checkout source in EventContext.current,
 * which Events.checkoutSource reads.
 */
package app.util

import android.app.Application
import android.os.Bundle
import android.util.Log
import com.galridex.applicationlevel.ApplicationLevel
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import org.json.JSONObject

/**
 * The app's product analytics: each event goes to Segment when the organisation has a Segment key
 * (ApplicationLevel.isSegmentEnabled); otherwise it is only logged. Event and property names are
 * the snake_case names the screens pass or the helpers below return.
 */
object Analytics2 {

    private const val TAG = "Analytics2"

    /**
     * Each alias is the object itself, so Java written as Analytics2.instance.x(),
     * Analytics2.tracker.x() or Analytics2.Companion.x() reaches the same singleton as
     * Analytics2.INSTANCE.
     */
    @JvmField val instance = this
    @JvmField val tracker = this
    @JvmField val Companion = this

    val applicationLevel: ApplicationLevel
        @JvmName("appLevel") get() = ApplicationLevel.getInstance()

    @JvmStatic
    fun getApplicationLevel(): ApplicationLevel = ApplicationLevel.getInstance()

    /** Sends one event with its properties (a JSONObject, Map, Bundle or a flow name). */
    @JvmStatic
    @JvmOverloads
    fun trackEvent(event: String, extra: Any? = null) {
        // A fresh Properties is built for every call. A JSONObject is copied key by key through
        // opt, so a JSON null arrives as JSONObject.NULL. A Map is copied with its keys turned to
        // strings, and a Bundle is copied by its keys. Any other non-null value becomes the single
        // property flow; for example, trackEvent("login", "otp") sends {flow: "otp"}.
        val properties = Properties()
        when (extra) {
            null -> {}
            is JSONObject -> extra.keys().forEach { properties.putValue(it, extra.opt(it)) }
            is Map<*, *> -> extra.forEach { (k, v) -> properties.putValue(k.toString(), v) }
            is Bundle -> extra.keySet().forEach { properties.putValue(it, extra.get(it)) }
            else -> properties.putValue("flow", extra.toString())
        }
        // The log line is written even when Segment is off, so the debug log shows every event the
        // app produces.
        Log.d(TAG, "event $event $properties")
        // The check runs for each event, so events raised before Segment is enabled are only
        // logged and are never sent afterwards.
        if (applicationLevel.isSegmentEnabled) {
            Analytics.with(applicationLevel).track(event, properties)
        }
    }

    /**
     * Pairs become a Map, which trackEvent then copies into Properties. A repeated key keeps its
     * last value, and null values are still passed on.
     */
    private fun track(event: String, vararg pairs: Pair<String, Any?>) = trackEvent(event, pairs.toMap())

    @JvmStatic fun logEvent(event: String) = trackEvent(event)
    @JvmStatic fun event(event: String) = trackEvent(event)

    // sign-in and sign-up
    @JvmStatic fun getGoogleMethod(): String = "google"
    @JvmStatic fun googleProvider(): String = "google"
    /**
     * The event name is built from mode, so mode login gives login_clicked. A null method is sent
     * as a null property.
     */
    @JvmStatic fun logLoginAttempt(mode: String, method: String?) = track("${mode}_clicked", "method" to method)
    /**
     * Any non-null mode, even an empty string, picks sign_up; only a null mode gives login.
     */
    @JvmStatic fun logSocialLogin(method: String?, mode: String?) = track(if (mode != null) "sign_up" else "login", "method" to method)
    @JvmStatic fun logLoginSuccess() = track("login_success")
    @JvmStatic fun trackLogin(method: String?) = track("login", "method" to method)
    @JvmStatic fun trackLoginSuccess() = track("login_success")
    @JvmStatic fun trackSignUp(method: String?, referralCode: String?, marketingConsent: Boolean?) =
        track("sign_up", "method" to method, "referral_code" to referralCode, "marketing_consent" to marketingConsent)
    @JvmStatic fun trackReferral(referralCode: String?, marketingConsent: Boolean?) =
        track("referral_code_entered", "referral_code" to referralCode, "marketing_consent" to marketingConsent)
    @JvmStatic fun trackMultipleAccounts() = track("multiple_accounts_found")
    @JvmStatic fun trackEmailEntered() = track("email_entered")
    @JvmStatic fun logMarketingConsent(source: String?, sourceId: String?, consent: Boolean) =
        track("marketing_consent", "source" to source, "source_id" to sourceId, "consent" to consent)

    /** Forgets the identified user (a new account starts). */
    @JvmStatic fun reset() {
        // Like sending, reset and flush are skipped while Segment is disabled, so the Segment
        // client is never touched without it.
        if (applicationLevel.isSegmentEnabled) Analytics.with(applicationLevel).reset()
    }

    @JvmStatic fun flush() {
        if (applicationLevel.isSegmentEnabled) Analytics.with(applicationLevel).flush()
    }

    @JvmStatic fun flushEvents() = flush()

    // screens and navigation
    @JvmStatic fun trackScreen(screen: String) = track("screen_viewed", "screen" to screen)
    @JvmStatic fun trackScreenExit(screen: String) = track("screen_exit", "screen" to screen)
    @JvmStatic fun logPageExit(page: String) = track("page_exit", "page" to page)
    @JvmStatic fun trackExit() = track("exit")
    @JvmStatic
    @JvmOverloads
    fun trackTabChange(tab: String?, previousTab: String?, index: Int, previousIndex: Int, chatEnabled: Boolean? = null) =
        track("tab_changed", "tab" to tab, "previous_tab" to previousTab, "index" to index, "previous_index" to previousIndex,
            "chat_enabled" to chatEnabled)
    @JvmStatic fun trackChatTabSelected() = track("community_chat_tab")
    @JvmStatic fun trackForumTabSelected() = track("community_forum_tab")
    @JvmStatic fun trackMembershipOpen(source: String) = track("membership_opened", "source" to source)
    @JvmStatic fun trackCategory(label: String, isSubCategory: Boolean, position: Int, count: Any?, source: String) =
        track("category_clicked", "label" to label, "sub_category" to isSubCategory, "position" to position, "count" to count, "source" to source)
    /**
     * A null label is sent as an empty string; every other value goes through trackCategory
     * unchanged.
     */
    @JvmStatic fun logCategoryClick(label: String?, isSubCategory: Boolean, position: Int, count: Any?, source: String) =
        trackCategory(label ?: "", isSubCategory, position, count, source)
    @JvmStatic fun trackUpdateStarted(immediate: Boolean, versionCode: Int?) =
        track("app_update_started", "immediate" to immediate, "version_code" to versionCode)
    @JvmStatic fun trackUpdateResult(immediate: Boolean, versionCode: Int?) =
        track("app_update_result", "immediate" to immediate, "version_code" to versionCode)

    /**
     * The JSON keys differ from the parameter names: enabled is stored as view_all and viewType as
     * list_style, so readers of these events must use the key names.
     */
    @JvmStatic
    @JvmOverloads
    fun buildEventData(screenName: String, text: String = "", enabled: Boolean = false, viewType: String = ""): JSONObject =
        JSONObject().put("screen_name", screenName).put("text", text).put("view_all", enabled).put("list_style", viewType)

    /**
     * itemType lands in the list_style slot, so recommendation events carry the item type under
     * list_style.
     */
    @JvmStatic
    @JvmOverloads
    fun buildRecommendationJson(screenName: String, text: String = "", enabled: Boolean = false, itemType: String = ""): JSONObject =
        buildEventData(screenName, text, enabled, itemType)

    /**
     * JSONObject.put with a null value removes the key, so a null screenName or verticalPosition
     * leaves that property out rather than sending null.
     */
    @JvmStatic
    @JvmOverloads
    fun buildPageObject(page: String, screenName: String?, hasViewAll: Boolean = false, verticalPosition: Int? = null, listStyle: String = ""): JSONObject =
        JSONObject().put("page", page).put("screen_name", screenName).put("view_all", hasViewAll)
            .put("vertical_position", verticalPosition).put("list_style", listStyle)

    // checkout and purchases: (items, currency, value, coupon, order id, ...) as the screens pass them
    private fun purchaseEvent(event: String, args: Array<out Any?>) {
        // Arguments are mapped by position: index 1 is currency, 2 is value, 3 is coupon and 4 is
        // order_id. Index 0 and any index from 5 on are kept as argN, but only when non-null and
        // not an array. Example: (arrayOf(item), "INR", 499.0, null, "ORD1") gives currency INR,
        // value 499.0, coupon null and order_id ORD1, and the item array is dropped.
        val props = HashMap<String, Any?>()
        args.forEachIndexed { i, v ->
            when (i) {
                1 -> props["currency"] = v
                2 -> props["value"] = v
                3 -> props["coupon"] = v
                4 -> props["order_id"] = v
                else -> if (v != null && v !is Array<*>) props["arg$i"] = v
            }
        }
        trackEvent(event, props)
    }

    /**
     * All four purchase names, and AnalyticsBridge.logPurchase, send the same purchase event, so
     * which name a caller uses does not change what is sent.
     */
    @JvmStatic fun logPurchase(vararg args: Any?) = purchaseEvent("purchase", args)
    @JvmStatic fun logCartPurchase(vararg args: Any?) = purchaseEvent("purchase", args)
    @JvmStatic fun trackPurchase(vararg args: Any?) = purchaseEvent("purchase", args)
    @JvmStatic fun logPurchaseItems(vararg args: Any?) = purchaseEvent("purchase", args)
    @JvmStatic fun trackPaymentFailure(vararg args: Any?) = purchaseEvent("payment_failed", args)
    @JvmStatic fun logCheckout(vararg args: Any?) = purchaseEvent("begin_checkout", args)
    @JvmStatic fun logBeginCheckout(vararg args: Any?) = purchaseEvent("begin_checkout", args)
    @JvmStatic fun trackCheckoutInitiated(vararg args: Any?) = purchaseEvent("begin_checkout", args)

    /** Event names. */
    object AnalyticsEvents {
        // The same aliasing as on Analytics2: these fields are this object, for Java callers.
        @JvmField val events = this
        @JvmField val instance = this
        @JvmField val Companion = this

        @JvmStatic fun signUpEvent() = "sign_up"
        @JvmStatic fun loginEvent() = "login"
        @JvmStatic fun skipEvent() = "login_skipped"
        @JvmStatic fun signUpSkipEvent() = "sign_up_skipped"
        @JvmStatic fun skipLogin() = "login_skipped"
        @JvmStatic fun resendEmailOtp() = "email_otp_resent"
        @JvmStatic fun resendPhoneOtp() = "phone_otp_resent"
        @JvmStatic fun resendFailed() = "otp_resend_failed"
        @JvmStatic fun phoneVerified() = "phone_verified"
        @JvmStatic fun phoneOtpSent() = "phone_otp_sent"
        @JvmStatic fun phoneOtpScreen() = "phone_otp_screen"
        @JvmStatic fun phoneAccountEvent() = "phone_account_selected"
        @JvmStatic fun emailVerified() = "email_verified"
        @JvmStatic fun emailOtpScreen() = "email_otp_screen"
        @JvmStatic fun backPhone() = "phone_back"
        @JvmStatic fun backEmail() = "email_back"
        @JvmStatic fun backVerifyPhone() = "verify_phone_back"
        @JvmStatic fun offerClickEvent() = "offer_clicked"
        @JvmStatic fun storeItemOpened() = "store_item_opened"
        @JvmStatic fun getCheckoutSource() = "checkout"
        // Unlike its neighbours, this is not a constant; it reads the current ApplicationLevel
        // session id on each call.
        @JvmStatic fun getSessionId(): String = applicationLevel.sessionId
        // Sends remove_from_cart using the positional argument layout of purchaseEvent.
        @JvmStatic fun trackRemoveFromCart(vararg args: Any?) = purchaseEvent("remove_from_cart", args)
    }

    /** Property names. */
    object EventKeys {
        /**
         * keys is this object, for Java callers. variantKey and hasVariantsKey return the same
         * string, as do packageKey and isPackageKey.
         */
        @JvmField val keys = this

        @JvmStatic fun bookIdKey() = "book_id"
        @JvmStatic fun sourceKey() = "source"
        @JvmStatic fun packageKey() = "is_package"
        @JvmStatic fun variantKey() = "has_variants"
        @JvmStatic fun layoutKey() = "layout"
        @JvmStatic fun priceKey() = "price"
        @JvmStatic fun categoryKey() = "category"
        @JvmStatic fun totalKey() = "total"
        @JvmStatic fun positionKey() = "position"
        @JvmStatic fun httpLinkKey() = "is_http_link"
        @JvmStatic fun hasVariantsKey() = "has_variants"
        @JvmStatic fun isPackageKey() = "is_package"
        @JvmStatic fun packageBookIdKey() = "package_book_id"
        @JvmStatic fun countryKey() = "country"
    }

    /** Where the current checkout started. */
    object EventContext {
        /**
         * A single process-wide value with no synchronisation. Whoever sets it last decides what
         * Events.checkoutSource reports, and it stays set until changed again.
         */
        var current: String = "store"
    }

    object Events {
        /**
         * Read at call time, so it reflects the latest assignment to EventContext.current and
         * returns store until something changes it.
         */
        @JvmStatic fun checkoutSource(): String = EventContext.current
    }

    /** Start-up of the analytics clients and the purchase/checkout events of the store helpers. */
    object AnalyticsBridge {
        @JvmStatic
        fun initialize(application: Application) {
            // Only writes a log line saying whether events will be sent to Segment.
            Log.d(TAG, "analytics ready, segment=${ApplicationLevel.getInstance().isSegmentEnabled}")
        }

        @JvmStatic fun logPurchase(vararg args: Any?) = purchaseEvent("purchase", args)
        @JvmStatic fun logCheckoutStarted(vararg args: Any?) = purchaseEvent("begin_checkout", args)
        @JvmStatic fun track(event: String, properties: Any?) = trackEvent(event, properties)
        /**
         * Sends membership_sheet_opened with source as its one property.
         */
        @JvmStatic fun trackMembershipSheet(source: String) = trackEvent("membership_sheet_opened", mapOf("source" to source))
    }
}

/** Membership plan events (MembershipPlanSheet). */
object MembershipAnalytics {
    /**
     * obId is sent under the key id; the other values use snake_case keys such as plan_count and
     * logged_in.
     */
    @JvmStatic
    fun logPlanSelected(planType: String?, planCount: Int, isLoggedIn: Boolean, source: String?, obId: String?) =
        Analytics2.trackEvent(
            "membership_plan_selected",
            mapOf("plan_type" to planType, "plan_count" to planCount, "logged_in" to isLoggedIn, "source" to source, "id" to obId)
        )
}

/** The store's analytics entry (course cards, cart). */
class AnalyticsBridge {
    /**
     * value is the event name that is sent; the enum constant names are used only in code.
     */
    enum class AnalyticsEvents(val value: String) {
        ADD_TO_CART("add_to_cart"),
        COURSE_CARD_TAPPED("course_card_tapped");

        companion object {
            @JvmStatic fun courseCardTappedEvent() = COURSE_CARD_TAPPED.value
        }
    }

    companion object {
        /**
         * Exposes the same Analytics2.EventKeys object, so AnalyticsBridge.EventKeys.bookIdKey()
         * and Analytics2.EventKeys.bookIdKey() always agree.
         */
        @JvmStatic
        val EventKeys = Analytics2.EventKeys

        /**
         * A two-argument call whose first argument is a String matches this fixed-arity overload
         * before the vararg one below, in both Kotlin and Java. The vararg form uses its last
         * argument as the event name, falling back to "event" when there is none or it is null,
         * and sends no properties.
         */
        @JvmStatic
        fun trackEvent(event: String, properties: Any?) = Analytics2.trackEvent(event, properties)

        /** (items, currency, value, coupon, order id, event name) */
        @JvmStatic
        fun trackEvent(vararg args: Any?) = Analytics2.trackEvent(args.lastOrNull()?.toString() ?: "event", null)
    }
}
