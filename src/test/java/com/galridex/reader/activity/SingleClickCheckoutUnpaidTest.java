/*
 * Runs single-click checkout for a paid course and follows it to the payment screen. The test
 * builds a course item, starts the checkout activity with it under the "ITEM" extra, and takes the
 * first intent the screen starts. It expects that intent to open RazorPayActivity and to carry an
 * ORDER_ID naming an order the backend has already recorded as unpaid. Launching the payment
 * screen then has to finish it without payment. The second test repeats the flow with the default
 * locale set to Germany, to check that number formatting with a decimal comma does not break the
 * order or its currency.
 */
package com.galridex.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.galridex.reader.entities.ShoppingCartOrderEntity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import backend.BackendServer;
import start.Steps;

/**
 * A paid course bought with single-click checkout posts the pretransaction and opens the org's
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

    /** The organisation chosen (as the splash stores it) and asha signed in the way the app's email login stores a session. */
    @Before
    public void signedIn() throws Exception {
        Steps.signIn("asha@learners.example", "asha-pass-1");
    }

    @Test
    public void gatewayAnswersUnpaid() throws Exception {
        // The id, title and two prices are passed as strings, in the form the checkout entity
        // carries them.
        ShoppingCartOrderEntity item = Steps.courseItem("course-chem-02", "Chemistry", "799", "999");

        Intent checkout = new Intent(RuntimeEnvironment.getApplication(), SingleClickCheckoutActivity.class)
                .putExtra("ITEM", item);
        SingleClickCheckoutActivity screen = Robolectric.buildActivity(SingleClickCheckoutActivity.class, checkout)
                .setup().get();
        // The first activity the checkout screen starts must be the gateway. When it is missing,
        // the message adds the backend log so the failed pretransaction can be seen.
        Intent gateway = Steps.nextStarted(screen);
        assertNotNull("the pretransaction opens the org's gateway " + BackendServer.log(), gateway);
        assertEquals(RazorPayActivity.class.getName(), gateway.getComponent().getClassName());
        // ORDER_ID links the gateway intent to the order record the pretransaction created on the
        // backend.
        String orderId = gateway.getStringExtra("ORDER_ID");
        assertNotNull(BackendServer.order(orderId));
        // The order is already unpaid before the gateway runs, so the status check at the end
        // proves that the gateway changed nothing.
        assertEquals(false, BackendServer.order(orderId).get("paid"));

        // This runs the payment activity from the intent. The gateway answers unpaid, so the
        // screen must finish on its own.
        Activity pay = Steps.gateway(gateway);
        assertTrue("the gateway screen closes without paying", pay.isFinishing());
        assertEquals("unpaid", BackendServer.order(orderId).get("status"));
    }

    /** On a device set to German (decimal comma) the gateway still opens and closes, and the order is in the org's
     *  currency. */
    @Test
    public void gatewayOpensOnADecimalCommaDevice() throws Exception {
        // The default locale is shared by everything in the JVM, so it is saved here and put back
        // in finally, even when an assertion fails.
        Locale before = Locale.getDefault();
        // Under this locale the JDK's locale-aware formatting writes a decimal comma. For example,
        // the value 799.5 formatted with two decimals reads "799,50" instead of "799.50".
        Locale.setDefault(Locale.GERMANY);
        try {
            Intent checkout = new Intent(RuntimeEnvironment.getApplication(), SingleClickCheckoutActivity.class)
                    .putExtra("ITEM", Steps.courseItem("course-chem-02", "Chemistry", "799", "999"));
            SingleClickCheckoutActivity screen = Robolectric.buildActivity(SingleClickCheckoutActivity.class, checkout)
                    .setup().get();
            Intent gateway = Steps.nextStarted(screen);
            assertEquals(RazorPayActivity.class.getName(), gateway.getComponent().getClassName());
            // The currency comes from the org and must stay INR whatever the device locale is.
            assertEquals("INR", BackendServer.order(gateway.getStringExtra("ORDER_ID")).get("currencyCode"));
            assertTrue("the gateway screen closes without paying", Steps.gateway(gateway).isFinishing());
        } finally {
            Locale.setDefault(before);
        }
    }
}
