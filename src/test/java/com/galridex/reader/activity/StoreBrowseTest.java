package com.galridex.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.home.activities.HomeActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;
import start.AppDriver;
import util.PreferenceHelper;

/**
 * Jobs "browse" and "product pages" (store), and a free course: from the app's start, the home tab's store lists the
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

    @Before
    public void newProcess() {
        AppDriver.newProcess();
    }

    /** The app started by a learner with a saved session; it ends on home, whose first tab is the store. */
    private static HomeActivity startAs(String email, String password) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(ApplicationLevel.getInstance());
        prefs.setGalridexDomain("academy.example");
        prefs.saveLoginDetails("demoacademy-" + email, password, "", "", "", "");
        Activity landed = AppDriver.launch();
        assertTrue("the start ends on home, not " + landed, landed instanceof HomeActivity);
        return (HomeActivity) landed;
    }

    /** The home tab's store list, its row showing this title (waits for the list to load). */
    private static View storeRow(HomeActivity home, String title) throws InterruptedException {
        home.findViewById(R.id.home).performClick();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Fragment store = null;
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f.getId() == R.id.frame_container && f.isAdded() && !f.isHidden()) store = f;
            }
            RecyclerView list = store == null || store.getView() == null ? null : store.getView().findViewById(R.id.course_items_list);
            if (list != null) {
                int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
                for (int p = 0; p < count; p++) {
                    list.scrollToPosition(p);
                    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
                    list.layout(0, 0, 1080, 2000);
                    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(p);
                    TextView rowTitle = holder == null ? null : holder.itemView.findViewById(R.id.course_item_title);
                    if (rowTitle != null && title.contentEquals(rowTitle.getText())) return holder.itemView;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the store lists no \"" + title + "\": " + AppDriver.visibleText(home) + BackendServer.log());
    }

    @Test
    public void browseStoreAndOpenProductPage() throws Exception {
        HomeActivity home = startAs("asha@learners.example", "asha-pass-1");
        storeRow(home, "Chemistry Essentials").performClick();
        Intent landing = shadowOf(home).getNextStartedActivity();
        assertNotNull("tapping a course opens its page", landing);
        assertEquals(CourseLandingPageActivity.class.getName(), landing.getComponent().getClassName());
        Activity page = AppDriver.follow(AppDriver.start(landing));
        assertTrue(AppDriver.visibleText(page), AppDriver.visibleText(page).contains("Chemistry Essentials"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void freeCourseEnrolsWithoutGateway() throws Exception {
        List<String> courses = (List<String>) BackendServer.user("ravi@learners.example").get("courses");
        assertFalse(courses.contains("course-physics-01"));
        HomeActivity home = startAs("ravi@learners.example", "ravi-pass-2");
        storeRow(home, "Physics Foundations").findViewById(R.id.buy_course_button).performClick();
        for (int i = 0; i < 100 && !courses.contains("course-physics-01"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue("the free course is in ravi's library " + BackendServer.log(), courses.contains("course-physics-01"));
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertFalse("no payment gateway is opened", BasePaymentActivity.class.isAssignableFrom(
                    Class.forName(next.getComponent().getClassName())));
        }
    }
}
