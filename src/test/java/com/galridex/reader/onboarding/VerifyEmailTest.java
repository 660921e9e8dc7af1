/*
 * Checks verification by code against BackendServer on two screens. One is VerifyEmailActivity,
 * which flips from a send-code page to a code page. The other is the verify step of
 * EmailPhoneLoginActivity, which a new account reaches from the library tab when the org requires
 * verified emails. Codes are read back from the server with lastOtp, keyed by the address, or for
 * a phone by the number with its country code. Besides successful email and phone checks, the
 * tests cover a wrong code on each screen and a session ended on the server between sending and
 * verifying.
 */
package com.galridex.reader.onboarding;

import static start.Steps.assertScreen;
import static start.Steps.nextStarted;
import static start.Steps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.civilstaphimachal.courses.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.galridex.reader.home.activities.HomeActivity;
import com.galridex.reader.onboarding.activities.CreateNewAccountActivity;
import com.galridex.reader.onboarding.activities.EmailPhoneLoginActivity;
import com.galridex.reader.onboarding.activities.LoginActivity;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;
import com.galridex.reader.activity.VerifyEmailActivity;
import com.galridex.applicationlevel.ApplicationLevel;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import api.ApiClient;
import backend.AccountRoutes;
import backend.BackendServer;
import start.Steps;

/** VerifyEmailActivity sends a code, the learner types it, the account is marked verified. */
@RunWith(RobolectricTestRunner.class)
public class VerifyEmailTest {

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

    private static VerifyEmailActivity open(boolean phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyEmailActivity.class);
        // IS_MOBILE is added only for a phone; without it the screen verifies an email.
        if (phone) intent.putExtra("IS_MOBILE", true);
        return Robolectric.buildActivity(VerifyEmailActivity.class, intent).setup().get();
    }

    /** Types the contact, sends the code; true once the code page shows. */
    private static boolean sendCode(VerifyEmailActivity screen, int field, String contact) throws Exception {
        ((EditText) screen.findViewById(field)).setText(contact);
        screen.findViewById(R.id.send_code_button).performClick();
        ViewFlipper flipper = screen.findViewById(R.id.verify_email_view_flipper);
        // Child 1 of the flipper is the code page. The send finishes asynchronously, so this
        // returns false if the page never flips.
        return waitUntil(() -> flipper.getDisplayedChild() == 1);
    }

    @Test
    public void theEmailCodeVerifiesTheEmail() throws Exception {
        Steps.signInOnScreen("asha@learners.example", "asha-pass-1");
        VerifyEmailActivity screen = open(false);
        // The code goes to a new address, and the verified flag is then read from the server
        // record found under that address.
        assertTrue(sendCode(screen, R.id.email_id, "asha.new@learners.example"));
        ((EditText) screen.findViewById(R.id.verification_code)).setText(BackendServer.lastOtp("asha.new@learners.example"));
        screen.findViewById(R.id.verify_code_button).performClick();
        // The screen finishing itself after the verify click is the sign of success.
        assertTrue(waitUntil(screen::isFinishing));
        assertEquals(true, BackendServer.user("asha.new@learners.example").get("emailVerified"));
    }

    /** The session ended elsewhere (signed out on another device) before the code is typed: the server's
     *  session-mismatch answer sends the learner back to the login screen to sign in again. */
    @Test
    public void anEndedSessionAsksToSignInAgain() throws Exception {
        Steps.signInOnScreen("ravi@learners.example", "ravi-pass-2");
        VerifyEmailActivity screen = open(false);
        assertTrue(sendCode(screen, R.id.email_id, "ravi@learners.example"));
        // Logs the user out on the server after the code is sent but before it is checked, so the
        // verify call meets a session that has already ended.
        ApiClient.httpPost("users/" + ApplicationLevel.getInstance().getUserId() + "/logout", new HashMap<>());
        ((EditText) screen.findViewById(R.id.verification_code)).setText(BackendServer.lastOtp("ravi@learners.example"));
        screen.findViewById(R.id.verify_code_button).performClick();
        Intent next = nextStarted(screen);
        assertScreen(LoginActivity.class, next);
        assertEquals("Your session has ended. Please log in again.", next.getStringExtra("ERROR_MESSAGE"));
    }

    /** Org setting userEmailVerify: signs up, opens the library tab and sends the code; the verify step with its code box showing. */
    private static EmailPhoneLoginActivity verifyStepAfterSignUp(String name, String email, String password) throws Exception {
        // This setting stays on the shared server for every test in the class that runs
        // afterwards.
        AccountRoutes.orgSetting("userEmailVerify", true);
        Steps.orgChosen();
        // The form is built directly without going through the hub, because only the new signed-in
        // account matters here.
        CreateNewAccountActivity form = Robolectric.buildActivity(CreateNewAccountActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.edt_name)).setText(name);
        ((EditText) form.findViewById(R.id.edt_email)).setText(email);
        ((EditText) form.findViewById(R.id.edt_password)).setText(password);
        form.findViewById(R.id.btn_get_started).performClick();
        Intent started = nextStarted(form);
        assertScreen(HomeActivity.class, started);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.library);
        Intent verify = nextStarted(home);
        assertScreen(EmailPhoneLoginActivity.class, verify);
        EmailPhoneLoginActivity screen = Robolectric.buildActivity(EmailPhoneLoginActivity.class, verify).setup().get();
        // No email is typed here; submitting sends the code for the account that just signed up.
        screen.findViewById(R.id.btn_submit).performClick();
        EditText box = screen.findViewById(R.id.otp_view);
        assertTrue(waitUntil(() -> box.getVisibility() == View.VISIBLE));
        return screen;
    }

    /** After sign-up, the library tab asks for the emailed code in its code box. */
    @Test
    public void afterSignUpTheEmailCodeFitsTheCodeBox() throws Exception {
        EmailPhoneLoginActivity screen = verifyStepAfterSignUp("Lina Roy", "lina@learners.example", "lina-pass-5");
        ((EditText) screen.findViewById(R.id.otp_view)).setText(BackendServer.lastOtp("lina@learners.example"));
        assertTrue(waitUntil(screen::isFinishing));
        assertEquals(true, BackendServer.user("lina@learners.example").get("emailVerified"));
    }

    @Test
    public void aWrongCodeOnTheVerifyStepIsRefused() throws Exception {
        EmailPhoneLoginActivity screen = verifyStepAfterSignUp("Mira Das", "mira@learners.example", "mira-pass-6");
        String code = BackendServer.lastOtp("mira@learners.example");
        // Cleared first, so only a toast from this attempt can match below.
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.otp_view)).setText(code.equals("00000") ? "11111" : "00000");
        assertTrue(waitUntil(() -> "Invalid code".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse("the code box stays", screen.isFinishing());
        // The flag stays false on the server, not only on the screen.
        assertEquals(false, BackendServer.user("mira@learners.example").get("emailVerified"));
    }

    @Test
    public void theSmsCodeVerifiesThePhone() throws Exception {
        Steps.signInOnScreen("ravi@learners.example", "ravi-pass-2");
        VerifyEmailActivity screen = open(true);
        assertTrue(sendCode(screen, R.id.phone_number_edit, "9800000077"));
        // Phone codes are stored under the country code with its plus sign followed by the number,
        // so the picker's current choice is read back instead of assumed.
        String countryCode = ((CountryCodePicker) screen.findViewById(R.id.ccp)).getSelectedCountryCodeWithPlus();
        String code = BackendServer.lastOtp(countryCode + "9800000077");
        assertNotNull(code);
        ((EditText) screen.findViewById(R.id.verification_code)).setText(code);
        screen.findViewById(R.id.verify_code_button).performClick();
        assertTrue(waitUntil(screen::isFinishing));
        assertEquals(true, BackendServer.user("ravi@learners.example").get("phoneVerified"));
        // Spaces are removed before comparing, and the expected value is the number without its
        // country code.
        assertEquals("9800000077", String.valueOf(BackendServer.user("ravi@learners.example").get("phone")).replace(" ", ""));
    }

    @Test
    public void aWrongEmailCodeIsRefused() throws Exception {
        Steps.signInOnScreen("ravi@learners.example", "ravi-pass-2");
        VerifyEmailActivity screen = open(false);
        assertTrue(sendCode(screen, R.id.email_id, "ravi@learners.example"));
        String code = BackendServer.lastOtp("ravi@learners.example");
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.verification_code)).setText(code.equals("00000") ? "11111" : "00000");
        screen.findViewById(R.id.verify_code_button).performClick();
        // the server's 400 reaches this screen as its general error
        assertTrue(waitUntil(() -> "Something went wrong. Please try again.".equals(ShadowToast.getTextOfLatestToast())));
        // A refused code leaves the code page open so the learner can try again.
        assertFalse("the code page stays", screen.isFinishing());
    }
}
