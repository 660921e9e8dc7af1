package com.galridex.reader.home.livesessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.OrderDetailsActivity;
import com.galridex.reader.activity.RazorPayActivity;
import com.galridex.reader.activity.SingleClickCheckoutActivity;
import com.galridex.reader.entities.ShoppingCartOrderEntity;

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
import java.util.function.BooleanSupplier;

import api.ApiClient;
import app.util.AppPreferences;
import backend.BackendServer;

/** Registering for a live session from the webinars list: a free seat is claimed at once; a paid one goes through
 *  the checkout, whose gateway answers unpaid, so the learner stays unregistered until the order is paid. */
@RunWith(RobolectricTestRunner.class)
public class LiveSessionRegistrationTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    /** The organisation chosen and asha signed in, as the splash and the email login store them. */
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

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            Thread.sleep(50);
        }
    }

    private static Intent started(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor("the next screen (last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ")",
                () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static boolean registered(String id) throws Exception {
        return new JSONObject(ApiClient.httpGet("livesession/get/" + id, new HashMap<String, String>()).getBody()).getBoolean("userRegistered");
    }

    /** The webinars list, the session's row tapped: its landing page once the register button has its label. */
    private static LiveSessionsLandingPageActivity open(String title) throws Exception {
        ViewAllLiveSessionsActivity list = Robolectric.buildActivity(ViewAllLiveSessionsActivity.class).setup().get();
        waitFor("the sessions", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        int row = 0;
        while (!title.equals(list.getAdapter().getList().get(row).getTitle())) row++;
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder holder = list.getAdapter().onCreateViewHolder(rows, list.getAdapter().getItemViewType(row));
        list.getAdapter().onBindViewHolder(holder, row);
        holder.itemView.performClick();
        Intent page = started(list);
        assertEquals(LiveSessionsLandingPageActivity.class.getName(), page.getComponent().getClassName());
        LiveSessionsLandingPageActivity landing = Robolectric.buildActivity(LiveSessionsLandingPageActivity.class, page).setup().get();
        waitFor("the register button", () -> landing.binding.registerBtn.getText().length() > 0);
        return landing;
    }

    @Test
    public void freeSessionSeatIsClaimed() throws Exception {
        LiveSessionsLandingPageActivity landing = open("Doubt clearing: Motion");
        assertFalse(registered("live-1"));
        landing.binding.registerBtn.performClick();
        waitFor("the registration sheet", () -> landing.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof RegistrationSuccessBottomSheet));
        assertEquals(View.VISIBLE, landing.binding.registeredLabel.getVisibility());
        assertTrue(registered("live-1"));
        assertEquals("the stored user stays whole", "Asha Verma", new JSONObject(AppPreferences.getInstance(landing).getUserJson()).getString("fname"));
    }

    @Test
    public void paidSessionStaysUnpaidThroughTheCheckout() throws Exception {
        LiveSessionsLandingPageActivity landing = open("Exam strategy masterclass");
        landing.binding.registerBtn.performClick();
        Intent order = started(landing);
        assertEquals(OrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        ShoppingCartOrderEntity item = (ShoppingCartOrderEntity) order.getSerializableExtra("ITEM");
        assertEquals("live-2", item.getItemId());

        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, order).setup().get();
        details.binding.btnProceed.performClick();
        Intent checkout = started(details);
        assertEquals(SingleClickCheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        SingleClickCheckoutActivity single = Robolectric.buildActivity(SingleClickCheckoutActivity.class, checkout).setup().get();
        Intent gateway = started(single);
        assertEquals(RazorPayActivity.class.getName(), gateway.getComponent().getClassName());
        String orderId = gateway.getStringExtra("ORDER_ID");
        RazorPayActivity pay = Robolectric.buildActivity(RazorPayActivity.class, gateway).setup().get();
        waitFor("the gateway to close", pay::isFinishing);

        assertEquals("unpaid", BackendServer.order(orderId).get("status"));
        assertFalse("unpaid stays unregistered", registered("live-2"));
        assertTrue(BackendServer.markOrderPaid(orderId));
        assertTrue("paid registers", registered("live-2"));
    }
}
