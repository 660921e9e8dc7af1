/*
 * Wraps the platform's course, store, membership and live-session endpoints in static functions
 * that Java callers reach through @JvmStatic. Almost every function builds a Retrofit call lambda
 * and hands it to enqueue, which runs it on one shared cached thread pool and posts either the
 * body or an ApiError through one main-thread Handler; text narrows this to String responses.
 * fetchCategories instead issues a raw GET through api.ApiClient and builds the
 * StoreCategoryEntity children itself. The builders at the end produce StoreHomeEntity sections
 * and the limit/skip/type/queryData maps used to page through them.
 */
package app.util

import android.os.Handler
import android.os.Looper
import app.livesessions.ui.LiveSessionApiModel
import com.galridex.applicationlevel.ApplicationLevel
import com.galridex.reader.entities.StoreCategoryEntity
import com.galridex.reader.entities.StoreHomeEntity
import com.google.gson.Gson
import errors.ApiClient
import errors.ApiError
import errors.ApiService
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import torvobex.FeedSortType
import util.PreferenceHelper
import java.util.concurrent.Executors

/**
 * The app's asynchronous calls to the platform's REST API (errors.ApiService through
 * errors.ApiClient.retrofit()). Each call runs on a background thread; its callback runs on the
 * main thread: the response on HTTP 2xx, else onError with the server's answer as the message.
 */
object CourseApi {

    /**
     * Each alias only renames a shared CourseApiCallbacks interface, so all the Text aliases have
     * the same onSuccess and onError shape.
     */
    interface IpInfoCallback : CourseApiCallbacks.IpInfo
    interface LoginCallback : CourseApiCallbacks.Login
    interface UtmCallback : CourseApiCallbacks.Utm
    interface FiltersCallback : CourseApiCallbacks.Filters
    interface LiveSessionsCallback : CourseApiCallbacks.LiveSessions
    interface RedeemCodeCallback : CourseApiCallbacks.Text
    interface UserCreditsCallback : CourseApiCallbacks.Text
    interface UserDataCallback : CourseApiCallbacks.Text
    interface CourseReviewsCallback : CourseApiCallbacks.Text
    interface CourseDescriptionCallback : CourseApiCallbacks.Text
    interface ReferCodeCallback : CourseApiCallbacks.Text
    interface CouponCallback : CourseApiCallbacks.Text
    interface CouponCheckCallback : CourseApiCallbacks.Text
    interface MembershipCallback : CourseApiCallbacks.Membership
    interface MembershipCourseCallback : CourseApiCallbacks.MembershipCourses
    interface HomeFeedCallback : CourseApiCallbacks.HomeFeed
    interface CategoryCallback : CourseApiCallbacks.Categories
    interface ZoomMeetingCallback : CourseApiCallbacks.ZoomMeeting
    interface SubFilterCallback : CourseApiCallbacks.SubFilters

    /**
     * A cached pool creates a thread whenever none is idle and has no upper bound, so many calls
     * made at once each get their own thread.
     */
    private val executor = Executors.newCachedThreadPool()
    /**
     * Lazy, so the main Looper is first touched when the first result is posted.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Asks Retrofit for a new ApiService proxy on every call rather than keeping one.
     */
    private fun service(): ApiService = ApiClient.retrofit().create(ApiService::class.java)

    /** Runs the call off the main thread and hands its body (or the error) back on the main thread. */
    private fun <T> enqueue(call: () -> Call<T>, onError: (ApiError) -> Unit, onBody: (T) -> Unit) {
        // The call lambda itself runs here, so service() and building the request also happen off
        // the main thread.
        executor.execute {
            val result: Any? = try {
                // execute() is synchronous and blocks this worker thread until the response or an
                // exception arrives.
                val response = call().execute()
                // A 2xx response with no body, such as a 204, is treated as an error: errorBody()
                // is then null, so the message comes from response.message() and code is 204.
                if (response.isSuccessful && response.body() != null) {
                    response.body()
                } else {
                    // The error body is read once as text; only this branch sets the HTTP status
                    // code on the ApiError.
                    ApiError(response.errorBody()?.string() ?: response.message()).apply { code = response.code() }
                }
            } catch (e: Exception) {
                // Network and conversion failures end up here with the exception's message, which
                // may be null, and no status code.
                ApiError(e.message)
            }
            // Both outcomes reach their callback on the main thread, whatever worker produced
            // them.
            mainHandler.post {
                // Any result that is not an ApiError is the body returned for this call, so
                // casting it to T matches the call's type.
                @Suppress("UNCHECKED_CAST")
                if (result is ApiError) onError(result) else onBody(result as T)
            }
        }
    }

    /**
     * Endpoints whose body is a raw String all report through the shared Text callback.
     */
    private fun text(call: () -> Call<String>, callback: CourseApiCallbacks.Text) =
        enqueue(call, callback::onError, callback::onSuccess)

    // ---- sign-in helpers

    /** The visitor's IP location (GET /json on the API host). */
    @JvmStatic
    fun fetchIpInfo(callback: IpInfoCallback) =
        enqueue({ service().getIpInfo() }, callback::onError) { callback.onResponse(JSONObject(Gson().toJson(it))) }

    /**
     * Credentials are passed as named arguments to login_.
     */
    @JvmStatic
    fun login(email: String, password: String, callback: LoginCallback) =
        enqueue({ service().login_(email = email, password = password) }, callback::onError, callback::onSuccess)

    /** Reports the campaign a visitor came from (install referrer / deep link utm_* values). */
    @JvmStatic
    fun updateUtmParams(source: String?, medium: String?, content: String?, campaign: String?, callback: UtmCallback) =
        enqueue({ service().getCampaignClicks(source ?: "", medium ?: "", content ?: "", campaign ?: "") },
            callback::onError, callback::onSuccess)

    @JvmStatic
    fun fetchUserData(callback: UserDataCallback) = text({ service().getUserById() }, callback)

    @JvmStatic
    fun referCodeFetch(referCode: String, callback: ReferCodeCallback) =
        text({ service().getUserByReferCode(referCode) }, callback)

    // ---- store and courses

    @JvmStatic
    fun fetchFilters(callback: FiltersCallback) =
        enqueue({ service().getCircleData(HashMap()) }, callback::onError, callback::onResponse)

    @JvmStatic
    fun fetchHomeFeed(callback: HomeFeedCallback) =
        enqueue({ service().getStoreFeed() }, callback::onError, callback::onResponse)

    /**
     * A missing organisation id becomes an empty path segment rather than a null.
     */
    @JvmStatic
    fun fetchSubFilters(query: Map<String, String>, callback: SubFilterCallback) =
        enqueue({ service().getSubFilters(ApplicationLevel.getInstance().organisationId ?: "", query) },
            callback::onError, callback::onResponse)

    /**
     * The store's categories with their course counts: the top level (filter1 values), or the
     * sub-categories of [parent] (the next filter level inside its query).
     */
    @JvmStatic
    @JvmOverloads
    fun fetchCategories(callback: CategoryCallback, parent: StoreCategoryEntity? = null) {
        // Top-level requests use level 0; otherwise the parent's own level is sent and the
        // children are one deeper.
        val level = parent?.level ?: 0
        // A null or empty parent query becomes "{}" so the JSONObject parse below always gets an
        // object.
        val parentQuery = parent?.queryData?.takeIf { it.isNotEmpty() } ?: "{}"
        val options = hashMapOf("type" to "courses", "queryData" to parentQuery, "level" to level.toString())
        val orgId = ApplicationLevel.getInstance().organisationId ?: ""
        // Names the filter field for the next level, e.g. a parent at level 1 reads filter2 and
        // the top level reads filter1.
        val key = "galridex:resource.galridex:filter${level + 1}"
        // This path bypasses enqueue and Retrofit and reads the status code and raw body from
        // api.ApiClient.httpGet.
        executor.execute {
            val categories = ArrayList<StoreCategoryEntity>()
            var error: ApiError? = null
            try {
                val response = api.ApiClient.httpGet("bs/organizations/$orgId/categories/level/v2", options)
                // Only exactly 200 counts as success here, unlike the 2xx range accepted by
                // enqueue.
                if (response.statusCode == 200) {
                    val array = JSONArray(response.body)
                    for (i in 0 until array.length()) {
                        val item = array.getJSONObject(i)
                        // Each entry's title sits inside its _id object under the level's key; a
                        // missing _id or key gives "".
                        val title = item.optJSONObject("_id")?.optString(key) ?: ""
                        // Entries with no usable title (empty, "null" or "{}") are dropped, so the
                        // callback can receive fewer items than the array holds.
                        if (title.isEmpty() || title == "null" || title == "{}") continue
                        // Copies the parent's breadcrumb so that appending this title never
                        // changes the parent's list or a sibling's.
                        val breadCrumb = ArrayList(parent?.breadCrum ?: arrayListOf())
                        breadCrumb.add(title)
                        categories.add(StoreCategoryEntity().apply {
                            setTitle(title)
                            setCount(item.optInt("count"))
                            setLevel(level + 1)
                            // The parent query is parsed again for every item, so each child gets
                            // the parent's filters plus its own, e.g. parent {"…filter1":"Art"}
                            // and title "Drawing" give {"…filter1":"Art","…filter2":"Drawing"} at
                            // level 2.
                            setQueryData(JSONObject(parentQuery).put(key, title).toString())
                            setBreadCrum(breadCrumb)
                        })
                    }
                } else {
                    // A non-200 response carries its raw body as the message and its status code;
                    // the list stays empty.
                    error = ApiError(response.body).apply { code = response.statusCode }
                }
            } catch (e: Exception) {
                // A JSON parse failure partway through also lands here, and because error is set,
                // any items already collected are not delivered.
                error = ApiError(e.message)
            }
            // Exactly one callback fires, on the main thread, after the whole array has been
            // processed.
            mainHandler.post { if (error != null) callback.onError(error) else callback.onSuccess(categories) }
        }
    }

    @JvmStatic
    fun fetchCourseDescription(courseId: String, params: Map<String, String>, callback: CourseDescriptionCallback) =
        text({ service().getCourseDescription(courseId, params) }, callback)

    @JvmStatic
    fun fetchCourseReviews(limit: String, skip: String, courseId: String, callback: CourseReviewsCallback) =
        text({ service().getCourseReviews(courseId, limit, skip) }, callback)

    /**
     * Takes the same arguments as fetchCourseReviews; both pass courseId first to the service,
     * ahead of limit and skip.
     */
    @JvmStatic
    fun fetchReviews(limit: String, skip: String, courseId: String, callback: CourseReviewsCallback) =
        fetchCourseReviews(limit, skip, courseId, callback)

    @JvmStatic
    fun postReview(rating: String, text: String, courseId: String, callback: CourseReviewsCallback) =
        text({ service().addCourseReview(courseId, rating, text) }, callback)

    @JvmStatic
    fun fetchBestCoupon(request: Map<String, String>, callback: CouponCallback) =
        text({ service().getBestCoupon(request) }, callback)

    @JvmStatic
    fun redeemCreditCode(code: String, callback: RedeemCodeCallback) =
        text({ service().redeemCreditCode(code) }, callback)

    @JvmStatic
    fun fetchUserCredits(params: Map<String, String>, callback: UserCreditsCallback) =
        text({ service().getWalletTransactions(params) }, callback)

    @JvmStatic
    fun fetchMembership(callback: MembershipCallback) =
        enqueue({ service().getMembership() }, callback::onError, callback::onResponse)

    @JvmStatic
    fun fetchMembershipCourses(callback: MembershipCourseCallback) {
        // The stored membership id is read when this function is called, not when the request
        // runs; none stored sends an empty id.
        val membershipId = PreferenceHelper.getInstance(ApplicationLevel.getInstance()).getMembershipId() ?: ""
        enqueue({ service().getMembershipCourses(membershipId) }, callback::onError, callback::onResponse)
    }

    // ---- live sessions

    @JvmStatic
    fun fetchLiveSessions(prefs: PreferenceHelper, request: LiveSessionApiModel, callback: LiveSessionsCallback) =
        enqueue({ if (prefs.isLoggedIn) service().getAllLiveSessions(request) else service().getLiveSessions(request) },
            callback::onError, callback::onResponse)

    @JvmStatic
    fun fetchLibrarySessions(request: LiveSessionApiModel, callback: LiveSessionsCallback) =
        enqueue({ service().getLibraryLiveSessions(request) }, callback::onError, callback::onResponse)

    /**
     * A null session id is sent as an empty string.
     */
    @JvmStatic
    fun fetchZoomMeeting(liveSessionId: String?, callback: ZoomMeetingCallback) =
        enqueue({ service().joinLiveSession(liveSessionId ?: "") }, callback::onError, callback::onResponse)

    /** Registers the user for a live session (free or with the org's registration mode). */
    @JvmStatic
    fun checkCoupon(liveSessionId: String?, registrationMode: String?, callback: CouponCheckCallback) =
        text({ service().addLiveSession(liveSessionId ?: "", registrationMode ?: "") }, callback)

    // ---- home-feed sections and their sub-filter queries

    @JvmStatic
    @JvmOverloads
    fun buildStoreSection(
        itemTitle: String,
        iconId: Int = 0,
        sortType: FeedSortType? = null,
        sortBy: String? = null,
        marginBottom: Int = 36,
    ): StoreHomeEntity = StoreHomeEntity().apply {
        title = itemTitle
        titleIcon = iconId
        storeSection = sortType
        this.sortBy = sortBy
        // A descending direction is set only together with a sort field, so sections without
        // sortBy send no sort keys.
        sortDir = if (sortBy != null) "desc" else null
        marginTop = marginBottom
        // Only the PACKAGE sort type makes a packages section; every other value, including null,
        // gives courses.
        type = if (sortType == FeedSortType.PACKAGE) "packages" else "courses"
    }

    @JvmStatic
    @JvmOverloads
    fun createHomeEntity(title: String, limit: Int = 10): StoreHomeEntity = StoreHomeEntity().apply {
        this.title = title
        type = "courses"
        // New sections always start paging from the first item.
        skip = 0
    }

    /**
     * Builds the paging query for one section; for example limit 10, skip 20 and a section with no
     * type or queryData give type "courses" and queryData "{}".
     */
    @JvmStatic
    fun buildSectionQuery(section: StoreHomeEntity, limit: Int, skip: Int, isPackage: Boolean): Map<String, String> {
        val query = HashMap<String, String>()
        query["limit"] = limit.toString()
        query["skip"] = skip.toString()
        // isPackage overrides the section's own type.
        query["type"] = if (isPackage) "packages" else (section.type ?: "courses")
        query["queryData"] = section.queryData ?: "{}"
        // Sort keys are added only when the section has them, so buildCategoryQuery-style maps
        // stay unsorted.
        section.sortBy?.let { query["sortBy"] = it }
        section.sortDir?.let { query["sortDir"] = it }
        return query
    }

    /**
     * Same query as a non-package section, so the section's own type is kept.
     */
    @JvmStatic
    fun buildFilterQuery(section: StoreHomeEntity, limit: Int, skip: Int): Map<String, String> =
        buildSectionQuery(section, limit, skip, false)

    /**
     * Category pages never carry sort keys; a null category asks for every course with an empty
     * filter.
     */
    @JvmStatic
    fun buildCategoryQuery(category: StoreCategoryEntity?, limit: Int, skip: Int): Map<String, String> =
        hashMapOf(
            "limit" to limit.toString(),
            "skip" to skip.toString(),
            "type" to "courses",
            "queryData" to (category?.queryData ?: "{}"),
        )
}
