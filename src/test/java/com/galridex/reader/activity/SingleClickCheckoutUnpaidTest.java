package com.galridex.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galridex.reader.entities.ShoppingCartOrderEntity;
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

import java.util.HashMap;
import java.util.Map;

import api.ApiClient;
import app.util.AppPreferences;
import backend.BackendServer;

/**
 * Job "pay" (store): a paid course bought with single-click checkout posts the pretransaction and opens the org's
 * gateway (razorpay in the seed org); the gateway stand-in answers unpaid, so the order stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleClickCheckoutUnpaidTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    private static Intent waitForStart(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * The organisation chosen (as the splash stores it) and asha signed in the way the app's email login stores a
     * session (LoginScreenActivity: POST login, then user/getById).
     */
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
        assertTrue(prefs.isLoggedIn());
    }

    @Test
    public void gatewayAnswersUnpaid() throws Exception {
        ShoppingCartOrderEntity item = new ShoppingCartOrderEntity();
        item.setItemId("course-chem-02");
        item.setItemName("Chemistry");
        item.setTitle("Chemistry");
        item.setItemType("courses");
        item.setCourseType("course");
        item.setCategory("course");
        item.setMrp("999");
        item.setSubTotal("799");
        item.setItemJsonObject(new JSONObject().put("_id", "course-chem-02").put("title", "Chemistry").put("type", "course")
                .put("price", 799).toString());

        Intent checkout = new Intent(RuntimeEnvironment.getApplication(), SingleClickCheckoutActivity.class)
                .putExtra("ITEM", item);
        SingleClickCheckoutActivity screen = Robolectric.buildActivity(SingleClickCheckoutActivity.class, checkout)
                .setup().get();
        Intent gateway = waitForStart(screen);
        assertNotNull("the pretransaction opens the org's gateway " + BackendServer.log(), gateway);
        assertEquals(RazorPayActivity.class.getName(), gateway.getComponent().getClassName());
        String orderId = gateway.getStringExtra("ORDER_ID");
        assertNotNull(BackendServer.order(orderId));
        assertEquals(false, BackendServer.order(orderId).get("paid"));

        RazorPayActivity pay = Robolectric.buildActivity(RazorPayActivity.class, gateway).setup().get();
        for (int i = 0; i < 200 && !pay.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("the gateway screen closes without paying", pay.isFinishing());
        assertEquals("unpaid", BackendServer.order(orderId).get("status"));
    }
}
