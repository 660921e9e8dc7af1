/*
 * Declares the backend endpoints as a Retrofit interface, with paths relative to the base URL that
 * the Retrofit instance was built with. Suspend methods return NetworkResult, produced by the call
 * adapter factory registered in ApiClient, and the rest return Call for the caller to enqueue or
 * execute. Most data travels as query parameters, and the client's interceptor appends the session
 * parameters and Authorization header to every request. Default arguments read ApplicationLevel
 * each time a method is called.
 */
package errors

import app.livesessions.ui.LiveSessionApiModel
import app.util.AppUtils
import auth.model.EmailSignUpResponse
import auth.model.ResetPassword
import auth.model.VerifyEmailPhone
import com.galridex.applicationlevel.ApplicationLevel
import com.galridex.reader.entities.MembershipCourseResponse
import com.galridex.reader.entities.MembershipModel
import com.galridex.reader.models.ContinueWatchingResponse
import com.galridex.reader.models.HomeFeedResponse
import com.galridex.reader.models.IPInfo
import com.galridex.reader.models.LibraryFilterModel
import com.galridex.reader.models.LiveSessionModel
import com.galridex.reader.models.LiveSessionsListResponse
import com.galridex.reader.models.SubFilterResponse
import com.galridex.reader.models.ZoomMeetingResponse
import search.CourseSearchResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ApiService {
    @POST("login")
    suspend fun loginPhone(
        @Query("group") group: String? = null,
        @Query("phone") phone: String? = null,
        @Query("email") email: String? = null,
        @Query("utm_source") utmSource: String? = null,
        @Query("utm_medium") utmMedium: String? = null,
        @Query("utm_content") utmContent: String? = null,
        @Query("utm_campaign") utmCampaign: String? = null,
        @Query("app") app: String = "android",
        @Query("deviceId") deviceId: String = AppUtils.getDeviceId(ApplicationLevel.getInstance()),
        @Query("model") model: String = ApplicationLevel.getInstance().deviceName,
        @Query("osversion") osversion: String? = ApplicationLevel.getInstance().clientVersion,
    ): NetworkResult<String, ApiError>

    /**
     * Shares the login endpoint with loginPhone and login, and since null fields are omitted, the
     * non-null identity fields decide what the server receives.
     */
    @POST("login")
    suspend fun socialLogin(
        @Query("group") group: String? = null,
        @Query("id_token") idToken: String? = null,
        @Query("auth_code") authCode: String? = null,
        @Query("userID") userId: String? = null,
        @Query("accessToken") accessToken: String? = null,
        @Query("utm_source") utmSource: String? = null,
        @Query("utm_medium") utmMedium: String? = null,
        @Query("utm_content") utmContent: String? = null,
        @Query("utm_campaign") utmCampaign: String? = null,
        @Query("app") app: String = "android",
        @Query("deviceId") deviceId: String = AppUtils.getDeviceId(ApplicationLevel.getInstance()),
        @Query("model") model: String = ApplicationLevel.getInstance().deviceName,
        @Query("osversion") osversion: String? = ApplicationLevel.getInstance().clientVersion,
    ): NetworkResult<String, ApiError>

    /**
     * A Boolean query is sent as its text, so the default sends SendEmail=true, and user is one
     * string placed whole in the query.
     */
    @POST("users")
    suspend fun signUp(
        @Query("user") user: String,
        @Query("SendEmail") sendEmail: Boolean = true,
        @Query("deviceId") deviceId: String = AppUtils.getDeviceId(ApplicationLevel.getInstance()),
    ): NetworkResult<String, ApiError>

    @POST("signup/mobile/sendotp")
    suspend fun sendPhoneOtp(
        @Query("phone") phone: String?,
        @Query("token") token: String?,
    ): NetworkResult<VerifyEmailPhone, ApiError>

    /**
     * A GET with a nullable resend flag, where passing null omits the parameter instead of sending
     * false.
     */
    @GET("webhook/user/validate/send/otp")
    suspend fun sendPhoneValidationOtp(
        @Query("phone") phone: String?,
        @Query("token") token: String?,
        @Query("resend") resend: Boolean?,
        @Query("utm_source") utmSource: String?,
        @Query("utm_medium") utmMedium: String?,
        @Query("utm_content") utmContent: String?,
        @Query("utm_campaign") utmCampaign: String?,
    ): NetworkResult<VerifyEmailPhone, ApiError>

    @POST("webhook/login/otp/validate")
    suspend fun validateLoginOtp(
        @Query("phone") phone: String?,
        @Query("token") token: String?,
        @Query("otp") otp: String?,
        @Query("utm_source") utmSource: String?,
        @Query("utm_medium") utmMedium: String?,
        @Query("utm_content") utmContent: String?,
        @Query("utm_campaign") utmCampaign: String?,
    ): NetworkResult<VerifyEmailPhone, ApiError>

    /**
     * The org_id path segment defaults to the current orgId and is URL-encoded by Retrofit, and
     * query and type are omitted when null.
     */
    @GET("bs/organizations/{org_id}/suggest")
    fun searchCourses(
        @Path("org_id") orgId: String = ApplicationLevel.getInstance().orgId,
        @Query("query") query: String? = null,
        @Query("type") type: String? = null,
    ): Call<CourseSearchResponse>

    /**
     * Each map entry becomes one query parameter, so an empty map sends only the parameters the
     * interceptor adds.
     */
    @GET("new/checkout/coupon/best/get")
    fun getBestCoupon(
        @QueryMap options: Map<String, String>,
    ): Call<String>

    @POST("creditcodes/redeem")
    fun redeemCreditCode(
        @Query("code") code: String,
    ): Call<String>

    @GET("content/public/membership/get")
    fun getMembership(): Call<MembershipModel>

    /**
     * String results come from the scalars converter as the raw response text, which callers parse
     * themselves.
     */
    @GET("courses/description/{courseId}")
    fun getCourseDescription(
        @Path("courseId") courseId: String,
        @QueryMap options: Map<String, String>,
    ): Call<String>

    /**
     * Paging values are strings, sent verbatim as limit and skip.
     */
    @GET("courses/{courseId}/description/reviews/get")
    fun getCourseReviews(
        @Path("courseId") courseId: String,
        @Query("limit") limit: String,
        @Query("skip") skip: String,
    ): Call<String>

    @POST("courses/{courseId}/review/add")
    fun addCourseReview(
        @Path("courseId") courseId: String,
        @Query("rating") rating: String,
        @Query("text") text: String,
    ): Call<String>

    @GET("user/getById")
    fun getUserById(): Call<String>

    /**
     * Call<Void> discards any response body, so success is read from the response status alone.
     */
    @POST("users/{user_id}/profile")
    fun updateProfile(
        @Path("user_id") userId: String,
        @Query("userData") userData: String,
    ): Call<Void>

    /**
     * The request model is serialized to JSON by Gson as the request body, unlike most endpoints
     * here, which use only query parameters.
     */
    @POST("public/livesession/get/all")
    fun getLiveSessions(@Body request: LiveSessionApiModel): Call<LiveSessionsListResponse>

    @GET("livesession/{id}/join")
    fun joinLiveSession(@Path("id") id: String): Call<ZoomMeetingResponse>

    /**
     * clientIP has no default, so callers must pass it, although null is allowed and is then
     * omitted.
     */
    @POST("users/sendEmailOtp")
    suspend fun signUpWithEmailOtp(
        @Query("email") email: String? = null,
        @Query("type") type: String? = null,
        @Query("name") name: String? = null,
        @Query("clientIP") clientIP: String?,
        @Query("userData") userData: String? = null,
        @Query("app") app: String = "android",
        @Query("deviceId") deviceId: String = AppUtils.getDeviceId(ApplicationLevel.getInstance()),
        @Query("model") model: String = ApplicationLevel.getInstance().deviceName,
        @Query("osversion") osversion: String? = ApplicationLevel.getInstance().clientVersion,
    ): NetworkResult<String, ApiError>

    @POST("users/emailVerify/verifyCode")
    suspend fun verifyEmailCode(
        @Query("code") code: String?,
    ): NetworkResult<VerifyEmailPhone, ApiError>

    @POST("users/emailVerify/sendEmail")
    suspend fun sendEmailVerification(
        @Query("email") email: String?,
    ): NetworkResult<VerifyEmailPhone, ApiError>

    /**
     * Same endpoint as getUserById, but returns a NetworkResult for coroutine callers.
     */
    @GET("user/getById")
    suspend fun getUserByIdAsync(): NetworkResult<String, ApiError>

    @POST("users/resetPassword/v2")
    suspend fun resetPassword(@Query("email") email: String): NetworkResult<ResetPassword, ApiError>

    @GET("content/users/courses")
    fun getContinueWatching(): Call<ContinueWatchingResponse>

    /**
     * All four campaign values are required here, unlike the nullable utm values on the login
     * calls.
     */
    @GET("campaign/public/campaignClicks")
    fun getCampaignClicks(
        @Query("utm_source") utmSource: String,
        @Query("utm_medium") utmMedium: String,
        @Query("utm_content") utmContent: String,
        @Query("utm_campaign") utmCampaign: String,
    ): Call<String>

    @GET("bs/organizations/{org_id}/subFilters/v3")
    fun getSubFilters(
        @Path("org_id") orgId: String,
        @QueryMap options: Map<String, String>,
    ): Call<SubFilterResponse>

    /**
     * Same endpoint as getAllLiveSessions with an added page parameter, and getLibraryLiveSessions
     * is this call with page fixed to library in its path.
     */
    @POST("livesession/get/all")
    fun getLiveSessionsPage(
        @Query("page") page: String,
        @Body request: LiveSessionApiModel,
    ): Call<LiveSessionsListResponse>

    @POST("livesession/get/all")
    fun getAllLiveSessions(@Body request: LiveSessionApiModel): Call<LiveSessionsListResponse>

    /**
     * A query string written into the relative URL is kept, and the parameters the interceptor
     * adds are appended after it.
     */
    @POST("livesession/get/all?page=library")
    fun getLibraryLiveSessions(@Body request: LiveSessionApiModel): Call<LiveSessionsListResponse>

    /**
     * The path here and the one in getLiveSessionsDetails differ only by the public prefix, and
     * both parse into LiveSessionModel.
     */
    @GET("public/livesession/get/{id}")
    suspend fun getLiveSessionDetails(@Path("id") id: String): NetworkResult<LiveSessionModel, ApiError>

    @GET("livesession/get/{id}")
    suspend fun getLiveSessionsDetails(@Path("id") id: String): NetworkResult<LiveSessionModel, ApiError>

    @POST("users/verifyEmailOtp")
    suspend fun verifyEmailOtp(
        @Query("email") email: String?,
        @Query("code") code: String?,
    ): NetworkResult<EmailSignUpResponse, ApiError>

    /**
     * The leading slash makes this resolve against the host root, dropping the base URL's path, so
     * the request goes to /json on the base URL's host whatever path that base URL has.
     */
    @GET("/json")
    fun getIpInfo(): Call<IPInfo>

    @GET("v1/users/circleData/get")
    fun getCircleData(@QueryMap options: Map<String, String>): Call<LibraryFilterModel>

    @GET("content/public/store")
    fun getStoreFeed(): Call<HomeFeedResponse>

    /**
     * Returns the raw JSON tree as a Gson JsonObject instead of a typed model.
     */
    @GET("bs/organizations/{org_id}/categories/level/v2")
    fun getCategoryLevels(
        @Path("org_id") orgId: String,
        @QueryMap options: Map<String, String>,
    ): Call<com.google.gson.JsonObject>

    /**
     * Same request as login, returned as a Call for callers outside coroutines.
     */
    @POST("login")
    fun login_(
        @Query("email") email: String? = null,
        @Query("password") password: String? = null,
        @Query("utm_source") utmSource: String? = null,
        @Query("utm_medium") utmMedium: String? = null,
        @Query("utm_content") utmContent: String? = null,
        @Query("utm_campaign") utmCampaign: String? = null,
        @Query("app") app: String = "android",
        @Query("deviceId") deviceId: String = AppUtils.getDeviceId(ApplicationLevel.getInstance()),
        @Query("model") model: String = ApplicationLevel.getInstance().deviceName,
        @Query("osversion") osversion: String? = ApplicationLevel.getInstance().clientVersion,
    ): Call<String>

    @POST("login")
    suspend fun login(
        @Query("email") email: String? = null,
        @Query("password") password: String? = null,
        @Query("utm_source") utmSource: String? = null,
        @Query("utm_medium") utmMedium: String? = null,
        @Query("utm_content") utmContent: String? = null,
        @Query("utm_campaign") utmCampaign: String? = null,
        @Query("app") app: String = "android",
        @Query("deviceId") deviceId: String = AppUtils.getDeviceId(ApplicationLevel.getInstance()),
        @Query("model") model: String = ApplicationLevel.getInstance().deviceName,
        @Query("osversion") osversion: String? = ApplicationLevel.getInstance().clientVersion,
    ): NetworkResult<String, ApiError>

    @GET("user/getByRefercode")
    fun getUserByReferCode(@Query("referCode") referCode: String): Call<String>

    /**
     * Both values are required and are sent as query text with no body.
     */
    @POST("bs/users/addLiveSession")
    fun addLiveSession(
        @Query("liveSessionId") liveSessionId: String,
        @Query("registrationMode") registrationMode: String,
    ): Call<String>

    @POST("users/{user_id}/profile")
    suspend fun updateProfileSuspend(
        @Path("user_id") userId: String?,
        @Query("userData") userData: String?,
    ): NetworkResult<Void, ApiError>

    @POST("users/becomeAffiliate")
    fun becomeAffiliate(): Call<Void>

    /**
     * The fixed deleteProfileAgree=true query is always sent, and userId fills the path.
     */
    @POST("users/{user_id}/deleteOwnProfile?deleteProfileAgree=true")
    fun deleteProfile(@Path("user_id") userId: String): Call<Void>

    @GET("users/wallet/transactions/get")
    fun getWalletTransactions(@QueryMap options: Map<String, String>): Call<String>

    @GET("content/membership/courses/get")
    fun getMembershipCourses(@Query("membershipId") membershipId: String): Call<MembershipCourseResponse>
}
