/*
 * Checks the webinar list's two views. By default the screen lists live and upcoming sessions,
 * soonest first. The Past chip replaces them with ended sessions. titles reads the adapter's
 * current list, so both checks see what the adapter holds at that moment.
 */
package com.galridex.reader.home.livesessions;

import static org.junit.Assert.assertEquals;

import com.galridex.reader.models.LiveSessionModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import backend.BackendServer;
import start.Steps;

/** The webinars screen lists the sessions still to come or on now, soonest first; its Past chip lists the ended ones. */
@RunWith(RobolectricTestRunner.class)
public class LiveSessionsListTest {
    @BeforeClass public static void startBackend() throws Exception { BackendServer.start(0); }
    @AfterClass public static void stopBackend() { BackendServer.stop(); }

    private static List<String> titles(ViewAllLiveSessionsActivity activity) {
        // Maps the adapter's models to their titles, in list order, so an order difference fails
        // the comparison.
        return activity.getAdapter().getList().stream().map(LiveSessionModel::getTitle).collect(Collectors.toList());
    }

    @Test
    public void listsUpcomingThenPastSessions() throws Exception {
        ViewAllLiveSessionsActivity activity = Robolectric.buildActivity(ViewAllLiveSessionsActivity.class).setup().get();
        Steps.waitUntil("the upcoming sessions", () -> activity.getAdapter().getItemCount() > 0);
        // The session already live leads, followed by the upcoming ones in time order; the ended
        // one is absent.
        assertEquals(List.of("Live now: Newton's laws Q&A", "Doubt clearing: Motion", "Exam strategy masterclass"), titles(activity));
        activity.binding.pastChip.performClick();
        // The chip reloads the list asynchronously, so the check waits for the exact past list
        // rather than reading it right after the click.
        Steps.waitUntil("the past sessions", () -> titles(activity).equals(List.of("Kickoff: how this course works")));
    }
}
