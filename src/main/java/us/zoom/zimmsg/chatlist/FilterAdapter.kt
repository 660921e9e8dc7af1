/*
 * Adapts MenuItem entries through ShortcutPictureAdapter. It resolves chat-app shortcut pictures
 * by handing each app info and the messenger instance to ChatAppPictureHelper.
 */
package us.zoom.zimmsg.chatlist

import android.content.Context
import us.zoom.proguard.ChatAppPictureHelper
import us.zoom.proguard.MenuItem
import us.zoom.proguard.MessengerInstanceProvider
import us.zoom.proguard.ShortcutPictureAdapter

class FilterAdapter internal constructor(context: Context) : ShortcutPictureAdapter<MenuItem>(context) {
    /**
     * appInfo, even null, is passed through unchanged.
     */
    override fun getChatAppShortCutPicture(appInfo: Any?): String {
        return ChatAppPictureHelper.getChatAppShortCutPicture(
            MessengerInstanceProvider.getInstance(), appInfo
        )
    }
}
