/*
 * A base menu entry with a label, an action code, a selection flag and optional icon settings. It
 * is subclassed by kind (chat shortcuts, message actions, dialable numbers, links) with nothing
 * added. ShortcutPictureAdapter requires subclasses to supply a picture string for an item.
 * ChatAppPictureHelper gives fixed answers: an empty picture, a placeholder avatar builder and no
 * personal note.
 */
package us.zoom.proguard

import android.content.Context
import us.zoom.uicommon.adapter.ZMMenuAdapter

/** An entry of a menu: its label, the action it stands for and whether it is selected. */
open class MenuItem(var label: String? = null, var action: Int = 0) {
    /**
     * Selection is a plain flag; nothing here clears the flags of other items.
     */
    var isSelected: Boolean = false
    /**
     * -1 means no icon; setIconRes replaces it without checks, and showIcon is a separate switch.
     */
    private var iconRes: Int = -1
    private var showIcon: Boolean = false
    private var iconContentDescription: String? = null

    fun setIconRes(res: Int) {
        iconRes = res
    }

    fun getIconRes(): Int = iconRes

    fun setShowIcon(show: Boolean) {
        showIcon = show
    }

    fun isShowIcon(): Boolean = showIcon

    fun setIconContentDescription(description: String?) {
        iconContentDescription = description
    }

    fun getIconContentDescription(): String? = iconContentDescription

    /**
     * A null label prints as an empty string.
     */
    override fun toString(): String = label ?: ""
}

/** A file shortcut of the chat (share, save, open with). */
class ChatAppShortcutItem(label: String?, action: Int) : MenuItem(label, action)

/** A message action of the chat (share, copy, save, ...). */
class ChatAppActionItem(label: String?, action: Int) : MenuItem(label, action)

/** An action on a dialable number or meeting id (join, call). */
class DialableMenuItem(label: String?, action: Int) : MenuItem(label, action)

/** An action on a link (open, copy). */
class LinkMenuItem(label: String?, action: Int) : MenuItem(label, action)

/** A menu adapter whose items may carry a chat-app picture. */
abstract class ShortcutPictureAdapter<T : MenuItem>(context: Context) : ZMMenuAdapter<T>(context, false) {
    /**
     * Subclasses must answer with a non-null string for any data, null included.
     */
    abstract fun getChatAppShortCutPicture(data: Any?): String
}

/** Pictures of the chat: a chat app's shortcut icon, a contact's avatar, and whether a contact shows a personal note. */
object ChatAppPictureHelper {
    @JvmStatic
    fun getChatAppShortCutPicture(messenger: Any?, data: Any?): String = ""

    /** The avatar of a contact: its initials' placeholder (no picture without the messenger). */
    @JvmStatic
    fun getAvatarParams(item: com.belrozo.videobox.model.ZmBuddyMetaInfo): com.belrozo.videobox.view.AvatarView.ParamsBuilder =
        com.belrozo.videobox.view.AvatarView.ParamsBuilder(0, true)

    /** Whether the user has a personal note set; the messenger keeps none while not connected. */
    @JvmStatic
    fun hasPersonalNote(messenger: Any?, jid: String?): Boolean = false
}
