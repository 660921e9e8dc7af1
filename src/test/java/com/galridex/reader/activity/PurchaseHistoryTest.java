package com.galridex.reader.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.galridex.applicationlevel.ApplicationLevel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import api.ApiClient;
import app.util.AppPreferences;
import backend.BackendServer;
import start.AppDriver;

/** Job "purchase history" (store): an order the learner placed is listed on the purchase history screen. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseHistoryTest {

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
        AppDriver.newProcess();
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

    @Test
    public void listsAnOrder() throws Exception {
        String orderId = "order-history-" + System.nanoTime();
        JSONObject transaction = new JSONObject().put("ORDERID", orderId).put("TXNAMOUNT", "799")
                .put("paymentGateway", "razorpay").put("currencyCode", "INR").put("PAYMENTMODE", "NA").put("TXNID", "NA")
                .put("items", new JSONArray().put(new JSONObject().put("id", "course-chem-02").put("title", "Chemistry Essentials")
                        .put("type", "courses").put("price", "799").put("mrp", "999").put("discount", 200.0).put("quantity", "1")));
        Map<String, String> order = new HashMap<>();
        order.put("transaction", transaction.toString());
        order.put("apiVersion", "2");
        assertTrue(ApiClient.httpPost("pretransactions", order).getStatusCode() == 200);

        PurchaseHistoryActivity screen = Robolectric.buildActivity(PurchaseHistoryActivity.class).setup().get();
        String shown = "";
        for (int i = 0; i < 100 && !shown.contains(orderId); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View root = screen.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 4000);
            shown = AppDriver.visibleText(screen);
            Thread.sleep(50);
        }
        assertTrue("the order is listed: " + shown + BackendServer.log(), shown.contains(orderId));
    }
}
