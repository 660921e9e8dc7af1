package com.galridex.reader.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiClient;
import app.util.AppPreferences;
import backend.BackendServer;

/**
 * Job "coupons" (store): the library's "redeem access code" screen sends the code; a code the server knows
 * enrols the buyer in its course, an unknown one is refused and enrols nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class RedeemAccessCodeTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    /** The organisation chosen and asha signed in the way the app's email login stores a session. */
    @Before
    public void signedIn() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("domainName", "academy.example");
        AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.saveOrgDetails(ApiClient.httpGet("/organizations/domainName", params).getBody(), 1);
        Map<String, String> login = new HashMap<>();
        login.put("email", "asha@learners.example");
        login.put("password", "asha-pass-1");
        JSONObject session = new JSONObject(ApiClient.httpPost("login", login).getBody());
        ApplicationLevel app = ApplicationLevel.getInstance();
        app.setOrganisationId(session.getString("_id"));
        app.setUserId(session.getString("userId"));
        app.setSessionToken(session.getString("authToken"));
        prefs.saveLoginDetails("asha@learners.example", "asha-pass-1", session.optString("phone", ""), "",
                session.getString("userId"), session.getString("authToken"));
        prefs.setUserDetails(ApiClient.httpGet("user/getById", new HashMap<String, String>()).getBody());
    }

    private static AlertDialog redeem(String code) throws InterruptedException {
        RedeemCouponActivity screen = Robolectric.buildActivity(RedeemCouponActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.redeemCoupanEditText)).setText(code);
        screen.findViewById(R.id.applyCouponButton).performClick();
        for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @SuppressWarnings("unchecked")
    private static List<String> ashasCourses() {
        return (List<String>) BackendServer.user("asha@learners.example").get("courses");
    }

    @Test
    public void knownCodeEnrols() throws Exception {
        assertFalse(ashasCourses().contains("course-maths-03"));
        AlertDialog answer = redeem("ALGEBRA-FREE");
        assertNotNull("the screen shows the server's answer", answer);
        assertTrue(ashasCourses().contains("course-maths-03"));
    }

    @Test
    public void unknownCodeIsRefused() throws Exception {
        int before = ashasCourses().size();
        AlertDialog answer = redeem("NO-SUCH-CODE");
        assertNotNull("the screen shows the server's answer", answer);
        assertTrue(ashasCourses().size() == before);
    }
}
