/*
 * One call builds the clip and replaces the primary clip; nothing is kept between calls.
 */
package us.zoom.libtools.utils

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PersistableBundle

/** Clipboard helpers: a copy carries the plain text, its HTML form when given, and an intent for in-app pastes. */
object ZmMimeTypeUtils {
    @JvmStatic
    fun copyToClipboard(context: Context?, label: String?, text: CharSequence?, html: String?, intent: Intent?, sensitive: Boolean) {
        // A null context, or a service that is not a ClipboardManager, ends the call with nothing
        // copied.
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        val clip = if (html != null) ClipData.newHtmlText(label, text, html) else ClipData.newPlainText(label, text)
        // The intent is added as a second item, so item 0 stays the text (or HTML) item.
        if (intent != null) clip.addItem(ClipData.Item(intent))
        // The sensitive flag exists only from API 33 (TIRAMISU); on older versions the request is
        // dropped and the clip is copied without it.
        if (sensitive && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            clip.description.extras = PersistableBundle().apply { putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, true) }
        }
        clipboard.setPrimaryClip(clip)
    }
}
