/*
 * Checks promo codes on cart checkout by filling the cart in preferences, building the billing
 * screen, moving to the payment step and typing a code into its promo sheet. Each test starts from
 * a cart holding one course, so any discount is computed on that course's price alone. The
 * accepted and refused cases read the payment fragment's labels and the latest toast. The free
 * case follows the proceed button to the post-payment screen and checks the server's order, the
 * learner's courses and the emptied cart.
 */
package store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.BillingDetailsActivity;
import com.galridex.reader.activity.PostPaymentActivity;
import com.galridex.reader.home.activities.HomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import app.reader.ui.PaymentDetailsFragment;
import app.reader.ui.ShoppingCartDialog;
import app.util.AppPreferences;
import backend.BackendServer;
import start.AppDriver;
import start.Steps;

/**
 * Cart checkout's promo codes (store): on the payment step a code the stand-in accepts takes its discount, one it
 * refuses is not applied, and a code that leaves nothing to pay completes the order without a gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoCodeCheckoutTest {

    /**
     * The backend starts once per class, so the three tests share one backend and the carts they
     * leave behind.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    /** asha signed in with one course in her cart, as the store's buy button leaves it. */
    private static void cartWith(String id, String title, String price, String mrp) throws Exception {
        // Clearing before adding keeps each test's cart to the one course, whatever an earlier
        // test left in the stored preferences.
        AppPreferences prefs = Steps.signIn("asha@learners.example", "asha-pass-1");
        prefs.clearCart();
        prefs.addToCart(Steps.courseItem(id, title, price, mrp));
    }

    /** The cart's checkout screen: billing details, next, then the code typed in the payment step's promo sheet. */
    private static BillingDetailsActivity enterPromoCode(String code) throws InterruptedException {
        // setup() takes the activity through create, start and resume, so its fragments exist
        // before Steps.billing moves to the payment step.
        BillingDetailsActivity screen = Robolectric.buildActivity(BillingDetailsActivity.class).setup().get();
        PaymentDetailsFragment payment = Steps.billing(screen);
        // The apply label is tapped only after the coupon row is visible, so the tap reaches a
        // payment step that is ready.
        Steps.waitUntil("the payment step offers codes", () -> payment.getView().findViewById(R.id.rl_coupons).getVisibility() == View.VISIBLE);
        payment.getView().findViewById(R.id.txt_apply_code_label).performClick();
        // Idling the main looper lets the sheet's fragment transaction commit, so the lookup by
        // tag just below can find it.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = screen.getSupportFragmentManager().findFragmentByTag("tag_sheet_transaction_fragment");
        assertNotNull("the promo code sheet opens", sheet);
        ((EditText) sheet.getView().findViewById(R.id.edt_promo_code)).setText(code);
        // Returns without waiting for the code's outcome; each caller polls for the result it
        // expects.
        sheet.getView().findViewById(R.id.txt_apply).performClick();
        return screen;
    }

    @Test
    public void acceptedCodeTakesItsDiscount() throws Exception {
        cartWith("course-chem-02", "Chemistry Essentials", "799", "999");
        PaymentDetailsFragment payment = enterPromoCode("WELCOME10").getPaymentFragment();
        TextView applied = payment.getView().findViewById(R.id.txt_applied_coupon);
        // getText() returns a CharSequence, so contentEquals compares its characters whatever its
        // concrete type.
        Steps.waitUntil("the code is applied", () -> "WELCOME10".contentEquals(applied.getText()));
        // 10 % of the course's 799
        assertTrue(((TextView) payment.getView().findViewById(R.id.txt_coupon_discount)).getText().toString().contains("79.9"));
    }

    @Test
    public void refusedCodeIsNotApplied() throws Exception {
        cartWith("course-chem-02", "Chemistry Essentials", "799", "999");
        PaymentDetailsFragment payment = enterPromoCode("OLD50").getPaymentFragment();
        // The refusal is read from the latest toast, which Robolectric records; afterwards the
        // applied-coupon label must still not show the refused code.
        Steps.waitUntil("the refusal is shown", () -> "This promo code has expired".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals("OLD50", ((TextView) payment.getView().findViewById(R.id.txt_applied_coupon)).getText().toString());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void nothingLeftToPayFinishesWithoutGateway() throws Exception {
        // Price and MRP are both 499, and the test expects this code to take all of it, leaving 0
        // to pay.
        cartWith("course-maths-03", "Algebra Practice", "499", "499");
        BillingDetailsActivity screen = enterPromoCode("SCHOLAR100");
        PaymentDetailsFragment payment = screen.getPaymentFragment();
        TextView applied = payment.getView().findViewById(R.id.txt_applied_coupon);
        Steps.waitUntil("the code is applied", () -> "SCHOLAR100".contentEquals(applied.getText()));
        // With nothing left to pay, proceeding is expected to start the post-payment screen
        // directly instead of a gateway.
        payment.getView().findViewById(R.id.btn_proceed_to_payment).performClick();

        Intent next = Steps.nextStarted(screen);
        assertEquals("no gateway: the order is done", PostPaymentActivity.class.getName(), next.getComponent().getClassName());
        // The order id travels as the ORDER_ID extra; the server's copy must be paid, and the
        // course added to the learner's courses, with no gateway step.
        Map<String, Object> order = BackendServer.order(next.getStringExtra("ORDER_ID"));
        assertEquals("paid", order.get("status"));
        assertTrue(((List<String>) BackendServer.user("asha@learners.example").get("courses")).contains("course-maths-03"));

        // Starting the recorded intent shows the confirmation, which must include the same order
        // id.
        Activity done = AppDriver.start(next);
        assertTrue(AppDriver.visibleText(done), AppDriver.visibleText(done).contains(next.getStringExtra("ORDER_ID")));
        // ShoppingCartDialog.getInstance() is the cart shared across screens, so its emptiness
        // shows that the completed order cleared the cart.
        assertTrue("the cart is emptied", ShoppingCartDialog.getInstance().isCartEmpty());
        done.findViewById(R.id.go_to_library_btn).performClick();
        // The library button must lead back to HomeActivity, read from the shadow's record of the
        // next started activity.
        assertEquals(HomeActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }
}
