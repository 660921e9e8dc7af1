package app.attachments

import android.view.View
import app.community.MessageModel

class MessageLongClickListener(
    private val message: MessageModel,
    private val fragment: MessageFragment,
) : View.OnLongClickListener {

    override fun onLongClick(v: android.view.View?): Boolean {
        // Messages with no reactions still consume the long click, so nothing else handles it, but
        // no options are shown.
        if (message.reactions.isNullOrEmpty()) {
            return true
        }
        fragment.showMessageOptions(message)
        return true
    }
}
