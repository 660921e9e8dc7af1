/*
 * Declares the community REST endpoints for Retrofit. Suspend functions return NetworkResult with
 * ApiError, and the call adapter registered by CommunityApiClient builds those results. Plain
 * functions return a Call, which callers run or enqueue. Their callbacks run on the main thread
 * through the client's callback executor. Paths are relative to the client's base URL. Every
 * request gets the bearer header from the client's interceptor, so no function declares
 * authentication.
 */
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
    /**
     * Returns the files shared in one channel, parsed as RecentFilesMainResponse.
     */
    @GET("community/channels/{channelUuid}/files")
    suspend fun getRecentFiles(@Path("channelUuid") channelUuid: String): NetworkResult<RecentFilesMainResponse, ApiError>

    @GET("community/users/blocked")
    suspend fun getBlockedUsers(): NetworkResult<BlockedUserList, ApiError>

    @GET("community/entities/{entityUuid}/channels/{channelUuid}")
    suspend fun getChannel(@Path("entityUuid") entityUuid: String, @Path("channelUuid") channelUuid: String): NetworkResult<ChannelModel, ApiError>

    @GET("community/entities/{entityUuid}/channels/{channelUuid}/members")
    suspend fun getMembers(
        @Path("channelUuid") channelUuid: String, @Path("entityUuid") entityUuid: String,
        @Query("offset") offset: Long?, @Query("limit") limit: Long?
    ): NetworkResult<MembersResponse, ApiError>

    /**
     * Loads one batch of a channel's messages relative to a date. Both batch and date are always
     * sent, as strings.
     */
    @GET("community/entities/{entityUuid}/channels/{channelUuid}/messages")
    suspend fun getMessages(
        @Path("entityUuid") entityUuid: String, @Path("channelUuid") channelUuid: String,
        @Query("batch") batch: String, @Query("date") date: String
    ): NetworkResult<MessageMainResponse, ApiError>

    @GET("community/entities/{entityUuid}/channels")
    suspend fun getChannelList(@Path("entityUuid") entityUuid: String): NetworkResult<ChannelMainResponse, ApiError>

    @GET("community/me")
    suspend fun getMe(): NetworkResult<EntitiesResponse, ApiError>

    /**
     * Posts the links to preview and receives one LinkInfo per link in a plain list.
     */
    @POST("community/links/preview")
    suspend fun getLinksPreview(@Body body: RequestLinkPreview): NetworkResult<ArrayList<LinkInfo>, ApiError>

    /**
     * Loads messages that mention the member, paged by the date query value.
     */
    @GET("community/mentions")
    suspend fun getMentionMessages(@Query("date") date: String): NetworkResult<MessageMainResponse, ApiError>

    /**
     * Member search returns a bare JSON array of members, not a wrapped response.
     */
    @GET("community/entities/{entityUuid}/channels/{channelUuid}/members/search")
    suspend fun getMentions(
        @Path("channelUuid") channelUuid: String, @Path("entityUuid") entityUuid: String, @Query("query") query: String
    ): NetworkResult<List<Member>, ApiError>

    /**
     * The updatedSince value is sent under the query name "date". Retrofit drops the parameter
     * when it is null.
     */
    @GET("community/entities/{entityUuid}/channels/{channelUuid}/messages/{messageUuid}/replies")
    suspend fun getMessageReplies(
        @Path("messageUuid") messageUuid: String, @Path("channelUuid") channelUuid: String, @Path("entityUuid") entityUuid: String,
        @Query("limit") limit: String, @Query("date") updatedSince: Long?
    ): NetworkResult<MessageMainResponse, ApiError>

    @GET("community/entities/{entityUuid}/channels/{channelUuid}/suggestions")
    suspend fun getMessageSuggestions(
        @Path("entityUuid") entityUuid: String, @Path("channelUuid") channelUuid: String, @Query("workspaceUuid") workspaceUuid: String
    ): NetworkResult<MessageSuggestions, ApiError>

    /**
     * Searches one channel's messages for the query text, with the date value used for paging.
     */
    @GET("community/entities/{entityUuid}/channels/{channelUuid}/messages/search")
    suspend fun getSearchMessages(
        @Path("entityUuid") entityUuid: String, @Path("channelUuid") channelUuid: String,
        @Query("date") date: String, @Query("query") query: String
    ): NetworkResult<MessageMainResponse, ApiError>

    @GET("community/ugc/reasons")
    suspend fun getUgcReasons(@Query("type") type: String): NetworkResult<UGCResponseModel, ApiError>

    /**
     * Reporting a message and reporting a user both post a ReportMessageOrUser body and receive a
     * UGCResponseModel.
     */
    @POST("community/entities/{entityUuid}/channels/{channelUuid}/messages/{messageUuid}/report")
    suspend fun reportMessage(
        @Path("entityUuid") entityUuid: String, @Path("channelUuid") channelUuid: String,
        @Path("messageUuid") messageUuid: String, @Body reportMessageOrUser: ReportMessageOrUser
    ): NetworkResult<UGCResponseModel, ApiError>

    @POST("community/entities/{entityUuid}/channels/{channelUuid}/report-user")
    suspend fun reportUser(
        @Path("entityUuid") entityUuid: String, @Path("channelUuid") channelUuid: String,
        @Body reportMessageOrUser: ReportMessageOrUser
    ): NetworkResult<UGCResponseModel, ApiError>

    /**
     * Sends every file as one part of a single multipart request. The answer lists the stored
     * assets as FileUploadResponse.
     */
    @Multipart
    @POST("community/files/upload")
    fun uploadFiles(@Part files: List<MultipartBody.Part>): Call<FileUploadResponse>

    /**
     * Creating and ending an audio room use the same path, with POST to create and DELETE to end.
     * Both return a plain Call.
     */
    @POST("community/entities/{entityUuid}/channels/{channelUuid}/audio-room")
    fun createAudioRoom(@Path("entityUuid") entityUuid: String, @Path("channelUuid") channelUuid: String): Call<AudioRoom>

    @DELETE("community/entities/{entityUuid}/channels/{channelUuid}/audio-room")
    fun endRoom(@Path("entityUuid") entityUuid: String, @Path("channelUuid") channelUuid: String): Call<Void>

    /**
     * Block and unblock also share a path and differ only by method. Both return Call<Void>, so a
     * successful response has no body.
     */
    @POST("community/users/{userId}/block")
    fun blockUser(@Path("userId") userId: String): Call<Void>

    @DELETE("community/users/{userId}/block")
    fun unblockUser(@Path("userId") userId: String): Call<Void>

    /**
     * The unread answer is parsed as a map from string keys to booleans.
     */
    @GET("community/unread")
    fun getUnreadStatus(): Call<Map<String, Boolean>>

    @GET("community/channels/live")
    fun getLiveChannel(): Call<ChannelModel>

    /**
     * The FCM token is registered through a string map sent as the JSON body, and removed with
     * DELETE by passing it as a query parameter.
     */
    @POST("community/fcm-token")
    fun registerFcmToken(@Body body: Map<String, String>): Call<Void>

    @DELETE("community/fcm-token")
    fun unregisterFcmToken(@Query("token") token: String): Call<Void>
}
