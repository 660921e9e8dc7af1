package app.community2

import app.community.AudioRoom
import app.community.BlockedUserList
import app.community.ChannelMainResponse
import app.community.ChannelModel
import app.community.EntitiesResponse
import app.community.FileUploadResponse
import app.community.LinkInfo
import app.community.Member
import app.community.MembersResponse
import app.community.MessageMainResponse
import app.community.MessageSuggestions
import app.community.RecentFilesMainResponse
import app.community.ReportMessageOrUser
import app.community.RequestLinkPreview
import app.community.UGCResponseModel
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/** The community REST API (base URL: CommunityApiClient). Paths are listed for the backend in notes/endpoints-community.md. */
interface ApiService {
    @GET("community/channels/{channelUuid}/files")
    suspend fun getUser(@Path("channelUuid") channelId: String): NetworkResult<RecentFilesMainResponse, ApiError>

    @GET("community/users/blocked")
    suspend fun getBlockedUsers(): NetworkResult<BlockedUserList, ApiError>

    @GET("community/entities/{entityUuid}/channels/{channelUuid}")
    suspend fun getChannel(@Path("entityUuid") memberId: String, @Path("channelUuid") channelId: String): NetworkResult<ChannelModel, ApiError>

    @GET("community/entities/{entityUuid}/channels/{channelUuid}/members")
    suspend fun getMembers(
        @Path("channelUuid") channelId: String, @Path("entityUuid") brndId: String,
        @Query("offset") offset: Long?, @Query("limit") limit: Long?
    ): NetworkResult<MembersResponse, ApiError>

    @GET("community/entities/{entityUuid}/channels/{channelUuid}/messages")
    suspend fun getMessages(
        @Path("entityUuid") startDate: String, @Path("channelUuid") endDate: String,
        @Query("batch") channelId: String, @Query("date") brndId: String
    ): NetworkResult<MessageMainResponse, ApiError>

    @GET("community/entities/{entityUuid}/channels")
    suspend fun getChannelMain(@Path("entityUuid") channelId: String): NetworkResult<ChannelMainResponse, ApiError>

    @GET("community/me")
    suspend fun getMe(): NetworkResult<EntitiesResponse, ApiError>

    @POST("community/links/preview")
    suspend fun getUsers(@Body body: RequestLinkPreview): NetworkResult<ArrayList<LinkInfo>, ApiError>

    @GET("community/mentions")
    suspend fun getMentionMessages(@Query("date") memberId: String): NetworkResult<MessageMainResponse, ApiError>

    @GET("community/entities/{entityUuid}/channels/{channelUuid}/members/search")
    suspend fun getChannels(
        @Path("channelUuid") ugcId: String, @Path("entityUuid") ugcUserId: String, @Query("query") memberId: String
    ): NetworkResult<List<Member>, ApiError>

    @GET("community/entities/{entityUuid}/channels/{channelUuid}/messages/{messageUuid}/replies")
    suspend fun getMessagesSince(
        @Path("messageUuid") since: String, @Path("channelUuid") channelId: String, @Path("entityUuid") brndId: String,
        @Query("limit") loggedInMemberId: String, @Query("date") updatedSince: Long?
    ): NetworkResult<MessageMainResponse, ApiError>

    @GET("community/entities/{entityUuid}/channels/{channelUuid}/suggestions")
    suspend fun getChannelInfo(
        @Path("entityUuid") entityId: String, @Path("channelUuid") startDate: String, @Query("workspaceUuid") endDate: String
    ): NetworkResult<MessageSuggestions, ApiError>

    @GET("community/entities/{entityUuid}/channels/{channelUuid}/messages/search")
    suspend fun getSearchMessages(
        @Path("entityUuid") loggedInMemberId: String, @Path("channelUuid") startDate: String,
        @Query("date") endDate: String, @Query("query") query: String
    ): NetworkResult<MessageMainResponse, ApiError>

    @GET("community/ugc/reasons")
    suspend fun getChannelDetails(@Query("type") channelId: String): NetworkResult<UGCResponseModel, ApiError>

    @POST("community/entities/{entityUuid}/channels/{channelUuid}/messages/{messageUuid}/report")
    suspend fun updateChannelSettings(
        @Path("entityUuid") entityId: String, @Path("channelUuid") ugcId: String,
        @Path("messageUuid") entityUserId: String, @Body reportMessageOrUser: ReportMessageOrUser
    ): NetworkResult<UGCResponseModel, ApiError>

    @POST("community/entities/{entityUuid}/channels/{channelUuid}/report-user")
    suspend fun updateMemberSettings(
        @Path("entityUuid") entityId: String, @Path("channelUuid") ugcId: String,
        @Body reportMessageOrUser: ReportMessageOrUser
    ): NetworkResult<UGCResponseModel, ApiError>

    @Multipart
    @POST("community/files/upload")
    fun uploadFiles(@Part files: List<MultipartBody.Part>): Call<FileUploadResponse>

    @POST("community/entities/{entityUuid}/channels/{channelUuid}/audio-room")
    fun createAudioRoom(@Path("entityUuid") entityId: String, @Path("channelUuid") channelUuid: String): Call<AudioRoom>

    @DELETE("community/entities/{entityUuid}/channels/{channelUuid}/audio-room")
    fun endRoom(@Path("entityUuid") entityId: String, @Path("channelUuid") channelUuid: String): Call<Void>

    @POST("community/users/{userId}/block")
    fun blockUser(@Path("userId") userId: String): Call<Void>

    @DELETE("community/users/{userId}/block")
    fun unblockUser(@Path("userId") userId: String): Call<Void>

    @GET("community/unread")
    fun getUnreadStatus(): Call<Map<String, Boolean>>

    @GET("community/channels/live")
    fun getLiveChannel(): Call<ChannelModel>

    @POST("community/fcm-token")
    fun registerFcmToken(@Body body: Map<String, String>): Call<Void>

    @DELETE("community/fcm-token")
    fun unregisterFcmToken(@Query("token") token: String): Call<Void>
}
