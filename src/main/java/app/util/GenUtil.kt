/*
 * Gathers shared helpers used across screens: density and number formatting, keyboard control,
 * JSON conversion of Bundle lists, UTM and base-URL lookup, and a login gate. requireLogin is the
 * entry point for protected actions. It reads login state from AppPreferences and, for a
 * logged-out user, packs its arguments in showTabDialog and shows LoginRequiredDialog.
 * setupTermsPrivacy builds colored text in one view and attaches a link rule whose click runs
 * through openPrefsSite to openUrl. The two public flags are plain mutable fields on this
 * singleton object, shared by every caller that reads or sets them.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import app.fragments.LoginRequiredDialog
import com.civilstaphimachal.courses.R
import com.galridex.applicationlevel.ApplicationLevel
import com.galridex.reader.entities.Subscription
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Currency
import java.util.HashMap
import java.util.TimeZone
import java.util.regex.Pattern
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object GenUtil {
    private const val TAG = "GenUtil"
    @JvmField
    var loginFlag = false
    /**
     * Ignores the matched text passed as it and opens the organisation domain from preferences
     * over https.
     */
    private fun openPrefsSite(activity: Activity, prefs: AppPreferences, it: String) {
        openUrl(activity,"https://" + prefs.getOrgDomainName())
    }

    /**
     * Packs the caller's values into the dialog's arguments under fixed keys and shows the dialog
     * through the activity's fragment manager; the source and sourceId keys are the same strings
     * that addSignupParams reads from an Intent.
     */
    private fun showTabDialog(
        activity: AppCompatActivity,
        message: String,
        goToTab: String,
        context: String?,
        id: String?,
        url: String?
    ) {
        val args = Bundle().apply {
            putString("GO_TO_TAB", goToTab)
            putString("MESSAGE", message)
            putString("source", context)
            putString("sourceId",id)
            putString("COURSE_WEB_URL", url)
        }
        val dialog = LoginRequiredDialog().apply {
            arguments = args
        }
        dialog.show(activity.supportFragmentManager, dialog.tag)
    }

    /**
     * Asks the input method to show the keyboard for this field with SHOW_FORCED; the context is
     * used only to look up the service.
     */
    fun EditText.showKeyboard(context: Context) {
        val imm =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(this, InputMethodManager.SHOW_FORCED)
    }

    /**
     * Adds a signupParams object to user and returns that same instance, not a copy. source falls
     * back to "other" when the intent lacks it, while a missing sourceId is put as null, which
     * org.json treats as removing the name, so the key is left out.
     */
    fun  addSignupParams(user: JSONObject, intent: Intent): JSONObject {
        val params = JSONObject()
        params.put("source", intent.getStringExtra("source") ?: "other")
        params.put("sourceId", intent.getStringExtra("sourceId"))
        user.put("signupParams", params)
        return user
    }

    /** Set by a screen that changed the course reviews; the course page re-reads them on resume. */
    @JvmField
    var reviewsChanged: Boolean = false

    /**
     * Java callers see this as capitalizeText, because it and the extension below both take a
     * single String on the JVM and would otherwise clash.
     */
    @JvmName("capitalizeText")
    fun capitalizeWords(text: String): String = text.capitalizeWords()

    /**
     * Splits on single spaces and uppercases only the first character of each piece, leaving the
     * rest unchanged: "hELLO  world" gives "HELLO  World", with the double space kept as an empty
     * piece. Char.uppercase returns a String, so a leading ß becomes "SS".
     */
    fun String.capitalizeWords(): String {
        return split(" ").map { 
            if (it.isNotEmpty()) it[0].uppercase() + it.substring(1) else it 
        }.joinToString(" ")
    }

    /**
     * Uses the given context's display density, so at density 3.0 a size of 12f gives 36f.
     */
    fun scaleByDensity(context: Context, size: Float): Float {
        return size * context.resources.displayMetrics.density
    }

    /**
     * Uses system resources rather than an app context, and truncates: 10.5 dip at density 1.5 is
     * 15.75, which becomes 15. A null value gives 0.
     */
    fun dipToPixels(dipValue: Float?): Int {
        if (dipValue == null) return 0
        val metrics = Resources.getSystem().displayMetrics
        return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics)).toInt()
    }

    /**
     * Multiplies by 0.66 and truncates, so 300f gives 198.
     */
    fun toTwoThirds(height: Float) = (height * 0.66).toInt()

    /** Cover images are shown at two thirds of their width. */
    fun getImageHeight(width: Float): Int = toTwoThirds(width)

    /**
     * Turns each Bundle into a JSONObject of its wrapped entries and nests that under the string
     * form of its item_id value, giving an array such as [{"42":{"item_id":42,...}}]. An entry
     * whose put throws JSONException is skipped and the loop goes on. A null list yields "[]".
     */
    @Throws(JSONException::class)
    fun bundlesToJson(bundleList: ArrayList<Bundle>?): String {
        val jsonBundleArray = JSONArray()
        bundleList?.forEach { bundle ->
            val jsonBundle = JSONObject()
            var key: String? = null
            for (bundleKey in bundle.keySet()) {
                try {
                    if(bundleKey == "item_id"){
                            key = JSONObject.wrap(bundle.get(bundleKey)).toString()
                        }
                    jsonBundle.put(bundleKey, JSONObject.wrap(bundle.get(bundleKey)))
                } catch (e: JSONException) {
                    continue
                }
            }

            val keyWisejsonBundle = JSONObject().put(key, jsonBundle)
            jsonBundleArray.put(keyWisejsonBundle)
        }
        return jsonBundleArray.toString()
    }

    /**
     * Performs the same conversion as bundlesToJson, but for an array instead of a list.
     */
    @Throws(JSONException::class)
    fun bundleArrayToJson(bundleList: Array<Bundle>?): String {
        val jsonBundleArray = JSONArray()
        bundleList?.forEach { bundle ->
            val jsonBundle = JSONObject()
            var key: String? = null
            for (bundleKey in bundle.keySet()) {
                try {
                    if(bundleKey == "item_id"){
                        key = JSONObject.wrap(bundle.get(bundleKey)).toString()
                    }
                    jsonBundle.put(bundleKey, JSONObject.wrap(bundle.get(bundleKey)))
                } catch (e: JSONException) {
                    continue
                }
            }

            val keyWisejsonBundle = JSONObject().put(key, jsonBundle)
            jsonBundleArray.put(keyWisejsonBundle)
        }
        return jsonBundleArray.toString()
    }

    /**
     * Any parse failure gives null: "42" gives 42, while "4.2", "" and null all give null.
     */
    fun parseIntOrNull(it: String?): Int? {
        return try {
            it?.toInt()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * A null code falls back to INR. The symbol text depends on the default locale, and an unknown
     * code makes Currency.getInstance throw.
     */
    fun currencySymbol(it: String?): String {
        return Currency.getInstance(it?:"INR").symbol
    }

    /**
     * Returns the zone of a Calendar created for the default locale and time zone.
     */
    fun defaultTimeZone(): TimeZone {
        val cal = Calendar.getInstance()
        return cal.timeZone
    }

    /**
     * NaN in either input returns 0.0. For example, mrp 500 and price 400 give 100 - 40000/500 =
     * 20.0, and a price above mrp gives a negative result.
     */
    fun discountPercent(mrp: Double, price: Double): Double {
        return if (
            mrp.isNaN() || price.isNaN()
        ) 0.0
        else
            100.0 - (price * 100.0) / mrp
    }

    /**
     * Builds a new HashMap on each call, so a caller may change its copy without affecting others.
     * Keys are icon names and each value is a one-character string.
     */
    fun getIconCodes(): HashMap<String,String> {
        return hashMapOf(
            "OutlineCommunicationBullhorn" to "\ue9b3",
            "OutlineCommunicationChat" to "\ue9b4",
            "OutlineCommunicationComment" to "\ue9b8",
            "OutlineCommunicationEnvelope" to "\ue9bc",
            "OutlineCommunicationForward" to "\ue9bd",
            "OutlineCommunicationLike" to "\ue9be",
            "OutlineCommunicationPhone" to "\ue9c3",
            "OutlineCommunicationReply" to "\ue9c4",
            "OutlineCommunicationSend" to "\ue9c5",
            "OutlineCommunicationShare" to "\ue9c7",
            "OutlineCommunicationUser" to "\ue9cb",
            "OutlineCommunicationUserPlus" to "\ue9ca",

            "OutlineDevicesBatteryFull" to "\ue9a1",
            "OutlineDevicesCamera" to "\ue9a7",
            "OutlineDevicesDesktop" to "\ue9a8",
            "OutlineDevicesGamepad" to "\ue9aa",
            "OutlineDevicesMobilePhone" to "\ue9ab",
            "OutlineDevicesMouseAlt" to "\ue9ac",
            "OutlineDevicesPrinter" to "\ue9ae",
            "OutlineStatusUniversity" to "\ue923",
            "OutlineDevicesVideo" to "\ue9b1",
            "OutlineDevicesWatch" to "\ue9b2",

            "OutlineFilesBook" to "\ue986",
            "OutlineFilesBookMark" to "\ue985",
            "OutlineFilesClipboard" to "\ue988",
            "OutlineFilesCloud" to "\ue98d",
            "OutlineFilesCloudCheck" to "\ue989",
            "OutlineFilesCloudDownload" to "\ue98a",
            "OutlineFilesCloudUpload" to "\ue98c",
            "OutlineFilesDocument" to "\ue98f",
            "OutlineFilesFiles" to "\ue994",
            "OutlineFilesFileUser" to "\ue993",
            "OutlineFilesFolder" to "\ue99b",
            "OutlineFilesPicture" to "\ue99e",
            "OutlineStatusLightbulb" to "\ue912",
            "OutlineStatusPresent" to "\ue91c",

            "OutlineGeneralAlarm" to "\ue96c",
            "OutlineGeneralBag" to "\ue96d",
            "OutlineGeneralBank" to "\ue96e",
            "OutlineGeneralCalendar" to "\ue970",
            "OutlineGeneralCard" to "\ue971",
            "OutlineGeneralChartPieAlt" to "\ue972",
            "OutlineGeneralClock" to "\ue974",
            "OutlineGeneralFlaskAlt" to "\ue976",
            "OutlineGeneralHome" to "\ue978",
            "OutlineGeneralPalette" to "\ue97b",
            "OutlineGeneralPulse" to "\ue97c",
            "OutlineGeneralSun" to "\ue980",
            "OutlineGeneralShoppingBag" to "\ue97d",
            "OutlineGeneralUmbrella" to "\ue982",
            "OutlineGeneralWallet" to "\ue983",

            "OutlineInterfaceCheck" to "\ue94c",
            "OutlineInterfaceHotspot" to "\ue956",
            "OutlineInterfaceLayout" to "\ue957",
            "OutlineMediaFastForward" to "\ue92e",
            "OutlineMediaHeadphone" to "\ue930",
            "OutlineMediaMicrophone" to "\ue933",
            "OutlineMediaMusic" to "\ue934",
            "OutlineMediaShuffle" to "\ue937",
            "OutlineMediaVolumeUp" to "\ue93c",
            "OutlineNavigationExplore" to "\ue926",
            "OutlineNavigationGlobe" to "\ue927",
            "OutlineNavigationLocation" to "\ue92b",
            "OutlineStatusAward" to "\ue900",
            "OutlineStatusBookOpen" to "\ue901",
            "OutlineStatusBookmark" to "\ue902",
            "OutlineStatusDiamond" to "\ue904",
            "OutlineStatusFire" to "\ue907",
            "OutlineStatusHeart" to "\ue90a",
            "OutlineStatusEye" to "\ue906",
            "OutlineStatusInfoCircle" to "\ue90c",
            "OutlineStatusKey" to "\ue90f",

        )
    }

    /**
     * Prefers cloudfrontBase from the application object and uses the fixed fallback only when
     * that is null; an empty string is returned as it is.
     */
    fun getBaseUrl(): String {
        return ApplicationLevel.getInstance().cloudfrontBase ?: "https://backend.example/readerapi/"
    }

    /**
     * Fills a DisplayMetrics from the window's default display and returns its width in pixels.
     */
    fun getScreenWidth(activity: Activity): Int {
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    /**
     * Reads the stored UTM JSON string and copies only utm_source, utm_medium, utm_campaign and
     * utm_content, each only when present. An empty string gives an empty map. Text that is not a
     * JSON object makes the JSONObject constructor throw JSONException, which reaches the caller.
     */
    fun getUtmParams(): HashMap<String,String> {
        val utmParams = hashMapOf<String,String>()
        val utmParamsJson = AppPreferences.getInstance(ApplicationLevel.getInstance()).getUtmParams()
        if (utmParamsJson.isNotEmpty()) {
            val responseJsonObject = JSONObject(utmParamsJson)
            if (responseJsonObject.has("utm_source")) {
                val value = responseJsonObject.getString("utm_source")
                utmParams["utm_source"] = value
            }
            if (responseJsonObject.has("utm_medium")) {
                val value = responseJsonObject.getString("utm_medium")
                utmParams["utm_medium"] = value
            }
            if (responseJsonObject.has("utm_campaign")) {
                val value = responseJsonObject.getString("utm_campaign")
                utmParams["utm_campaign"] = value
            }
            if (responseJsonObject.has("utm_content")) {
                val value = responseJsonObject.getString("utm_content")
                utmParams["utm_content"] = value
            }
        }
        return utmParams
    }

    /**
     * Hides the keyboard for the window that view belongs to, using the view's window token and no
     * flags.
     */
    fun hideKeyboard(context: Context, view: View) {
        val imm =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Returns true when the user is logged out and the dialog has been shown, so the caller should
     * stop its action; false means logged in, with nothing shown. activity must be an
     * AppCompatActivity, or the cast throws ClassCastException. context, id and url only pass
     * through to the dialog arguments.
     */
    fun requireLogin(
        activity: Activity,
        fromTab: String,
        message: String?,
        context: String? = null,
        id: String? = null,
        url: String? = null
    ): Boolean {
        // This is true only for a non-null, non-empty url, and it runs before the login check, so
        // it happens for logged-in users too.
        if(url?.isNullOrEmpty() == false){
            AppUtils.isReady = true
        }
        if (!AppPreferences.getInstance(activity).isLoggedIn()) {
            // A null or empty message is replaced by the localized login alert text.
            if (message.isNullOrEmpty()) {
                showTabDialog(
                    activity as AppCompatActivity,
                    ApplicationLevel.getInstance().getLocalizedString(R.string.login_my_course_alert, "login_my_course_alert"),
                    fromTab, context, id, url
                )
            } else {
                showTabDialog(activity as AppCompatActivity, message, fromTab, context, id, url)
            }
            return true
        }
        return false
    }

    /**
     * Returns true only when subscription is non-null and enabled is true; a null enabled counts
     * as false.
     */
    fun isSubscriptionEnabled(subscription: Subscription?): Boolean {
        if (subscription != null && subscription.enabled ?: false)
            return true
        return false
    }

    /**
     * Compact mode separates block-level elements with single line breaks.
     */
    fun AppCompatTextView.setHtmlText(html: String) {
        val htmlSpanned =  HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT);
        text = htmlSpanned
    }

    fun openUrl(activity: Activity, url: String) {
        val fullUrl =
            if (url.startsWith("http://") || url.startsWith("https://")) url else "http://$url"
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(fullUrl)))

    }

    /**
     * Truncates to Long, then picks the suffix from the digit count. For 1234567, floor(log10) is
     * 6 and base is 2, so 1234567/10^6 is formatted with "#0.0" and followed by 'M', giving
     * "1.2M". Below 1000 the count is under 3 and "#,##0" is used, so 999 gives "999". For zero,
     * log10 is negative infinity, which also takes the plain branch and gives "0". Null gives "0".
     */
    fun formatCompactNumber(n: Float?): String {
        if(n == null) return "0"
        // The index is digits/3. Index 0, a space, is never reached because digits >= 3 is
        // required, and the largest Long, at 19 digits, reaches index 6, 'E'.
        val suffix =" kMBTPE"

        val value = n.toLong()
        val valueDouble = value.toDouble()
        val digits = floor(log10(valueDouble)).toInt()
        val base = digits / 3
        return if (digits >= 3 && base < suffix.length) {
            DecimalFormat("#0.0").format(valueDouble / 10.0.pow((base * 3).toDouble())) + suffix[base]
        } else {
            DecimalFormat("#,##0").format(value)
        }
    }

    /**
     * Joins three localized segments in one text, with a space before the second and third. The
     * first is colored neutral and the second primary. The text is set as spannable, and a link
     * rule is then attached to the view.
     */
    fun setupTermsPrivacy(prefs: AppPreferences, activity: Activity, txtTermsPrivacy: AppCompatTextView) {
        val appLevel = ApplicationLevel.getInstance()
        val spannableString =  SpannableStringBuilder()
        val meantime = SpannableString(appLevel.getLocalizedString(R.string.in_the_meantime_msg, "in_the_meantime_msg") )
        meantime.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorNeutral50)),
            0, meantime.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        spannableString.append(meantime)

        // The leading space separates this segment from the one before, and the color span covers
        // that space as well.
        val visitOurWebsite = SpannableString(" " + appLevel.getLocalizedString(R.string.visit_our_website, "visit_our_website"))
        visitOurWebsite.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(activity,
                R.color.colorPrimary40
            )),
            0, visitOurWebsite.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableString.append(visitOurWebsite)

        val checkOurProducts = SpannableString(" " + appLevel.getLocalizedString(R.string.check_our_products, "check_our_products"))
        checkOurProducts.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorNeutral50)), 0, checkOurProducts.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableString.append(checkOurProducts.toString())

        txtTermsPrivacy.setText(spannableString, TextView.BufferType.SPANNABLE)

        // The rule's pattern is built from the same localized visit-our-website text that was
        // colored above. Its click handler opens the organisation site through openPrefsSite.
        LinkifyHelper()
            .addColoredRule(Pattern.compile(appLevel.getLocalizedString(R.string.visit_our_website, "visit_our_website")),
                ContextCompat.getColor(activity, R.color.colorPrimary40)){
                    openPrefsSite(activity, prefs, it)
                }
            .apply(txtTermsPrivacy)
    }
}
