// Stand-in for the meeting SDK (us.*.sdk), outside code that can't be had: only what the app calls.
package us.zoom.sdk;

import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;

/**
 * The SDK's meeting activity type: an app's own in-meeting screen (handed to ZoomUIService.setNewMeetingUI) extends it.
 * Its screen is the SDK's in-meeting UI, which is the meeting module's conference activity.
 */
public class NewMeetingActivity extends ZmFoldableConfActivity {
    /** Closing the meeting screen leaves the meeting. */
    @Override
    protected void onDestroy() {
        MeetingService meetings = ZoomSDK.getInstance().getMeetingService();
        if (isFinishing() && meetings != null) {
            meetings.leaveCurrentMeeting(false);
        }
        super.onDestroy();
    }
}
