// Stand-in for the meeting SDK (us.*.sdk), outside code that can't be had: only what the app calls.
package us.zoom.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/** Joins meetings: opens the in-meeting screen for the given meeting number; tells the meeting's status; leaves it. */
public class MeetingService {
    public static final int MEETING_ERROR_SUCCESS = 0;
    public static final int MEETING_ERROR_INVALID_ARGUMENTS = 1;
    public static final int MEETING_ERROR_NOT_INITIALIZED = 2;
    /** The in-meeting screen opened when the app sets none through the UI service (setNewMeetingUI). */
    static final String DEFAULT_MEETING_UI = "com.belrozo.videobox.conference.ui.ZmFoldableConfActivity";
    public static final String EXTRA_MEETING_NO = "meeting_no";
    public static final String EXTRA_DISPLAY_NAME = "display_name";

    private final ZoomSDK sdk;

    MeetingService(ZoomSDK sdk) {
        this.sdk = sdk;
    }

    public int joinMeetingWithParams(Context context, JoinMeetingParams params, JoinMeetingOptions options) {
        if (!sdk.isInitialized()) {
            return MEETING_ERROR_NOT_INITIALIZED;
        }
        if (context == null || params == null || TextUtils.isEmpty(params.meetingNo)) {
            return MEETING_ERROR_INVALID_ARGUMENTS;
        }
        // options and password go unread here; the SDK applies the options to its meeting screen
        // and checks the password.
        Intent intent = new Intent();
        Class<?> ui = sdk.getZoomUIService().getNewMeetingUI();
        if (ui != null) {
            intent.setClass(context, ui);
        } else {
            intent.setClassName(context, DEFAULT_MEETING_UI);
        }
        intent.putExtra(EXTRA_MEETING_NO, params.meetingNo);
        intent.putExtra(EXTRA_DISPLAY_NAME, params.displayName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        sdk.getInMeetingService().notifyUserJoined(params.meetingNo);
        return MEETING_ERROR_SUCCESS;
    }

    public MeetingStatus getMeetingStatus() {
        return sdk.getInMeetingService().getCurrentMeetingNumber() == 0 ? MeetingStatus.MEETING_STATUS_IDLE : MeetingStatus.MEETING_STATUS_INMEETING;
    }

    /** Leaves the running meeting (end: as its host, for everyone); the in-meeting listeners hear it. */
    public void leaveCurrentMeeting(boolean end) {
        // end goes unread here, so it acts as a plain leave, unlike the SDK.
        sdk.getInMeetingService().notifyLeft();
    }
}
