/*
 * Supplies the shortcut picture for ChatAppShortcutItem entries by passing the current messenger
 * from MessengerInstanceProvider together with the item data to ChatAppPictureHelper.
 */
package com.belrozo.videobox.view.mm

import android.content.Context
import us.zoom.proguard.ChatAppShortcutItem
import us.zoom.proguard.ShortcutPictureAdapter
import us.zoom.proguard.ChatAppPictureHelper
import us.zoom.proguard.MessengerInstanceProvider

class ChatAppShortcutAdapter(context: Context) : ShortcutPictureAdapter<ChatAppShortcutItem>(context) {
    override fun getChatAppShortCutPicture(data: Any?): String {
        return ChatAppPictureHelper.getChatAppShortCutPicture(MessengerInstanceProvider.getMessenger(), data)
    }
}
