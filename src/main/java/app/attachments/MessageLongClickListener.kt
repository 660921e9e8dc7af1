/*
 * Long-pressing a message view shows that message's options through the fragment, and returning
 * true consumes the long click.
 */
package app.attachments

import android.view.View
import app.community.MessageModel

class MessageLongClickListener(
    private val message: MessageModel,
    private val fragment: MessageFragment,
) : View.OnLongClickListener {

    override fun onLongClick(v: android.view.View?): Boolean {
        fragment.showMessageOptions(message)
        return true
    }
}
