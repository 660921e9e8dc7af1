package com.galridex.reader.home.livesessions;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The webinars screen lists the organisation's upcoming live sessions from the server. */
@RunWith(RobolectricTestRunner.class)
public class LiveSessionsListTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void listsUpcomingSessions() throws Exception {
        ViewAllLiveSessionsActivity activity = Robolectric.buildActivity(ViewAllLiveSessionsActivity.class).setup().get();
        long end = System.currentTimeMillis() + 20000;
        while (activity.getAdapter() == null || activity.getAdapter().getItemCount() == 0) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("no live session listed");
            Thread.sleep(50);
        }
        assertTrue(activity.getAdapter().getItemCount() > 0);
    }
}
