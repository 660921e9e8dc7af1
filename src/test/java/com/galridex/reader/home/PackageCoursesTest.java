/*
 * Robolectric tests of a course package listed among a learner's courses. The first test adds a
 * package to the learner's backend record before signing in, taps the package's row in the
 * library, follows the package screen to one of its courses and waits for that course's contents.
 * row scans the list one position at a time, scrolling each into view. waitForRow polls row
 * through a one-element root array and hands back the row it found. The second test opens a
 * package the learner does not hold and expects an error toast and an empty list.
 */
package com.galridex.reader.home;

import static com.galridex.reader.home.HomeTestSupport.COURSES_LIST;
import static com.galridex.reader.home.HomeTestSupport.COURSE_TITLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.CourseTocActivity2;
import com.galridex.reader.activity.MyPackageCoursesActivity;
import com.galridex.reader.home.activities.HomeActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import start.AppDriver;
import start.Steps;
import ui.MyCoursesFragment;

/** A learner's package in my courses opens its courses; one opens its contents. */
@RunWith(RobolectricTestRunner.class)
public class PackageCoursesTest {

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

    /** The list's row showing this title, each position scrolled to in turn (a row can fill the screen). */
    private static View row(View root, String title) {
        // A null root or a missing list gives null, so row can be polled before the screen exists.
        RecyclerView list = root == null ? null : root.findViewById(COURSES_LIST);
        // Only rows near the visible area have views, so each position is scrolled to before the
        // search; the loop ends at once when the adapter is missing or empty.
        for (int p = 0; list != null && list.getAdapter() != null && p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            View found = HomeTestSupport.row(root, COURSES_LIST, COURSE_TITLE, title);
            if (found != null) return found;
        }
        return null;
    }

    private static View waitForRow(View[] root, String title) throws InterruptedException {
        View[] row = new View[1];
        // The root is read from the array on every poll, and the backend log goes into the message
        // to show what the server was asked.
        assertTrue("\"" + title + "\" is listed " + BackendServer.log(), Steps.waitUntil(() -> (row[0] = row(root[0], title)) != null));
        return row[0];
    }

    @Test
    public void learnerOpensACourseOfTheirPackage() throws Exception {
        // The package is put on the user record before signing in, so the courses loaded after
        // sign-in include it.
        BackendServer.user("asha@learners.example").put("packages", new ArrayList<>(List.of("pkg-science-01")));
        HomeActivity home = Steps.startAs("asha@learners.example", "asha-pass-1");
        HomeTestSupport.tapTab(home, R.id.library);
        View[] courses = new View[1];
        // The result of this wait is not asserted; if the view never appears, waitForRow then
        // fails with its own message.
        Steps.waitUntil(() -> {
            MyCoursesFragment f = HomeTestSupport.shown(home, MyCoursesFragment.class);
            return (courses[0] = f == null ? null : f.getView()) != null;
        });
        waitForRow(courses, "Science Bundle").performClick();
        Intent open = Steps.nextStarted(home);
        assertEquals(MyPackageCoursesActivity.class.getName(), open.getComponent().getClassName());

        Activity pkg = AppDriver.start(open);
        // On the package screen, the whole window is searched, wrapped in an array to fit
        // waitForRow.
        View[] list = {pkg.getWindow().getDecorView()};
        waitForRow(list, "Physics Foundations");
        waitForRow(list, "Chemistry Essentials").performClick();
        Intent toc = Steps.nextStarted(pkg);
        assertEquals(CourseTocActivity2.class.getName(), toc.getComponent().getClassName());
        // Chemistry Essentials is the row tapped, so its id is expected, not the Physics course's
        // id.
        assertEquals("course-chem-02", toc.getStringExtra("COURSE_ID"));
        Activity course = AppDriver.start(toc);
        assertTrue("the package's course opens its contents: " + AppDriver.visibleText(course) + BackendServer.log(),
                Steps.waitUntil(() -> AppDriver.visibleText(course).contains("Inside the atom")));
    }

    /** A package the learner doesn't hold: the server refuses its courses, the screen says so and lists none. */
    @Test
    public void packageNotHeldListsNothing() throws Exception {
        HomeActivity home = Steps.startAs("ravi@learners.example", "ravi-pass-2");
        // Started directly with the package id and title, for a learner who does not hold that
        // package.
        Activity pkg = AppDriver.start(new Intent(home, MyPackageCoursesActivity.class)
                .putExtra("PACKAGE_ID", "pkg-science-01").putExtra("PACKAGE_TITLE", "Science Bundle"));
        // Waiting for a toast also waits for the server's refusal to come back.
        assertTrue(BackendServer.log().toString(), Steps.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(pkg.getString(R.string.somethingwentwrong), ShadowToast.getTextOfLatestToast());
        RecyclerView list = pkg.findViewById(COURSES_LIST);
        // The adapter exists but holds no rows.
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
