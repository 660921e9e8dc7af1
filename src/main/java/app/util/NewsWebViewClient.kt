/*
 * Handles the links a WebView reports through shouldOverrideUrlLoading and opens them outside the
 * WebView. Links containing zoom go to Chrome, or to any browser, and other links go to the
 * handler from getBrowserSession or, when that is null, to NewsLinkActivity.
 */
package app.util

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.civilstaphimachal.courses.R
import com.galridex.reader.activity.NewsLinkActivity

class NewsWebViewClient(private val activity: AppCompatActivity):WebViewClient() {

  override fun onPageFinished(view: WebView?, url: String?) {
    super.onPageFinished(view, url)
  }

  /**
   * Returning true stops the WebView from loading the URL itself; a null url throws at the !!
   * before any handling.
   */
  override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
    var newUrl = url!!
    if (!newUrl.startsWith("https://") && !newUrl.startsWith("http://")) {
      newUrl = "http://$newUrl"
    }
    if (newUrl.contains("zoom")) {
      val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(newUrl))
      browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      browserIntent.setPackage("com.android.chrome")

      try {
        activity.startActivity(browserIntent)
      } catch (ex: ActivityNotFoundException) {
        // chrome client not installed
        // Open with other browsers
        browserIntent.setPackage(null)
        // Clearing the package lets the system pick any app that can view the URL.
        activity.startActivity(browserIntent)
      }
    } else {
        val customTabsLinkHandler = getBrowserSession(activity)

        if (customTabsLinkHandler != null) {
            customTabsLinkHandler.launchUrl(activity, Uri.parse(newUrl))
        } else {
            // Falls back to the in-app screen, with an empty TITLE extra and the URL as intent
            // data.
            val intent = Intent(activity, NewsLinkActivity::class.java)
            intent.putExtra("TITLE", "")
            intent.data = Uri.parse(newUrl)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
        }
    }
    return true
  }
}
