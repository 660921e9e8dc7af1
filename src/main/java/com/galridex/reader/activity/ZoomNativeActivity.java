/*
 * Meeting screen for the native join, sharing four static fields with the live-class activity.
 * isJoining is cleared once this screen is created and hasLeftMeeting is set when it is destroyed,
 * so the caller can tell that the meeting screen has closed.
 */
package com.galridex.reader.activity;

import android.os.Bundle;

import us.zoom.sdk.NewMeetingActivity;

/**
 * The in-meeting screen the meeting SDK opens after a native join (set with setNewMeetingUI by the live-class
 * activity): the SDK's meeting activity, whose screen is the SDK's in-meeting UI. The static fields are handed over
 * by the live-class activity before the join starts.
 */
public class ZoomNativeActivity extends NewMeetingActivity {
    public static String courseId;
    public static String liveClassId;
    public static boolean isJoining;
    public static boolean hasLeftMeeting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isJoining = false;
    }

    @Override
    protected void onDestroy() {
        hasLeftMeeting = true;
        super.onDestroy();
    }
}
