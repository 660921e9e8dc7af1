/*
 * Robolectric tests for the course search reached from the home screen's library tab. openSearch
 * signs in, switches to the library tab, taps its search button and starts the search activity
 * from the intent that tap recorded. search types the text and fires the keyboard's search action,
 * and results reads the courses fragment that the search screen shows. The tests cover a match,
 * which is also stored in the search history, a query with no match, which shows the empty state,
 * and a two-letter query, which lists nothing.
 */
package com.galridex.reader.home;

import static com.galridex.reader.home.HomeTestSupport.COURSES_LIST;
import static com.galridex.reader.home.HomeTestSupport.COURSE_TITLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.LibrarySearchActivity;
import com.galridex.reader.home.activities.HomeActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.fragments.LibraryFragment;
import backend.BackendServer;
import start.AppDriver;
import start.Steps;
import ui.MyCoursesFragment;
import util.PreferenceHelper;

/** The library tab's search looks through the learner's own courses. */
@RunWith(RobolectricTestRunner.class)
public class LibrarySearchTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Before
    public void newProcess() {
        AppDriver.newProcess();
    }

    /** Home's library tab, then its search button: the search screen it opens. */
    private static LibrarySearchActivity openSearch() throws InterruptedException {
        HomeActivity home = Steps.startAs("asha@learners.example", "asha-pass-1");
        HomeTestSupport.tapTab(home, R.id.library);
        // The library fragment must already be shown after tapTab; if shown returned null here,
        // the test would fail with a NullPointerException rather than an assertion.
        HomeTestSupport.shown(home, LibraryFragment.class).getView().findViewById(R.id.ib_search).performClick();
        // The click only records the intent to start; it is checked here and then started by the
        // driver.
        Intent search = Steps.nextStarted(home);
        assertEquals(LibrarySearchActivity.class.getName(), search.getComponent().getClassName());
        return (LibrarySearchActivity) AppDriver.start(search);
    }

    private static void search(LibrarySearchActivity screen, String text) {
        EditText box = screen.findViewById(R.id.edt_search);
        box.setText(text);
        // The search runs on the keyboard's search action, sent after the text is set, as pressing
        // search on the soft keyboard would do.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static View results(LibrarySearchActivity screen) {
        MyCoursesFragment courses = HomeTestSupport.shown(screen, MyCoursesFragment.class);
        // Gives null while the search screen has not yet shown its results fragment, so the
        // conditions that call it inside waitUntil keep polling.
        return courses == null ? null : courses.getView();
    }

    @Test
    public void searchFindsOwnCourse() throws Exception {
        LibrarySearchActivity screen = openSearch();
        search(screen, "physics");
        assertTrue("the search lists the course: " + AppDriver.visibleText(screen), Steps.waitUntil(() ->
                HomeTestSupport.row(results(screen), COURSES_LIST, COURSE_TITLE, "Physics Foundations") != null));
        // Search history is read back from preferences, which shows that a successful query is
        // also recorded there.
        assertTrue(PreferenceHelper.getInstance(ApplicationLevel.getInstance()).getCourseSearchHistory().contains("physics"));
    }

    @Test
    public void searchWithoutMatchShowsNoResults() throws Exception {
        LibrarySearchActivity screen = openSearch();
        search(screen, "chemistry");
        // The null check is part of the wait because the results fragment can appear before its
        // empty view is made visible.
        assertTrue("no results are shown: " + AppDriver.visibleText(screen), Steps.waitUntil(() ->
                results(screen) != null && results(screen).findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE));
        assertTrue(AppDriver.visibleText(screen).contains(screen.getString(R.string.no_results_found)));
    }

    @Test
    public void shortSearchIsIgnored() throws Exception {
        LibrarySearchActivity screen = openSearch();
        // There is no change to wait for when a query is ignored, so a fixed settle is used, and
        // then the list must still have no items.
        search(screen, "ph");
        HomeTestSupport.settle(2000);
        assertEquals(0, ((androidx.recyclerview.widget.RecyclerView) results(screen).findViewById(COURSES_LIST)).getAdapter().getItemCount());
    }
}
