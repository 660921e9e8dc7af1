/*
 * Drives the affiliate flow against a local backend that is started once for the whole class.
 * Sales are seeded through the pretransactions API while the buyer is signed in, then the app is
 * started as the affiliate, and the tests read back its drawer, its dashboard and the clipboard.
 * Users, orders and roles on the backend are shared by every test in the class and are changed
 * directly through the maps that BackendServer returns. A test that changes a role either sets it
 * outright or restores it in a finally block.
 */
package store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.CourseLandingPageActivity;
import com.galridex.reader.home.activities.AffiliateActivity;
import com.galridex.reader.home.activities.HomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

import api.ApiClient;
import backend.BackendServer;
import start.AppDriver;
import start.Steps;

/**
 * Affiliates (store): a learner accepts the affiliate terms from the drawer and becomes an affiliate (the drawer
 * confirms it); the affiliate dashboard then lists the courses to promote with links carrying the learner's code, that
 * code, and the sales made through it with the commission at the organisation's rate. Such a link, copied from the
 * dashboard and opened on the device, shows that course's page, and the order placed from it carries the affiliate's code.
 */
@RunWith(RobolectricTestRunner.class)
public class AffiliateTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Static and run once per class, so a role or order changed by one test is still seen by
        // the tests that follow.
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void becomeAffiliateThenSeeLinksCodeAndSales() throws Exception {
        // asha buys Chemistry Essentials (799) through ravi's link; the gateway marks it paid
        Steps.signIn("asha@learners.example", "asha-pass-1");
        // System.nanoTime() gives every run a fresh ORDERID. The affiliateCode field, not the
        // session, is what ties this sale to ravi's code.
        JSONObject sale = new JSONObject().put("ORDERID", "order-aff-" + System.nanoTime()).put("paymentGateway", "razorpay")
                .put("currencyCode", "INR").put("CHANNELID", "WAP").put("affiliateCode", "RAVI10")
                .put("items", new JSONArray().put(new JSONObject().put("id", "course-chem-02")));
        // Posted while asha is signed in, so asha is the buyer whose name later appears in ravi's
        // sales tab.
        assertEquals(200, ApiClient.httpPost("pretransactions", Map.of("transaction", sale.toString())).getStatusCode());
        // Stands in for the gateway's confirmation on the server, so the order is paid before
        // ravi's dashboard reads it.
        BackendServer.markOrderPaid(sale.getString("ORDERID"));

        HomeActivity home = Steps.startAs("ravi@learners.example", "ravi-pass-2");
        home.findViewById(R.id.txt_become_affiliate).performClick();
        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the affiliate terms are shown", terms);
        // Accepting the terms sends the request. The confirmation comes back as a second dialog.
        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait needs a dialog other than the terms dialog, carrying the success text.
        // Otherwise the terms dialog, which is still the latest, could never match and would be
        // rejected.
        Steps.waitUntil("the drawer confirms on the main thread that ravi is an affiliate", () -> ShadowAlertDialog.getLatestAlertDialog() != terms
                && home.getString(R.string.affiliate_success_message).contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // Checks the role on the server as well, not only what the drawer shows.
        assertEquals("affiliate", BackendServer.user("ravi@learners.example").get("role"));

        // The dashboard is opened by an explicit intent rather than from the drawer; follow() then
        // takes the activity that the started screen leads to.
        Activity dashboard = AppDriver.follow(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), AffiliateActivity.class)));
        // The "All courses" label is the sign that the links list has been filled.
        Steps.waitUntil("the links and the code load", () -> AppDriver.visibleText(dashboard).contains("All courses"));
        String shown = AppDriver.visibleText(dashboard);
        assertTrue(shown, shown.contains("Algebra Practice"));
        // A link carries the course id followed by an affCode query parameter equal to ravi's
        // code.
        assertTrue(shown, shown.contains("course-chem-02?affCode=RAVI10"));
        assertTrue(shown, shown.contains("RAVI10\n"));
        // Not every course in the store is offered for promotion.
        assertEquals(false, shown.contains("Physics Foundations"));
        // the sales tab: the one sale, and the commission at the org's affiliate rate (10% of 799)
        Steps.waitUntil("the sales load", () -> AppDriver.visibleText(dashboard).contains("79.9"));
        // Asha Verma is the buyer's display name, which links this row back to the order posted at
        // the top of the test.
        assertTrue(AppDriver.visibleText(dashboard), AppDriver.visibleText(dashboard).contains("Asha Verma"));
    }

    @Test
    public void affiliateLinkOpensTheCourseAndItsOrderCarriesTheCode() throws Exception {
        // ravi, an affiliate, copies Algebra Practice's link from his dashboard's Links list
        BackendServer.user("ravi@learners.example").put("role", "affiliate");
        Steps.startAs("ravi@learners.example", "ravi-pass-2");
        Activity dashboard = AppDriver.follow(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), AffiliateActivity.class)));
        // Waits for the row itself, because the copy button can only be found through it.
        Steps.waitUntil("the links load", () -> AppDriver.findText(dashboard.getWindow().getDecorView(), "Algebra Practice") != null);
        // The two getParent() calls climb from the title text to the row that holds the copy
        // button. A change in how deeply the row layout nests would break this lookup.
        View row = (View) AppDriver.findText(dashboard.getWindow().getDecorView(), "Algebra Practice").getParent().getParent();
        row.findViewById(R.id.link_copy).performClick();
        // The copy button puts the link in the first item of the primary clip.
        String link = ((ClipboardManager) dashboard.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();

        // Switching to asha after the copy makes the buyer someone other than the affiliate. The
        // link is then opened in her session.
        Steps.signIn("asha@learners.example", "asha-pass-1");
        Activity page = Steps.openLink(link);
        assertEquals(CourseLandingPageActivity.class, page.getClass());
        Steps.waitUntil("the course loads", () -> AppDriver.visibleText(page).contains("Algebra Practice"));

        page.findViewById(R.id.buy_button).performClick();
        // Runs the work the buy click posted to the main thread before checkout is driven.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the order as the server received it after a checkout that the gateway answers
        // unpaid.
        Map<String, Object> order = StoreSupport.checkoutUnpaid(page);
        assertEquals(List.of("course-maths-03"), order.get("itemIds"));
        // The affiliate code has to survive from the link's affCode parameter all the way into the
        // order.
        assertEquals("the order is ravi's sale", "RAVI10", order.get("affiliateCode"));
    }

    @Test
    public void salesOfALongerPeriodReplaceTheWeeksSales() throws Exception {
        // asha, an affiliate, has two sales through her code (ravi's orders): Optics Lab today, Chemistry Essentials
        // 10 days ago
        Map<String, Object> asha = BackendServer.user("asha@learners.example");
        // The previous role is kept so the finally block can put it back for the tests that
        // follow.
        Object role = asha.get("role");
        asha.put("role", "affiliate");
        try {
            // ravi is signed in so that both orders are his purchases, made through asha's code.
            Steps.signIn("ravi@learners.example", "ravi-pass-2");
            // Two separate nanoTime() calls give the two orders distinct ids.
            String older = "order-aff-old-" + System.nanoTime(), recent = "order-aff-new-" + System.nanoTime();
            // Each pair is an order id and the one item id that order buys.
            for (String[] sale : new String[][]{{older, "course-chem-02"}, {recent, "64b7f0c2a1d3e5f708192a3b"}}) {
                JSONObject t = new JSONObject().put("ORDERID", sale[0]).put("paymentGateway", "razorpay").put("currencyCode", "INR")
                        .put("CHANNELID", "WAP").put("affiliateCode", "ASHA10")
                        .put("items", new JSONArray().put(new JSONObject().put("id", sale[1])));
                // Neither order is marked paid, yet both are expected in asha's sales list.
                assertEquals(200, ApiClient.httpPost("pretransactions", Map.of("transaction", t.toString())).getStatusCode());
            }
            // 86,400,000 ms is one day, so createdAt moves 10 days back. That places the order
            // outside the 7-day window and inside the 30-day one.
            BackendServer.order(older).put("createdAt", System.currentTimeMillis() - 10 * 86_400_000L);

            Steps.startAs("asha@learners.example", "asha-pass-1");
            Activity dashboard = AppDriver.follow(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), AffiliateActivity.class)));
            RecyclerView sales = dashboard.findViewById(R.id.transactions_recycler_view);
            // The dashboard opens on the last 7 days, where only the recent sale falls.
            Steps.waitUntil("the last 7 days' sales load", () -> AppDriver.findText(sales, "Optics Lab") != null);
            assertEquals(null, AppDriver.findText(sales, "Chemistry Essentials"));

            ((Spinner) dashboard.findViewById(R.id.date_spinner)).setSelection(1);
            // the older sale is the list's second row: scrolled to as a user would
            Steps.waitUntil("the last 30 days' sales load", () -> {
                // A RecyclerView binds only the rows in view, so the second row is scrolled to on
                // every try. Without this its text might never be found, even after the 30-day
                // data has arrived.
                sales.scrollToPosition(1);
                return AppDriver.findText(sales, "Chemistry Essentials") != null;
            });
            // Scrolls back to the top so that the first row, which should be the newer sale, is
            // bound again and can be checked.
            sales.scrollToPosition(0);
            Steps.waitUntil("the newest sale stays first", () -> AppDriver.findText(sales, "Optics Lab") != null);
        } finally {
            // Restores asha's earlier role, even when an assertion above has failed.
            asha.put("role", role);
        }
    }
}
