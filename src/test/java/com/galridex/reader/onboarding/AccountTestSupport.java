package com.galridex.reader.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.home.activities.HomeActivity;
import com.galridex.reader.onboarding.activities.EmailPhoneLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import api.ApiClient;
import app.util.AppPreferences;

/** Shared steps of the account tests: the organisation the splash stores, waiting, the next started screen. */
final class AccountTestSupport {
    private AccountTestSupport() {}

    /** What the splash stores before it routes to the login screens: the organisation's settings. */
    static void orgChosen() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("domainName", "academy.example");
        AppPreferences.getInstance(RuntimeEnvironment.getApplication())
                .saveOrgDetails(ApiClient.httpGet("/organizations/domainName", params).getBody(), 1);
    }

    static boolean waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** The next screen the activity (or the app) starts; intents without a component (system prompts) are skipped. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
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

    static void assertScreen(Class<?> expected, Intent started) {
        assertNotNull("no screen was started", started);
        assertEquals(expected.getName(), started.getComponent().getClassName());
    }

    /** Signs in with email and password on the login screen, as the hub's email button opens it. */
    static void signIn(String email, String password) throws Exception {
        EmailPhoneLoginActivity login = Robolectric.buildActivity(EmailPhoneLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EmailPhoneLoginActivity.class).putExtra("IS_EMAIL_LOGIN", true))
                .setup().get();
        ((EditText) login.findViewById(R.id.edt_email)).setText(email);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.btn_submit).performClick();
        assertScreen(HomeActivity.class, nextStarted(login));
    }
}
