/*
 * Checks the learner's course list on the new home screen, each test in a fresh app process
 * against a backend shared by the class. Rows are found by title inside the shown
 * MyCoursesFragment through HomeTestSupport, taps give intents that are inspected rather than
 * followed, and popup menus are driven by item id. The archive tests read and change the backend's
 * user record directly, and one of them creates ArchiveCoursesActivity step by step to await its
 * load task before the main thread runs. The last two cover a learner with no courses and a tap
 * after the network is gone.
 */
package com.galridex.reader.home;

import static com.galridex.reader.home.HomeTestSupport.COURSES_LIST;
import static com.galridex.reader.home.HomeTestSupport.COURSE_TITLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.ArchiveCoursesActivity;
import com.galridex.reader.activity.CourseTocActivity2;
import com.galridex.reader.home.activities.HomeActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.fragments.LibraryFragment;
import backend.BackendServer;
import start.AppDriver;
import start.Steps;
import ui.MyCoursesFragment;

/** The library tab lists the learner's courses from the server; one opens its contents. */
@RunWith(RobolectricTestRunner.class)
public class MyCoursesTest {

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

    private static View myCourses(HomeActivity home) {
        MyCoursesFragment courses = HomeTestSupport.shown(home, MyCoursesFragment.class);
        // Returns null while the fragment is not shown, so polling callers check for null before
        // looking inside the view.
        return courses == null ? null : courses.getView();
    }

    private static View courseRow(HomeActivity home, String title) throws InterruptedException {
        return HomeTestSupport.myCourseRow(home, title);
    }

    @Test
    public void learnerOpensACourseFromMyCourses() throws Exception {
        HomeActivity home = Steps.startAs("asha@learners.example", "asha-pass-1");
        courseRow(home, "Physics Foundations").performClick();
        Intent toc = Steps.nextStarted(home);
        assertNotNull("the course opens (last toast: " + ShadowToast.getTextOfLatestToast() + ")", toc);
        assertEquals(CourseTocActivity2.class.getName(), toc.getComponent().getClassName());
        assertEquals("course-physics-01", toc.getStringExtra("COURSE_ID"));
        // The player gets COURSE_TYPE "normal" from this list, where the review tests open it with
        // "course".
        assertEquals("normal", toc.getStringExtra("COURSE_TYPE"));
    }

    /** The row's menu archives the course (it leaves my courses); the library's archive screen lists it and brings
     *  it back. */
    @SuppressWarnings("unchecked")
    @Test
    public void archivedCourseMovesToTheArchiveAndBack() throws Exception {
        HomeActivity home = Steps.startAs("asha@learners.example", "asha-pass-1");
        courseRow(home, "Physics Foundations").findViewById(R.id.archive_course_icon).performClick();
        // The same menu_remove_item id archives here and, in the archive screen below, brings the
        // course back.
        HomeTestSupport.tapPopupItem(R.id.menu_remove_item);
        assertTrue("the server archives it " + BackendServer.log(), Steps.waitUntil(() ->
                HomeTestSupport.row(myCourses(home), COURSES_LIST, COURSE_TITLE, "Physics Foundations") == null));
        // The record must hold exactly this one id, so a duplicate or a stray archived course
        // would fail.
        assertEquals(List.of("course-physics-01"), BackendServer.user("asha@learners.example").get("archivedCourses"));

        HomeTestSupport.shown(home, LibraryFragment.class).getView().findViewById(R.id.ib_archive).performClick();
        Intent open = Steps.nextStarted(home);
        assertEquals(ArchiveCoursesActivity.class.getName(), open.getComponent().getClassName());
        Activity archive = AppDriver.start(open);
        View[] row = new View[1];
        assertTrue("the archive lists it: " + AppDriver.visibleText(archive), Steps.waitUntil(() ->
                (row[0] = HomeTestSupport.row(archive.getWindow().getDecorView(), COURSES_LIST, COURSE_TITLE, "Physics Foundations")) != null));
        row[0].findViewById(R.id.archive_course_icon).performClick();
        HomeTestSupport.tapPopupItem(R.id.menu_remove_item);
        assertTrue("the server unarchives it " + BackendServer.log(), Steps.waitUntil(() ->
                ((List<Object>) BackendServer.user("asha@learners.example").get("archivedCourses")).isEmpty()));
    }

    /** Two archived courses brought back one right after the other (the second tapped before the first is answered):
     *  both leave the archive. Its list changes only on the main thread, when an answer is handed to the screen. */
    @SuppressWarnings("unchecked")
    @Test
    public void twoArchivedCoursesComeBackTogether() throws Exception {
        Map<String, Object> asha = BackendServer.user("asha@learners.example");
        ((List<String>) asha.get("courses")).add("course-chem-02");
        // A mutable ArrayList is needed because the final check expects the ids to have been
        // removed from this same list.
        asha.put("archivedCourses", new ArrayList<>(List.of("course-physics-01", "course-chem-02")));
        Steps.signIn("asha@learners.example", "asha-pass-1");
        // create() only, so the load can be awaited before start and resume let the main thread
        // deliver it.
        ActivityController<ArchiveCoursesActivity> screen = Robolectric.buildActivity(ArchiveCoursesActivity.class).create();
        screen.get().loadTask.get();   // answered and parsed; the main thread has not run the task's onPostExecute yet
        RecyclerView list = screen.get().findViewById(COURSES_LIST);
        assertEquals("nothing reaches the list behind the main thread", 0, list.getAdapter().getItemCount());
        // Advancing the lifecycle lets the main looper deliver the loaded rows to the list.
        ArchiveCoursesActivity archive = screen.start().postCreate(null).resume().visible().get();
        Steps.waitUntil("both are listed", () -> list.getAdapter().getItemCount() == 2);
        archive.onUnhide("course-physics-01", 0);   // as the rows' menus call it, the second before the first is answered
        // Index 1 is passed even though the first removal has not happened yet, so both calls
        // refer to positions from the list of two.
        archive.onUnhide("course-chem-02", 1);
        Steps.waitUntil("both leave the list", () -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, archive.findViewById(R.id.empty_list_icon).getVisibility());
        // Afterwards the added course is taken back out of the user record, which outlives this
        // test because the backend runs for the whole class.
        assertTrue(((List<Object>) asha.get("archivedCourses")).isEmpty());
        ((List<String>) asha.get("courses")).remove("course-chem-02");
    }

    @Test
    public void learnerWithoutCoursesSeesTheEmptyLibrary() throws Exception {
        HomeActivity home = Steps.startAs("ravi@learners.example", "ravi-pass-2");
        // This learner owns no courses, so the library tab has nothing to list.
        HomeTestSupport.tapTab(home, R.id.library);
        assertTrue("the empty state shows: " + AppDriver.visibleText(home), Steps.waitUntil(() ->
                myCourses(home) != null && myCourses(home).findViewById(R.id.empty_list_icon).getVisibility() == View.VISIBLE));
        // The list view is hidden, not just empty, while the empty icon shows.
        assertEquals(View.GONE, myCourses(home).findViewById(COURSES_LIST).getVisibility());
    }

    @Test
    public void offlineCourseWithoutDownloadDoesNotOpen() throws Exception {
        HomeActivity home = Steps.startAs("asha@learners.example", "asha-pass-1");
        View row = courseRow(home, "Physics Foundations");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes ConnectivityManager report no connection, after the
        // row was found while online.
        shadowOf(cm).setActiveNetworkInfo(null);
        row.performClick();
        // Any toast ends the wait; the checks below then require the no-internet text and no
        // started activity.
        Steps.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull("nothing opens offline", shadowOf(home).getNextStartedActivity());
        assertEquals(ShadowToast.getTextOfLatestToast(), home.getString(R.string.nointernet));
    }
}
