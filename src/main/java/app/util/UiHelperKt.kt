/*
 * Holds top-level UI helpers: a process-wide current Subscription kept in a private variable
 * behind a getter and setter, toasts and error dialogs shown through the ApplicationLevel context,
 * price and duration formatting, keyboard control and a shortcut to app settings. showError picks
 * between showShortToast and showErrorDialog by message length. It first swaps empty or
 * connection-failure text for a localized generic message.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import com.galridex.applicationlevel.ApplicationLevel
import com.galridex.reader.entities.Subscription
import dialogs.AppDialogBuilder
import us.zoom.core.R
import java.util.Locale

/**
 * Only the getter and setter below touch this value. It holds whatever was last set, is null until
 * then, and lasts as long as the process.
 */
private var currentSubscription: Subscription? = null

fun getSubscription(): Subscription? {
    return currentSubscription
}

fun setSubscription(subscription: Subscription?) {
    currentSubscription = subscription
}

/**
 * Does nothing for a null message, and uses the application context so no Activity is needed.
 */
fun showShortToast(message: String?) {
    if (message != null) {
        Toast.makeText(ApplicationLevel.getInstance(), message, Toast.LENGTH_LONG).show()
    }
}

fun showLongToast(message: String?) {
    Toast.makeText(ApplicationLevel.getInstance(), message, Toast.LENGTH_SHORT).show()
}

/**
 * Drops a trailing ".0" from Double.toString, so 5.0 gives "5" and 5.25 stays "5.25". "1.0E7" is
 * unchanged because it does not end in ".0", and null gives "".
 */
fun formatDouble(value: Double?): String {
    if (value == null) {
        return ""
    }
    return if (value.toString().endsWith(".0")) {
        value.toString().removeSuffix(".0")
    } else value.toString()
}

/**
 * Works on the string as given: "12.00" and "12.0" give "12", while "12.50" stays unchanged. The
 * four listed zero forms give "0", and null or empty gives "".
 */
fun trimDecimal(price: String?): String {
    return if (price == null || price.isEmpty()) {
        ""
    } else if (price == "0.0" || price == "0.00" || price == "00.00" || price == "00.0") {
        "0"
    } else {
        if (price.endsWith(".0")) {
            price.removeSuffix(".0")
        } else {
            if (price.endsWith(".00")) {
                price.removeSuffix(".00")
            } else {
                price
            }
        }
    }
}

/**
 * For example, 125 gives 0 hours, 2 minutes and 5 seconds, and the result is "02:05"; each field
 * below 10 is padded with a leading zero.
 */
fun formatDuration(secondsIn: Int): String {
    var seconds = secondsIn
    val hours = seconds / 3600
    seconds -= hours * 3600
    val minutes = seconds / 60
    seconds -= minutes * 60
    var output = ""
    output += if (minutes < 10)
        "0$minutes:"
    else
        "$minutes:"

    if (seconds < 10)
        output += "0$seconds"
    else
        output += "$seconds"
    return output
}

/**
 * Opens the system details page for this app, identified by a package-scheme URI built from the
 * activity's package name.
 */
fun openAppSettings(mActivity: Activity) {
    val intent = Intent()
    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    val uri = Uri.fromParts("package", mActivity.packageName, null)
    intent.data = uri
    mActivity.startActivity(intent)
}

/**
 * A null context shows nothing. The connection-failure check ignores case. A message of 30
 * characters or fewer goes to a toast, and a longer one goes to a dialog titled with the localized
 * "error" string.
 */
fun showError(activity: Context?, message: String?) {
    if (activity == null) return
    val error =
        if (message == null || message.isEmpty() || message.contains("failed to connect to", true)) {
            ApplicationLevel.getInstance().getLocalizedString(com.civilstaphimachal.courses.R.string.somethingwentwrong, "somethingwentwrong")
        } else {
            message
        }
    if (error.length > 30) {
        showErrorDialog(
            activity,
            ApplicationLevel.getInstance().getLocalizedString(com.civilstaphimachal.courses.R.string.error, "error"),
            error
        )

    } else {
        showShortToast(error)
    }
}

/**
 * A null context shows nothing, and the OK button's handler is the empty onDialogClick.
 */
fun showErrorDialog(context: Context?, title: String?, message: String?) {
    if(context == null) return
    AppDialogBuilder(context)
        .setTitle(title)
        .withMessage(message)
        .withPositiveButton(ApplicationLevel.getInstance().getLocalizedString(R.string.ok, "ok")
        ) { dialog1, which -> onDialogClick(dialog1, which) }
        .display()
}

private fun onDialogClick(dialog1: DialogInterface, which: Int) {

}

fun EditText.showKeyboardFor(context: Context) {
    val imm =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_FORCED)
}

/**
 * Hides the keyboard only when the activity has a focused view, using that view's window token; a
 * null activity or no focus does nothing.
 */
fun hideKeyboardIfShown(activity: Activity?) {
    val view = activity?.currentFocus
    if (view != null) {
        val imm =
            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

fun hideKeyboardFor(fragment: Activity?, view: View) {
    // A null activity gives no InputMethodManager, so nothing is hidden.
    val inputMethodManager = fragment?.getSystemService(
        Activity.INPUT_METHOD_SERVICE
    ) as InputMethodManager?
    inputMethodManager?.hideSoftInputFromWindow(
        view.applicationWindowToken,
        0
    )

}

fun roundTwoDecimals(d: Double): Double {
    val formatStr = String.format(Locale.US, "%.2f", d)
    return formatStr.toDouble()
}

/**
 * Uses the application's display density and truncates, so 10dp at density 2.625 is 26.25, which
 * becomes 26.
 */
fun dpToPixels(dp: Int): Int {
    val metrics = ApplicationLevel.getInstance().resources.displayMetrics
    val fpixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), metrics)
    return fpixels.toInt()
}
