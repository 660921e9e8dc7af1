/*
 * Watches the chat input to report deletions, detect mentions and refresh the send button and link
 * previews. beforeTextChanged records the old length, and onTextChanged compares it with the new
 * length to report deletions at the cursor to the mentions fragment. An '@' typed at the start of
 * the text or after a space marks a mention as active and stores its index. While a mention is
 * active, each change passes the text from that index through the changed character to the
 * mentions fragment as a query. Exceptions in onTextChanged are caught and printed.
 */
package app.attachments

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import app.mvi.tagOf

class MentionTextWatcher(private val fragment: MessageFragment) :
    TextWatcher {

    private var previousLength = 0
    private var currentLength = 0

    /**
     * Only updates currentLength, which onTextChanged has already set.
     */
    override fun afterTextChanged(s: Editable?) {
        currentLength = s?.length ?: 0
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        Log.d(tagOf(this), "beforeTextChanged: ")
        previousLength = s?.length ?: 0
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        try {
            currentLength = s?.length ?: 0

            // A shorter text than before means characters were removed.
            if (previousLength > currentLength) {
                fragment.mentionsFragment?.onTextDeleted(fragment.binding.edtChat.selectionEnd)
            }

            // While MentionsFragment.isIgnoringText is set, the deletion report above still runs,
            // but mention handling, the send button and link previews are skipped.
            if (MentionsFragment.isIgnoringText) {
                return
            }
            Log.d(tagOf(this), "onTextChanged: $s")
            Log.d(
                tagOf(this),
                "onTextChanged: startIndex $start : ${if ((s?.length ?: 0) > start) s.toString()[start].toString() else ""}",
            )
            var startIndex = start
            val text = fragment.binding.edtChat.text.toString()
            fragment.updateSendButton()

            // A mention starts with '@' at the beginning of the text or after a space
            if (text.length > startIndex && text[startIndex] == '@' &&
                (text.length == 1 || startIndex == 0 || text[startIndex - 1] == ' ')
            ) {
                fragment.mentionsFragment?.mentionActive = true
                fragment.mentionsFragment?.startIndex = startIndex

                Log.d(
                    tagOf(this),
                    "onTextChanged: @ searching ${fragment.mentionsFragment?.mentionActive}",
                )
            }

            if (fragment.mentionsFragment?.mentionActive == true) {
                // Moves the end past the changed character so the substring includes it: with the
                // mention at 3 and a change at 6 in "hi @bob", the query is "@bob".
                if (startIndex + 1 <= text.length) {
                    startIndex++
                }

                // Relies on the mentions fragment's startIndex being set whenever mentionActive is
                // true. The !! throws otherwise, and the catch below absorbs it.
                val searchText = text.substring(
                    fragment.mentionsFragment?.startIndex!!,
                    startIndex,
                )
                Log.d(
                    tagOf(this),
                    "onTextChanged: search index ${
                        fragment.mentionsFragment?.startIndex
                    } : $searchText",
                )

                fragment.mentionsFragment?.onTextChanged(
                    text.substring(
                        fragment.mentionsFragment?.startIndex!!,
                        startIndex,
                    ),
                )
            }

            // Hides the link preview card once the input is empty.
            if (fragment.binding.edtChat.text.isNullOrEmpty()) {
                fragment.binding.cardLinkPreview.visibility = View.GONE
            }

            MessageFragment.triggerFetchLinkPreviews(fragment)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
