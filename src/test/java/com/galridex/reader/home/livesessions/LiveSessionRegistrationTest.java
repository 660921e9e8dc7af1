/*
 * Registers for live sessions through the webinar screens against a backend shared by the class,
 * with the same learner signed in before each test. open walks from the webinar list to a
 * session's landing page: it binds the matching row by hand, clicks it, and builds the landing
 * activity from the recorded intent. registered asks the API directly whether the signed-in user
 * holds a seat, so each test checks server state before and after the UI action. The paid path
 * follows each recorded intent through order details, single-click checkout and the gateway step.
 * It then marks the order paid on the backend, showing that registration follows payment and not
 * the checkout itself.
 */
package com.galridex.reader.home.livesessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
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

import java.util.HashMap;

import api.ApiClient;
import app.util.AppPreferences;
import backend.BackendServer;
import start.Steps;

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
        // Signs in before every test; the free test's check on the stored user relies on this
        // stored state.
        Steps.signIn("asha@learners.example", "asha-pass-1");
    }

    private static boolean registered(String id) throws Exception {
        // Sends a GET for livesession/get/<id> with no extra headers or parameters and reads the
        // userRegistered flag from the body; a body without that key makes getBoolean throw.
        return new JSONObject(ApiClient.httpGet("livesession/get/" + id, new HashMap<String, String>()).getBody()).getBoolean("userRegistered");
    }

    /** The webinars list, the session's row tapped: its landing page once the register button has its label. */
    private static LiveSessionsLandingPageActivity open(String title) throws Exception {
        ViewAllLiveSessionsActivity list = Robolectric.buildActivity(ViewAllLiveSessionsActivity.class).setup().get();
        // Both tests look up sessions by title, so the wait holds until at least two rows are
        // loaded.
        Steps.waitUntil("the sessions", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        // Linear search by title; a title not in the list runs past the end, and get throws
        // IndexOutOfBoundsException.
        int row = 0;
        while (!title.equals(list.getAdapter().getList().get(row).getTitle())) row++;
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The row's holder is created and bound through the adapter instead of being found in the
        // RecyclerView, so the click does not depend on that row having been laid out.
        RecyclerView.ViewHolder holder = list.getAdapter().onCreateViewHolder(rows, list.getAdapter().getItemViewType(row));
        list.getAdapter().onBindViewHolder(holder, row);
        holder.itemView.performClick();
        Intent page = Steps.nextStarted(list);
        assertEquals(LiveSessionsLandingPageActivity.class.getName(), page.getComponent().getClassName());
        LiveSessionsLandingPageActivity landing = Robolectric.buildActivity(LiveSessionsLandingPageActivity.class, page).setup().get();
        // An empty button label means the page has not yet loaded the session, so the caller's
        // click would act too early.
        Steps.waitUntil("the register button", () -> landing.binding.registerBtn.getText().length() > 0);
        return landing;
    }

    @Test
    public void freeSessionSeatIsClaimed() throws Exception {
        LiveSessionsLandingPageActivity landing = open("Doubt clearing: Motion");
        // Precondition: the seat is not yet held, so the true after the click comes from this
        // registration.
        assertFalse(registered("live-1"));
        landing.binding.registerBtn.performClick();
        // The RegistrationSuccessBottomSheet among the landing page's fragments signals that the
        // free registration has completed.
        Steps.waitUntil("the registration sheet", () -> landing.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof RegistrationSuccessBottomSheet));
        assertEquals(View.VISIBLE, landing.binding.registeredLabel.getVisibility());
        assertTrue(registered("live-1"));
        // Registration must not overwrite the user JSON kept in AppPreferences; its first name
        // still reads back as it was stored at sign-in.
        assertEquals("the stored user stays whole", "Asha Verma", new JSONObject(AppPreferences.getInstance(landing).getUserJson()).getString("fname"));
    }

    @Test
    public void paidSessionStaysUnpaidThroughTheCheckout() throws Exception {
        LiveSessionsLandingPageActivity landing = open("Exam strategy masterclass");
        landing.binding.registerBtn.performClick();
        // A paid session does not register on click; it opens OrderDetailsActivity, carrying the
        // session as the serialized ITEM whose id is the session's.
        Intent order = Steps.nextStarted(landing);
        assertEquals(OrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        ShoppingCartOrderEntity item = (ShoppingCartOrderEntity) order.getSerializableExtra("ITEM");
        assertEquals("live-2", item.getItemId());

        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, order).setup().get();
        // The proceed click only records the checkout intent; that intent is then built into a
        // running activity.
        details.binding.btnProceed.performClick();
        Intent checkout = Steps.nextStarted(details);
        assertEquals(SingleClickCheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        SingleClickCheckoutActivity single = Robolectric.buildActivity(SingleClickCheckoutActivity.class, checkout).setup().get();
        // SingleClickCheckoutActivity starts the gateway during its own setup, with no click
        // needed.
        Intent gateway = Steps.nextStarted(single);
        assertEquals(RazorPayActivity.class.getName(), gateway.getComponent().getClassName());
        // The gateway intent carries the order id, which is later used to read and change the
        // order on the backend.
        String orderId = gateway.getStringExtra("ORDER_ID");
        Steps.gateway(gateway);

        // The gateway step leaves the order unpaid, and the session stays unregistered until
        // markOrderPaid flips it.
        assertEquals("unpaid", BackendServer.order(orderId).get("status"));
        assertFalse("unpaid stays unregistered", registered("live-2"));
        assertTrue(BackendServer.markOrderPaid(orderId));
        assertTrue("paid registers", registered("live-2"));
    }
}
