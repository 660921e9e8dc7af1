/*
 * Covers leaving a session against a backend that runs for the class. There is no per-test org
 * setup, because Steps.startAs signs in and reaches the home activity by itself. One test logs out
 * from the account tab and checks local preferences, the org chooser intent and the server's
 * logout log line. The other uses the drawer's switch-website button while capturing uncaught
 * exceptions and joining the threads that button starts, then expects the org chooser.
 */
package com.galridex.reader.onboarding;

import static start.Steps.assertScreen;
import static start.Steps.nextStarted;
import static start.Steps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import android.app.AlertDialog;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.SwitchOrgActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;
import start.Steps;
import util.PreferenceHelper;

/**
 * Log out and switch organisation: the account tab's log-out, confirmed; the session ends on the server and the
 * app opens the organisation chooser (whose submit restarts the process: the test stops short of it).
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void logOutEndsTheSessionAndOpensTheOrgChooser() throws Exception {
        Activity home = Steps.startAs("asha@learners.example", "asha-pass-1");
        PreferenceHelper prefs = PreferenceHelper.getInstance(ApplicationLevel.getInstance());
        // Read before logging out, because the id is needed afterwards to match the server's log
        // line.
        String userId = ApplicationLevel.getInstance().getUserId();

        home.findViewById(R.id.account).performClick();
        // Advances the main looper 500 ms so the account tab is in place before its log-out view
        // is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        home.findViewById(R.id.txt_logout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent next = nextStarted(home);
        assertScreen(SwitchOrgActivity.class, next);
        assertTrue(next.hasExtra("IS_FROM_HOME"));
        assertFalse(prefs.isLoggedIn());
        // Log-out also clears the stored organisation domain, which is why the app opens the
        // chooser.
        assertTrue(prefs.getOrgDomain().isEmpty());
        assertTrue("the server closed the session", waitUntil(() ->
                BackendServer.log().contains("POST /users/" + userId + "/logout -> 200")));
    }

    /** The drawer's Switch website, signed in with no course reports stored: the reports' upload thread ends
     *  without an uncaught exception (which ends the app on a device) and the organisation chooser opens. */
    @Test
    public void drawerSwitchWebsiteWithNoReportsOpensTheOrgChooser() throws Exception {
        Activity home = Steps.startAs("asha@learners.example", "asha-pass-1");
        assertNull("no course reports stored", PreferenceHelper.getInstance(ApplicationLevel.getInstance()).getCourseReportJsonArray());
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        // Keeps the default handler and restores it in finally, so later tests get the usual
        // behaviour even if an assertion fails.
        Thread.UncaughtExceptionHandler deviceHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Collects exceptions instead of letting them end the run; the list is copy-on-write
        // because other threads add to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            // Snapshot taken before the click, so only threads the click starts are joined.
            Set<Thread> before = Thread.getAllStackTraces().keySet();
            home.findViewById(R.id.btn_switch_website).performClick();
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                // Java names unnamed threads "Thread-" plus a number; each new one gets at most 20
                // s, so a stuck thread cannot stall the test forever.
                if (!before.contains(t) && t.getName().startsWith("Thread-")) t.join(20_000); // the upload thread
            }
            Intent next = nextStarted(home);
            assertScreen(SwitchOrgActivity.class, next);
            assertTrue(next.hasExtra("IS_FROM_HOME"));
            // List.of() is empty, so any collected exception fails the test and is listed in the
            // message.
            assertEquals("no thread died", List.of(), uncaught);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(deviceHandler);
        }
    }
}
