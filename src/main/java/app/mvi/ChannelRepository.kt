/*
 * Adapts ChannelsViewModel's nullable arguments to ApiRepository's calls through one lazily
 * created shared instance. Null strings become empty strings and null bodies become default
 * request objects. Several calls pass their arguments on in a different order than they receive
 * them. Results are ApiRepository's own, except that a missing blocked-users result is replaced by
 * an error value.
 */
package app.mvi

import app.community.ReportMessageOrUser
import app.community.RequestLinkPreview
import app.community2.ApiError
import app.community2.ErrorKind
import app.community2.NetworkResult

/** The community calls of ChannelsViewModel, in its argument order, made through ApiRepository. */
class ChannelRepository private constructor() {
    /**
     * A null result is turned into NetworkResult.ApiError with no body and the otherCode kind, so
     * callers always receive a result.
     */
    suspend fun getBlockedUsers() = ApiRepository.getBlockedUsers()
        ?: NetworkResult.ApiError<ApiError>(null, ErrorKind.ErrorKinds.otherCode())

    /**
     * The entity id goes first to getChannel, the reverse of this method's order.
     */
    suspend fun getChannelDetail(channelUUID: String?, entityUUID: String?) =
        ApiRepository.getChannel(entityUUID.orEmpty(), channelUUID.orEmpty())

    suspend fun getChannelList(entityUUID: String?) = ApiRepository.getChannelList(entityUUID.orEmpty())

    /**
     * offset is passed before limit, and both stay nullable.
     */
    suspend fun getChannelMembers(channelUUID: String?, entityUUID: String?, limit: Long?, offset: Long?) =
        ApiRepository.getMembers(channelUUID.orEmpty(), entityUUID.orEmpty(), offset, limit)

    suspend fun getChannelMessages(batch: String?, channelUUID: String?, date: String?, entityUUID: String?) =
        ApiRepository.getMessages(entityUUID.orEmpty(), channelUUID.orEmpty(), batch.orEmpty(), date.orEmpty())

    suspend fun getMentionMessages(date: String?) = ApiRepository.getMentionMessages(date.orEmpty())

    suspend fun getMentions(channelUUID: String?, entityUUID: String?, query: String?) =
        ApiRepository.getMentions(channelUUID.orEmpty(), entityUUID.orEmpty(), query.orEmpty())

    /**
     * limit becomes its decimal string, or an empty string when null. date must be numeric: "1700"
     * gives 1700, while null or "abc" gives null.
     */
    suspend fun getMessageReplies(messageUUID: String?, entityUUID: String?, limit: Long?, channelUUID: String?, date: String?) =
        ApiRepository.getMessageReplies(messageUUID.orEmpty(), channelUUID.orEmpty(), entityUUID.orEmpty(),
            limit?.toString().orEmpty(), date?.toLongOrNull())

    suspend fun getMessageSuggestions(channelUUID: String?, entityUUID: String?, workspaceUUID: String?) =
        ApiRepository.getMessageSuggestions(entityUUID.orEmpty(), channelUUID.orEmpty(), workspaceUUID.orEmpty())

    suspend fun getRecentFiles(channelUUID: String?) = ApiRepository.getRecentFiles(channelUUID.orEmpty())

    suspend fun getSearchMessages(channelUUID: String?, query: String?, date: String?, entityUUID: String?) =
        ApiRepository.getSearchMessages(entityUUID.orEmpty(), channelUUID.orEmpty(), date.orEmpty(), query.orEmpty())

    suspend fun getEntities() = ApiRepository.getMe()

    suspend fun getLinksPreview(body: RequestLinkPreview?) = ApiRepository.getLinksPreview(body ?: RequestLinkPreview())

    suspend fun getUgcReasons(type: String) = ApiRepository.getUgcReasons(type)

    suspend fun reportMessage(channelUUID: String?, entityUUID: String?, messageUUID: String?, body: ReportMessageOrUser?) =
        ApiRepository.reportMessage(entityUUID.orEmpty(), channelUUID.orEmpty(), messageUUID.orEmpty(), body ?: ReportMessageOrUser())

    suspend fun reportUser(channelUUID: String?, entityUUID: String?, body: ReportMessageOrUser?) =
        ApiRepository.reportUser(entityUUID.orEmpty(), channelUUID.orEmpty(), body ?: ReportMessageOrUser())

    companion object {
        // Created on first access under lazy's default synchronized initialisation, then shared.
        val instance: ChannelRepository by lazy { ChannelRepository() }
    }
}
