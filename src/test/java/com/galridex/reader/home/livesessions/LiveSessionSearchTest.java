/*
 * Searches live sessions from the library: it signs in, opens the library tab, follows its search
 * button into LibrarySearchActivity and selects the second tab. It types a query and submits it
 * with the keyboard's search action. It waits until the webinar results list holds exactly one
 * entry, checks that entry's title, and checks that clicking the entry starts the landing page
 * with the session id as ITEM_ID.
 */
package com.galridex.reader.home.livesessions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.LibrarySearchActivity;
import com.galridex.reader.home.activities.HomeActivity;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.fragments.LibraryFragment;
import app.reader.ui.WebinarSearchFragment;
import backend.BackendServer;
import start.AppDriver;
import start.Steps;

/** The library search's live-sessions tab lists the sessions whose title matches. */
@RunWith(RobolectricTestRunner.class)
public class LiveSessionSearchTest {
    /**
     * There is no per-test process reset here because the class holds a single test.
     */
    @BeforeClass public static void startBackend() throws Exception { BackendServer.start(0); }
    @AfterClass public static void stopBackend() { BackendServer.stop(); }

    @Test
    public void searchListsTheMatchingSession() throws Exception {
        HomeActivity home = Steps.startAs("asha@learners.example", "asha-pass-1");
        home.findViewById(R.id.library).performClick();
        Fragment[] library = new Fragment[1];
        // The tab switch is not immediate, so the wait keeps the first LibraryFragment that is
        // both added and visible.
        Steps.waitUntil("the library tab", () -> (library[0] = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LibraryFragment && f.isVisible()).findFirst().orElse(null)) != null);
        library[0].requireView().findViewById(R.id.ib_search).performClick();
        LibrarySearchActivity search = (LibrarySearchActivity) AppDriver.start(Steps.nextStarted(home));

        // Advances the main looper by one simulated second, so the search screen's posted tasks
        // run before a tab is selected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((com.google.android.material.tabs.TabLayout) search.findViewById(R.id.tabs)).getTabAt(1).select();
        EditText box = search.findViewById(R.id.edt_search);
        box.setText("newton");
        // Setting the text does not submit it; onEditorAction with IME_ACTION_SEARCH stands for
        // the keyboard's search key.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView[] results = new ListView[1];
        // The WebinarSearchFragment's root view is the results ListView, and the wait holds until
        // its adapter has exactly one entry for the query.
        Steps.waitUntil("one session found", () -> (results[0] = (ListView) search.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WebinarSearchFragment).findFirst().get().getView()).getAdapter().getCount() == 1);
        assertEquals("Live now: Newton's laws Q&A", results[0].getItemAtPosition(0));

        // No row view and id 0 are passed, so position 0 alone identifies the clicked session.
        results[0].performItemClick(null, 0, 0);
        Intent page = Steps.nextStarted(search);
        assertEquals(LiveSessionsLandingPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("live-3", page.getStringExtra("ITEM_ID"));
    }
}
