/*
 * Exercises the older screens, LoginScreenActivity and UserSignUpActivity, against a backend
 * started once for the class. The organisation settings enable Google log-in and keep the sign-up
 * link visible. Each test opens the login screen through open(), which passes IS_CART_READY. It
 * then logs in by email and password, returns a Google account to the sign-in request, confirms
 * forgot password, or follows the sign-up link. Success is checked by the next screen being
 * HomeActivity together with the stored login flag or the created user record; forgot password is
 * checked by the answer dialog's text.
 */
package com.galridex.reader.onboarding;

import static start.Steps.assertScreen;
import static start.Steps.nextStarted;
import static start.Steps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.LoginScreenActivity;
import com.galridex.reader.activity.UserSignUpActivity;
import com.galridex.reader.home.activities.HomeActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.util.AppPreferences;
import backend.AccountRoutes;
import backend.BackendServer;
import start.Steps;

/**
 * Log-in and sign-up on the older screens: LoginScreenActivity (as the discussion tab opens it) with email and
 * password, Google Sign-In (the stand-in handed an account) and forgot password; its sign-up link to UserSignUpActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyLoginTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
        // Google log-in has to be enabled, with an Android client id, for the Google button to
        // start a sign-in.
        AccountRoutes.orgSetting("loginWithGoogle", true);
        AccountRoutes.orgSetting("googleLoginClientIdAndroid", "academy-client.apps.example");
        AccountRoutes.orgSetting("type", "publisher"); // coaching orgs hide the sign-up link
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Before
    public void orgChosen() throws Exception {
        Steps.orgChosen();
    }

    private static LoginScreenActivity open() {
        // IS_CART_READY is passed as the string "false", not as a boolean.
        return Robolectric.buildActivity(LoginScreenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginScreenActivity.class).putExtra("IS_CART_READY", "false"))
                .setup().get();
    }

    @Test
    public void emailAndPasswordOpenHome() throws Exception {
        LoginScreenActivity screen = open();
        ((EditText) screen.findViewById(R.id.emailId)).setText("asha@learners.example");
        ((EditText) screen.findViewById(R.id.password)).setText("asha-pass-1");
        screen.findViewById(R.id.loginButton).performClick();
        assertScreen(HomeActivity.class, nextStarted(screen));
        assertTrue(AppPreferences.getInstance(screen).isLoggedIn());
    }

    @Test
    public void googleSignInOpensHome() throws Exception {
        LoginScreenActivity screen = open();
        screen.findViewById(R.id.googleLoginButton).performClick();
        // The sign-in is started for a result; its action is the Play services sign-in intent.
        Intent signIn = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.getAction());
        // the person picks their account on Google's screen
        GoogleSignIn.signInNext(new GoogleSignInAccount(AccountRoutes.vouch("ravi@learners.example", "Ravi"), "ravi@learners.example"));
        // The result data is empty; the account comes from what signInNext set.
        shadowOf(screen).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        assertScreen(HomeActivity.class, nextStarted(screen));
        assertTrue(AppPreferences.getInstance(screen).isLoggedIn());
    }

    @Test
    public void forgotPasswordSendsTheResetLink() throws Exception {
        LoginScreenActivity screen = open();
        ((EditText) screen.findViewById(R.id.emailId)).setText("asha@learners.example");
        screen.findViewById(R.id.forgotPassword).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // This screen confirms with the neutral button, where the newer email screen uses the
        // positive one.
        confirm.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Skips both the confirm dialog and the ProgressDialog shown during the request, so the
        // dialog that ends the wait is the server's answer.
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != confirm && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)));
        Dialog answer = ShadowDialog.getLatestDialog();
        assertEquals("A password reset link was sent to asha@learners.example",
                ((TextView) answer.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void theSignUpLinkCreatesAnAccount() throws Exception {
        LoginScreenActivity screen = open();
        // The link shows because the organisation type is publisher.
        screen.findViewById(R.id.ll_signup).performClick();
        Intent open = nextStarted(screen);
        assertScreen(UserSignUpActivity.class, open);
        UserSignUpActivity form = Robolectric.buildActivity(UserSignUpActivity.class, open).setup().get();
        ((EditText) form.findViewById(R.id.fname)).setText("Vik Menon");
        ((EditText) form.findViewById(R.id.signup_email)).setText("vik@learners.example");
        ((EditText) form.findViewById(R.id.signup_password)).setText("vik-pass-6");
        ((CheckBox) form.findViewById(R.id.terms_of_use)).setChecked(true);
        form.findViewById(R.id.signup_button).performClick();
        assertScreen(HomeActivity.class, nextStarted(form));
        Map<String, Object> user = BackendServer.user("vik@learners.example");
        assertNotNull(user);
        // fname holds the full name typed, not only the first word.
        assertEquals("Vik Menon", user.get("fname"));
    }
}
