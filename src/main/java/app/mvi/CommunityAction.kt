/*
 * Defines the closed set of requests that a community screen can issue, with one subclass per
 * request. Each subclass carries the identifiers and the paging or filter values that its request
 * needs. Because the class is sealed, a `when` over it can be exhaustive, so adding a subclass
 * forces every exhaustive `when` to handle it. Requests without parameters are singleton objects.
 */
package app.mvi

import app.community.ReportMessageOrUser
import app.community.RequestLinkPreview

sealed class CommunityAction {
    /**
     * This action and FetchUGCReasons are the only ones with a non-null argument; every field of
     * every other action accepts null.
     */
    data class FetchChannelList(val entityUuid: String) : CommunityAction()

    data class FetchChannelDetail(val entityUUID: String?, val channelUUID: String?) :
        CommunityAction()

    data class FetchChannelMessages(
        val entityUUID: String?,
        val channelUUID: String?,
        val date: String?,
        val batch: String?
    ) : CommunityAction()

    data class FetchChannelMembers(
        val entityUUID: String?,
        val channelUUID: String?,
        val offset: Long?,
        val limit: Long?
    ) : CommunityAction()

    data class FetchMentions(
        val entityUUID: String?,
        val channelUUID: String?,
        val query: String?
    ) : CommunityAction()

    data class FetchSearchMessages(
        val entityUUID: String?,
        val channelUUID: String?,
        val date: String?,
        val query: String?
    ) : CommunityAction()

    data class FetchMentionMessages(val date: String?) : CommunityAction()

    data class FetchRecentFiles(val channelUUID: String?) : CommunityAction()

    /**
     * Differs from ReportUser only by messageUUID, and carries the same ReportMessageOrUser
     * payload.
     */
    data class ReportMessage(
        val entityUUID: String?,
        val channelUUID: String?,
        val messageUUID: String?,
        val reportMessageOrUser: ReportMessageOrUser?
    ) : CommunityAction()

    data class ReportUser(
        val entityUUID: String?,
        val channelUUID: String?,
        val reportMessageOrUser: ReportMessageOrUser?
    ) : CommunityAction()

    data class FetchMessageReplies(
        val entityUUID: String?,
        val channelUUID: String?,
        val messageUUID: String?,
        val date: String?,
        val limit: Long?
    ) : CommunityAction()

    data class FetchUGCReasons(val type: String) : CommunityAction()

    data class FetchMessageSuggestions(
        val workspaceUUID: String?,
        val entityUUID: String?,
        val channelUUID: String?
    ) : CommunityAction()

    data class FetchLinkPreviews(val requestLinkPreview: RequestLinkPreview?) : CommunityAction()

    /**
     * Singleton objects have a single instance, so every Idle value is the same value, and
     * likewise for the other objects.
     */
    object Idle : CommunityAction()

    object FetchBlockedUserList : CommunityAction()

    object Dismiss : CommunityAction()
}
