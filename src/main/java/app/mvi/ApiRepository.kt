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

/**
 * Every call builds a fresh client and service proxy from the factory; nothing is cached between
 * calls here.
 */
object ApiRepository {
    suspend fun getUser(channelId: String): NetworkResult<RecentFilesMainResponse, ApiError> =
        CommunityApiClient.factory.buildClient().create(ApiService::class.java).getUser(channelId)

    // Yields null when no client is available yet
    suspend fun getBlockedUsers(): NetworkResult<BlockedUserList, ApiError>? =
        CommunityApiClient.factory.getClient()?.create(ApiService::class.java)?.getBlockedUsers()

    suspend fun getChannel(memberId: String,channelId: String): NetworkResult<ChannelModel, ApiError> =
        CommunityApiClient.factory.buildClient().create(ApiService::class.java).getChannel(memberId, channelId)

    /**
     * Null offset and limit are forwarded as they are, so paging defaults come from ApiService
     * rather than this repository.
     */
    suspend fun getMembers(channelId: String, brndId: String, offset: Long?, limit: Long?): NetworkResult<MembersResponse, ApiError> =
        CommunityApiClient.factory.buildClient().create(ApiService::class.java).getMembers(channelId, brndId, offset, limit)

    suspend fun getMessages(
        startDate: String,
        endDate: String,
        channelId: String,
        brndId: String
    ): NetworkResult<MessageMainResponse, ApiError> =
        CommunityApiClient.factory.buildClient()
            .create(ApiService::class.java)
            .getMessages(startDate, endDate,channelId,brndId)

    suspend fun getChannelMain(channelId: String): NetworkResult<ChannelMainResponse, ApiError> =
        CommunityApiClient.factory.buildClient().create(ApiService::class.java).getChannelMain(channelId)


    suspend fun getMe(): NetworkResult<EntitiesResponse, ApiError> =
        CommunityApiClient.factory.buildClient().create(ApiService::class.java).getMe()


    /**
     * The body is a link-preview request, and the result is a list of LinkInfo, one per entry
     * returned.
     */
    suspend fun getUsers(
        body: RequestLinkPreview
    ):  NetworkResult<ArrayList<LinkInfo>, ApiError> {
        return CommunityApiClient.factory.buildClient().create(ApiService::class.java).getUsers(body)

    }


    /**
     * This logs at error level on every call even though nothing has failed.
     */
    suspend fun getMentionMessages(memberId: String): NetworkResult<MessageMainResponse, ApiError> {
        Log.e("API_Call", "getMentionMessages:Repo")
        return CommunityApiClient.factory.buildClient().create(ApiService::class.java).getMentionMessages(memberId)
    }

    suspend fun getChannels(ugcId: String,ugcUserId: String,memberId: String): NetworkResult<List<Member>, ApiError>
    {


        return CommunityApiClient.factory.buildClient().create(ApiService::class.java).getChannels(ugcId,ugcUserId,memberId)

    }
    /**
     * updatedSince is passed by name so the nullable Long lands on its own parameter rather than
     * by position; null is forwarded unchanged.
     */
    suspend fun getMessagesSince(
        since: String,
        channelId: String,
        brndId: String,
        loggedInMemberId :String,
        updatedSince :Long?
    ): NetworkResult<MessageMainResponse, ApiError> =
        CommunityApiClient.factory.buildClient()
            .create(ApiService::class.java)
            .getMessagesSince(since,channelId,brndId,loggedInMemberId,updatedSince = updatedSince)

    suspend fun getChannelInfo(entityId: String, startDate: String, endDate: String): NetworkResult<MessageSuggestions, ApiError> {

return CommunityApiClient.factory.buildClient().create(ApiService::class.java).getChannelInfo(entityId,startDate, endDate)

    }
    suspend fun getSearchMessages(
        loggedInMemberId: String,
        startDate: String,
        endDate: String,
        query: String
    ): NetworkResult<MessageMainResponse, ApiError> {
        // This logs at error level on every search, so it also appears whenever error-level
        // logging is filtered.
        Log.e("API_Call", "getSearchMessages:Repo")
        return CommunityApiClient.factory.buildClient().create(ApiService::class.java).getSearchMessages(loggedInMemberId,startDate, endDate,query)
    }

suspend fun getChannelDetails(channelId: String): NetworkResult<UGCResponseModel, ApiError> =
    CommunityApiClient.factory.buildClient().create(ApiService::class.java).getChannelDetails(channelId)


    /**
     * reportMessageOrUser carries the settings payload; entityUserId identifies the user within
     * the channel for this update.
     */
    suspend fun updateChannelSettings(
        entityId: String,
        ugcId: String,
        entityUserId: String,
        reportMessageOrUser: ReportMessageOrUser
    ): NetworkResult<UGCResponseModel, ApiError> =
        CommunityApiClient.factory.buildClient().create(ApiService::class.java).updateChannelSettings(entityId,ugcId, entityUserId, reportMessageOrUser)


    /**
     * This is the same as updateChannelSettings without an entityUserId, so it applies to the
     * member rather than a user in a channel.
     */
    suspend fun updateMemberSettings(
        entityId: String,
        ugcId: String,
        reportMessageOrUser: ReportMessageOrUser
    ): NetworkResult<UGCResponseModel, ApiError> =
        CommunityApiClient.factory.buildClient().create(ApiService::class.java).updateMemberSettings(entityId,ugcId, reportMessageOrUser)




}
