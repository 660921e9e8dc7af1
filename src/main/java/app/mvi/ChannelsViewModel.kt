/*
 * Turns each CommunityAction into one repository call and publishes the outcome through setState
 * as a CommunityViewState. handleEvent picks one private fetch or report method by the action's
 * type. Every such method first publishes a placeholder (Loading or Empty) for a single result
 * field. It then launches a coroutine in viewModelScope that awaits the repository and publishes
 * Success with the response body, or Error wrapping the response in ApiError. Launched jobs are
 * not kept, so overlapping requests that write the same field publish in the order their responses
 * arrive.
 */
package app.mvi

import android.app.Application
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.community.RequestLinkPreview
import app.community.ReportMessageOrUser
import app.community2.ApiError
import app.community2.NetworkResult
import kotlinx.coroutines.launch

/**
 * Holds no result data of its own: every outcome leaves through the base class's setState, each
 * time as a new CommunityViewState built with only the one field it concerns named, so other
 * fields take their constructor defaults.
 */
class ChannelsViewModel(application: Application) :
    MviViewModel<CommunityViewState, CommunityAction>(application) {

    /**
     * Read from ChannelRepository.instance when the view model is built, not passed in, so each
     * method here calls the same repository object for the life of this view model.
     */
    private val repository: ChannelRepository = ChannelRepository.instance
    /**
     * Log tag; fetchMessageReplies is the only method in this class that uses it.
     */
    private val tag: String = "MainVM"

    /**
     * Publishes Loading for blockedUserListResult at once, then Success or Error when
     * getBlockedUsers returns. The !! on the body means a Success whose body is null throws inside
     * the coroutine instead of publishing a state.
     */
    private fun fetchBlockedUserList() {
        setState(CommunityViewState(blockedUserListResult = BlockedUsersResult.Loading))
        // viewModelScope cancels this job when the view model is cleared, so no state is published
        // after that point.
        viewModelScope.launch {
            when (val response = repository.getBlockedUsers()) {
                is NetworkResult.Success -> setState(
                    CommunityViewState(
                        blockedUserListResult = BlockedUsersResult.Success(response.body!!)
                    )
                )
                is NetworkResult.ApiError -> setState(
                    CommunityViewState(
                        blockedUserListResult = BlockedUsersResult.Error(
                            ApiError(response)
                        )
                    )
                )
            }
        }
    }

    /**
     * Same two-step pattern, writing channelDetailResult; both ids are forwarded unchanged, nulls
     * included, with no check here.
     */
    private fun fetchChannelDetail(channelUUID: String?, entityUUID: String?) {
        setState(CommunityViewState(channelDetailResult = ChannelResult.Loading))
        viewModelScope.launch {
            when (val response = repository.getChannelDetail(channelUUID, entityUUID)) {
                is NetworkResult.Success -> setState(
                    CommunityViewState(
                        channelDetailResult = ChannelResult.Success(response.body!!)
                    )
                )
                is NetworkResult.ApiError -> setState(
                    CommunityViewState(
                        channelDetailResult = ChannelResult.Error(
                            ApiError(response)
                        )
                    )
                )
            }
        }
    }

    /**
     * Writes channelListResult from getChannelList, keyed only by the entity id the action
     * carried.
     */
    private fun fetchChannelList(entityUUID: String?) {
        setState(CommunityViewState(channelListResult = ChannelMainResult.Loading))
        viewModelScope.launch {
            when (val response = repository.getChannelList(entityUUID)) {
                is NetworkResult.Success -> setState(
                    CommunityViewState(
                        channelListResult = ChannelMainResult.Success(response.body!!)
                    )
                )
                is NetworkResult.ApiError -> setState(
                    CommunityViewState(
                        channelListResult = ChannelMainResult.Error(
                            ApiError(response)
                        )
                    )
                )
            }
        }
    }

    /**
     * limit and offset go straight to getChannelMembers with no range or null check, so any paging
     * rules live with the caller and the repository.
     */
    private fun fetchChannelMembers(
        channelUUID: String?,
        entityUUID: String?,
        limit: Long?,
        offset: Long?
    ) {
        // The member, list, detail and blocked-user fetchers open with Loading; the remaining
        // methods open with Empty instead.
        setState(CommunityViewState(channelMembersResult = MembersResult.Loading))
        viewModelScope.launch {
            when (val response =
                repository.getChannelMembers(channelUUID, entityUUID, limit, offset)) {
                is NetworkResult.Success -> setState(
                    CommunityViewState(
                        channelMembersResult = MembersResult.Success(response.body!!)
                    )
                )
                is NetworkResult.ApiError -> setState(
                    CommunityViewState(
                        channelMembersResult = MembersResult.Error(
                            ApiError(response)
                        )
                    )
                )
            }
        }
    }

    /**
     * One of three methods writing messageResult, with fetchMentionMessages and
     * fetchSearchMessages, each opening with Empty. If two of them overlap, an observer of
     * messageResult sees whichever response arrives last, whatever action caused it.
     */
    private fun fetchChannelMessages(
        batch: String?,
        channelUUID: String?,
        date: String?,
        entityUUID: String?
    ) {
        setState(CommunityViewState(messageResult = MessageMainOutcome.Empty))
        viewModelScope.launch {
            when (val response =
                repository.getChannelMessages(batch, channelUUID, date, entityUUID)) {
                is NetworkResult.Success -> setState(
                    CommunityViewState(
                        messageResult = MessageMainOutcome.Success(response.body!!)
                    )
                )
                is NetworkResult.ApiError -> setState(
                    CommunityViewState(
                        messageResult = MessageMainOutcome.Error(
                            ApiError(response)
                        )
                    )
                )
            }
        }
    }

    /**
     * Sends only the date to getMentionMessages; unlike the other two messageResult writers it
     * carries no channel or entity id.
     */
    private fun fetchMentionMessages(date: String?) {
        setState(CommunityViewState(messageResult = MessageMainOutcome.Empty))
        viewModelScope.launch {
            when (val response = repository.getMentionMessages(date)) {
                is NetworkResult.Success -> setState(
                    CommunityViewState(
                        messageResult = MessageMainOutcome.Success(response.body!!)
                    )
                )
                is NetworkResult.ApiError -> setState(
                    CommunityViewState(
                        messageResult = MessageMainOutcome.Error(
                            ApiError(response)
                        )
                    )
                )
            }
        }
    }

    /**
     * Writes mentionsResult, whose type MembersResult2 differs from the MembersResult used for
     * channel members, so a mention lookup's outcome is never placed in channelMembersResult.
     */
    private fun fetchMentions(channelUUID: String?, entityUUID: String?, query: String?) {
        setState(CommunityViewState(mentionsResult = MembersResult2.Empty))
        viewModelScope.launch {
            when (val response = repository.getMentions(channelUUID, entityUUID, query)) {
                is NetworkResult.Success -> setState(
                    CommunityViewState(
                        mentionsResult = MembersResult2.Success(response.body!!)
                    )
                )
                is NetworkResult.ApiError -> setState(
                    CommunityViewState(
                        mentionsResult = MembersResult2.Error(
                            ApiError(response)
                        )
                    )
                )
            }
        }
    }

    /**
     * Replies have their own field, messageRepliesResult of type MessageMainResult, so a thread's
     * outcome is never placed in messageResult.
     */
    private fun fetchMessageReplies(
        messageUUID: String?,
        entityUUID: String?,
        limit: Long?,
        channelUUID: String?,
        date: String?,
    ) {
        // Debug log of the channel id only; the other ids are not logged.
        Log.d(tag, "fetchMessageReplies: $channelUUID")
        setState(CommunityViewState(messageRepliesResult = MessageMainResult.Empty))
        viewModelScope.launch {
            // Arguments go in the order messageUUID, entityUUID, limit, channelUUID, date,
            // matching the repository signature as called; handleEvent passes the action's fields
            // in this same order.
            when (val response = repository.getMessageReplies(
                messageUUID,
                entityUUID,
                limit,
                channelUUID,
                date
            )) {
                is NetworkResult.Success -> setState(
                    CommunityViewState(
                        messageRepliesResult = MessageMainResult.Success(
                            response.body!!
                        )
                    )
                )
                is NetworkResult.ApiError -> setState(
                    CommunityViewState(
                        messageRepliesResult = MessageMainResult.Error(
                            ApiError(response)
                        )
                    )
                )
            }
        }
    }

    /**
     * The only method here without !! on the body: whatever body holds, null included, is wrapped
     * in MessageSuggestionsResult.Success rather than throwing.
     */
    private fun fetchMessageSuggestions(
        channelUUID: String?, entityUUID: String?, workspaceUUID: String?
    ) {
        setState(CommunityViewState(messageSuggestionsResult = MessageSuggestionsResult.Empty))
        viewModelScope.launch {
            when (val response =
                repository.getMessageSuggestions(channelUUID, entityUUID, workspaceUUID)) {
                is NetworkResult.Success -> setState(
                    CommunityViewState(
                        messageSuggestionsResult = MessageSuggestionsResult.Success(
                            response.body
                        )
                    )
                )
                is NetworkResult.ApiError -> setState(
                    CommunityViewState(
                        messageSuggestionsResult = MessageSuggestionsResult.Error(
                            ApiError(response)
                        )
                    )
                )
            }
        }
    }

    /**
     * Keyed by channel id alone; writes recentFilesResult.
     */
    private fun fetchRecentFiles(channelUUID: String?) {
        setState(CommunityViewState(recentFilesResult = RecentFilesResult.Empty))
        viewModelScope.launch {
            when (val response = repository.getRecentFiles(channelUUID)) {
                is NetworkResult.Success -> setState(
                    CommunityViewState(
                        recentFilesResult = RecentFilesResult.Success(response.body!!)
                    )
                )
                is NetworkResult.ApiError -> setState(
                    CommunityViewState(
                        recentFilesResult = RecentFilesResult.Error(ApiError(response))
                    )
                )
            }
        }
    }

    /**
     * Third writer of messageResult: a search outcome replaces whatever channel or mention
     * messages that field last held, and a later channel or mention fetch replaces the search
     * outcome in turn.
     */
    private fun fetchSearchMessages(
        channelUUID: String?,
        query: String?,
        date: String?,
        entityUUID: String?
    ) {
        setState(CommunityViewState(messageResult = MessageMainOutcome.Empty))
        viewModelScope.launch {
            when (val response =
                repository.getSearchMessages(channelUUID, query, date, entityUUID)) {
                is NetworkResult.Success -> setState(
                    CommunityViewState(
                        messageResult = MessageMainOutcome.Success(response.body!!)
                    )
                )
                is NetworkResult.ApiError -> setState(
                    CommunityViewState(
                        messageResult = MessageMainOutcome.Error(
                            ApiError(response)
                        )
                    )
                )
            }
        }
    }

    /**
     * handleEvent reaches this only through CommunityAction.Dismiss; it writes entitiesResult.
     */
    private fun getEntities() {
        setState(CommunityViewState(entitiesResult = EntitiesResult.Empty))
        viewModelScope.launch {
            when (val response = repository.getEntities()) {
                is NetworkResult.Success -> setState(
                    CommunityViewState(
                        entitiesResult = EntitiesResult.Success(response.body!!)
                    )
                )
                is NetworkResult.ApiError -> setState(
                    CommunityViewState(
                        entitiesResult = EntitiesResult.Error(ApiError(response))
                    )
                )
            }
        }
    }

    /**
     * A null request object is forwarded to getLinksPreview unchanged; the outcome goes to
     * linkPreviewResult.
     */
    private fun getLinksPreview(requestLinkPreview: RequestLinkPreview?) {
        setState(CommunityViewState(linkPreviewResult = LinksResult.Empty))
        viewModelScope.launch {
            when (val response = repository.getLinksPreview(requestLinkPreview)) {
                is NetworkResult.Success -> setState(
                    CommunityViewState(
                        linkPreviewResult = LinksResult.Success(response.body!!)
                    )
                )
                is NetworkResult.ApiError -> setState(
                    CommunityViewState(
                        linkPreviewResult = LinksResult.Error(ApiError(response))
                    )
                )
            }
        }
    }

    /**
     * Shares ugcResponseResult and its UgcReasonsResult type with reportMessage and reportUser, so
     * a report's outcome lands in the same field as the list of reasons, and an observer must
     * track which of these it last asked for.
     */
    private fun getUGCReasons(type: String) {
        setState(CommunityViewState(ugcResponseResult = UgcReasonsResult.Empty))
        viewModelScope.launch {
            when (val response = repository.getUgcReasons(type)) {
                is NetworkResult.Success -> setState(
                    CommunityViewState(
                        ugcResponseResult = UgcReasonsResult.Success(response.body!!)
                    )
                )
                is NetworkResult.ApiError -> setState(
                    CommunityViewState(
                        ugcResponseResult = UgcReasonsResult.Error(ApiError(response))
                    )
                )
            }
        }
    }

    /**
     * Same field and Empty placeholder as getUGCReasons; the report object and all three ids are
     * forwarded untouched.
     */
    private fun reportMessage(
        channelUUID: String?,
        entityUUID: String?,
        messageUUID: String?,
        reportMessageOrUser: ReportMessageOrUser?
    ) {
        setState(CommunityViewState(ugcResponseResult = UgcReasonsResult.Empty))
        viewModelScope.launch {
            when (val response = repository.reportMessage(
                channelUUID,
                entityUUID,
                messageUUID,
                reportMessageOrUser
            )) {
                is NetworkResult.Success -> setState(
                    CommunityViewState(
                        ugcResponseResult = UgcReasonsResult.Success(response.body!!)
                    )
                )
                is NetworkResult.ApiError -> setState(
                    CommunityViewState(
                        ugcResponseResult = UgcReasonsResult.Error(ApiError(response))
                    )
                )
            }
        }
    }

    /**
     * Same as reportMessage but without a message id; the outcome also goes to ugcResponseResult.
     */
    private fun reportUser(
        channelUUID: String?,
        entityUUID: String?,
        reportMessageOrUser: ReportMessageOrUser?
    ) {
        setState(CommunityViewState(ugcResponseResult = UgcReasonsResult.Empty))
        viewModelScope.launch {
            when (val response =
                repository.reportUser(
                    channelUUID,
                    entityUUID,
                    reportMessageOrUser
                )) {
                is NetworkResult.Success -> setState(
                    CommunityViewState(
                        ugcResponseResult = UgcReasonsResult.Success(response.body!!)
                    )
                )
                is NetworkResult.ApiError -> setState(
                    CommunityViewState(
                        ugcResponseResult = UgcReasonsResult.Error(ApiError(response))
                    )
                )
            }
        }
    }

    /**
     * Sends each action to exactly one method. super.handleEvent runs first, so whatever the base
     * class does with the event happens before any request starts. Each branch only starts work
     * and returns at once; results arrive later through setState.
     */
    override fun handleEvent(viewEvent: CommunityAction) {
        super.handleEvent(viewEvent)
        when (viewEvent) {
            is CommunityAction.FetchChannelList ->
                fetchChannelList(viewEvent.entityUuid)
            is CommunityAction.FetchChannelDetail ->
                fetchChannelDetail(viewEvent.channelUUID, viewEvent.entityUUID)
            is CommunityAction.FetchChannelMessages ->
                fetchChannelMessages(
                    viewEvent.batch,
                    viewEvent.channelUUID,
                    viewEvent.date, viewEvent.entityUUID
                )
            is CommunityAction.FetchMentionMessages ->
                fetchMentionMessages(viewEvent.date)
            is CommunityAction.FetchSearchMessages ->
                fetchSearchMessages(
                    viewEvent.channelUUID,
                    viewEvent.query, viewEvent.date,
                    viewEvent.entityUUID
                )
            is CommunityAction.FetchMessageReplies ->
                fetchMessageReplies(
                    viewEvent.messageUUID,
                    viewEvent.entityUUID,
                    viewEvent.limit,
                    viewEvent.channelUUID,
                    viewEvent.date
                )
            is CommunityAction.FetchMessageSuggestions ->
                fetchMessageSuggestions(
                    viewEvent.channelUUID,
                    viewEvent.entityUUID,
                    viewEvent.workspaceUUID
                )
            is CommunityAction.FetchChannelMembers ->
                fetchChannelMembers(
                    viewEvent.channelUUID, viewEvent.entityUUID,
                    viewEvent.limit, viewEvent.offset
                )
            is CommunityAction.FetchMentions ->
                fetchMentions(
                    viewEvent.channelUUID,
                    viewEvent.entityUUID,
                    viewEvent.query
                )
            is CommunityAction.FetchRecentFiles ->
                fetchRecentFiles(viewEvent.channelUUID)
            is CommunityAction.FetchUGCReasons ->
                getUGCReasons(viewEvent.type)
            is CommunityAction.ReportMessage ->
                reportMessage(
                    viewEvent.channelUUID,
                    viewEvent.entityUUID,
                    viewEvent.messageUUID,
                    viewEvent.reportMessageOrUser
                )
            is CommunityAction.ReportUser ->
                reportUser(
                    viewEvent.channelUUID,
                    viewEvent.entityUUID,
                    viewEvent.reportMessageOrUser
                )
            is CommunityAction.FetchLinkPreviews ->
                getLinksPreview(viewEvent.requestLinkPreview)
            is CommunityAction.Dismiss ->
                getEntities()
            // Idle and FetchBlockedUserList share one branch, matched by equality rather than by
            // type, so an Idle action also requests the blocked user list.
            CommunityAction.Idle, CommunityAction.FetchBlockedUserList ->
                fetchBlockedUserList()
        }
    }
}
