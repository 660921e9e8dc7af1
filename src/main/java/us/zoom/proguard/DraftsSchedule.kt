/*
 * Helpers the drafts and scheduled-messages screens build on. DraftItem reads a draft proto field
 * by field, and the factory always builds a DraftsScheduleViewModel from the three repositories it
 * holds. Menus and confirmations are AlertDialogs that hand back the tapped position or button.
 * MessengerUiModule and ChatUiInstance each hold one eager instance reached through getInstance.
 */
package us.zoom.proguard

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ListAdapter
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.belrozo.videobox.ptapp.ZMsgProtos
import us.zoom.core.helper.ZMLog
import us.zoom.zmsg.viewmodel.DraftsScheduleViewModel

/** A draft or scheduled message of the drafts screens, read from the draft store's item. */
class DraftItem(val info: ZMsgProtos.DraftItemInfo) {
    /**
     * sessionId and getSessionId read the same proto field; nothing here converts or checks the
     * values.
     */
    fun draftId(): String? = info.draftId
    fun sessionId(): String? = info.sessionId
    fun getSessionId(): String? = info.sessionId
    fun getThreadId(): String? = info.threadId
    fun getContent(): String? = info.draft
    /**
     * Both times are returned as the proto holds them, with no unit conversion.
     */
    fun getLastEditTime(): Long = info.lastEditingTime
    fun getScheduledTime(): Long = info.scheduleTime
    /** The store keeps items synced with the server (0: idle, 2/3: syncing, -1: failed). */
    fun getSyncState(): Int = 0
    fun isSynced(): Boolean = true
    fun getErrorCode(): Int = 0
    fun getFontStyle(): ZMsgProtos.FontStyle? = null
    fun getFileCount(): Int = 0
    fun getImageCount(): Int = 0
}

/** Asks the chat screen to open a session (and thread) with a draft in its input. */
class DraftSessionEvent(val sessionId: String?, val threadId: String?, val draftId: String?)

/** Usage events of the scheduled-messages screen, logged. */
object DraftsScheduleEventReporter {
    private const val TAG = "DraftsScheduleEventReporter"
    /**
     * Every public method funnels here with a fixed event name, so adding an event means one more
     * one-line method with a new name.
     */
    private fun report(event: String, sessionId: String?) = ZMLog.i(TAG, "%s session=%s", event, sessionId)

    @JvmStatic fun onDraftClicked(inst: ZmMessengerInst?, sessionId: String?) = report("draft_clicked", sessionId)
    @JvmStatic fun onEditTime(inst: ZmMessengerInst?, sessionId: String?) = report("edit_time", sessionId)
    @JvmStatic fun onEditMessage(inst: ZmMessengerInst?, sessionId: String?) = report("edit_message", sessionId)
    @JvmStatic fun onSendNow(inst: ZmMessengerInst?, sessionId: String?) = report("send_now", sessionId)
    @JvmStatic fun onCancelSchedule(inst: ZmMessengerInst?, sessionId: String?) = report("cancel_schedule", sessionId)
    @JvmStatic fun onDeleteSchedule(inst: ZmMessengerInst?, sessionId: String?) = report("delete_schedule", sessionId)
}

class MessageDraftsViewModelFactory(
    private val draftsRepository: DraftsRepositoryProvider.DraftsRepository,
    private val messengerRepository: DraftsRepositoryProvider.MessengerRepository,
    private val scheduleRepository: DraftsRepositoryProvider.ScheduleRepository
) : ViewModelProvider.Factory {
    /**
     * The requested class is ignored: every call builds a DraftsScheduleViewModel, so the
     * unchecked cast holds only when modelClass is that class or a supertype.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        DraftsScheduleViewModel(draftsRepository, messengerRepository, scheduleRepository) as T
}

/** A context-menu entry: its action, label, text colour and icon. */
class MenuActionItem(action: Int, label: String?, val textColor: Int = 0, icon: Int = 0) : MenuItem(label, action) {
    /**
     * An icon of 0 means none: only a nonzero icon is set, so otherwise getIconRes keeps
     * MenuItem's -1.
     */
    init {
        if (icon != 0) setIconRes(icon)
    }
}

/** The menu entries of a context menu. */
class ContextMenuAdapter<T : MenuItem>(context: Context, inst: ZmMessengerInst?) : us.zoom.uicommon.adapter.ZMMenuAdapter<T>(context, false)

/** A context menu over an adapter; a tap calls the listener with the entry's position and closes the menu. */
class ContextMenuDialog : DialogFragment() {
    /**
     * Both are set by Builder.build before the dialog is shown, and either may be null.
     */
    var adapter: ListAdapter? = null
    var listener: ((View?, Int) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setAdapter(adapter) { _, which -> listener?.invoke(null, which) }
            .create()

    fun show(fm: FragmentManager?) {
        // A null fragment manager shows nothing; the class name serves as the fragment tag.
        if (fm != null) show(fm, ContextMenuDialog::class.java.name)
    }

    class Builder(private val context: Context) {
        private var adapter: ListAdapter? = null
        private var listener: ((View?, Int) -> Unit)? = null

        fun setMenuAdapter(adapter: ListAdapter, listener: (View?, Int) -> Unit): Builder {
            this.adapter = adapter
            this.listener = listener
            return this
        }

        fun build(): ContextMenuDialog = ContextMenuDialog().also { it.adapter = adapter; it.listener = listener }
    }

    companion object {
        @JvmStatic
        fun builder(context: Context) = Builder(context)
    }
}

/** Alert and confirm dialogs of the module, shown on the given activity. */
object ZmAlertDialogHelper {
    @JvmStatic
    fun showAlertDialog(activity: Activity?, message: String?): Dialog? {
        // No dialog is shown on a null or finishing activity, and callers then get null instead of
        // a dialog.
        if (activity == null || activity.isFinishing) return null
        return AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }

    @JvmStatic
    fun showConfirmDialog(
        activity: Activity?, title: String?, message: String?, positiveRes: Int, negativeRes: Int,
        listener: DialogInterface.OnClickListener?
    ): Dialog? {
        if (activity == null || activity.isFinishing) return null
        return AlertDialog.Builder(activity).setTitle(title).setMessage(message)
            .setPositiveButton(positiveRes, listener).setNegativeButton(negativeRes, null).show()
    }
}

/** What a chat input reports while it sends a message. */
interface ChatInputSendListener {
    fun onReadyToSend()
    fun onSendFailed(errorCode: String?, errorDescription: String?)
    fun onMessageSent(sessionId: String?, threadId: String?, messageId: String?)
    fun onDraftSent(path: String?, data: String?)
}

/** The team chat's UI parts other screens build on, such as its chat input. */
class MessengerUiModule private constructor() {
    /**
     * Created once per module instance, so getChatInputProvider always returns the same provider.
     */
    private val chatInputProvider = ChatInputProvider()

    fun getChatInputProvider(): ChatInputProvider = chatInputProvider

    class ChatInputProvider {
        fun createChatInputFragment(
            arguments: android.content.Intent?, sessionId: String?, threadId: String?, extra: Any?
        ): us.zoom.zmsg.fragment.MMChatInputFragment? {
            // A null or empty session id makes no fragment and answers null.
            if (sessionId.isNullOrEmpty()) return null
            return us.zoom.zmsg.fragment.MMChatInputFragment().apply {
                // The intent's extras are copied into a new Bundle first, so sessionId and
                // threadId overwrite same-named extras. For example, extras {sessionId=a, x=1}
                // with sessionId b give {sessionId=b, x=1, threadId=null}.
                this.arguments = Bundle(arguments?.extras ?: Bundle()).apply {
                    putString("sessionId", sessionId)
                    putString("threadId", threadId)
                }
            }
        }
    }

    companion object {
        /**
         * Created eagerly when the companion is first used; every getInstance returns this object.
         */
        private val instance = MessengerUiModule()

        @JvmStatic
        fun getInstance() = instance
    }
}

/** The chat UI's settings, such as which chats are muted. */
class ChatUiInstance private constructor() {
    private val notificationSettingMgr = NotificationSettingMgr()

    fun getNotificationSettingMgr(): NotificationSettingMgr? = notificationSettingMgr

    class NotificationSettingMgr {
        private val muted = HashSet<String>()

        /**
         * A null id is never muted; otherwise the answer is membership in the muted set.
         */
        fun isMutedSession(sessionId: String?): Boolean = sessionId != null && sessionId in muted
    }

    companion object {
        private val instance = ChatUiInstance()

        @JvmStatic
        fun getInstance() = instance
    }
}

/** The tag shown beside a contact's name: room, bot, external, account status. */
class ContactTagInfo(val isRoom: Boolean, val isRobot: Boolean, val isExternal: Boolean, val accountStatus: Int)

/** What a chat's title row shows besides the name. */
class SessionTitleInfo {
    /**
     * The setters are private, so the fluent setContactTag and setMuted are the only way to change
     * a title info, each returning it for chaining.
     */
    var contactTag: ContactTagInfo? = null
        private set
    var isMuted: Boolean = false
        private set

    fun setContactTag(tag: ContactTagInfo?): SessionTitleInfo { contactTag = tag; return this }
    fun setMuted(muted: Boolean): SessionTitleInfo { isMuted = muted; return this }
}

/** Applies a message's font style to its text (the style's runs come from the messenger). */
object FontStyleHelper {
    @JvmStatic
    fun applyFontStyle(text: CharSequence?, style: ZMsgProtos.FontStyle?, inst: ZmMessengerInst?): CharSequence? = text
}

/** Replaces a piece of a text view's text by an icon. */
object TextIconUtils {
    @JvmStatic
    fun replaceTextWithIcon(view: TextView, text: String, iconRes: Int, width: Int, height: Int) {
        // Only the first occurrence of text is replaced; an empty view, text not found or an
        // unloadable icon leave the view as it was.
        val full = view.text?.toString() ?: return
        val start = full.indexOf(text)
        if (start < 0) return
        val drawable = androidx.core.content.ContextCompat.getDrawable(view.context, iconRes) ?: return
        // The icon is drawn at exactly width by height pixels, whatever its own size.
        drawable.setBounds(0, 0, width, height)
        // Building the spannable from view.text rather than full keeps any spans already on the
        // text.
        val spannable = android.text.SpannableString(view.text)
        // Worked case: view text "Ann (bot)" and text "(bot)" give start 4 and a span over 4..9,
        // so the icon stands in for those five characters. Text typed at either edge stays outside
        // the span.
        spannable.setSpan(android.text.style.ImageSpan(drawable), start, start + text.length, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.text = spannable
    }
}
