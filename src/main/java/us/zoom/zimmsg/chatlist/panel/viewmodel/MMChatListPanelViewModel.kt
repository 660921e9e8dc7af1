/*
 * Exposes the chat list panel's option items as a flow, reloading them from the repository
 * singleton whenever its LiveData signals a change. The observer is attached at creation and
 * removed in onCleared.
 */
package us.zoom.zimmsg.chatlist.panel.viewmodel

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import us.zoom.proguard.ChatPanelOptItem
import us.zoom.zimmsg.chatlist.panel.data.MMCLPanelRepository
import us.zoom.zimmsg.chatlist.panel.data.MMChatPanelOptDef

internal class MMChatListPanelViewModel : ViewModel() {
    companion object {
        private const val TAG = "MMChatListPanelViewModel"
    }

    /**
     * This flow has no replay, so a list emitted while nothing collects optItems is lost; collect
     * before calling loadOptList.
     */
    private val optListFlow = MutableSharedFlow<List<MMChatPanelOptDef>>()

    /**
     * Definitions whose item is null are dropped, and the rest sort ascending, so sortOrder values
     * 3 and 1 come out as 1 then 3.
     */
    val optItems = optListFlow.map {
        it.mapNotNull { def -> def.item }.sortedWith(OptComparator())
    }

    private val changeObserver = ChangeObserver()

    init {
        viewModelScope.launch {
            MMCLPanelRepository.instance.liveData
                .observeForever(changeObserver)
        }
    }

    fun loadOptList() {
        viewModelScope.launch {
            optListFlow.emit(MMCLPanelRepository.instance.getOptList())
        }
    }

    /**
     * Without this removal the repository's LiveData would keep this ViewModel and keep triggering
     * reloads after it is cleared.
     */
    override fun onCleared() {
        MMCLPanelRepository.instance.liveData
            .removeObserver(changeObserver)
    }

    private inner class ChangeObserver : Observer<Unit> {
        override fun onChanged(value: Unit) {
            loadOptList()
        }
    }

    private class OptComparator : Comparator<ChatPanelOptItem> {
        override fun compare(o1: ChatPanelOptItem, o2: ChatPanelOptItem): Int {
            return compareValues(o1.sortOrder, o2.sortOrder)
        }
    }
}
