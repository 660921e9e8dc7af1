package com.galridex.reader.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.ProfileActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import api.ApiClient;
import app.util.AppPreferences;
import backend.BackendServer;

/** Job "profile": the signed-in user edits the name on the profile form and saves it to the server. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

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
            return false;
        });
        return next[0];
    }

    @Test
    public void savedNameReachesTheServer() throws Exception {
        EmailPhoneLoginActivity login = Robolectric.buildActivity(EmailPhoneLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EmailPhoneLoginActivity.class).putExtra("IS_EMAIL_LOGIN", true))
                .setup().get();
        ((EditText) login.findViewById(R.id.edt_email)).setText("asha@learners.example");
        ((EditText) login.findViewById(R.id.edt_password)).setText("asha-pass-1");
        login.findViewById(R.id.btn_submit).performClick();
        Intent home = nextScreen(login);
        assertNotNull(home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        // The account tab's profile row opens this screen with IS_ZOOM: the edit form.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("IS_ZOOM", true))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText name = profile.findViewById(R.id.first_name);
        assertNotNull("the form shows the name field", name);
        name.setText("Asha Rao");
        ShadowToast.reset();
        profile.findViewById(R.id.save_button).performClick();

        assertTrue("the save is confirmed", waitUntil(() -> ShadowToast.getLatestToast() != null));
        assertEquals("Asha Rao", BackendServer.user("asha@learners.example").get("fname"));
    }
}
