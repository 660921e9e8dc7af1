/*
 * Opens the older HomeScreenActivity on a chosen tab through its GO_TO_TAB extra after a normal
 * sign-in, waits a fixed settle time and inspects what it shows. Each test starts in a fresh app
 * process, against a backend shared by the whole class. Library tabs are checked through the
 * pager's page titles joined with semicolons, and the video tab is followed into the activity it
 * starts.
 */
package com.galridex.reader.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.HomeScreenActivity;
import com.galridex.reader.activity.LibraryVideoCategoryActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.reader.ui.LibraryFragment2;
import backend.BackendServer;
import start.AppDriver;
import start.Steps;

/** The library's older screens: the old home's e-book library tab and its video library. */
@RunWith(RobolectricTestRunner.class)
public class LibraryScreensTest {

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

    private static HomeScreenActivity oldHome(String tab) throws InterruptedException {
        // The HomeActivity returned by startAs is not used; the old home is started separately
        // afterwards.
        Steps.startAs("asha@learners.example", "asha-pass-1");
        HomeScreenActivity home = (HomeScreenActivity) AppDriver.start(
                new Intent(RuntimeEnvironment.getApplication(), HomeScreenActivity.class).putExtra("GO_TO_TAB", tab));
        // A fixed settle instead of a condition gives every tab the same time to load before the
        // checks.
        HomeTestSupport.settle(2000);
        return home;
    }

    /** The library pager's tab titles. */
    private static String tabs(HomeScreenActivity home) {
        PagerAdapter tabs = ((ViewPager) HomeTestSupport.shown(home, LibraryFragment2.class).getView()
                .findViewById(R.id.organizationLibraryViewPager)).getAdapter();
        StringBuilder titles = new StringBuilder();
        // Each title is followed by ';', so three tabs give "Recent;Downloaded;All eBooks;",
        // trailing separator included.
        for (int i = 0; i < tabs.getCount(); i++) titles.append(tabs.getPageTitle(i)).append(';');
        return titles.toString();
    }

    @Test
    public void eBookLibraryTabShowsTheLibrary() throws Exception {
        HomeScreenActivity home = oldHome("My eBooks");
        assertFalse(home.isFinishing());
        assertNotNull("the library is shown: " + AppDriver.visibleText(home), HomeTestSupport.shown(home, LibraryFragment2.class));
        assertEquals("My eBooks", home.getTitle().toString());
        assertEquals("Recent;Downloaded;All eBooks;", tabs(home));
    }

    @Test
    public void assessmentLibraryTabShowsItsTabs() throws Exception {
        assertEquals("Recent;All Assessments;Upcoming;", tabs(oldHome("My Assessments")));
    }

    @Test
    public void videoLibraryOpensItsCategories() throws Exception {
        HomeScreenActivity home = oldHome("My Videos");
        // Choosing the video tab starts another activity, which is checked by class and then
        // launched here.
        Intent videos = Steps.nextStarted(home);
        assertEquals(LibraryVideoCategoryActivity.class.getName(), videos.getComponent().getClassName());
        Activity screen = AppDriver.start(videos);
        HomeTestSupport.settle(2000);
        // The category screen has to remain open once its load has settled.
        assertFalse("it stays open: " + AppDriver.visibleText(screen), screen.isFinishing());
    }
}
