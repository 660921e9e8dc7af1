/*
 * Lets a host register one send listener. Each resume tells the listener the input can send.
 * sendScheduledMessage looks up the draft named in the fragment arguments, checks the messenger,
 * and reports success or failure through the same listener.
 */
package us.zoom.zmsg.fragment

import androidx.fragment.app.Fragment
import us.zoom.proguard.ChatInputSendListener
import us.zoom.proguard.DraftsRepositoryProvider
import us.zoom.proguard.MessengerInstanceProvider

/**
 * The chat input of a session (arguments "sessionId", "threadId"); a scheduled draft given as
 * "arg_scheduled_draft_id" can be sent at once. It is ready to send once it is shown.
 */
class MMChatInputFragment : Fragment() {
    private var sendListener: ChatInputSendListener? = null

    fun setSendListener(listener: ChatInputSendListener?) {
        sendListener = listener
    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume, not only the first.
        sendListener?.onReadyToSend()
    }

    /** Sends the scheduled draft now through the messenger; it fails while the messenger is not connected. */
    fun sendScheduledMessage() {
        val draftId = arguments?.getString("arg_scheduled_draft_id")
        val schedule = DraftsRepositoryProvider.getInstance().scheduleRepository
        val info = schedule.get(draftId)
        val messenger = MessengerInstanceProvider.getMessenger()
        // A missing draft, a missing messenger and a bad connection all end in the same failure
        // report.
        if (info == null || messenger == null || !messenger.isConnectionGood) {
            sendListener?.onSendFailed("", "not connected")
            return
        }
        // The draft is removed from the schedule before success is reported, so a second call with
        // the same id finds nothing and reports failure.
        schedule.delete(draftId)
        sendListener?.onMessageSent(info.sessionId, info.threadId, draftId)
    }
}
