/*
 * Signs in with an emailed code. The test builds the email screen directly with the extras that
 * select code mode, submits an address, and waits for the code field to appear. It then reads the
 * code the backend recorded for that address and types it, and expects the home screen to start
 * next. The backend runs for the whole class, and Steps.orgChosen stores the organisation settings
 * before each test.
 */
package com.galridex.reader.onboarding;

import static start.Steps.nextStarted;
import static start.Steps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

import backend.BackendServer;
import start.Steps;

/**
 * Log-in with an email code (organisations with website V2): the email-code screen, then the code the backend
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
        Steps.orgChosen();
    }

    @Test
    public void emailCodeSignsIn() throws Exception {
        // what LoginActivity.openEmailLogin starts for a website-V2 organisation (or after a "log in with a code" suggestion)
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EmailPhoneLoginActivity.class)
                .putExtra("is_login_with_email_otp", true)
                .putExtra("is_from_login_page", true)
                .putExtra("SHOW_NAME_FIELD", false);

        // setup() runs create, start and resume, so the views exist before the test types and
        // clicks.
        EmailPhoneLoginActivity screen = Robolectric.buildActivity(EmailPhoneLoginActivity.class, open).setup().get();
        ((EditText) screen.findViewById(R.id.edt_email)).setText("ravi@learners.example");
        screen.findViewById(R.id.btn_submit).performClick();
        View otp = screen.findViewById(R.id.otp_view);
        // The code field turning visible is the only sign that the send request came back, so the
        // test polls for it instead of idling once.
        assertTrue("the code field shows once the code is sent", waitUntil(() -> otp.getVisibility() == View.VISIBLE));

        // Read only after the field shows, because the backend holds a code for the address only
        // once the send request was handled.
        String code = BackendServer.lastOtp("ravi@learners.example");
        assertNotNull("the backend sent a code", code);
        // the OTP field submits by itself once all digits are typed
        ((EditText) otp).setText(code);

        // No submit click comes first, so a home intent here shows that typing the full code
        // submitted it.
        Intent home = nextStarted(screen);
        assertNotNull(home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }
}
