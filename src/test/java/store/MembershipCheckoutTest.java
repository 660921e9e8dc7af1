package store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.BillingDetailsActivity;
import com.galridex.reader.activity.PostPaymentActivity;
import com.galridex.reader.activity.RazorPayActivity;
import com.galridex.reader.home.activities.HomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.fragments.MembershipPlanSheet;
import app.reader.ui.PaymentDetailsFragment;
import app.util.StoreKeys;
import backend.AccountRoutes;
import backend.BackendServer;
import start.AppDriver;
import start.Steps;

/**
 * Job "memberships" (store): a membership notification opens home with the plan sheet; the monthly plan goes through the
 * billing and payment steps to the org's gateway, which answers unpaid: the membership order stays unpaid. A build in
 * store review offers no plans; a plan sold through another gateway than the org's is refused. Once a membership is
 * paid, the done screen leads to my courses, as the membership includes the academy's courses.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipCheckoutTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    private static MembershipPlanSheet sheet(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof MembershipPlanSheet) return (MembershipPlanSheet) f;
        return null;
    }

    /**
     * Home opened by a membership notification, the org's live app version (older than this build: store review, no
     * purchases) and its payment gateway set as its admin would.
     */
    private static HomeActivity openedFromTheNotification(int liveVersionCode, String gateway) throws Exception {
        AccountRoutes.orgSetting("appSettings", Map.of("androidLiveVersionCode", liveVersionCode));
        AccountRoutes.orgSetting("paymentGateway", gateway);
        Steps.signIn("asha@learners.example", "asha-pass-1");
        return (HomeActivity) AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra(StoreKeys.isMembershipNotification, true));
    }

    @Test
    public void storeReviewBuildOffersNoPlans() throws Exception {
        int seen = BackendServer.log().size();
        HomeActivity home = openedFromTheNotification(1, "razorpay");
        Steps.waitUntil("home loads its store", () -> BackendServer.log().subList(seen, BackendServer.log().size()).toString().contains("subFilters"));
        assertNull(sheet(home));
        String asked = BackendServer.log().subList(seen, BackendServer.log().size()).toString();
        assertFalse(asked, asked.contains("membership/get"));
    }

    @Test
    public void planOfAnotherGatewayIsRefused() throws Exception {
        HomeActivity home = openedFromTheNotification(404, "stripe");
        Steps.waitUntil("the plan sheet shows the membership", () -> sheet(home) != null && sheet(home).getView() != null
                && "Demo Academy Plus".contentEquals(((TextView) sheet(home).getView().findViewById(R.id.txt_title)).getText()));
        sheet(home).getView().findViewById(R.id.card_monthly).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.payment_gateway_support_alert), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void monthlyPlanCheckoutLeavesTheOrderUnpaid() throws Exception {
        HomeActivity home = openedFromTheNotification(404, "razorpay");
        Steps.waitUntil("the plan sheet shows the membership", () -> sheet(home) != null && sheet(home).getView() != null
                && "Demo Academy Plus".contentEquals(((TextView) sheet(home).getView().findViewById(R.id.txt_title)).getText()));
        View plans = sheet(home).getView();
        assertEquals(View.GONE, plans.findViewById(R.id.card_annually).getVisibility());
        assertEquals("₹299.0", ((TextView) plans.findViewById(R.id.txt_monthly_price)).getText().toString());
        plans.findViewById(R.id.card_monthly).performClick();

        Intent billing = Steps.nextStarted(home);
        assertEquals(BillingDetailsActivity.class.getName(), billing.getComponent().getClassName());
        BillingDetailsActivity screen = (BillingDetailsActivity) AppDriver.start(billing);
        PaymentDetailsFragment payment = Steps.billing(screen);
        payment.getView().findViewById(R.id.btn_proceed_to_payment).performClick();

        Intent gateway = Steps.nextStarted(screen);
        assertEquals(RazorPayActivity.class.getName(), gateway.getComponent().getClassName());
        Map<String, Object> order = BackendServer.order(gateway.getStringExtra("ORDER_ID"));
        assertNotNull("the membership order is on the server " + BackendServer.log(), order);
        assertTrue(String.valueOf(order.get("itemIds")), order.get("itemIds").toString().contains("mem-demo-01"));
        Steps.gateway(gateway);
        assertEquals("unpaid", order.get("status"));
        assertEquals(false, order.get("paid"));
    }

    @Test
    public void paidMembershipLeadsToMyCourses() throws Exception {
        Steps.signIn("asha@learners.example", "asha-pass-1");
        PostPaymentActivity done = (PostPaymentActivity) AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), PostPaymentActivity.class)
                .putExtra("ORDER_ID", "order-membership-1").putExtra(StoreKeys.INSTANCE.getIsMembership(), true)
                .putParcelableArrayListExtra("ITEMS", new java.util.ArrayList<android.os.Bundle>()));
        TextView action = done.findViewById(R.id.go_to_library_btn);
        Steps.waitUntil("the membership's courses are known", () -> action.getVisibility() == View.VISIBLE);
        assertEquals(done.getString(R.string.go_to_my_courses), action.getText().toString());
    }
}
