/*
 * Collects rules through the chainable addColoredRule. On apply, it scans the TextView's current
 * text with every rule in the order added and covers each match with a clickable span in that
 * rule's colour, without underline. It then installs LinkMovementMethod so that taps reach the
 * spans. Because each rule scans the whole text, text matched by two rules receives two spans.
 */
package app.util

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import java.util.regex.Pattern

/** Makes the parts of a TextView's text that match a pattern coloured, clickable links. */
class LinkifyHelper {

    private class Rule(val pattern: Pattern, val color: Int, val onClick: (String) -> Unit)

    private val rules = ArrayList<Rule>()

    fun addColoredRule(pattern: Pattern, color: Int, onClick: (String) -> Unit): LinkifyHelper {
        rules.add(Rule(pattern, color, onClick))
        return this
    }

    fun apply(textView: TextView) {
        val text = SpannableString(textView.text)
        for (rule in rules) {
            val matcher = rule.pattern.matcher(text)
            while (matcher.find()) {
                // Captured for each match, so each span's click passes its own matched text rather
                // than the last one found.
                val matched = matcher.group()
                text.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) = rule.onClick(matched)
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = rule.color
                        // Removes the default link underline, leaving the colour as the only
                        // marker.
                        ds.isUnderlineText = false
                    }
                }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        textView.text = text
        // Without this movement method the TextView does not pass touches to ClickableSpans.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
