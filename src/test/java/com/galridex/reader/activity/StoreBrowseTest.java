/*
 * Starts the app as a learner through Steps.startAs and drives the home tab's store against a
 * backend started once for the class. Store rows are found by title with StoreSupport; a tapped
 * paid course gives an intent that the test checks and then launches and follows itself. For a
 * free course, the buy button is followed by polling the backend's user record and then draining
 * every intent the home screen started, so none can be a payment activity. The blog test builds
 * the store pager by hand inside the home screen and waits for the fragment at page 1.
 */
package com.galridex.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.home.activities.HomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.adapters.StorePagerAdapter;
import app.reader.ui.BlogListFragment;
import backend.BackendServer;
import start.AppDriver;
import start.Steps;
import store.StoreSupport;

/**
 * Browsing the store, product pages, and a free course: from the app's start, the home tab's store lists the
 * org's courses; a paid one opens its landing page, a free one's button enrols the learner without any gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreBrowseTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void browseStoreAndOpenProductPage() throws Exception {
        HomeActivity home = Steps.startAs("asha@learners.example", "asha-pass-1");
        StoreSupport.storeRow(home, "Chemistry Essentials").performClick();
        Intent landing = shadowOf(home).getNextStartedActivity();
        assertNotNull("tapping a course opens its page", landing);
        assertEquals(CourseLandingPageActivity.class.getName(), landing.getComponent().getClassName());
        // start() launches the landing intent and follow() continues to the screen it leads to,
        // whose visible text must include the course title.
        Activity page = AppDriver.follow(AppDriver.start(landing));
        assertTrue(AppDriver.visibleText(page), AppDriver.visibleText(page).contains("Chemistry Essentials"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void freeCourseEnrolsWithoutGateway() throws Exception {
        // The list is the backend's live record of the learner's courses, so an enrolment shows up
        // in it directly.
        List<String> courses = (List<String>) BackendServer.user("ravi@learners.example").get("courses");
        // The learner must not already own the course, or the test could not tell that an
        // enrolment happened.
        assertFalse(courses.contains("course-physics-01"));
        HomeActivity home = Steps.startAs("ravi@learners.example", "ravi-pass-2");
        StoreSupport.storeRow(home, "Physics Foundations").findViewById(R.id.buy_course_button).performClick();
        // The wait's result is not asserted here; the assertion below reports the backend log if
        // the course never arrived.
        Steps.waitUntil(() -> courses.contains("course-physics-01"));
        assertTrue("the free course is in ravi's library " + BackendServer.log(), courses.contains("course-physics-01"));
        // Every queued intent is popped and checked, so a gateway opened at any point fails the
        // test, not only the first launch.
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            // The class is loaded from the intent's component, so subclasses of
            // BasePaymentActivity are caught too.
            assertFalse("no payment gateway is opened", BasePaymentActivity.class.isAssignableFrom(
                    Class.forName(next.getComponent().getClassName())));
        }
    }

    /** The store pager as StoreHomeFragment2 builds it for an org whose blog sits in the store: a blogs page after the courses. */
    @Test
    public void storeBlogTabShowsTheBlogList() throws Exception {
        HomeActivity home = Steps.startAs("asha@learners.example", "asha-pass-1");
        ViewPager pager = new ViewPager(home);
        // The android:switcher tag checked below includes the pager's view id, so the id must be
        // set before the adapter adds pages.
        pager.setId(R.id.store_home_viewpager);
        ((ViewGroup) home.findViewById(R.id.frame_container)).addView(pager);
        StorePagerAdapter tabs = new StorePagerAdapter(home.getSupportFragmentManager(), home, false, true, null);
        pager.setAdapter(tabs);
        // An offscreen limit equal to the page count creates every page at once, so page 1 exists
        // without any swipe.
        pager.setOffscreenPageLimit(tabs.getCount());
        // Index 1 is the blogs page, right after the courses at index 0.
        String page1 = "android:switcher:" + R.id.store_home_viewpager + ":1";
        assertTrue(Steps.waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag(page1) instanceof BlogListFragment));
    }
}
