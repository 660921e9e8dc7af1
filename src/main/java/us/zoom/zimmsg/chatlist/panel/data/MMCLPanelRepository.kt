/*
 * A process-wide holder of the chat-list panel options. setOptList replaces the whole list and
 * signals observers through a LiveData of Unit, and observers then fetch the list again with
 * getOptList.
 */
package us.zoom.zimmsg.chatlist.panel.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import us.zoom.proguard.ChatPanelOptItem

/** An option of the chat-list panel; item is null when the option is not offered. */
class MMChatPanelOptDef(val item: ChatPanelOptItem?)

/** The chat-list panel's options; liveData fires when they change. */
class MMCLPanelRepository {
    private val changes = MutableLiveData<Unit>()
    private val options = ArrayList<MMChatPanelOptDef>()

    val liveData: LiveData<Unit> get() = changes

    /**
     * Returns a copy, so callers cannot change the stored list.
     */
    fun getOptList(): List<MMChatPanelOptDef> = ArrayList(options)

    fun setOptList(list: List<MMChatPanelOptDef>) {
        options.clear()
        options.addAll(list)
        // postValue may be called from any thread. Several posts made before the main thread runs
        // can arrive as one signal.
        changes.postValue(Unit)
    }

    companion object {
        @JvmField
        val instance = MMCLPanelRepository()
    }
}
