/*
 * Covers live sessions in Robolectric, with the backend started and stopped around each test
 * instead of once per class. The join test goes from the webinars list through the landing page
 * and registration sheet, follows the started activities to the in-meeting screen, and then checks
 * what the meeting SDK was given and that the annotation tip and video effects screen open. The
 * rotation test drives the live-class screen with virtual time and counts status requests in the
 * backend log, using runFor to let background requests finish and reach the main thread. The last
 * test calls the join endpoint directly for three sessions.
 */
package com.galridex.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.annotate.AnnoToolType;
import com.belrozo.annotate.tip.AnnoPenTip;
import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;
import com.civilstaphimachal.courses.R;
import com.galridex.reader.home.livesessions.LiveSessionsLandingPageActivity;
import com.galridex.reader.home.livesessions.RegistrationSuccessBottomSheet;
import com.galridex.reader.home.livesessions.ViewAllLiveSessionsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import api.ApiClient;
import backend.BackendServer;
import start.AppDriver;
import start.Steps;
import us.zoom.feature.videoeffects.ui.ZmVideoEffectsActivity;
import us.zoom.sdk.ZoomSDK;

/**
 * Joining a live session: from the webinars list, the learner opens the session that is on, claims a free seat,
 * joins, and the live class hands the meeting to the SDK, which opens the in-meeting screen with its tools.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveClassJoinTest {
    /**
     * This is the heading of the session that is on, which row() must match exactly.
     */
    private static final String ON_NOW = "Live now: Newton's laws Q&A";

    @Before public void startBackend() throws Exception { BackendServer.start(0); }
    @After public void stopBackend() { BackendServer.stop(); }

    /** The row of the webinars list showing this title, laid out as the screen shows it. */
    private static View row(ViewAllLiveSessionsActivity list, String title) {
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // An explicit measure and layout make the RecyclerView create its rows now; with at most
        // 6000 px of height, rows below that are never created and can't be matched.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Rows without a heading view are skipped, and contentEquals compares the text
            // whatever CharSequence type holds it.
            if (rows.getChildAt(i).findViewById(R.id.heading) != null && title.contentEquals(((android.widget.TextView) rows.getChildAt(i).findViewById(R.id.heading)).getText())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void learnerJoinsTheSessionThatIsOn() throws Exception {
        Steps.signIn("asha@learners.example", "asha-pass-1");
        ViewAllLiveSessionsActivity list = Robolectric.buildActivity(ViewAllLiveSessionsActivity.class).setup().get();
        View[] session = new View[1];
        Steps.waitUntil("the list shows the session that is on", () -> (session[0] = row(list, ON_NOW)) != null);
        session[0].performClick();
        // The row click only records an intent; AppDriver.start launches it so that the landing
        // page runs.
        LiveSessionsLandingPageActivity page = (LiveSessionsLandingPageActivity) AppDriver.start(Steps.nextStarted(list));
        // Waiting for this label means the click below reaches the claim action rather than some
        // earlier state of the button.
        Steps.waitUntil("the page offers a free seat", () -> "Claim free seat".contentEquals(page.binding.registerBtn.getText()));

        page.binding.registerBtn.performClick();
        RegistrationSuccessBottomSheet[] sheet = new RegistrationSuccessBottomSheet[1];
        // The sheet is found by type among the page's fragments, and orElse(null) keeps the wait
        // polling until it has been added.
        Steps.waitUntil("the registration sheet", () -> (sheet[0] = (RegistrationSuccessBottomSheet) page.getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof RegistrationSuccessBottomSheet).findFirst().orElse(null)) != null);
        android.widget.Button join = sheet[0].requireView().findViewById(R.id.btn_confirm);
        assertEquals("Join now", join.getText().toString());
        join.performClick();

        // follow() starts from the landing page and must end on the in-meeting screen, which is
        // both ZoomNativeActivity and the SDK's foldable conference activity.
        Activity meeting = AppDriver.follow(page);
        assertTrue("the in-meeting screen opens, not " + meeting, meeting instanceof ZoomNativeActivity);
        assertTrue(meeting instanceof ZmFoldableConfActivity);
        assertNotNull(meeting.findViewById(R.id.rootLayout));
        // ZoomNativeActivity holds the live class id in a static field, so the test can read which
        // session was handed over.
        assertEquals("live-3", ZoomNativeActivity.liveClassId);
        assertEquals("Asha Verma", meeting.getIntent().getStringExtra("display_name"));
        assertEquals(84512309873L, ZoomSDK.getInstance().getInMeetingService().getCurrentMeetingNumber());

        ZmFoldableConfActivity conf = (ZmFoldableConfActivity) meeting;
        // The pen tip is shown straight on the conference screen's fragment manager to check that
        // this screen can host it.
        AnnoPenTip.show(conf.getSupportFragmentManager(), 0, AnnoToolType.ANNO_TOOL_TYPE_PEN);
        Steps.waitUntil("the annotation pen tip", () -> AnnoPenTip.isShown(conf.getSupportFragmentManager()));
        ZmVideoEffectsActivity.Companion.show(conf);
        // The effects screen is a separate activity, so only the class named by the intent it
        // started is checked.
        assertEquals(ZmVideoEffectsActivity.class.getName(), Steps.nextStarted(conf).getComponent().getClassName());
    }

    /** The app's status asks for the course's live class so far. */
    private static long statusAsks() {
        // Each log line naming this live class's get path is counted as one status request.
        return BackendServer.log().stream().filter(l -> l.contains("/liveclasses/item-phy-live-1/get")).count();
    }

    /** Runs the main looper for this long, then lets the status asks it started answer on the main thread. */
    private static void runFor(int seconds) throws InterruptedException {
        // idleFor advances the main looper's clock and runs the timers and posted tasks that fall
        // due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        CountDownLatch asked = new CountDownLatch(1);
        // AsyncTask's serial executor runs tasks one at a time in order, so this marker counts
        // down only after the status requests queued before it have finished their background
        // work.
        AsyncTask.SERIAL_EXECUTOR.execute(asked::countDown);
        assertTrue(asked.await(20, TimeUnit.SECONDS));
        // The final idle runs what those requests posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A rotation while the zoom class counts down, and again while it polls for the meeting's key, leaves only the
     *  screen now shown counting and polling. */
    @Test
    public void rotatedZoomClassScreenStopsCountingAndPolling() throws Exception {
        Steps.signIn("asha@learners.example", "asha-pass-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZoomLiveClassActivity.class)
                .putExtra("COURSE_ID", "course-physics-01").putExtra("ITEM_ID", "item-phy-live-1")
                .putExtra("IS_ZOOM_NATIVE", true).putExtra("TIME_TO_LIVE", 10L).putExtra("PRE_LIVE_MESSAGE", "");
        ActivityController<ZoomLiveClassActivity> screen = Robolectric.buildActivity(ZoomLiveClassActivity.class, intent).setup();
        // The first screen's timer view is kept so its text can still be read after recreate()
        // replaces that screen.
        TextView firstTimer = screen.get().findViewById(R.id.timer_text);
        screen.recreate();
        String shown = firstTimer.getText().toString();
        runFor(11);
        assertEquals("the first screen's countdown stopped at the rotation", shown, firstTimer.getText().toString());
        assertEquals(1, statusAsks());

        screen.recreate();
        runFor(5);
        // The count is taken after the first 5 s window, so the next window measures the polling
        // of the new screen alone.
        long asks = statusAsks();
        runFor(5);
        assertEquals("one status ask per 5 s, from the screen shown", 1, statusAsks() - asks);
    }

    @Test
    public void joinNeedsARegistrationAndASessionThatIsOn() throws Exception {
        Steps.signIn("asha@learners.example", "asha-pass-1");
        // This test has not registered for live-3, and its join is refused with 403.
        assertEquals(403, ApiClient.httpGet("livesession/live-3/join", new HashMap<String, String>()).getStatusCode());
        // Registering for live-1 first means its 409 comes from the session itself and not from a
        // missing registration.
        ApiClient.httpPost("bs/users/addLiveSession", java.util.Map.of("liveSessionId", "live-1"));
        assertEquals(409, ApiClient.httpGet("livesession/live-1/join", new HashMap<String, String>()).getStatusCode());
        assertEquals(410, ApiClient.httpGet("livesession/live-0/join", new HashMap<String, String>()).getStatusCode());
    }
}
