package com.belrozo.videobox.ptapp.mm;

import com.belrozo.videobox.model.ScheduleMeetingBean;
import com.belrozo.videobox.ptapp.ScheduleChannelMeetingUICallback;

import java.util.List;

import us.zoom.proguard.StringHelper;

/**
 * Manages channel meetings in ZoomMessenger, allowing for scheduling, 
 * joining and managing meetings within channels.
 */
public class ScheduleChannelMeetingMgr {
    private static final String TAG = "ScheduleChannelMeetingMgr";

    /** Native handle for the meeting manager */
    private long mNativeHandle = 0;

    /**
     * Constructor for ScheduleChannelMeetingMgr.
     *
     * @param nativeHandle Native handle for the meeting manager
     */
    public ScheduleChannelMeetingMgr(long nativeHandle) {
        this.mNativeHandle = nativeHandle;
    }

    /**
     * Gets a list of attendees for a meeting.
     *
     * @param channelId ID of the channel where the meeting is scheduled
     * @param meetingNumber Meeting identification number
     * @return List of attendee IDs or null if the operation failed
     */
    public List<String> getMeetingAttendees(String channelId, long meetingNumber) {
        // Each public method checks for a zero native handle first and returns null or false
        // without calling native code.
        if (mNativeHandle == 0) {
            return null;
        }
        // Unlike the mention-group manager, the native list is returned as-is, so a null result
        // also reaches the caller.
        return getMeetingAttendeesImpl(mNativeHandle, channelId, meetingNumber);
    }

    /**
     * Checks if the current user is in a specific meeting.
     *
     * @param meetingId Meeting identification ID
     * @param meetingNumber Meeting identification number
     * @return true if the user is in the meeting, false otherwise
     */
    public boolean isUserInMeeting(String meetingId, long meetingNumber) {
        if (mNativeHandle == 0) {
            return false;
        }
        return isUserInMeetingImpl(mNativeHandle, meetingId, meetingNumber);
    }

    /**
     * Joins a scheduled meeting.
     *
     * @param channelId ID of the channel where the meeting is scheduled
     * @param meetingNumber Meeting identification number
     * @param passcode Optional passcode for the meeting
     * @return true if the join operation was initiated successfully, false otherwise
     */
    public boolean joinMeeting(String channelId, long meetingNumber, String passcode) {
        if (mNativeHandle == 0) {
            return false;
        }
        return joinMeetingImpl(mNativeHandle, channelId,  meetingNumber, passcode);
    }

    /**
     * Registers a callback for meeting-related UI events.
     *
     * @param cb Callback implementation for meeting-related events
     */
    public void registerUICallBack(ScheduleChannelMeetingUICallback cb) {
        if (mNativeHandle != 0 && cb != null) {
            registerUICallBackImpl(mNativeHandle, cb.getNativeHandle());
        }
    }

    /**
     * Searches for attendees in a meeting based on a keyword.
     *
     * @param keyword Search keyword
     * @param meetingNumber Meeting identification number
     * @return List of matching attendee IDs or null if the operation failed
     */
    public List<String> searchMeetingAttendees(String keyword, long meetingNumber) {
        if (mNativeHandle == 0) {
            return null;
        }
        // This older search uses only the meeting number; the V2 form needs a session and meeting
        // id.
        return searchMeetingAttendeesImpl(mNativeHandle, keyword, meetingNumber);
    }


    /**
     * Searches for attendees in a meeting based on a keyword.
     *
     * @param keyword Search keyword
     * @param meetingBean the meeting bean
     * @return the native search result, null if there is no native handle or meeting bean,
     *         or empty if the session or meeting ID is missing
     */
    public String searchMeetingAttendeesV2(String keyword, ScheduleMeetingBean meetingBean) {
        if (mNativeHandle == 0) {
            return null;
        }

        if (meetingBean == null) {
            return null;
        }

        // A missing session or meeting id returns an empty string, not null. Callers can tell
        // "nothing to search" from "no handle or bean".
        if (StringHelper.isEmptyString(meetingBean.getSessionId()) || StringHelper.isEmptyString(meetingBean.getMeetingId())) {
            return  "";
        }

        // The message-id argument is always passed as the empty string from here.
        return searchMeetingAttendeesV2Impl(mNativeHandle, keyword, meetingBean.getSessionId(), "",
                meetingBean.getMeetingId(), meetingBean.getMeetingNumber(), meetingBean.getMeetingStatus());
    }


    /**
     * Starts a scheduled meeting.
     *
     * @param channelId ID of the channel where the meeting is scheduled
     * @param meetingNumber Meeting identification number
     * @return true if the start operation was initiated successfully, false otherwise
     */
    public boolean startMeeting(String channelId, long meetingNumber) {
        if (mNativeHandle == 0) {
            return false;
        }
        // The result only says whether the start request was made, not whether the meeting is
        // actually running.
        return startMeetingImpl(mNativeHandle, channelId, meetingNumber);
    }

    // Native methods

    private native List<String> getMeetingAttendeesImpl(long nativeHandle, String channelId, long meetingNumber);

    private native boolean isUserInMeetingImpl(long nativeHandle, String meetingId, long meetingNumber);

    private native boolean joinMeetingImpl(long nativeHandle, String channelId, long meetingNumber, String passcode);

    private native void registerUICallBackImpl(long nativeHandle, long cbHandle);

    private native List<String> searchMeetingAttendeesImpl(long nativeHandle, String keyword, long meetingNumber);

    private native String searchMeetingAttendeesV2Impl(long nativeHandle, String keyword, String sessionId, String msgId, String meetingId, long meetingNumber, long meetingStatus);

    private native boolean startMeetingImpl(long nativeHandle, String channelId, long meetingNumber);
}
