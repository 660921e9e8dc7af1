/*
 * Checkout screen that prices either a single book passed in the intent or every order in the
 * shared shopping cart, and hosts the billing and payment fragments in one container. onCreate
 * runs init, then calculateTotals, then populateItems. init reads session, org and intent
 * settings; calculateTotals fills totalPrice and grandTotal; populateItems builds one analytics
 * Bundle and one JSON object per item, and the book versions of these read totalPrice. The two
 * fragments are kept in fields and swapped in and out, with exitOnBack tracking which one is
 * showing. Picked or captured images arrive in onActivityResult and go on to the checkout
 * fragment's crop launcher.
 */
package com.galridex.reader.activity

import app.util.ImagePicker
import app.util.StoreKeys
import app.util.SupportContact
import app.util.AppUtils
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.canhub.cropper.CropImageView
import com.civilstaphimachal.courses.R
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.galridex.reader.entities.BookEntity
import com.galridex.reader.entities.ShoppingCartOrderEntity
import com.galridex.reader.entities.Subscription
import com.galridex.reader.home.activities.BaseActivity
import app.databinding2.ActivityBillingDetailsNewBinding
import app.reader.ui.BillingDetailsFragment
import app.reader.ui.PaymentDetailsFragment
import app.reader.ui.ShoppingCartDialog
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import model.OrgModel
import java.text.NumberFormat
import java.util.Objects
import org.json.JSONArray
import org.json.JSONObject

class BillingDetailsActivity : BaseActivity() {

    lateinit var binding: ActivityBillingDetailsNewBinding

    var subscription: Subscription? = null
    var book: BookEntity? = null
    /**
     * True when the intent carries an "ITEM" extra. The book is then priced on its own, and
     * calculateTotals and populateItems ignore the cart.
     */
    var isSingleItemMode = false

    var cart: ShoppingCartDialog? = null
    /**
     * Filled by populateItems with one analytics Bundle per priced item, in the same order as
     * itemsJson.
     */
    val itemBundles = ArrayList<Bundle>()

    /**
     * Holds one JSON object per item, with courseId, courseName, value, discount and type keys,
     * appended by populateItems.
     */
    val itemsJson = JSONArray()

    /**
     * Sum of the parsed item prices plus any book setup fee; calculateTotals sets grandTotal equal
     * to it.
     */
    var totalPrice = 0.0
    var grandTotal = 0.0
    var isMemberV1 = false
    var currencyCode: String? = null
    var currencySymbol: String? = null

    private val logTag = "BillingDetailsActivityN"
    var cartCurrency: String? = null
    var userId: String? = null
    var countryCode: String? = null

    var orgResponse: OrgModel? = null

    /**
     * Sticky: becomes true as soon as any cart order reports physical goods, and later orders do
     * not reset it.
     */
    var isPhysicalGoods = false
    var isLearnerChargesApplied = false

    /**
     * True while the checkout fragment is showing, so Back leaves the screen; false on the payment
     * fragment, so Back returns to checkout.
     */
    private var exitOnBack = false

    private fun init() {

        // orgModel is kept as a JSONObject so that ensureAddressFields can add fields to it before
        // it is parsed again.
        var orgModel = mSessionUtility.getOrgResponseJson()
        orgResponse = Gson().fromJson(orgModel.toString(), OrgModel::class.java)

        // The gateway must be set before ensureAddressFields, which reads it with !!. With
        // membership on, the intent's "PAYMENT_GATEWAY" is used only when both the "ITEM" extra
        // and the subscription details are present; otherwise the session default applies. With
        // membership off, the org's "paymentGateway" value is used.
        paymentGateway = if (mSessionUtility.isMembershipEnabled()) {
            if (intent.hasExtra("ITEM") && intent.getParcelableExtra<Subscription>(StoreKeys.instance.subscriptionDetails) != null) {
                intent.getStringExtra("PAYMENT_GATEWAY")
            } else {
                mSessionUtility.getDefaultPaymentGateway()
            }
        } else {
            mSessionUtility.getOrgStringValue("paymentGateway")
        }

        ensureAddressFields(orgModel)

        userLocale = mSessionUtility.getUserLocale()
        currencySymbol = mSessionUtility.getCurrencySymbol()
        // An absent or empty session symbol falls back to the app's currency_symbol string
        // resource.
        if (currencySymbol == null || currencySymbol!!.isEmpty()) {
            currencySymbol = getString(R.string.currency_symbol)
        }
        currencyCode = mSessionUtility.getCurrencyCode()

        if (mSessionUtility.isLoggedIn()) {
            userId = mSessionUtility.getUserId()
        }
        countryCode = mSessionUtility.getCountryCode()

        if (intent.hasExtra("ITEM")) {
            isSingleItemMode = true
            book = intent.getSerializableExtra("ITEM") as BookEntity?
            isMemberV1 = intent.getBooleanExtra("mem_v1", false)
            subscription = intent.getParcelableExtra(StoreKeys.instance.subscriptionDetails)
            cartCurrency = intent.getStringExtra(StoreKeys.instance.membershipId)
            // When a non-empty value is found under the membershipId key, the intent's currency
            // code and symbol replace the session ones, even if those extras are absent.
            if (cartCurrency != null && cartCurrency!!.isNotEmpty()) {
                currencyCode = intent.getStringExtra("currency_code")
                currencySymbol = intent.getStringExtra("CURRENCY_SYMBOL")
            }
        }

        supportEmail = mSessionUtility.getOrgStringValue("supportEmailBCC")
        if (supportEmail == null || supportEmail!!.isEmpty()) {
            supportEmail = SupportContact.supportEmail
        }

        // Promo codes are offered only for the cart; single-item checkout never enables them.
        if (isSingleItemMode) {
            isPromoCodeEnabled = false
        } else {
            isPromoCodeEnabled = mSessionUtility.getOrgBooleanValue("promoCodeSupport")
        }

        cart = ShoppingCartDialog.getInstance()
    }

    /**
     * For the sslcommerz and shurjopay gateways, adds address, city, post code and country
     * profile fields to the org response unless a country field already exists.
     */
    private fun ensureAddressFields(orgModel: JSONObject) {
        // Matches when the gateway name occurs anywhere within the text "sslcommerz,shurjopay".
        if ("sslcommerz,shurjopay".contains(paymentGateway!!)) {
            val deliveryAddress = JSONObject("{\"isEditable\":true,\"isRequired\":true,\"isPartOfSignup\":false,\"isPartOfCheckout\":true,\"displayName\":\"Address\",\"key\":\"deliveryAddress\",\"type\":\"text\"}")
            val city = JSONObject("{\"isEditable\":true,\"isRequired\":true,\"isPartOfSignup\":false,\"isPartOfCheckout\":true,\"displayName\":\"City\",\"key\":\"city\",\"type\":\"text\"}")
            val pinCode = JSONObject("{\"isEditable\":true,\"isRequired\":true,\"isPartOfSignup\":false,\"isPartOfCheckout\":true,\"displayName\":\"Post Code\",\"key\":\"deliveryPinCode\",\"type\":\"text\"}")
            val country = JSONObject("{\"isEditable\":true,\"isRequired\":true,\"isPartOfSignup\":false,\"isPartOfCheckout\":true,\"displayName\":\"Country\",\"key\":\"country\",\"type\":\"list\"}")

            // Only a field whose key is "country" is looked for. If one exists, none of the four
            // fields are added, even when address, city or post code are absent.
            if (orgModel.has("userProfileFields")) {
                val userProfileFields: JSONArray = orgModel.getJSONArray("userProfileFields")
                var hasCountry = false
                for (i in 0 until userProfileFields.length()) {
                    val profileField: JSONObject = userProfileFields.getJSONObject(i)
                    if (profileField.get("key") == "country") {
                        hasCountry = true
                        break
                    }
                }

                if (!hasCountry) {
                    // Add address fields
                    userProfileFields.put(deliveryAddress)
                    userProfileFields.put(city)
                    userProfileFields.put(pinCode)
                    userProfileFields.put(country)
                }
            } else {
                // When there is no userProfileFields array, a new one holding just the four
                // checkout fields is stored on the org JSON.
                val userProfileFields = JSONArray()
                userProfileFields.put(deliveryAddress)
                userProfileFields.put(city)
                userProfileFields.put(pinCode)
                userProfileFields.put(country)
                orgModel.put("userProfileFields", userProfileFields)
            }
            // Reparsing replaces the OrgModel built in init, so the added fields become visible
            // through orgResponse.
            orgResponse = Gson().fromJson(orgModel.toString(), OrgModel::class.java)
        }
    }

    /**
     * Reads totalPrice, so it must run after calculateTotals. For example, a book priced "499"
     * with setup fee "50" gets PRICE 549.0, and the fee text is also stored under "setupFee".
     */
    private fun buildBookBundle(hasSetupFee: Boolean): Bundle {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, book!!.bookId)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, book!!.title)
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, book!!.category)
        bundle.putDouble(FirebaseAnalytics.Param.PRICE, totalPrice)
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, currencyCode)
        bundle.putInt(FirebaseAnalytics.Param.QUANTITY, 1)
        if (hasSetupFee) {
            bundle.putString(
                "setupFee",
                book!!.setupFee
            )
        }
        return bundle
    }

    /**
     * Parses the order's subTotal with the NumberFormat it is given; quantity is always 1 and
     * currency comes from currencyCode.
     */
    private fun buildCartItemBundle(
        order: ShoppingCartOrderEntity,
        format: NumberFormat
    ): Bundle {
        val itemBundle = Bundle()
        itemBundle.putString(FirebaseAnalytics.Param.ITEM_ID, order.itemId)
        itemBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, order.itemName)
        itemBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, order.category)
        val tPrice = format.parse(order.subTotal)
        Objects.requireNonNull(tPrice)
        itemBundle.putDouble(FirebaseAnalytics.Param.PRICE, tPrice!!.toDouble())
        itemBundle.putString(FirebaseAnalytics.Param.CURRENCY, currencyCode)
        itemBundle.putInt(FirebaseAnalytics.Param.QUANTITY, 1)
        return itemBundle
    }

    /**
     * On the checkout fragment, Back closes the activity; on the payment fragment, it swaps
     * checkout back in instead of leaving.
     */
    override fun onBackPressed() {
        if (exitOnBack) {
            super.onBackPressed()
            finish()
        } else {
            showCheckoutFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        applySecureFlag()

        // Assigning this flag, rather than combining it with others, clears any other system UI
        // visibility flags; the light status bar flag makes the status bar icons dark.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimary99)

        binding = ActivityBillingDetailsNewBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // The order matters: calculateTotals needs the book or cart that init loads, and
        // populateItems reads the totalPrice that calculateTotals sets.
        init()
        calculateTotals()
        populateItems()

        showCheckoutFragment()

    }

    var checkoutFragment: BillingDetailsFragment? = null
    var paymentFragment: PaymentDetailsFragment? = null

    var supportEmail: String? = null
    var discountAmount = 0.0
    var promoCode: String? = null
    var isPromoCodeEnabled = false
    var paymentGateway: String? = null
    var userLocale: String? = null

    /**
     * value is the order's subTotal text. type is "package" when the item type contains "package"
     * anywhere, case-sensitively (for example "package_bundle"), and "course" otherwise.
     */
    private fun buildCartItemJson(order: ShoppingCartOrderEntity): JSONObject {
        val courseJson: JSONObject = JSONObject()
        courseJson.put("courseId", order.getItemId())
        courseJson.put("courseName", order.getItemName())
        courseJson.put("value", order.getSubTotal())
        courseJson.put(
            "discount",
            AppUtils.subtractDoubles(order.getMrp(), order.getSubTotal())
        )

        val type = order.getItemType()
        if (type.contains("package")) {
            courseJson.put("type", "package")
        } else {
            courseJson.put("type", "course")
        }

        return courseJson
    }

    /**
     * value is totalPrice as text, so it includes any setup fee, while discount is worked out from
     * mrp and price without the fee. isPhysicalBook receives the hasSetupFee value from
     * populateItems. type is "package" only when courseType equals "package", ignoring case.
     */
    private fun buildBookJson(isPhysicalBook: Boolean): JSONObject {
        val itemJson: JSONObject = JSONObject()
        itemJson.put("courseId", book!!.bookId)
        itemJson.put("courseName", book!!.title)

        val mrp = book!!.mrp
        itemJson.put(
            "discount",
            AppUtils.subtractDoubles(mrp, book!!.price)
        )
        itemJson.put("value", totalPrice.toString())

        if (isPhysicalBook) {
            itemJson.put("setupFee", book!!.setupFee)
        }
        if (book!!.courseType.equals("package", ignoreCase = true)) {
            itemJson.put("type", "package")
        } else {
            itemJson.put("type", "course")
        }
        return itemJson
    }

    /**
     * Removes every fragment the manager holds, not only the one in frame_container, and commits
     * allowing state loss so the call also goes through after state is saved.
     */
    fun removeAllFragments() {
        val fragManager = this.supportFragmentManager
        val ft = fragManager.beginTransaction()
        val frgList = fragManager.fragments
        for (frg in frgList) {
            ft.remove(frg)
        }
        ft.commitAllowingStateLoss()
    }

    /**
     * The fragment instance is created once and then reused, so its fields survive switching to
     * payment and back.
     */
    fun showCheckoutFragment() {
        exitOnBack = true
        // The first show uses a plain commit; later shows take the remove-then-add path.
        if (checkoutFragment == null) {
            checkoutFragment = BillingDetailsFragment.newInstance()
            supportFragmentManager.beginTransaction()
                .add(R.id.frame_container, checkoutFragment!!)
                .commit()
        } else {
            removeAllFragments()
            // The removal has to complete first, or the same fragment's add leaves its view out
            // of the container.
            supportFragmentManager.executePendingTransactions()
            supportFragmentManager.beginTransaction()
                .add(R.id.frame_container, checkoutFragment!!)
                .commitAllowingStateLoss()
        }
    }

    fun showPaymentFragment() {
        exitOnBack = false
        if (paymentFragment == null) {
            paymentFragment = PaymentDetailsFragment.create()
            supportFragmentManager.beginTransaction()
                .add(R.id.frame_container, paymentFragment!!)
                .commit()
        } else {
            removeAllFragments()
            // The removal has to complete first, or the same fragment's add leaves its view out
            // of the container.
            supportFragmentManager.executePendingTransactions()
            supportFragmentManager.beginTransaction()
                .add(R.id.frame_container, paymentFragment!!)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Example in single-item mode, with a default locale that uses "," for grouping: price "1,299"
     * and setupFee "100" give totalPrice 1399.0. A free-trial book skips its price but still adds
     * any setup fee.
     */
    fun calculateTotals() {
        val numberFormat = NumberFormat.getInstance()

        if (isSingleItemMode) {
            var tPrice: Number? = 0.0
            isPhysicalGoods = false
            if (book?.isFreeTrial != true) {
                tPrice = numberFormat.parse(book?.price)
                Objects.requireNonNull(tPrice)
                totalPrice = tPrice!!.toDouble()
            }

            if (book?.setupFee != null) {
                tPrice = numberFormat.parse(book?.setupFee)
                Objects.requireNonNull(tPrice)
                totalPrice += tPrice!!.toDouble()
            }
        } else if (cart != null && cart!!.cartOrders != null) {
            for (order in cart!!.cartOrders!!) {
                if (!isPhysicalGoods) {
                    isPhysicalGoods = order.isHasPhysicalGoods
                }
                // Learner charges are flagged when any order's item JSON text contains
                // "pgChargesLearnerPercent"; once the flag is true, the check is skipped.
                if (!isLearnerChargesApplied
                    && order.getItemJsonObject() != null
                    && order.getItemJsonObject().contains("pgChargesLearnerPercent")
                ) {
                    isLearnerChargesApplied = true
                }
                val tPrice = numberFormat.parse(order.subTotal)
                Objects.requireNonNull(tPrice)
                totalPrice += tPrice!!.toDouble()
            }
        }
        grandTotal = totalPrice
    }

    /**
     * Must run after calculateTotals. Each call appends to itemBundles and itemsJson without
     * clearing them.
     */
    fun populateItems() {
        val numberFormat = NumberFormat.getInstance()
        if (isSingleItemMode) {
            val hasSetupFee = book?.setupFee != null
            itemBundles.add(buildBookBundle(hasSetupFee))
            itemsJson.put(buildBookJson(hasSetupFee))
        } else if (cart != null && cart!!.cartOrders != null) {
            for (order in cart!!.cartOrders!!) {
                itemBundles.add(buildCartItemBundle(order, numberFormat))
                itemsJson.put(buildCartItemJson(order))
            }
        }
    }

    /**
     * Handles only ImagePicker's storage and camera request codes; every other code is only passed
     * to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val ipBundle = ImagePicker
        if (requestCode == ipBundle.getStorageRequestCode() || requestCode == ipBundle.getCameraRequestCode()) {
            // A cache output URI is created for each such result, before the result code is
            // checked.
            val outputFileUri = ipBundle.createCacheImageUri()!!
            if (resultCode == Activity.RESULT_OK) {
                // Gallery picks crop the URI returned in data, and camera captures crop the URI
                // ImagePicker holds for the camera. Both use a rectangular crop written to the
                // cache URI.
                if (requestCode == ipBundle.getStorageRequestCode()) {
                    // If the checkout fragment or its launcher is null, the elvis return ends the
                    // method without starting a crop.
                    checkoutFragment?.cropLauncher?.launch(CropImageContractOptions(data?.data,
                        CropImageOptions(cropShape = CropImageView.CropShape.RECTANGLE, customOutputUri = outputFileUri)
                    )) ?: return
                } else {
                    checkoutFragment?.cropLauncher?.launch(CropImageContractOptions(ipBundle.getCameraUri(),
                        CropImageOptions(cropShape = CropImageView.CropShape.RECTANGLE, customOutputUri = outputFileUri)
                    )) ?: return
                }
            }
        }
    }
}
