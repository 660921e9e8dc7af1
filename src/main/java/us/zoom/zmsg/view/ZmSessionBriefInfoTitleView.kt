/*
 * A LinearLayout that adds its name TextView lazily and keeps the latest title info passed in.
 */
package us.zoom.zmsg.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import us.zoom.proguard.ChatUiInstance
import us.zoom.proguard.SessionTitleInfo

/** A chat's title row: its name, then the contact tag and muted state. */
class ZmSessionBriefInfoTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var nameView: TextView? = null
    private var titleInfo: SessionTitleInfo? = null

    /** Creates the name view once and hands it out. */
    fun initNameView(chatUi: ChatUiInstance?): TextView {
        // The first call creates and adds the view, and later calls return the same one. The view
        // is added only once, however often this is called.
        return nameView ?: TextView(context).also {
            nameView = it
            addView(it)
        }
    }

    fun setTitleInfo(info: SessionTitleInfo?, forceUpdate: Boolean) {
        // Only the reference is kept, and a null info clears it.
        titleInfo = info
    }
}
