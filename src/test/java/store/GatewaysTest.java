/*
 * Covers two gateway paths against a local backend shared by the class. In the first, a
 * pretransaction is posted through the API and the Stripe screen is started by hand for that
 * order; the test waits for the screen to close and checks the order's status. In the second, org
 * settings and a system property are set before the first start, and the stored preferences are
 * then read. Settings and properties changed here are reset in finally blocks.
 */
package store;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.galridex.reader.activity.StripeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import api.ApiClient;
import backend.AccountRoutes;
import backend.BackendServer;
import util.PreferenceHelper;
import start.Steps;

/**
 * A web gateway whose session the server can't open (Stripe here) closes its screen, and the order stays unpaid. A
 * multi-currency organisation takes the visitor's country (the run's courses.geo.country setting, as no IP lookup can
 * be made here) at the first start, and that country's gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewaysTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void unavailableGatewayLeavesTheOrderUnpaid() throws Exception {
        // The pretransaction post below needs asha's session.
        Steps.signIn("asha@learners.example", "asha-pass-1");
        // the pretransaction the payment step posts before it opens the gateway
        Map<String, String> params = new HashMap<>();
        // The order id is fixed, so StripeActivity can be started for the same order and its
        // status read back by that id.
        params.put("transaction", new JSONObject().put("ORDERID", "order-stripe-1").put("TXNAMOUNT", 799)
                .put("items", new JSONArray().put(new JSONObject().put("_id", "course-chem-02"))).toString());
        params.put("apiVersion", "2");
        // A status of 200 means the order exists on the server before the gateway screen opens.
        assertEquals(200, ApiClient.httpPost("/pretransactions", params).getStatusCode());

        // Started directly with the order id and the payable amount that the payment step would
        // otherwise pass.
        Activity pay = start.AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), StripeActivity.class)
                .putExtra("ORDER_ID", "order-stripe-1").putExtra("TOTAL_PAYABLE_AMOUNT", 799.0));
        // The screen closes by finishing itself once the session cannot be opened.
        Steps.waitUntil("the gateway screen closes", pay::isFinishing);
        // Closing the screen must leave the order unpaid, not failed or paid.
        assertEquals("unpaid", BackendServer.order("order-stripe-1").get("status"));
    }

    @Test
    public void multiCurrencyOrgTakesTheVisitorsCountry() throws Exception {
        AccountRoutes.orgSetting("multiCurrencySupport", true);
        AccountRoutes.orgSetting("multipleCurrencySupportEnabled", true);
        // Maps each country code to that country's gateway, currency symbol and currency code.
        AccountRoutes.orgSetting("multiCurrencyValues", Map.of("US", Map.of("paymentGateway", "stripe", "currency", "$", "currencyCode", "USD"),
                "IN", Map.of("paymentGateway", "razorpay", "currency", "₹", "currencyCode", "INR")));
        // The app takes the visitor's country from this property during the first start.
        System.setProperty("courses.geo.country", "US");
        try {
            Steps.startAs("asha@learners.example", "asha-pass-1");
            PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
            // US, from the property, is stored as the visitor's country, and the US entry's
            // gateway, stripe, becomes the org's gateway.
            assertEquals("US", prefs.getCountryCode());
            assertEquals("stripe", prefs.getOrgPaymentGateway());
        } finally {
            // Cleared so that later starts in this run don't pick up US.
            System.clearProperty("courses.geo.country");
            AccountRoutes.orgSetting("multiCurrencySupport", false);
        }
    }
}
