/*
 * Shows the header's cancel icon only while the search text has content other than whitespace.
 */
package com.community.activities

import android.text.Editable
import android.text.TextWatcher
import com.community.customeview.UnSearchAndMentionHeader

class HeaderCancelWatcher(private val header: UnSearchAndMentionHeader) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Because of the trim, input of only spaces, such as "   ", counts as empty and hides the
        // icon.
        val trimmed = s?.trim()
        header.showCancelIcon = !trimmed.isNullOrEmpty()
    }

    override fun afterTextChanged(s: Editable?) {}
}
