/*
 * Covers phone log-in against a backend that runs for the class, with organisation settings stored
 * before each test. Each test opens the phone screen from the hub's intent, submits a local number
 * and waits for the code field. It then reads the code the backend recorded for the +91 form of
 * that number. The tests submit the right code, a code resent after the 30 s countdown, or a
 * changed code. Success is checked by the home intent; refusal by a toast or alert with no screen
 * started.
 */
package com.galridex.reader.onboarding;

import static start.Steps.nextStarted;
import static start.Steps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.home.activities.HomeActivity;
import com.galridex.reader.onboarding.activities.EmailPhoneLoginActivity;
import com.galridex.reader.onboarding.activities.LoginActivity;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import start.Steps;

/**
 * Log-in by phone: the hub's phone button, the number, then the SMS code the backend sent.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Before
    public void orgChosen() throws Exception {
        Steps.orgChosen();
    }

    @Test
    public void phoneCodeSignsIn() throws Exception {
        LoginActivity hub = Robolectric.buildActivity(LoginActivity.class).setup().get();
        hub.findViewById(R.id.btn_login_phone_number).performClick();
        Intent open = nextStarted(hub);
        assertNotNull(open);
        // The hub marks phone mode with this extra; the screen opens in phone mode only when it is
        // true.
        assertTrue(open.getBooleanExtra("IS_LOGIN_PHONE", false));

        EmailPhoneLoginActivity screen = Robolectric.buildActivity(EmailPhoneLoginActivity.class, open).setup().get();
        ((EditText) screen.findViewById(R.id.edt_phone_number)).setText("9800000001");
        screen.findViewById(R.id.btn_submit).performClick();
        View otp = screen.findViewById(R.id.otp_view);
        assertTrue("the code field shows once the SMS is sent", waitUntil(() -> otp.getVisibility() == View.VISIBLE));

        String code = BackendServer.lastOtp("+919800000001");
        assertNotNull("the backend sent a code", code);
        ((EditText) otp).setText(code);
        // Unlike the email code flow, this test clicks submit after typing the code.
        screen.findViewById(R.id.btn_submit).performClick();

        Intent home = nextStarted(screen);
        assertNotNull(home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }

    /** The code is sent again once the 30 s wait is over; the new code signs in. */
    @Test
    public void resentCodeSignsIn() throws Exception {
        LoginActivity hub = Robolectric.buildActivity(LoginActivity.class).setup().get();
        hub.findViewById(R.id.btn_login_phone_number).performClick();
        EmailPhoneLoginActivity screen = Robolectric.buildActivity(EmailPhoneLoginActivity.class, nextStarted(hub)).setup().get();
        ((EditText) screen.findViewById(R.id.edt_phone_number)).setText("9800000001");
        screen.findViewById(R.id.btn_submit).performClick();
        View otp = screen.findViewById(R.id.otp_view);
        assertTrue(waitUntil(() -> otp.getVisibility() == View.VISIBLE));
        TextView resend = screen.findViewById(R.id.txt_sub_title);
        // Moves the main looper's clock 31 s, just past the 30 s wait, so the countdown ends and
        // the subtitle changes to "Resend code".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("Resend code", resend.getText().toString());
        // Cleared so the wait below can only match the toast from the resend, not one left from
        // the first send.
        ShadowToast.reset();
        resend.performClick();
        // String.valueOf turns an absent toast text into "null", so startsWith never fails on null
        // while polling.
        assertTrue("the code is sent again", waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("OTP sent to")));

        ((EditText) otp).setText(BackendServer.lastOtp("+919800000001"));
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        LoginActivity hub = Robolectric.buildActivity(LoginActivity.class).setup().get();
        hub.findViewById(R.id.btn_login_phone_number).performClick();
        Intent open = nextStarted(hub);
        assertNotNull(open);
        EmailPhoneLoginActivity screen = Robolectric.buildActivity(EmailPhoneLoginActivity.class, open).setup().get();
        ((EditText) screen.findViewById(R.id.edt_phone_number)).setText("9800000001");
        screen.findViewById(R.id.btn_submit).performClick();
        View otp = screen.findViewById(R.id.otp_view);
        assertTrue(waitUntil(() -> otp.getVisibility() == View.VISIBLE));
        String code = BackendServer.lastOtp("+919800000001");
        // Builds a code of the same length that must differ: a code starting with 1 has every 1
        // turned into 2 ("1213" becomes "2223"); any other code gets 1 as its first digit ("5678"
        // becomes "1678").
        String wrong = code.startsWith("1") ? code.replace('1', '2') : "1" + code.substring(1);
        // Cleared so the "OTP sent" toast cannot end the refusal wait.
        ShadowToast.reset();
        ((EditText) otp).setText(wrong);
        screen.findViewById(R.id.btn_submit).performClick();

        assertTrue("the refusal is shown", waitUntil(() ->
                ShadowToast.getLatestToast() != null || ShadowAlertDialog.getLatestAlertDialog() != null));
        Intent started;
        // Drains all started intents: only component-less ones may appear, since any explicit
        // screen would mean the wrong code signed in.
        while ((started = shadowOf(screen).getNextStartedActivity()) != null) {
            assertNull("a wrong code does not sign in", started.getComponent());
        }
    }
}
