/*
 * Supplies the shortcut picture for ChatAppActionItem entries, using the same messenger and
 * ChatAppPictureHelper lookup as ChatAppShortcutAdapter.
 */
package com.belrozo.videobox.view.mm

import android.content.Context
import us.zoom.proguard.ChatAppActionItem
import us.zoom.proguard.ShortcutPictureAdapter
import us.zoom.proguard.ChatAppPictureHelper
import us.zoom.proguard.MessengerInstanceProvider

class ChatAppShortcutAdapter2(context: Context) : ShortcutPictureAdapter<ChatAppActionItem>(context) {

    override fun getChatAppShortCutPicture(data: Any?): String {
        return ChatAppPictureHelper.getChatAppShortCutPicture(MessengerInstanceProvider.getMessenger(), data)
    }
}
