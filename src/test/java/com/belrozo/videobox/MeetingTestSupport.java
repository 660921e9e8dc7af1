/*
 * Builds a plain host activity, initializes the SDK singleton with listeners that ignore the
 * result, then joins with the given number and name and requires a join result of 0. Robolectric
 * only records the activities a context starts and does not launch them. The helper therefore
 * reads the recorded intent back from the host and builds the conference activity from it by hand.
 * Tests call this first, so that later steps find the SDK initialized and a meeting joined.
 */
package com.belrozo.videobox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;

import org.robolectric.Robolectric;

import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitParams;
import us.zoom.sdk.ZoomSDKInitializeListener;

/** Joins a meeting through the meeting SDK stand-in as the app's live-class screen does, and opens the screen the join starts. */
public final class MeetingTestSupport {
    private MeetingTestSupport() {}

    public static ZmFoldableConfActivity joinMeeting(String meetingNo, String displayName) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ZoomSDK sdk = ZoomSDK.getInstance();
        sdk.initialize(host, new ZoomSDKInitializeListener() {
            @Override
            public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
            }

            @Override
            public void onZoomAuthIdentityExpired() {
            }
        }, new ZoomSDKInitParams());
        // Runs anything initialization posted to the main thread before the join is attempted.
        shadowOf(Looper.getMainLooper()).idle();
        JoinMeetingParams params = new JoinMeetingParams();
        params.meetingNo = meetingNo;
        params.displayName = displayName;
        assertEquals(0, sdk.getMeetingService().joinMeetingWithParams(host, params, new JoinMeetingOptions()));
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the recorded intent off the host's queue, so a second call
        // would not see it; if nothing was started it returns null and the next line throws.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ZmFoldableConfActivity.class.getName(), started.getComponent().getClassName());
        // setup drives the activity through create, start, resume and visible, with the join's
        // intent as its launch intent.
        ZmFoldableConfActivity screen = Robolectric.buildActivity(ZmFoldableConfActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }
}
