/*
 * Covers account creation against the shared BackendServer from three paths. The first is the
 * email-code sign-up screen, opened directly with the extras the hub would pass. The second is the
 * password form, reached by clicking through the login hub twice. The third is the same form
 * refused for an email that already has an account. Each success test follows the screens by
 * taking the next started Intent with nextStarted, then checks the user record on the server. The
 * refusal test depends on an account for that email already existing on the server.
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
import android.view.View;
import android.widget.EditText;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.home.activities.HomeActivity;
import com.galridex.reader.onboarding.activities.CreateNewAccountActivity;
import com.galridex.reader.onboarding.activities.EmailPhoneLoginActivity;
import com.galridex.reader.onboarding.activities.LoginActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;
import start.Steps;

/**
 * Sign-up: the hub's sign-up link and the account form (name, email, password), the email-code sign-up of
 * website-V2 organisations, and a taken email; the accounts exist on the server afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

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
    public void newAccountWithEmailCode() throws Exception {
        // what the hub's sign-up email button starts for a website-V2 organisation
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EmailPhoneLoginActivity.class)
                .putExtra("IS_SIGN_UP", true)
                .putExtra("is_login_with_email_otp", true)
                .putExtra("is_from_login_page", true);
        // setup() takes the activity through create, start and resume, so its views exist before
        // any text is typed.
        EmailPhoneLoginActivity screen = Robolectric.buildActivity(EmailPhoneLoginActivity.class, open).setup().get();
        ((EditText) screen.findViewById(R.id.edt_name)).setText("Meera Iyer");
        ((EditText) screen.findViewById(R.id.edt_email)).setText("meera@learners.example");
        // Submitting the name and email asks the server for a code; the code field appears only
        // after that call answers, hence the wait below.
        screen.findViewById(R.id.btn_submit).performClick();
        View otp = screen.findViewById(R.id.otp_view);
        assertTrue("the code field shows once the code is sent", waitUntil(() -> otp.getVisibility() == View.VISIBLE));

        // The backend records the last code it sent for each address. Typing it is the last step
        // and no submit is clicked, so the screen acts on the code as it is entered.
        String code = BackendServer.lastOtp("meera@learners.example");
        assertNotNull("the backend sent a code", code);
        ((EditText) otp).setText(code);

        // HOME being started shows that the code was accepted and the new account signed in.
        Intent home = nextStarted(screen);
        assertNotNull(home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertNotNull("the account was created on the server", BackendServer.user("meera@learners.example"));
    }

    /** The hub in sign-up mode (its sign-up link), then its email button: the account form (no website V2). */
    private CreateNewAccountActivity openAccountForm() throws InterruptedException {
        // The hub is built twice. The first instance only relaunches itself with IS_SIGN_UP. The
        // second, built from that Intent, is the one whose email button leads to the account form.
        LoginActivity hub = Robolectric.buildActivity(LoginActivity.class).setup().get();
        hub.findViewById(R.id.ll_login_signup_label).performClick();
        Intent signUp = nextStarted(hub);
        assertNotNull("the sign-up link reopens the hub in sign-up mode", signUp);
        assertTrue(signUp.getBooleanExtra("IS_SIGN_UP", false));
        LoginActivity signUpHub = Robolectric.buildActivity(LoginActivity.class, signUp).setup().get();
        signUpHub.findViewById(R.id.btn_login_email_big).performClick();
        Intent open = nextStarted(signUpHub);
        assertNotNull(open);
        assertEquals(CreateNewAccountActivity.class.getName(), open.getComponent().getClassName());
        // The form is built from the exact Intent the hub started, so it gets whatever extras the
        // hub put on it.
        return Robolectric.buildActivity(CreateNewAccountActivity.class, open).setup().get();
    }

    @Test
    public void newAccountWithPassword() throws Exception {
        CreateNewAccountActivity form = openAccountForm();
        ((EditText) form.findViewById(R.id.edt_name)).setText("Kabir Sen");
        ((EditText) form.findViewById(R.id.edt_email)).setText("kabir@learners.example");
        ((EditText) form.findViewById(R.id.edt_password)).setText("kabir-pass-3");
        // Get started sends all three fields to the server in one submit.
        form.findViewById(R.id.btn_get_started).performClick();

        Intent next = nextStarted(form);
        assertNotNull("the new account is signed in", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        Map<String, Object> user = BackendServer.user("kabir@learners.example");
        assertNotNull(user);
        // fname on the server holds the name typed into the name field.
        assertEquals("Kabir Sen", user.get("fname"));
    }

    @Test
    public void takenEmailIsRefused() throws Exception {
        CreateNewAccountActivity form = openAccountForm();
        ((EditText) form.findViewById(R.id.edt_name)).setText("Asha Again");
        ((EditText) form.findViewById(R.id.edt_email)).setText("asha@learners.example");
        ((EditText) form.findViewById(R.id.edt_password)).setText("another-pass-4");
        form.findViewById(R.id.btn_get_started).performClick();

        // The refusal can appear as a toast or as an alert dialog, so the wait accepts either. The
        // text is then read from the toast if there is one, otherwise from the dialog's message.
        assertTrue("the refusal is shown", waitUntil(() ->
                ShadowToast.getLatestToast() != null || ShadowAlertDialog.getLatestAlertDialog() != null));
        String shown = ShadowToast.getLatestToast() != null ? ShadowToast.getTextOfLatestToast()
                : String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals("An account with this email already exists", shown);
        // Drains every activity the form started. Any Intent with a component would mean the form
        // moved on to another screen after the refusal; Intents without a component are allowed.
        Intent started;
        while ((started = shadowOf(form).getNextStartedActivity()) != null) {
            assertNull("no account screen follows", started.getComponent());
        }
    }
}
