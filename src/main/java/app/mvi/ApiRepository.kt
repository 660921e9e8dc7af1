/*
 * Exposes the community backend endpoints as suspend functions on one object that keeps no state
 * between calls. Each function asks CommunityApiClient.factory for a client, creates an ApiService
 * from it and forwards its arguments unchanged. It returns the service's NetworkResult, holding
 * either the payload or an ApiError, without inspecting or mapping it. Only getBlockedUsers goes
 * through getClient with safe calls and can yield null; every other function uses buildClient. The
 * calls do not depend on one another, so they can be made in any order.
 */
package app.mvi

import android.util.Log
import app.community.BlockedUserList
import app.community.ChannelMainResponse
import app.community.ChannelModel
import app.community.EntitiesResponse
import app.community.LinkInfo
import app.community.MembersResponse
import app.community.Member
import app.community.MessageMainResponse
import app.community.MessageSuggestions
import app.community.RecentFilesMainResponse
import app.community.ReportMessageOrUser
import app.community.RequestLinkPreview
import app.community.UGCResponseModel
import app.community2.ApiError
import app.community2.ApiService
import app.community2.CommunityApiClient
import app.community2.NetworkResult

object ApiRepository {
    /**
     * Only channelUuid identifies the request here; unlike getChannel, no entityUuid is sent.
     */
    suspend fun getRecentFiles(channelUuid: String): NetworkResult<RecentFilesMainResponse, ApiError> =
        CommunityApiClient.factory.buildClient().create(ApiService::class.java).getRecentFiles(channelUuid)

    // Yields null when no client is available yet
    suspend fun getBlockedUsers(): NetworkResult<BlockedUserList, ApiError>? =
        CommunityApiClient.factory.getClient()?.create(ApiService::class.java)?.getBlockedUsers()

    /**
     * Ids are passed entity first, then channel; both are Strings, so swapping them would still
     * compile but request the wrong resource.
     */
    suspend fun getChannel(entityUuid: String,channelUuid: String): NetworkResult<ChannelModel, ApiError> =
        CommunityApiClient.factory.buildClient().create(ApiService::class.java).getChannel(entityUuid, channelUuid)

    /**
     * Here channelUuid comes before entityUuid, the reverse of getChannel. Nullable offset and
     * limit are handed on as given, so any paging default is decided by the service.
     */
    suspend fun getMembers(channelUuid: String, entityUuid: String, offset: Long?, limit: Long?): NetworkResult<MembersResponse, ApiError> =
        CommunityApiClient.factory.buildClient().create(ApiService::class.java).getMembers(channelUuid, entityUuid, offset, limit)

    /**
     * batch and date are forwarded by position with no parsing or checks, so malformed values
     * reach the server exactly as given.
     */
    suspend fun getMessages(
        entityUuid: String,
        channelUuid: String,
        batch: String,
        date: String
    ): NetworkResult<MessageMainResponse, ApiError> =
        CommunityApiClient.factory.buildClient()
            .create(ApiService::class.java)
            .getMessages(entityUuid, channelUuid,batch,date)

    suspend fun getChannelList(entityUuid: String): NetworkResult<ChannelMainResponse, ApiError> =
        CommunityApiClient.factory.buildClient().create(ApiService::class.java).getChannelList(entityUuid)


    /**
     * Takes no identifiers, so what comes back depends only on the client that buildClient
     * returns.
     */
    suspend fun getMe(): NetworkResult<EntitiesResponse, ApiError> =
        CommunityApiClient.factory.buildClient().create(ApiService::class.java).getMe()


    suspend fun getLinksPreview(
        body: RequestLinkPreview
    ):  NetworkResult<ArrayList<LinkInfo>, ApiError> {
        // The whole RequestLinkPreview is sent in one request, and the result is a mutable
        // ArrayList of LinkInfo as the service declares.
        return CommunityApiClient.factory.buildClient().create(ApiService::class.java).getLinksPreview(body)

    }


    suspend fun getMentionMessages(date: String): NetworkResult<MessageMainResponse, ApiError> {
        // Logged at error level before every request, whatever the outcome; it traces the call and
        // does not signal a failure.
        Log.e("API_Call", "getMentionMessages:Repo")
        return CommunityApiClient.factory.buildClient().create(ApiService::class.java).getMentionMessages(date)
    }

    suspend fun getMentions(channelUuid: String,entityUuid: String,query: String): NetworkResult<List<Member>, ApiError>
    {


        // query is forwarded as typed, with no trimming or length check, after channelUuid and
        // entityUuid in that order.
        return CommunityApiClient.factory.buildClient().create(ApiService::class.java).getMentions(channelUuid,entityUuid,query)

    }
    /**
     * limit is a String here, unlike the Long? limit of getMembers; updatedSince is passed by
     * name, so a null value reaches the service explicitly.
     */
    suspend fun getMessageReplies(
        messageUuid: String,
        channelUuid: String,
        entityUuid: String,
        limit :String,
        updatedSince :Long?
    ): NetworkResult<MessageMainResponse, ApiError> =
        CommunityApiClient.factory.buildClient()
            .create(ApiService::class.java)
            .getMessageReplies(messageUuid,channelUuid,entityUuid,limit,updatedSince = updatedSince)

    suspend fun getMessageSuggestions(entityUuid: String, channelUuid: String, workspaceUuid: String): NetworkResult<MessageSuggestions, ApiError> {

// This is the only call that also needs a workspaceUuid; the three ids are passed in entity,
// channel, workspace order.
return CommunityApiClient.factory.buildClient().create(ApiService::class.java).getMessageSuggestions(entityUuid,channelUuid, workspaceUuid)

    }
    suspend fun getSearchMessages(
        entityUuid: String,
        channelUuid: String,
        date: String,
        query: String
    ): NetworkResult<MessageMainResponse, ApiError> {
        // The same unconditional error-level trace as getMentionMessages, written before the
        // search request.
        Log.e("API_Call", "getSearchMessages:Repo")
        return CommunityApiClient.factory.buildClient().create(ApiService::class.java).getSearchMessages(entityUuid,channelUuid, date,query)
    }

/**
 * type is passed through to choose the reasons; the result shares UGCResponseModel with the two
 * report calls below.
 */
suspend fun getUgcReasons(type: String): NetworkResult<UGCResponseModel, ApiError> =
    CommunityApiClient.factory.buildClient().create(ApiService::class.java).getUgcReasons(type)


    /**
     * reportMessageOrUser carries the report; messageUuid identifies the reported message within
     * the channel.
     */
    suspend fun reportMessage(
        entityUuid: String,
        channelUuid: String,
        messageUuid: String,
        reportMessageOrUser: ReportMessageOrUser
    ): NetworkResult<UGCResponseModel, ApiError> =
        CommunityApiClient.factory.buildClient().create(ApiService::class.java).reportMessage(entityUuid,channelUuid, messageUuid, reportMessageOrUser)


    /**
     * This is the same as reportMessage without a messageUuid, so it reports the
     * member rather than a message.
     */
    suspend fun reportUser(
        entityUuid: String,
        channelUuid: String,
        reportMessageOrUser: ReportMessageOrUser
    ): NetworkResult<UGCResponseModel, ApiError> =
        CommunityApiClient.factory.buildClient().create(ApiService::class.java).reportUser(entityUuid,channelUuid, reportMessageOrUser)




}
