// Stand-in for the meeting SDK (us.*.sdk), outside code that can't be had: only what the app calls.
package us.zoom.sdk;

public class ZoomUIService {
    private Class<? extends NewMeetingActivity> newMeetingUI;

    /** The activity class that joining opens in place of the default in-meeting screen. */
    public void setNewMeetingUI(Class<? extends NewMeetingActivity> activityClass) {
        newMeetingUI = activityClass;
    }

    public Class<? extends NewMeetingActivity> getNewMeetingUI() {
        return newMeetingUI;
    }
}
