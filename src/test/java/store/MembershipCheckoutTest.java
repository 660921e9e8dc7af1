/*
 * Drives membership purchases against a local backend shared by the class.
 * openedFromTheNotification sets the org's live app version and gateway, then starts home as if
 * tapped from a membership notification. sheet and plans find the plan sheet among the screen's
 * fragments and wait until it shows the membership. monthlyPlanCheckoutUnpaid then takes the
 * monthly plan through billing, payment and the gateway, and checks that the order stays unpaid.
 */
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
import androidx.fragment.app.FragmentActivity;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.BillingDetailsActivity;
import com.galridex.reader.activity.CourseLandingPageActivity;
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
 * Memberships (store): a membership notification, or the membership button of a course page whose course the
 * membership covers, opens the plan sheet; the monthly plan goes through the billing and payment steps to the org's
 * gateway, which answers unpaid: the membership order stays unpaid. A build in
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

    private static MembershipPlanSheet sheet(FragmentActivity screen) {
        // Returns the first MembershipPlanSheet attached to the screen, or null when no sheet has
        // been added.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (f instanceof MembershipPlanSheet) return (MembershipPlanSheet) f;
        return null;
    }

    /** The plan sheet shown over this screen, once it shows the membership. */
    private static View plans(FragmentActivity screen) throws InterruptedException {
        // The sheet is looked up again on every try. It may be added, or its view created, only
        // after the membership has been fetched.
        Steps.waitUntil("the plan sheet shows the membership", () -> sheet(screen) != null && sheet(screen).getView() != null
                && "Demo Academy Plus".contentEquals(((TextView) sheet(screen).getView().findViewById(R.id.txt_title)).getText()));
        return sheet(screen).getView();
    }

    /** The monthly plan through the billing and payment steps to the org's gateway, which answers unpaid: the membership
     *  order on the server stays unpaid. */
    private static void monthlyPlanCheckoutUnpaid(FragmentActivity screen, View plans) throws InterruptedException {
        plans.findViewById(R.id.card_monthly).performClick();
        // Clicking a plan starts billing from the screen that shows the sheet: home or the course
        // page.
        Intent billing = Steps.nextStarted(screen);
        assertEquals(BillingDetailsActivity.class.getName(), billing.getComponent().getClassName());
        BillingDetailsActivity details = (BillingDetailsActivity) AppDriver.start(billing);
        // Fills in billing and returns the payment step.
        PaymentDetailsFragment payment = Steps.billing(details);
        payment.getView().findViewById(R.id.btn_proceed_to_payment).performClick();

        Intent gateway = Steps.nextStarted(details);
        assertEquals(RazorPayActivity.class.getName(), gateway.getComponent().getClassName());
        Map<String, Object> order = BackendServer.order(gateway.getStringExtra("ORDER_ID"));
        assertNotNull("the membership order is on the server " + BackendServer.log(), order);
        // itemIds must include the membership's id, which shows the order is for the membership
        // and not a course.
        assertTrue(String.valueOf(order.get("itemIds")), order.get("itemIds").toString().contains("mem-demo-01"));
        Steps.gateway(gateway);
        assertEquals("unpaid", order.get("status"));
        assertEquals(false, order.get("paid"));
    }

    /**
     * Home opened by a membership notification, the org's live app version (older than this build: store review, no
     * purchases) and its payment gateway set as its admin would.
     */
    private static HomeActivity openedFromTheNotification(int liveVersionCode, String gateway) throws Exception {
        // A live version of 1 puts this build in store review; 404 leaves purchases open, as the
        // tests below show.
        AccountRoutes.orgSetting("appSettings", Map.of("androidLiveVersionCode", liveVersionCode));
        AccountRoutes.orgSetting("paymentGateway", gateway);
        Steps.signIn("asha@learners.example", "asha-pass-1");
        // The notification flag is what asks home to open the plan sheet.
        return (HomeActivity) AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra(StoreKeys.isMembershipNotification, true));
    }

    @Test
    public void storeReviewBuildOffersNoPlans() throws Exception {
        // Marks where the server log stands, so only the requests this test causes are inspected.
        int seen = BackendServer.log().size();
        HomeActivity home = openedFromTheNotification(1, "razorpay");
        // The subFilters request shows that home has loaded its store. Only after that is it
        // meaningful that no sheet and no membership request have appeared.
        Steps.waitUntil("home loads its store", () -> BackendServer.log().subList(seen, BackendServer.log().size()).toString().contains("subFilters"));
        assertNull(sheet(home));
        String asked = BackendServer.log().subList(seen, BackendServer.log().size()).toString();
        // In store review the membership is not even fetched.
        assertFalse(asked, asked.contains("membership/get"));
    }

    @Test
    public void planOfAnotherGatewayIsRefused() throws Exception {
        // The org's gateway is stripe, which is not the gateway the monthly plan is sold through.
        HomeActivity home = openedFromTheNotification(404, "stripe");
        plans(home).findViewById(R.id.card_monthly).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The refusal is a toast, and no billing screen is started.
        assertEquals(home.getString(R.string.payment_gateway_support_alert), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void monthlyPlanCheckoutLeavesTheOrderUnpaid() throws Exception {
        HomeActivity home = openedFromTheNotification(404, "razorpay");
        View plans = plans(home);
        // Only the monthly plan is offered, so the annual card stays hidden.
        assertEquals(View.GONE, plans.findViewById(R.id.card_annually).getVisibility());
        assertEquals("₹299.0", ((TextView) plans.findViewById(R.id.txt_monthly_price)).getText().toString());
        monthlyPlanCheckoutUnpaid(home, plans);
    }

    @Test
    public void coursePageOffersTheMembershipWhoseCheckoutStaysUnpaid() throws Exception {
        // A live version of 404 keeps purchases open, as in the notification tests.
        AccountRoutes.orgSetting("appSettings", Map.of("androidLiveVersionCode", 404));
        AccountRoutes.orgSetting("paymentGateway", "razorpay");
        HomeActivity home = Steps.startAs("asha@learners.example", "asha-pass-1");
        StoreSupport.storeRow(home, "Chemistry Essentials").performClick();
        CourseLandingPageActivity page = (CourseLandingPageActivity) AppDriver.follow(AppDriver.start(Steps.nextStarted(home)));
        // the course is one the academy's membership covers, and the org sells memberships
        View membership = page.findViewById(R.id.ll_membership);
        // Shown only because the membership covers this course and the org sells memberships.
        assertEquals(View.VISIBLE, membership.getVisibility());
        membership.performClick();
        monthlyPlanCheckoutUnpaid(page, plans(page));
    }

    @Test
    public void paidMembershipLeadsToMyCourses() throws Exception {
        // The done screen is started directly, as after a paid membership. The ITEMS list is empty
        // because the membership carries no course items.
        Steps.signIn("asha@learners.example", "asha-pass-1");
        PostPaymentActivity done = (PostPaymentActivity) AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), PostPaymentActivity.class)
                .putExtra("ORDER_ID", "order-membership-1").putExtra(StoreKeys.INSTANCE.getIsMembership(), true)
                .putParcelableArrayListExtra("ITEMS", new java.util.ArrayList<android.os.Bundle>()));
        TextView action = done.findViewById(R.id.go_to_library_btn);
        // The button appears only once the membership's courses have been fetched; its text then
        // leads to my courses.
        Steps.waitUntil("the membership's courses are known", () -> action.getVisibility() == View.VISIBLE);
        assertEquals(done.getString(R.string.go_to_my_courses), action.getText().toString());
    }
}
