/*
 * Covers the email screen's other branches against a backend that runs for the whole class. open()
 * builds EmailPhoneLoginActivity with the given extra set to true to choose its mode.
 * forgotPassword enters an email, confirms the dialog and returns whatever answer follows, dialog
 * or toast. Those tests compare the answer with the server's texts and search the server log. The
 * shared-phone test changes a user record on the server, types the code, and finishes through the
 * email step that the app then asks for.
 */
package com.galridex.reader.onboarding;

import static start.Steps.assertScreen;
import static start.Steps.nextStarted;
import static start.Steps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.home.activities.HomeActivity;
import com.galridex.reader.onboarding.activities.EmailPhoneLoginActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.AppPreferences;
import backend.BackendServer;
import start.Steps;

/** Log-in's other branches: forgot password, and a phone number shared by several accounts. */
@RunWith(RobolectricTestRunner.class)
public class LoginOptionsTest {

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

    /**
     * The extra's name selects the mode, and the screen reads it as a boolean set to true.
     */
    private static EmailPhoneLoginActivity open(String mode) {
        return Robolectric.buildActivity(EmailPhoneLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EmailPhoneLoginActivity.class).putExtra(mode, true)).setup().get();
    }

    /** The email screen's "forgot password", confirmed; returns the answer shown (a dialog, or a toast when short). */
    private static String forgotPassword(String email) throws Exception {
        EmailPhoneLoginActivity screen = open("IS_EMAIL_LOGIN");
        ((EditText) screen.findViewById(R.id.edt_email)).setText(email);
        // On the email screen the subtitle acts as the forgot-password link.
        screen.findViewById(R.id.txt_sub_title).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Ends on a toast or on any dialog other than the confirm dialog.
        assertTrue(waitUntil(() -> ShadowToast.getLatestToast() != null
                || (ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog() != null)));
        Dialog answer = ShadowDialog.getLatestDialog();
        // If the latest dialog is still the confirm dialog, the answer came as a toast.
        return answer != confirm ? ((TextView) answer.findViewById(android.R.id.message)).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void forgotPasswordSendsTheResetLink() throws Exception {
        assertEquals("A password reset link was sent to asha@learners.example", forgotPassword("asha@learners.example"));
        // The server log line shows the link was generated for that address, not only that a
        // message appeared.
        assertTrue(BackendServer.log().stream().anyMatch(l -> l.startsWith("password reset link for asha@learners.example")));
    }

    @Test
    public void forgotPasswordForAnUnknownEmailSaysSo() throws Exception {
        assertEquals("No account with this email", forgotPassword("nobody@learners.example"));
    }

    @Test
    public void aPhoneSharedByTwoAccountsAsksForTheEmail() throws Exception {
        // The server runs for the whole class, so the second account keeps this phone number in
        // any test that runs after this one.
        BackendServer.user("ravi@learners.example").put("phone", "+919800000001"); // Asha's number too
        EmailPhoneLoginActivity screen = open("IS_LOGIN_PHONE");
        ((EditText) screen.findViewById(R.id.edt_phone_number)).setText("9800000001");
        screen.findViewById(R.id.btn_submit).performClick();
        EditText otp = screen.findViewById(R.id.otp_view);
        assertTrue(waitUntil(() -> otp.getVisibility() == View.VISIBLE));
        // No submit click follows: the code field submits by itself once it is full.
        otp.setText(BackendServer.lastOtp("+919800000001"));
        View email = screen.findViewById(R.id.input_layout_email);
        // The switch to the email step shows as the email field visible and the code field gone at
        // the same time.
        assertTrue("the email is asked for", waitUntil(() -> email.getVisibility() == View.VISIBLE && otp.getVisibility() == View.GONE));

        ((EditText) screen.findViewById(R.id.edt_email)).setText("ravi@learners.example");
        screen.findViewById(R.id.btn_submit).performClick();
        assertScreen(HomeActivity.class, nextStarted(screen));
        // The stored email shows the app chose the account that was typed, not the other one
        // sharing the phone.
        assertEquals("ravi@learners.example", AppPreferences.getInstance(screen).getUserEmail());
    }
}
