/*
 * Walks a paid-course checkout from the home store, through the cart dialog and the billing
 * screen, to the payment step and the gateway, against a local backend shared by the class.
 * billingStep is the shared entry: it signs asha in, opens Chemistry Essentials, adds it to the
 * cart, checks out and returns the started billing screen. Each test then drives that screen. Org
 * settings changed through AccountRoutes are server state shared with later tests, so they are
 * switched back in finally blocks.
 */
package store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.BillingDetailsActivity;
import com.galridex.reader.activity.CourseLandingPageActivity;
import com.galridex.reader.activity.RazorPayActivity;
import com.galridex.reader.home.activities.HomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.reader.ui.PaymentDetailsFragment;
import app.reader.ui.ShoppingCartDialog;
import backend.AccountRoutes;
import backend.BackendServer;
import start.AppDriver;
import start.Steps;

/**
 * Cart and checkout (store): from the home store, a paid course's page puts it in the cart; its checkout asks for
 * the billing details, then the payment step takes the learner's wallet credits off and opens the org's gateway, which
 * answers unpaid: the order stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class CartCheckoutTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once for the class; asha's credits and the org's settings live here for every
        // test below.
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void cartCheckoutWithCreditsLeavesTheOrderUnpaid() throws Exception {
        BillingDetailsActivity screen = billingStep();
        // Steps.billing returns the payment fragment once Next on the billing screen has opened
        // it.
        PaymentDetailsFragment payment = Steps.billing(screen);
        // The credits are fetched, so the wait lasts until 150 appears rather than reading the
        // field once.
        Steps.waitUntil("the payment step shows asha's credits",
                () -> ((TextView) payment.getView().findViewById(R.id.credits_amount)).getText().toString().contains("150"));
        // 799 for the course less her 150 credits, each worth what the org sets (₹1)
        assertTrue(((CompoundButton) payment.getView().findViewById(R.id.credits_checkbox)).isChecked());
        // The rate shown comes from the org's setting of one rupee per credit.
        assertEquals("1 credit = ₹1.0", ((TextView) payment.getView().findViewById(R.id.credits_remarks)).getText().toString());
        String payable = ((TextView) payment.getView().findViewById(R.id.total_payable_amount_text)).getText().toString();
        // 799 for the course minus 150 credits × ₹1 leaves 649 to pay.
        assertTrue(payable, payable.contains("649"));

        payment.getView().findViewById(R.id.btn_proceed_to_payment).performClick();
        // Robolectric records started activities instead of launching them, so the gateway intent
        // is taken from the billing screen.
        Intent gateway = Steps.nextStarted(screen);
        assertEquals(RazorPayActivity.class.getName(), gateway.getComponent().getClassName());
        // The order id is passed to the gateway as an extra and used here to look the
        // pretransaction up on the server.
        Map<String, Object> order = BackendServer.order(gateway.getStringExtra("ORDER_ID"));
        // The server log is added to the message to show which requests did arrive when the order
        // is missing.
        assertNotNull("the pretransaction is on the server " + BackendServer.log(), order);
        // The server must have received the credits taken off and the reduced amount, not only
        // shown them on screen.
        assertEquals(150.0, ((Number) order.get("creditsUsed")).doubleValue(), 0.001);
        assertEquals(649.0, ((Number) order.get("amount")).doubleValue(), 0.001);

        // Steps.gateway plays the gateway's unpaid answer. The checks below read the order map
        // fetched before that answer.
        Steps.gateway(gateway);
        assertEquals("unpaid", order.get("status"));
        assertEquals(false, order.get("paid"));
    }

    @Test
    public void billingWithNoStateChosenSaysSoAndStays() throws Exception {
        BillingDetailsActivity screen = billingStep();
        // With no saved state, the field shows its prompt text.
        assertEquals("asha has no state saved", "*Select State",
                ((TextView) screen.findViewById(R.id.actv_states)).getText().toString());
        TextView error = screen.findViewById(R.id.txt_error_state);
        assertEquals("no alert before Next", View.GONE, error.getVisibility());
        screen.findViewById(R.id.btn_next).performClick();
        // Runs the validation posted by the Next click before the error view is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Please select a state", error.getText().toString());
        // A null payment fragment shows that the screen stayed on the billing step.
        assertNull("the payment step does not open", screen.getPaymentFragment());
    }

    /** An org that invoices with GST: the learner ticks GST and gives her company's GSTIN, typed with a trailing
     *  space; it is taken and the payment step opens. */
    @Test
    public void gstinTypedWithATrailingSpaceIsTaken() throws Exception {
        // Turns on GST invoicing for the org; the finally block turns it off again for the other
        // tests.
        AccountRoutes.orgSetting("invoiceUserGSTSupport", true);
        try {
            BillingDetailsActivity screen = billingStep();
            screen.findViewById(R.id.cb_gst).performClick();
            ((TextView) screen.findViewById(R.id.gstin_name)).setText("Asha Tutors");
            ((TextView) screen.findViewById(R.id.gstin_address)).setText("12 Mall Road, Shimla");
            ((TextView) screen.findViewById(R.id.gstin_number)).setText("02AAPFU0939F1Z7 ");
            // A non-null payment fragment means the GSTIN with its trailing space passed
            // validation and the payment step opened.
            assertNotNull(Steps.billing(screen));
        } finally {
            AccountRoutes.orgSetting("invoiceUserGSTSupport", false);
        }
    }

    /** Back from the payment step shows the billing details again, and Next opens the payment step again. */
    @Test
    public void backFromPaymentShowsTheBillingDetailsAgain() throws Exception {
        BillingDetailsActivity screen = billingStep();
        PaymentDetailsFragment payment = Steps.billing(screen);
        payment.getView().findViewById(R.id.ib_back).performClick();
        // Lets the back click's fragment change complete before the billing fragment is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the billing details show again", screen.getCheckoutFragment().isAdded());
        assertNotNull(screen.findViewById(R.id.btn_next));

        // Going forward a second time must work after back, and show the payment step again.
        Steps.billing(screen);
        assertTrue("the payment step shows again", screen.getPaymentFragment().isAdded());
    }

    /** Asha puts the paid course in the cart from its page and checks out: the billing step. */
    private static BillingDetailsActivity billingStep() throws Exception {
        HomeActivity home = Steps.startAs("asha@learners.example", "asha-pass-1");
        // Clicking the store row starts the course page as a new activity. The page is opened from
        // the intent the click recorded.
        StoreSupport.storeRow(home, "Chemistry Essentials").performClick();
        Activity page = AppDriver.follow(AppDriver.start(Steps.nextStarted(home)));
        assertEquals(CourseLandingPageActivity.class, page.getClass());
        page.findViewById(R.id.buy_button).performClick();
        // Runs the work the buy click posted, so the cart dialog has been added before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The cart dialog is reached through its static getInstance() rather than through a
        // fragment manager.
        ShoppingCartDialog cart = ShoppingCartDialog.getInstance();
        assertTrue("buying the paid course opens the cart", cart.isAdded());
        cart.getView().findViewById(R.id.btn_checkout).performClick();

        // Checkout is started from the course page, so its intent is read from that activity.
        Intent billing = Steps.nextStarted(page);
        assertEquals(BillingDetailsActivity.class.getName(), billing.getComponent().getClassName());
        // The billing screen is started by hand from the recorded intent, so the tests hold the
        // live activity.
        return (BillingDetailsActivity) AppDriver.start(billing);
    }
}
