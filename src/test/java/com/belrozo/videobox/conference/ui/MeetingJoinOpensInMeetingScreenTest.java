/*
 * Repeats the join step by step rather than calling the shared helper, so that it can capture the
 * initialize result and attach an in-meeting listener first. The listener is registered before the
 * join; registered afterwards, it would miss the join event and the list would stay empty. After
 * the looper idles, the recorded intent serves two purposes: it shows that the conference activity
 * was requested, and it is the intent that activity is then built from.
 */
package com.belrozo.videobox.conference.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import us.zoom.sdk.InMeetingServiceListener;
import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitParams;
import us.zoom.sdk.ZoomSDKInitializeListener;

/**
 * The meeting SDK stand-in's join opens the module's in-meeting screen when the app
 * sets no screen of its own, the in-meeting listeners hear the local user join, and the screen shows its layout.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingJoinOpensInMeetingScreenTest {
    @Test
    public void joinOpensConfActivity() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ZoomSDK sdk = ZoomSDK.getInstance();
        // Starts at -1, so a callback that never runs fails the zero check; the one-element array
        // lets the anonymous listener store a value that the test can read.
        final int[] initResult = {-1};
        sdk.initialize(host, new ZoomSDKInitializeListener() {
            @Override
            public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
                initResult[0] = errorCode;
            }

            @Override
            public void onZoomAuthIdentityExpired() {
            }
        }, new ZoomSDKInitParams());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, initResult[0]);

        final List<Long> joined = new ArrayList<>();
        // A dynamic proxy answers every method of the listener interface, so the test does not
        // have to implement each one; every call returns null, and only the user-join callback is
        // recorded.
        InMeetingServiceListener listener = (InMeetingServiceListener) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {InMeetingServiceListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onMeetingUserJoin")) {
                        // The first argument is treated as the list of joined user ids, and each
                        // element is cast to Long.
                        for (Object id : (List<?>) args[0]) {
                            joined.add((Long) id);
                        }
                    }
                    return null;
                });
        sdk.getInMeetingService().addListener(listener);

        JoinMeetingParams params = new JoinMeetingParams();
        params.meetingNo = "123456789";
        params.displayName = "Asha";
        assertEquals(0, sdk.getMeetingService().joinMeetingWithParams(host, params, new JoinMeetingOptions()));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ZmFoldableConfActivity.class.getName(), started.getComponent().getClassName());
        // Counts ids across all join events, so exactly one user id must have been reported.
        assertEquals(1, joined.size());

        ZmFoldableConfActivity screen = Robolectric.buildActivity(ZmFoldableConfActivity.class, started).setup().get();
        // The root layout is present only once setup has inflated the screen's content.
        assertNotNull(screen.findViewById(com.civilstaphimachal.courses.R.id.rootLayout));
    }
}
