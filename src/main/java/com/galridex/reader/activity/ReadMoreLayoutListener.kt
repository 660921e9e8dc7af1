/*
 * Runs once after layout to shorten a TextView and add the link text at the end. The result is
 * parsed as HTML, and createClickableLinks on the activity turns it into a spannable text with
 * links. The listener removes itself first, because the setText calls in showReadMore trigger
 * another layout pass.
 */
package com.galridex.reader.activity

import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.ViewTreeObserver
import android.widget.TextView

class ReadMoreLayoutListener(
    private val view: TextView,
    private val maxLines: Int,
    private val linkText: String,
    private val activity: CourseLandingPageActivity,
    private val flag: Boolean
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Removing the listener first stops the new text from starting this truncation again on
        // the next layout.
        view.viewTreeObserver.removeGlobalOnLayoutListener(this)
        val lineEndIndex: Int
        var text: String
        when {
            maxLines == 0 -> {
                lineEndIndex = view.layout.getLineEnd(0)
                // With maxLines 0, only the first line is kept, shortened to leave room for the
                // link. Example: line end 40 with a 9-character linkText keeps 32 characters, then
                // a space and the link. coerceAtLeast(0) covers a link longer than the line.
                text = view.text.subSequence(0, (lineEndIndex - linkText.length + 1).coerceAtLeast(0)).toString() + " " + linkText
                showReadMore(text, maxLines)
            }
            // Used when the text reaches at least maxLines lines; it cuts at the end of line
            // maxLines.
            maxLines > 0 && view.lineCount >= maxLines -> {
                lineEndIndex = view.layout.getLineEnd(maxLines - 1)
                text = view.text.subSequence(0, (lineEndIndex - linkText.length + 1).coerceAtLeast(0)).toString() + " " + linkText
                showReadMore(text, maxLines)
            }
            else -> {
                // When the text has fewer lines than maxLines, all the text is kept and the link
                // is added after it.
                lineEndIndex = view.layout.getLineEnd(view.layout.lineCount - 1)
                text = view.text.subSequence(0, lineEndIndex).toString() + " " + linkText
                showReadMore(text, lineEndIndex)
            }
        }
    }

    private fun showReadMore(text: String, maxLines: Int) {
        view.text = text
        view.movementMethod = LinkMovementMethod.getInstance()
        // The text is parsed as HTML, so any markup in the text or in linkText is shown as
        // formatting rather than as literal characters.
        val html = Html.fromHtml(view.text.toString())
        view.setText(
            activity.createClickableLinks(html, view, maxLines, linkText, flag),
            TextView.BufferType.SPANNABLE
        )
    }
}
