package com.galridex.reader.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import api.ApiClient;
import app.util.AppPreferences;
import backend.BackendServer;

/**
 * Job "log in" with an email code (organisations with website V2): the email-code screen, then the code the backend
 * sent signs the user in.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailOtpLoginTest {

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

    /** The next screen the activity starts; the system's permission prompt (an intent, under Robolectric) is skipped. */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            Intent i;
            while ((i = shadowOf(activity).getNextStartedActivity()) != null) {
                if (i.getComponent() != null) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    @Test
    public void emailCodeSignsIn() throws Exception {
        // what LoginActivity.openEmailLogin starts for a website-V2 organisation (or after a "log in with a code" suggestion)
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EmailPhoneLoginActivity.class)
                .putExtra("is_login_with_email_otp", true)
                .putExtra("is_from_login_page", true)
                .putExtra("SHOW_NAME_FIELD", false);

        EmailPhoneLoginActivity screen = Robolectric.buildActivity(EmailPhoneLoginActivity.class, open).setup().get();
        ((EditText) screen.findViewById(R.id.edt_email)).setText("ravi@learners.example");
        screen.findViewById(R.id.btn_submit).performClick();
        View otp = screen.findViewById(R.id.otp_view);
        assertTrue("the code field shows once the code is sent", waitUntil(() -> otp.getVisibility() == View.VISIBLE));

        String code = BackendServer.lastOtp("ravi@learners.example");
        assertNotNull("the backend sent a code", code);
        // the OTP field submits by itself once all digits are typed
        ((EditText) otp).setText(code);

        Intent home = nextStarted(screen);
        assertNotNull(home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }
}
