/*
 * Robolectric tests that feed push messages to the app's messaging service and follow what they
 * cause. push builds the service's message intent from key/value pairs, runs the service and waits
 * until the notification manager holds one more notification, then returns the newest. tap takes
 * the last intent saved in that notification's pending intent, checks that it targets the receiver
 * activity, starts it and returns whatever the receiver starts next. The tests cover a course
 * message opening the course contents, the home screen's bell listing saved messages, paging of
 * that list, unknown kinds and logged-out learners falling back to the splash screen, and an older
 * notification keeping its own data.
 */
package com.galridex.reader.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.CourseTocActivity2;
import com.galridex.reader.activity.NotificationActivity;
import com.galridex.reader.activity.NotificationReceiverActivity;
import com.galridex.reader.home.activities.HomeActivity;
import com.galridex.reader.services.MyFirebaseMessagingService;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.fragments.StoreFragment;
import app.fragments.StoreFragment2;
import backend.BackendServer;
import start.AppDriver;
import start.Steps;

/** A push message arrives, is shown and saved; tapping it opens the screen its
 *  data names; the home screen's bell lists the saved messages. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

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

    /** What the push service hands the app: a message with this data. Waits for the notification it posts. */
    private static Notification push(String... keysAndValues) throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setClass(app, MyFirebaseMessagingService.class);
        // The arguments alternate key, value, key, value; with an odd count, the last key's value
        // would be read past the end of the array and throw.
        for (int i = 0; i < keysAndValues.length; i += 2) message.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        int before = shadowOf(nm).size();
        assertTrue("the message is shown", Steps.waitUntil(() -> shadowOf(nm).size() > before));
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // The newest entry in the shadow's list is taken as the one this push posted.
        return all.get(all.size() - 1);
    }

    /** The user taps the notification: the activity its content intent starts, followed to the screen it opens. */
    private static Intent tap(Notification notification) throws InterruptedException {
        // The pending intent's shadow records the intents it would start; the last one is the
        // activity a tap opens.
        Intent[] saved = shadowOf(notification.contentIntent).getSavedIntents();
        Intent opened = saved[saved.length - 1];
        assertEquals(NotificationReceiverActivity.class.getName(), opened.getComponent().getClassName());
        Activity receiver = AppDriver.start(opened);
        // The receiver activity only routes the message, so the intent it starts next is what the
        // tests check.
        return Steps.nextStarted(receiver);
    }

    @Test
    public void pushMessageIsShownAndTapOpensItsCourse() throws Exception {
        HomeActivity home = Steps.startAs("asha@learners.example", "asha-pass-1");
        // A COURSE_PLAYER message carries a link whose path names the course; that id,
        // course-physics-01, is what the contents screen receives.
        Notification shown = push("title", "New lesson", "message", "Speed and velocity is up", "category", "COURSE_PLAYER",
                "link", "https://academy.example/s/courses/course-physics-01/take");
        assertEquals("New lesson", shown.extras.getString(Notification.EXTRA_TITLE));
        Intent course = tap(shown);
        assertEquals(CourseTocActivity2.class.getName(), course.getComponent().getClassName());
        assertEquals("course-physics-01", course.getStringExtra("COURSE_ID"));

        // the store's bell lists the saved message
        HomeTestSupport.tapTab(home, R.id.home);
        StoreFragment store = HomeTestSupport.shown(home, StoreFragment.class);
        // The home tab may show either store fragment; whichever one is shown, its bell opens the
        // saved messages.
        if (store != null) store.binding.buttonCart.performClick();
        else HomeTestSupport.shown(home, StoreFragment2.class).getBinding().notificationIcon.performClick();
        Intent list = Steps.nextStarted(home);
        assertEquals(NotificationActivity.class.getName(), list.getComponent().getClassName());
        Activity screen = AppDriver.start(list);
        assertTrue(AppDriver.visibleText(screen), Steps.waitUntil(() ->
                HomeTestSupport.row(screen.getWindow().getDecorView(), R.id.core_notification_list, R.id.notification_text_view, "New lesson") != null));
    }

    /** The bell's list reads the saved messages 12 at a time; scrolling to its end brings the older ones. */
    @Test
    public void olderMessagesLoadWhenTheListIsScrolledToItsEnd() throws Exception {
        Steps.startAs("asha@learners.example", "asha-pass-1");
        // Thirteen messages, one more than the twelve the list reads at a time, so Note 1, the
        // oldest, falls beyond the first page.
        for (int i = 1; i <= 13; i++) push("title", "Note " + i, "message", "Message " + i, "category", "NOTIFICATION");
        Activity screen = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class));
        assertTrue(AppDriver.visibleText(screen), Steps.waitUntil(() ->
                HomeTestSupport.row(screen.getWindow().getDecorView(), R.id.core_notification_list, R.id.notification_text_view, "Note 1") != null));
    }

    @Test
    public void messageOfUnknownKindOpensTheApp() throws Exception {
        Steps.startAs("asha@learners.example", "asha-pass-1");
        Intent opened = tap(push("title", "Hello", "message", "Welcome back", "category", "SOMETHING_NEW"));
        // An unknown category does not name a screen, so the tap falls back to the splash screen.
        assertEquals("com.galridex.reader.activity.SplashScreenActivity", opened.getComponent().getClassName());
    }

    @Test
    public void coursePushWhenLoggedOutOpensTheApp() throws Exception {
        // No sign-in before this push: the same course message that opens the contents for a
        // signed-in learner opens the splash screen here.
        Intent opened = tap(push("title", "New lesson", "category", "COURSE_PLAYER",
                "link", "https://academy.example/s/courses/course-physics-01/take"));
        assertEquals("com.galridex.reader.activity.SplashScreenActivity", opened.getComponent().getClassName());
    }

    /** Two messages arrive; tapping the older one opens what the older one names. */
    @Test
    public void olderNotificationOpensItsOwnMessage() throws Exception {
        Steps.startAs("asha@learners.example", "asha-pass-1");
        Notification older = push("title", "New lesson", "message", "Speed and velocity is up", "category", "COURSE_PLAYER",
                "link", "https://academy.example/s/courses/course-physics-01/take");
        // The newer message is posted after the older one, so tapping the older notification shows
        // that each notification keeps its own intent rather than the latest message's data.
        push("title", "Hello", "message", "Welcome back", "category", "SOMETHING_NEW");
        Intent course = tap(older);
        assertEquals(CourseTocActivity2.class.getName(), course.getComponent().getClassName());
        assertEquals("course-physics-01", course.getStringExtra("COURSE_ID"));
    }
}
