/*
 * Orders ChatAppActionItem values by ascending action: actions 3 and 5 give -2, placing the first
 * earlier.
 */
package com.belrozo.videobox.view.mm

import us.zoom.proguard.ChatAppActionItem

internal object ActionComparator : Function2<ChatAppActionItem, ChatAppActionItem, Int> {

    override operator fun invoke(item1: ChatAppActionItem, item2: ChatAppActionItem): Int {
        return item1.action - item2.action
    }
}
