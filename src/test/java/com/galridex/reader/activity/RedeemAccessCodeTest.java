/*
 * Runs the redeem-access-code screen against a backend that is started once for the whole class,
 * with the learner signed in again before each test. redeem types a code, clicks apply and waits
 * for an alert dialog. Each test then reads the learner's course list from the backend's user
 * record through ashasCourses. The dialog only shows that an answer came back; whether the learner
 * was enrolled is judged from the server-side list, never from the screen.
 */
package com.galridex.reader.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;

import com.civilstaphimachal.courses.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import backend.BackendServer;
import start.Steps;

/**
 * Coupons (store): the library's "redeem access code" screen sends the code; a code the server knows
 * enrols the buyer in its course, an unknown one is refused and enrols nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class RedeemAccessCodeTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once per class, so records on the backend, such as a course enrolled by one
        // test, are still there when the next test runs.
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    /** The organisation chosen and asha signed in the way the app's email login stores a session. */
    @Before
    public void signedIn() throws Exception {
        Steps.signIn("asha@learners.example", "asha-pass-1");
    }

    private static AlertDialog redeem(String code) throws InterruptedException {
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are looked up.
        RedeemCouponActivity screen = Robolectric.buildActivity(RedeemCouponActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.redeemCoupanEditText)).setText(code);
        screen.findViewById(R.id.applyCouponButton).performClick();
        // The result of waitUntil is ignored. If no dialog ever shows, this returns null, and the
        // caller's assertNotNull fails with its message.
        Steps.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @SuppressWarnings("unchecked")
    private static List<String> ashasCourses() {
        return (List<String>) BackendServer.user("asha@learners.example").get("courses");
    }

    @Test
    public void knownCodeEnrols() throws Exception {
        // This precondition makes the later check prove that the redeem did the enrolling, not the
        // seed data or an earlier test.
        assertFalse(ashasCourses().contains("course-maths-03"));
        AlertDialog answer = redeem("ALGEBRA-FREE");
        assertNotNull("the screen shows the server's answer", answer);
        assertTrue(ashasCourses().contains("course-maths-03"));
    }

    @Test
    public void unknownCodeIsRefused() throws Exception {
        // An unknown code names no course, so the test compares the count instead. It is read at
        // run time, so it also allows for whatever knownCodeEnrols may already have added.
        int before = ashasCourses().size();
        AlertDialog answer = redeem("NO-SUCH-CODE");
        assertNotNull("the screen shows the server's answer", answer);
        assertTrue(ashasCourses().size() == before);
    }
}
