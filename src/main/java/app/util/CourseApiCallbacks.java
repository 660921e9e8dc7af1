/*
 * Groups the callbacks that course API calls report results to. Each nested interface adds one
 * success method for its payload type, and all of them extend ErrorCallback. Because onError has
 * an empty default body, an implementation only has to supply the success method. A failure is
 * then ignored unless the implementation overrides onError.
 */
package app.util;

import com.galridex.reader.entities.MembershipCourseResponse;
import com.galridex.reader.entities.MembershipModel;
import com.galridex.reader.entities.StoreCategoryEntity;
import com.galridex.reader.models.HomeFeedResponse;
import com.galridex.reader.models.LibraryFilterModel;
import com.galridex.reader.models.LiveSessionsListResponse;
import com.galridex.reader.models.SubFilterResponse;
import com.galridex.reader.models.ZoomMeetingResponse;

import org.json.JSONObject;

import java.util.List;

import errors.ApiError;

/**
 * The result callbacks of CourseApi (each CourseApi.XCallback extends the one here). Declared in
 * Java so that implementations may take the error as ApiError or ApiError?; onError is optional.
 */
public interface CourseApiCallbacks {

    interface ErrorCallback {
        /**
         * The body is empty, so a callback that does not override this does nothing when a call
         * fails.
         */
        default void onError(ApiError error) {
        }
    }

    interface IpInfo extends ErrorCallback { void onResponse(JSONObject ipInfo); }
    /**
     * Login, Utm and Text pass the raw response string, and the implementation does its own
     * parsing.
     */
    interface Login extends ErrorCallback { void onSuccess(String response); }
    interface Utm extends ErrorCallback { void onSuccess(String response); }
    interface Text extends ErrorCallback { void onSuccess(String response); }
    interface Filters extends ErrorCallback { void onResponse(LibraryFilterModel model); }
    interface LiveSessions extends ErrorCallback { void onResponse(LiveSessionsListResponse response); }
    interface Membership extends ErrorCallback { void onResponse(MembershipModel model); }
    interface MembershipCourses extends ErrorCallback { void onResponse(MembershipCourseResponse response); }
    interface HomeFeed extends ErrorCallback { void onResponse(HomeFeedResponse response); }
    /**
     * Categories delivers a plain list rather than a response wrapper.
     */
    interface Categories extends ErrorCallback { void onSuccess(List<StoreCategoryEntity> categories); }
    interface ZoomMeeting extends ErrorCallback { void onResponse(ZoomMeetingResponse response); }
    interface SubFilters extends ErrorCallback { void onResponse(SubFilterResponse response); }
}
