/*
 * Uses the joined meeting's conference activity as the launching context. It reads back the intent
 * that the launch recorded, checks the page-name extra, and then builds the history activity from
 * that same intent. isFinishing is true right after setup, which shows that the activity called
 * finish during its own start-up.
 */
package com.belrozo.videobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sign-in history: launched with its page name, the screen closes at once while the meeting SDK's mainboard is not up. */
@RunWith(RobolectricTestRunner.class)
public class SigninHistoryTest {
    @Test
    public void closesWithoutMainboard() {
        ZmFoldableConfActivity screen = MeetingTestSupport.joinMeeting("123456789", "Asha");
        SigninHistoryActivity.launch(screen, "history");
        // The intent is read from the conference screen because that screen is the context passed
        // to launch.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(SigninHistoryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("history", started.getStringExtra("pageName"));
        SigninHistoryActivity history = Robolectric.buildActivity(SigninHistoryActivity.class, started).setup().get();
        assertTrue(history.isFinishing());
    }
}
