/*
 * Builds file-search requests from the user's filter settings and sends them through the
 * messenger's search manager. The suspending path fills an IMProtos.FileSearchFilter and submits
 * it. It then registers a one-shot listener with IMCallbackManager, which matches the response by
 * request id and resumes the coroutine with the results paired with the caller's timestamp;
 * cancelling the coroutine unregisters that listener. The older path builds a similar filter that
 * adds a keyword, archive status and PBX prefix handling, and returns the request id without
 * waiting for the response. Both paths copy the event ids from EventTracker into the filter.
 */
package com.belrozo.videobox.repository

import android.text.TextUtils
import com.belrozo.videobox.ptapp.IMCallbackUI
import com.belrozo.videobox.ptapp.IMProtos
import com.belrozo.videobox.sip.server.SipServerManager
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import us.zoom.core.helper.ZMLog
import us.zoom.proguard.AppConfigProvider
import us.zoom.proguard.EventTracker
import us.zoom.proguard.FormatUtil
import us.zoom.proguard.IMCallbackManager
import us.zoom.proguard.MessengerInstanceProvider
import us.zoom.proguard.StringUtil
import us.zoom.proguard.UserProfileProvider
import us.zoom.zimmsg.view.mm.MMSearchFilterParams

class MMFileSearchRepository {
    companion object {
        private const val LOG_TAG = "MMFileSearchRepository"
        const val DEFAULT_OFFSET = 0
        const val DEFAULT_PAGE_SIZE = 40
    }

    /**
     * Links one search callback to one continuation. The stored timestamp is handed back unchanged
     * next to the results.
     */
    private class SearchFileListener(
        private val searchId: String?,
        private val continuation: CancellableContinuation<Pair<IMProtos.FileFilterSearchResults, Long>>,
        private val timestamp: Long
    ) : IMCallbackUI.SimpleIMCallbackUIListener() {

        override fun Indicate_SearchFileResponse(
            seqId: String?,
            result: Int,
            response: IMProtos.FileFilterSearchResults?
        ) {
            ZMLog.d(LOG_TAG, "Indicate_SearchFileResponse return $seqId $result")
            // A response for another request id is ignored, so several searches can share the
            // callback stream. A null response with the matching id leaves the listener registered
            // and the coroutine suspended until a later matching response or cancellation.
            if (response == null || seqId != searchId) {
                return
            }
            // The listener is unregistered before resuming, so later callbacks carrying the same
            // id no longer reach a continuation that has already been resumed.
            IMCallbackManager.getInstance().removeListener(this)
            ZMLog.d(LOG_TAG, "result is $result")
            // Only 0 counts as success. Any other code, for example 3, resumes with an exception
            // whose message is "result is 3, expecting 0".
            val requiredResult = 0
            if (result == requiredResult) {
                continuation.resume(response to timestamp)
            } else {
                continuation.resumeWithException(Exception("result is $result, expecting $requiredResult"))
            }
        }
    }

    /**
     * Suspends until the matching response arrives or the coroutine is cancelled. Failed
     * preconditions resume with an exception instead of returning a value: no search manager, no
     * messenger, no self user in owner mode, or a blank request id.
     */
    suspend fun webSearchFile(
        sortType: Int,
        isOwnerMode: Boolean,
        searchFilterParams: MMSearchFilterParams,
        isFolder: Boolean,
        pageSize: Int,
        searchAfter: String? = "",
        sessionId: String?,
        parentId: String? = null,
        channelType: Int,
        isGroup: Boolean = false,
        isChannel: Boolean = false,
        timestamp: Long = 0L
    ): Pair<IMProtos.FileFilterSearchResults, Long> = suspendCancellableCoroutine { continuation ->
        ZMLog.d(
            LOG_TAG,
            "dana websearch file request isFolder $isFolder searchAfter $searchAfter" +
                    " parentId $parentId" +
                    " sort type is $sortType" +
                    " mIsOwnerMode $isOwnerMode" +
                    " searchFilterParams $searchFilterParams" +
                    ", page size $pageSize " +
                    "session id is ${(searchFilterParams.searchInSelectedSessionId)} ${searchFilterParams.isIgnoreSelectedSession}"
        )

        // Each early exit resumes with an exception and then leaves the coroutine block. The
        // caller gets an exception rather than waiting forever, and no request is sent.
        val searchMgr = MessengerInstanceProvider.getInstance().searchMgr ?: run {
            continuation.resumeWithException(Exception("searchMgr is null"))
            return@suspendCancellableCoroutine
        }
        val zoomMessenger = MessengerInstanceProvider.getInstance().zoomMessenger ?: run {
            continuation.resumeWithException(Exception("zoomMessenger is null"))
            return@suspendCancellableCoroutine
        }

        val searchFileContent = IMProtos.FileSearchFilter.newBuilder().apply {
            // resourceType 1 searches folders and 0 searches files.
            if (isFolder) {
                resourceType = 1
            } else {
                resourceType = 0
            }
            if (parentId.isNullOrBlank().not()) {
                this.parentId = parentId
            }
            // Channel types are chosen by precedence: channelType 2 beats isGroup, which beats
            // isChannel. For example, isGroup and isChannel both true adds only 3 and 5. When no
            // case applies, 4 and 2 are added.
            if (channelType == 2) {
                addChannelType(1)
            } else if (isGroup) {
                addChannelType(3)
                addChannelType(5)
            } else if (isChannel) {
                addChannelType(0)
            } else {
                addChannelType(4)
                addChannelType(2)
            }
            this.searchAfter = searchAfter
            this.pageSize = pageSize
            type = 1
            this.sortType = sortType
            // Channel types 1 and 2 force a fixed file type, others use the filter's
            fileType =
                if (channelType == 1) {
                    2
                } else if (channelType == 2) {
                    7
                } else {
                    searchFilterParams.fileType
                }
            startTime = searchFilterParams.startTime
            endTime = searchFilterParams.endTime
            // The search is narrowed only for a concrete session id, not the all or starred
            // sentinels. A group session sets sessionId, and a one-to-one session sets onlyP2P
            // with the id as senderJid. An id that getSessionById cannot resolve adds no session
            // restriction.
            if (!TextUtils.isEmpty(sessionId)
                && !StringUtil.isSameString(sessionId, "filter_selected_type_all_session_id")
                && !StringUtil.isSameString(sessionId, "filter_selected_type_starred_session_id")
            ) {
                zoomMessenger.getSessionById(sessionId)?.let { session ->
                    if (session.isGroup) {
                        onlyP2P = false
                        this.sessionId = sessionId
                    } else {
                        onlyP2P = true
                        senderJid = sessionId
                    }
                }
            }
            // Owner mode takes precedence over the sender filter. This return exits the whole
            // coroutine block, not just apply, so the request is never sent. An empty sender jid
            // or the "anyone" sentinel leaves sendbyId unset.
            if (isOwnerMode) {
                val mySelf = zoomMessenger.myself ?: kotlin.run {
                    continuation.resumeWithException(Exception("myself is null"))
                    return@suspendCancellableCoroutine
                }
                sendbyId = mySelf.getJid()
            } else if (!StringUtil.isEmpty(searchFilterParams.sentBySelectedJid)
                && !StringUtil.isSameString(
                    searchFilterParams.sentBySelectedJid,
                    "search_member_selected_type_anyone_jid"
                )
            ) {
                sendbyId = searchFilterParams.sentBySelectedJid
            }
            // Set only when the starred sentinel is selected; in that case the session narrowing
            // above is skipped.
            isStarred = StringUtil.isSameString(sessionId, "filter_selected_type_starred_session_id")
            eventId = EventTracker.getInstance().eventId
            eventSessionId = EventTracker.getInstance().eventSessionId
        }.build()

        // The returned id is the key that the listener compares with seqId.
        val requestId = searchMgr.searchFilesContent(searchFileContent)
        if (requestId.isNullOrBlank()) {
            continuation.resumeWithException(Exception("request failed"))
            return@suspendCancellableCoroutine
        }
        ZMLog.d(
            LOG_TAG, FormatUtil.format("running searchFilesContent and ", requestId)
        )

        // The listener is registered only after the request id is known. The cancellation hook
        // removes it if the caller stops waiting before a matching response arrives.
        SearchFileListener(requestId, continuation, timestamp).apply {
            IMCallbackManager.getInstance().addListener(this)
            continuation.invokeOnCancellation {
                ZMLog.e(LOG_TAG, "web search removing listener")
                IMCallbackManager.getInstance().removeListener(this)
            }
        }
    }

    /**
     * Sends the request without waiting and returns its id, or null in three cases: there is no
     * search manager, a non-PBX search has no messenger or self user, or the returned id is blank.
     * The response must be picked up by a listener registered elsewhere.
     */
    fun webSearchFileOld(
        filter: String,
        sortType: Int,
        isOwnerMode: Boolean,
        isArchiveMode: Boolean,
        searchFilterParams: MMSearchFilterParams,
        pageSize: Int,
        searchAfter: String = "",
        parentId: String? = null,
        channelTypes: List<Int>? = null
    ): String? {
        ZMLog.d(
            LOG_TAG,
            "dana websearchold file request searchAfter $searchAfter" +
                    " parentId $parentId" +
                    " sort type is $sortType" +
                    " mIsOwnerMode $isOwnerMode" +
                    " searchFilterParams $searchFilterParams" +
                    ", page size $pageSize " +
                    "session id is ${(searchFilterParams.searchInSelectedSessionId)} ${searchFilterParams.isIgnoreSelectedSession}"
        )

        // A PBX session or PBX contact prefix restricts the search to PBX
        val isPbxSession = searchFilterParams.isPbxOnly ||
                searchFilterParams.searchInSelectedSessionId?.startsWith(
                    "pbx_session#"
                ) ?: false ||
                searchFilterParams.sentBySelectedJid?.startsWith("pbx_contact#") ?: false
        // The PBX prefixes are stripped before use: "pbx_session#abc" becomes "abc", and ids
        // without the prefix are left unchanged.
        val searchInSessionId =
            searchFilterParams.searchInSelectedSessionId?.removePrefix(
                "pbx_session#"
            )
        val senderSelectedJid =
            searchFilterParams.sentBySelectedJid?.removePrefix("pbx_contact#")
        val searchMgr =
            MessengerInstanceProvider.getInstance().searchMgr ?: return null
        val zoomMessenger = MessengerInstanceProvider.getInstance().zoomMessenger
        val myself = zoomMessenger?.myself
        // A PBX search may continue without a messenger; all other searches need both the
        // messenger and the self user.
        if (isPbxSession.not()) {
            if (zoomMessenger == null || myself == null) {
                return null
            }
        }

        // Archive status is 1 in archive mode and 2 otherwise, but only when the messenger reports
        // archiving enabled. A null messenger or false gives 3.
        val channelStatus = when (zoomMessenger?.isArchiveChannelEnabled) {
            true -> {
                if (isArchiveMode) 1 else 2
            }
            else -> 3
        }

        val filterBuilder = IMProtos.FileSearchFilter.newBuilder().apply {
            this.keyWord = filter
            this.searchAfter = searchAfter
            this.pageSize = pageSize
            type = 1
            resourceType = 0
            this.sortType = sortType
            fileType = searchFilterParams.fileType
            startTime = searchFilterParams.startTime
            endTime = searchFilterParams.endTime
            archiveStatus = channelStatus
        }

        // True when a concrete session id is selected, meaning one that is not blank and not the
        // all or starred sentinel.
        val isIgnoreSessionFilter = !searchInSessionId.isNullOrBlank()
                && searchInSessionId != "filter_selected_type_all_session_id"
                && searchInSessionId != "filter_selected_type_starred_session_id"

        // True when a specific sender is selected, meaning one that is not blank and not the
        // "anyone" sentinel.
        val isIgnoreSenderFilter = !senderSelectedJid.isNullOrBlank()
                && senderSelectedJid != "search_member_selected_type_anyone_jid"

        // An explicit channelTypes list replaces the default set entirely. By default, 0 is added
        // unless the search is PBX. Type 6 is added when SMS search is enabled and one of these
        // holds: no session or sender filter is set, no session filter is set and the sender is
        // self, or the session is PBX. For example, a non-PBX search filtered to another sender
        // gets only 0.
        if (channelTypes.isNullOrEmpty()) {
            if (!searchFilterParams.isPbxOnly && !isPbxSession) {
                filterBuilder.addChannelType(0)
            }
            // pbx message and sms
            val isShowPbxMessage = AppConfigProvider.getInstance().config.isSMSSearchEnabled &&
                    (!isIgnoreSessionFilter && !isIgnoreSenderFilter ||
                            !isIgnoreSessionFilter && senderSelectedJid == myself?.jid ||
                            isPbxSession)
            if (isShowPbxMessage) {
                filterBuilder.addChannelType(6)
            }
        } else {
            filterBuilder.addAllChannelType(channelTypes)
        }

        if (!parentId.isNullOrBlank()) {
            filterBuilder.parentId = parentId
        }

        // A PBX session sets sessionId directly without a lookup. A non-PBX session is looked up,
        // and a one-to-one session becomes a senderJid restriction with onlyP2P set.
        if (isIgnoreSessionFilter) {
            if (isPbxSession.not()) {
                zoomMessenger?.getSessionById(searchInSessionId)?.let { session ->
                    if (session.isGroup.not()) {
                        filterBuilder.onlyP2P = true
                        filterBuilder.senderJid = searchInSessionId
                    } else {
                        filterBuilder.onlyP2P = false
                        filterBuilder.sessionId = searchInSessionId
                    }
                }
            } else {
                filterBuilder.onlyP2P = false
                filterBuilder.sessionId = searchInSessionId
            }
        }

        // Without a messenger, a sender that is a PBX contact is replaced by the current profile's
        // jid; in every other case the stripped selected jid is used as given.
        if (isOwnerMode) {
            filterBuilder.sendbyId = myself?.jid
        } else if (isIgnoreSenderFilter) {
            val senderId = if (zoomMessenger == null) {
                val pbxMessageDataAPi = SipServerManager.getInstance().pbxMessageDataAPI
                if (pbxMessageDataAPi?.isPbxContact(senderSelectedJid) == true) {
                    UserProfileProvider.getCurrentProfile()?.jid
                } else {
                    senderSelectedJid
                }
            } else {
                senderSelectedJid
            }
            filterBuilder.sendbyId = senderId
        }

        // The comparison uses the stripped session id, so the starred sentinel is matched even
        // when it carries the PBX prefix.
        filterBuilder.isStarred = StringUtil.isSameString(searchInSessionId, "filter_selected_type_starred_session_id")
        filterBuilder.eventId = EventTracker.getInstance().eventId
        filterBuilder.eventSessionId = EventTracker.getInstance().eventSessionId
        val seqId = searchMgr.searchFilesContent(filterBuilder.build())
        // A blank id is mapped to null, so callers only need to check for null.
        return if (seqId.isNullOrBlank()) null else seqId
    }
}
