/*
 * Sends text through an ACTION_SEND chooser that has no title, and shareUrl makes the same call
 * for a link.
 */
package app.util

import android.app.Activity
import android.content.Intent

/** Shares a course/product link through the system share sheet (plain text). */
class ShareHelper {

    fun share(activity: Activity, text: String?) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, text)
        // Wrapping the intent in a chooser shows the picker every time rather than reusing a
        // remembered default app.
        activity.startActivity(Intent.createChooser(intent, null))
    }

    fun shareUrl(activity: Activity, url: String?) = share(activity, url)
}
