/*
 * Holds the list and one LiveData per screen event. refresh reads the scheduled messages from the
 * schedule repository, wraps each in a DraftItem, sorts them by the current sort type and
 * publishes the list with its empty flag. Actions look up the draft by id and either publish a
 * single event for the screen or, when they change the schedule, refresh the list again.
 */
package us.zoom.zmsg.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.belrozo.videobox.ptapp.ZMsgProtos
import us.zoom.proguard.DraftItem
import us.zoom.proguard.DraftsRepositoryProvider

/**
 * The scheduled messages tab: the list in the chosen order, its empty and refreshing states, and the one-shot
 * results of the menu actions (copy, edit, cancel schedule, delete).
 */
class DraftsScheduleViewModel(
    private val draftsRepository: DraftsRepositoryProvider.DraftsRepository,
    private val messengerRepository: DraftsRepositoryProvider.MessengerRepository,
    private val scheduleRepository: DraftsRepositoryProvider.ScheduleRepository
) : DraftsViewModel() {
    /**
     * Sort orders stored as ints, with the same values as the base class's DraftSoftType.
     */
    enum class SoftType(val value: Int) {
        MostRecent(0), Oldest(1), AtoZ(2), ZtoA(3);

        companion object {
            /**
             * Any unknown value falls back to MostRecent. For example, 7 gives MostRecent.
             */
            @JvmStatic
            fun fromValue(value: Int): SoftType = entries.firstOrNull { it.value == value } ?: MostRecent
        }
    }

    private val draftList = MutableLiveData<List<DraftItem>>()
    private val isEmpty = MutableLiveData<Boolean>()
    private val isRefreshing = MutableLiveData<Boolean>()
    /**
     * Starts at MostRecent, so the first refresh sorts the newest first.
     */
    private val sortType = MutableLiveData(SoftType.MostRecent)
    private val scheduledMessageSent = MutableLiveData<Boolean>()
    private val scheduleCancelled = MutableLiveData<Boolean>()
    /**
     * Nullable, so a copy request for an unknown id still fires, carrying null.
     */
    private val copyDraft = MutableLiveData<ZMsgProtos.DraftItemInfo?>()
    /**
     * The Boolean is always true here, because requestDraftMenu posts true for every draft it
     * finds.
     */
    private val draftMenu = MutableLiveData<Pair<Boolean, ZMsgProtos.DraftItemInfo?>>()
    private val openSession = MutableLiveData<Triple<String?, String?, String?>>()
    private val errorType = MutableLiveData<DraftsErrorType>()

    fun getDraftList(): LiveData<List<DraftItem>> = draftList
    fun getIsEmpty(): LiveData<Boolean> = isEmpty
    fun getIsRefreshing(): LiveData<Boolean> = isRefreshing
    fun getSortType(): LiveData<SoftType> = sortType
    fun getScheduledMessageSent(): LiveData<Boolean> = scheduledMessageSent
    fun getScheduleCancelled(): LiveData<Boolean> = scheduleCancelled
    fun getCopyDraft(): LiveData<ZMsgProtos.DraftItemInfo?> = copyDraft
    fun getDraftMenu(): LiveData<Pair<Boolean, ZMsgProtos.DraftItemInfo?>> = draftMenu
    fun getOpenSession(): LiveData<Triple<String?, String?, String?>> = openSession
    fun getErrorType(): LiveData<DraftsErrorType> = errorType

    /** Reloads the scheduled messages: most recent or oldest by send time, A-Z or Z-A by text. */
    fun refresh() {
        // refresh runs synchronously, so observers see true and then false within one call.
        // LiveData.value must be set on the main thread.
        isRefreshing.value = true
        val items = scheduleRepository.scheduledMessages.map { DraftItem(it) }
        // For example, times 10, 30 and 20 give 30, 20, 10 for MostRecent and 10, 20, 30 for
        // Oldest. Texts "b", null and "A" give null, "A", "b" for AtoZ, since null counts as empty
        // and case is ignored. A null sort type falls to the newest-first branch.
        val sorted = when (sortType.value) {
            SoftType.Oldest -> items.sortedBy { it.getScheduledTime() }
            SoftType.AtoZ -> items.sortedBy { it.getContent().orEmpty().lowercase() }
            SoftType.ZtoA -> items.sortedByDescending { it.getContent().orEmpty().lowercase() }
            else -> items.sortedByDescending { it.getScheduledTime() }
        }
        draftList.value = sorted
        // Derived from the sorted list, so the empty state always matches the list just published.
        isEmpty.value = sorted.isEmpty()
        isRefreshing.value = false
    }

    fun setSortType(type: SoftType) {
        // Setting the type reloads at once, even when it equals the current type.
        sortType.value = type
        refresh()
    }

    /** Every item of this tab is a scheduled one. */
    fun requestDraftMenu(draftId: String?) {
        // An unknown id publishes nothing.
        val info = scheduleRepository.get(draftId) ?: return
        draftMenu.value = Pair(true, info)
    }

    /** Opens the draft's chat, or tells the chat is no longer there. */
    fun editDraft(draftId: String?) {
        val info = scheduleRepository.get(draftId) ?: return
        // The draft's chat must still exist. Otherwise NoSessionToEdit is posted and no chat is
        // opened.
        if (messengerRepository.getSession(info.sessionId) == null) {
            errorType.value = DraftsErrorType.NoSessionToEdit
            return
        }
        // Session id, thread id and draft id, in that order, for the screen to open the chat at
        // the draft.
        openSession.value = Triple(info.sessionId, info.threadId, info.draftId)
    }

    fun copyDraft(draftId: String?) {
        copyDraft.value = scheduleRepository.get(draftId)
    }

    fun cancelSchedule(draftId: String?) {
        // Reloads only when the repository reports that the cancel happened. A failed cancel
        // publishes nothing.
        if (scheduleRepository.cancel(draftId)) {
            scheduleCancelled.value = true
            refresh()
        }
    }

    fun deleteDraft(draftId: String?) {
        // The list reloads only after a successful delete.
        if (scheduleRepository.delete(draftId)) {
            refresh()
        }
    }
}
