package com.galridex.reader.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.home.activities.HomeActivity;
import com.galridex.reader.home.activities.SettingsActivity;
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

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import api.ApiClient;
import app.util.AppPreferences;
import backend.BackendServer;

/** Job "profile: delete account": a signed-in user deletes the account from Settings and lands on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountTest {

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
        Map<String, String> params = new HashMap<>();
        params.put("domainName", "academy.example");
        AppPreferences.getInstance(RuntimeEnvironment.getApplication())
                .saveOrgDetails(ApiClient.httpGet("/organizations/domainName", params).getBody(), 1);
    }

    private static boolean waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    private static Intent nextScreen(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            Intent i;
            while ((i = shadowOf(activity).getNextStartedActivity()) != null) {
                if (i.getComponent() != null) { next[0] = i; return true; }
            }
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null) { next[0] = i; return true; }
            }
            return false;
        });
        return next[0];
    }

    @Test
    public void deletingTheAccountSignsOutAndRemovesItOnTheServer() throws Exception {
        EmailPhoneLoginActivity login = Robolectric.buildActivity(EmailPhoneLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EmailPhoneLoginActivity.class).putExtra("IS_EMAIL_LOGIN", true))
                .setup().get();
        ((EditText) login.findViewById(R.id.edt_email)).setText("ravi@learners.example");
        ((EditText) login.findViewById(R.id.edt_password)).setText("ravi-pass-2");
        login.findViewById(R.id.btn_submit).performClick();
        Intent home = nextScreen(login);
        assertNotNull(home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertNotNull(BackendServer.user("ravi@learners.example"));

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.txt_delete_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        settings.getSupportFragmentManager().executePendingTransactions();
        assertTrue("the confirmation sheet shows", waitUntil(() ->
                settings.getSupportFragmentManager().findFragmentByTag("delete_account") != null
                        && settings.getSupportFragmentManager().findFragmentByTag("delete_account").getView() != null));
        settings.getSupportFragmentManager().findFragmentByTag("delete_account").getView()
                .findViewById(R.id.btn_delete).performClick();

        Intent next = nextScreen(settings);
        assertNotNull("after the deletion the app goes to the login screen", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull("the account is gone on the server", BackendServer.user("ravi@learners.example"));
        assertFalse(AppPreferences.getInstance(settings).isLoggedIn());
    }
}
