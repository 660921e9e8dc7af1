/*
 * Drives the email and password log-in through Robolectric against a backend server that runs once
 * for the whole class and already holds the test accounts. Before each test, Steps.orgChosen
 * stores the organisation settings. Each test then builds the login hub, clicks its email button
 * and builds the email screen from the intent the hub started. waitForStart serves both outcomes:
 * it returns the first started intent that names a screen, or null once a toast or alert appeared.
 * The tests then check the home screen and the stored login flag, the server's refusal text, or a
 * field error with nothing submitted.
 */
package com.galridex.reader.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.os.Looper;
import android.widget.EditText;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.home.activities.HomeActivity;
import com.galridex.reader.onboarding.activities.EmailPhoneLoginActivity;
import com.galridex.reader.onboarding.activities.LoginActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.AppPreferences;
import backend.BackendServer;
import start.Steps;

/** Log-in: the hub's email button, then email + password against the backend stand-in; the error paths it checks. */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once for the class, so every test shares one server and the accounts it holds;
        // stopBackend shuts it after the last test.
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    /** What the splash stores before it routes to the login hub: the organisation's settings. */
    @Before
    public void orgChosen() throws Exception {
        Steps.orgChosen();
    }

    /** The next screen the activity starts (the system's permission prompt passed over), or null once a refusal is
     *  shown (a toast or an alert) instead. */
    private static Intent waitForStart(Activity activity) throws InterruptedException {
        // A one-element array because the lambda may only capture effectively final locals, yet it
        // must keep the found intent across polls.
        Intent[] next = new Intent[1];
        Steps.waitUntil(() -> {
            // Drains every intent started since the last poll and keeps the first with a
            // component; intents without one, such as the system permission prompt started by
            // action, are passed over.
            for (Intent i; next[0] == null && (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null) next[0] = i;
            }
            // The wait ends on either outcome; because the intent is stored first, a screen
            // started together with a toast is still returned.
            return next[0] != null || ShadowToast.getLatestToast() != null || ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        // The boolean from waitUntil is not checked, so a wait that ends with neither outcome also
        // returns null here.
        return next[0];
    }

    /** The hub's email button: for the seed organisation (no website V2) it opens the email + password screen. */
    private EmailPhoneLoginActivity openEmailLogin() throws InterruptedException {
        LoginActivity hub = Robolectric.buildActivity(LoginActivity.class).setup().get();
        hub.findViewById(R.id.btn_login_email_big).performClick();
        Intent next = waitForStart(hub);
        assertNotNull("the email button opens the email screen", next);
        assertEquals(EmailPhoneLoginActivity.class.getName(), next.getComponent().getClassName());
        // The extra must be true for the screen to open in email and password mode; a missing
        // extra reads as false and fails this check.
        assertTrue(next.getBooleanExtra("IS_EMAIL_LOGIN", false));
        // Built from the hub's own intent so the screen sees exactly the extras the hub set.
        return Robolectric.buildActivity(EmailPhoneLoginActivity.class, next).setup().get();
    }

    @Test
    public void emailAndPasswordOpenHome() throws Exception {
        EmailPhoneLoginActivity screen = openEmailLogin();
        ((EditText) screen.findViewById(R.id.edt_email)).setText("asha@learners.example");
        EditText password = screen.findViewById(R.id.edt_password);
        password.setText("asha-pass-1");
        // Compares the whole input type, so any other variation, such as a visible-password one,
        // fails this check.
        assertEquals("the password is not shown", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        screen.findViewById(R.id.btn_submit).performClick();

        Intent next = waitForStart(screen);
        assertNotNull("a successful login leaves the screen", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The flag comes from stored preferences, showing the session was saved and not only that
        // the screen changed.
        assertTrue(AppPreferences.getInstance(screen).isLoggedIn());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        EmailPhoneLoginActivity screen = openEmailLogin();
        ((EditText) screen.findViewById(R.id.edt_email)).setText("asha@learners.example");
        ((EditText) screen.findViewById(R.id.edt_password)).setText("not-her-password");
        screen.findViewById(R.id.btn_submit).performClick();

        Intent next = waitForStart(screen);
        assertNull("a refused login stays on the screen", next);
        String shown = ShadowToast.getTextOfLatestToast();
        // The refusal may arrive as a toast or an alert; when an alert exists its message replaces
        // the toast text.
        if (ShadowAlertDialog.getLatestAlertDialog() != null) {
            shown = String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        }
        assertEquals("Incorrect password", shown);
    }

    @Test
    public void emptyEmailIsAskedFor() throws Exception {
        EmailPhoneLoginActivity screen = openEmailLogin();
        ((EditText) screen.findViewById(R.id.edt_password)).setText("asha-pass-1");
        screen.findViewById(R.id.btn_submit).performClick();
        // Runs pending main-thread work so an error set through a posted task is in place before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        com.google.android.material.textfield.TextInputLayout layout = screen.findViewById(R.id.input_layout_email);
        assertNotNull("the email field shows an error", layout.getError());
        Intent started;
        // Drains all started intents: component-less ones such as system prompts are allowed, but
        // any explicit screen means the form was submitted.
        while ((started = shadowOf(screen).getNextStartedActivity()) != null) {
            assertNull("nothing is submitted", started.getComponent());
        }
    }
}
