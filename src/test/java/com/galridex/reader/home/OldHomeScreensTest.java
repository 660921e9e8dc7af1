package com.galridex.reader.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.civilstaphimachal.courses.R;
import com.google.android.material.navigation.NavigationView;

import com.galridex.reader.activity.HomeScreenActivity;
import com.galridex.reader.activity.HomeScreenActivityDemo;
import com.galridex.reader.onboarding.activities.LoginActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.reader.ui.QuestionBookmarkFragment;
import app.util.AppPreferences;
import backend.AccountRoutes;
import backend.BackendServer;
import ui.MyCoursesFragment;
import start.AppDriver;
import start.Steps;

/** The older home screens: HomeScreenActivity and HomeScreenActivityDemo start when launched by
 *  intent for a signed-in learner, and the update check (no update from the store here) shows no dialog. */
@RunWith(RobolectricTestRunner.class)
public class OldHomeScreensTest {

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

    private static Activity launch(Intent intent) throws InterruptedException {
        Steps.startAs("asha@learners.example", "asha-pass-1");
        Activity started = AppDriver.start(intent);
        HomeTestSupport.settle(2000);
        return started;
    }

    /** Its store tab can't be shown: StoreHomeFragment2 needs a HomeActivity host (its own comment says so); the
     *  intent names the courses tab, as the app's GO_TO_TAB extra does. */
    @Test
    public void oldHomeScreenStartsOnMyCourses() throws Exception {
        Activity home = launch(new Intent(RuntimeEnvironment.getApplication(), HomeScreenActivity.class).putExtra("GO_TO_TAB", "My Courses"));
        assertFalse("it stays open: " + AppDriver.visibleText(home), home.isFinishing());
        assertTrue("it lists the learner's courses: " + AppDriver.visibleText(home), Steps.waitUntil(() -> {
            MyCoursesFragment courses = HomeTestSupport.shown((HomeScreenActivity) home, MyCoursesFragment.class);
            return HomeTestSupport.row(courses == null ? null : courses.getView(), HomeTestSupport.COURSES_LIST,
                    HomeTestSupport.COURSE_TITLE, "Physics Foundations") != null;
        }));
    }

    /** The drawer's Logout signs out to the login screen (signOut with no message to show there). */
    @Test
    public void oldHomeScreenLogoutOpensTheLoginScreen() throws Exception {
        Activity home = launch(new Intent(RuntimeEnvironment.getApplication(), HomeScreenActivity.class).putExtra("GO_TO_TAB", "My Courses"));
        ShadowApplication app = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) { }
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_login_logout, 0);
        Intent next = app.getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.hasExtra("ERROR_MESSAGE"));
        assertFalse(AppPreferences.getInstance(home).isLoggedIn());
    }

    @Test
    public void demoHomeScreenStarts() throws Exception {
        Activity home = launch(new Intent(RuntimeEnvironment.getApplication(), HomeScreenActivityDemo.class));
        assertFalse("it stays open: " + AppDriver.visibleText(home), home.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** A guest asked to log in for My Courses who opens the login and backs out of it is asked once more when home
     *  shows again, and not at every later return to home. */
    @Test
    public void loginAlertFromTheLibraryIsNotShownAgainAfterBackingOutOfLogin() throws Exception {
        Steps.orgChosen();
        ActivityController<HomeScreenActivity> home = Robolectric.buildActivity(HomeScreenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeScreenActivity.class).putExtra("GO_TO_TAB", "My Courses")).setup();
        HomeTestSupport.settle(1000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomeTestSupport.settle(500);
        assertEquals(LoginActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        home.pause().stop().restart().resume();
        HomeTestSupport.settle(500);
        ShadowDialog.getLatestDialog().dismiss();
        int shown = ShadowDialog.getShownDialogs().size();
        home.pause().stop().restart().resume();
        HomeTestSupport.settle(500);
        assertEquals("the login alert is not shown again", shown, ShadowDialog.getShownDialogs().size());
    }

    /** The drawer's My bookmarks (an org with bookmark support) shows the learner's question bookmarks: the seed
     *  has none, so the bookmarks page shows its empty state. */
    @Test
    public void myBookmarksShowsTheQuestionBookmarks() throws Exception {
        AccountRoutes.orgSetting("bookmarkSupport", true);
        try {
            HomeScreenActivity home = (HomeScreenActivity) launch(new Intent(RuntimeEnvironment.getApplication(), HomeScreenActivity.class).putExtra("GO_TO_TAB", "My Courses"));
            assertTrue(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_my_bookmarks, 0));
            assertTrue("the content shows the bookmarks: " + AppDriver.visibleText(home), Steps.waitUntil(() -> {
                if (!(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof QuestionBookmarkFragment)) return false;
                View page = home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
                TextView empty = page == null ? null : page.findViewById(R.id.no_data_text);
                return empty != null && empty.getVisibility() == View.VISIBLE && empty.getText().length() > 0;
            }));
        } finally {
            AccountRoutes.orgSetting("bookmarkSupport", false);
        }
    }
}
