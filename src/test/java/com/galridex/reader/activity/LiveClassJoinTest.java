package com.galridex.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Joining a live class through the meeting SDK opens the in-meeting screen with the class handed over. */
@RunWith(RobolectricTestRunner.class)
public class LiveClassJoinTest {
    @Test
    public void nativeJoinOpensTheInMeetingScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZoomLiveClassActivity.class)
                .putExtra("ITEM_ID", "live-101").putExtra("COURSE_ID", "course-7").putExtra("ITEM_TITLE", "Physics live")
                .putExtra("IS_LIVE", true).putExtra("IS_ZOOM_NATIVE", true).putExtra("TIME_TO_LIVE", 0L)
                .putExtra("KEY", "sdk-key").putExtra("SECRET", "sdk-secret").putExtra("ZOOM_JWT_TOKEN", "jwt")
                .putExtra("ZOOM_MEETING_ID", "81234567890").putExtra("ZOOM_PASSWORD", "");
        ZoomLiveClassActivity activity = Robolectric.buildActivity(ZoomLiveClassActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the meeting SDK opened a screen", started);
        assertEquals(ZoomNativeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("live-101", ZoomNativeActivity.liveClassId);
        assertEquals("course-7", ZoomNativeActivity.courseId);
    }
}
