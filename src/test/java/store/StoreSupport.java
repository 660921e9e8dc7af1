package store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.BillingDetailsActivity;
import com.galridex.reader.activity.RazorPayActivity;
import com.galridex.reader.home.activities.HomeActivity;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import api.ApiClient;
import app.reader.ui.ShoppingCartDialog;
import app.util.AppPreferences;
import backend.BackendServer;
import start.AppDriver;
import util.PreferenceHelper;

/** Sign-in, the store list and waits shared by the store part's tests. */
public final class StoreSupport {
    private StoreSupport() {}

    /** The organisation chosen and the learner signed in as the app's email login stores the session. */
    public static AppPreferences signIn(String email, String password) throws Exception {
        AppDriver.newProcess();
        Map<String, String> params = new HashMap<>();
        params.put("domainName", "academy.example");
        AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.saveOrgDetails(ApiClient.httpGet("/organizations/domainName", params).getBody(), 1);
        Map<String, String> login = new HashMap<>();
        login.put("email", email);
        login.put("password", password);
        JSONObject session = new JSONObject(ApiClient.httpPost("login", login).getBody());
        ApplicationLevel app = ApplicationLevel.getInstance();
        app.setOrganisationId(session.getString("_id"));
        app.setUserId(session.getString("userId"));
        app.setSessionToken(session.getString("authToken"));
        prefs.saveLoginDetails(email, password, session.optString("phone", ""), "", session.getString("userId"),
                session.getString("authToken"));
        prefs.setUserDetails(ApiClient.httpGet("user/getById", new HashMap<String, String>()).getBody());
        return prefs;
    }

    /** The app started by a learner with a saved login; it ends on home, whose first tab is the store. */
    public static HomeActivity home(String email, String password) {
        AppDriver.newProcess();
        PreferenceHelper prefs = PreferenceHelper.getInstance(ApplicationLevel.getInstance());
        prefs.setGalridexDomain("academy.example");
        prefs.saveLoginDetails("demoacademy-" + email, password, "", "", "", "");
        Activity landed = AppDriver.launch();
        assertTrue("the start ends on home, not " + landed, landed instanceof HomeActivity);
        return (HomeActivity) landed;
    }

    /** The home tab's store list, its row showing this title (waits for the list to load). */
    public static View storeRow(HomeActivity home, String title) throws InterruptedException {
        home.findViewById(R.id.home).performClick();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Fragment store = null;
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f.getId() == R.id.frame_container && f.isAdded() && !f.isHidden()) store = f;
            }
            RecyclerView list = store == null || store.getView() == null ? null : store.getView().findViewById(R.id.course_items_list);
            int count = list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            for (int p = 0; p < count; p++) {
                list.scrollToPosition(p);
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 2000);
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(p);
                TextView rowTitle = holder == null ? null : holder.itemView.findViewById(R.id.course_item_title);
                if (rowTitle != null && title.contentEquals(rowTitle.getText())) return holder.itemView;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the store lists no \"" + title + "\": " + AppDriver.visibleText(home) + BackendServer.log());
    }

    /** Runs the main looper (and lets the app's requests finish) until done holds, at most ~10 s. */
    public static void waitUntil(String what, BooleanSupplier done) throws InterruptedException {
        boolean held = done.getAsBoolean();
        for (int i = 0; i < 150 && !held; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(40);
            held = done.getAsBoolean();
        }
        assertTrue(what + " " + BackendServer.log(), held);
    }

    /** The cart's checkout: the billing details (a state chosen) and their next step, the payment step once it shows
     *  the learner's credits. */
    public static BillingDetailsActivity paymentStep(Activity page) throws InterruptedException {
        ShoppingCartDialog cart = ShoppingCartDialog.getInstance();
        waitUntil("the cart shows", () -> cart.isAdded() && cart.getView() != null);
        cart.getView().findViewById(R.id.btn_checkout).performClick();
        BillingDetailsActivity screen = (BillingDetailsActivity) AppDriver.start(nextStarted(page));
        ((TextView) screen.findViewById(R.id.actv_states)).setText("Himachal Pradesh");
        screen.findViewById(R.id.btn_next).performClick();
        waitUntil("the payment step shows the learner's credits", () -> screen.getPaymentFragment() != null
                && screen.getPaymentFragment().getView() != null
                && ((TextView) screen.getPaymentFragment().getView().findViewById(R.id.credits_amount)).length() > 0);
        return screen;
    }

    /** The payment step's proceed: the order is posted and the org's gateway (razorpay) opens, whose screen answers
     *  unpaid and closes; the order as the server keeps it, unpaid. */
    public static Map<String, Object> payUnpaid(BillingDetailsActivity screen) throws InterruptedException {
        screen.getPaymentFragment().getView().findViewById(R.id.btn_proceed_to_payment).performClick();
        Intent gateway = nextStarted(screen);
        assertEquals(RazorPayActivity.class.getName(), gateway.getComponent().getClassName());
        Map<String, Object> order = BackendServer.order(gateway.getStringExtra("ORDER_ID"));
        assertNotNull("the pretransaction is on the server " + BackendServer.log(), order);
        RazorPayActivity pay = (RazorPayActivity) AppDriver.start(gateway);
        waitUntil("the gateway screen closes", pay::isFinishing);
        assertEquals("unpaid", order.get("status"));
        assertEquals(false, order.get("paid"));
        return order;
    }

    /** The next activity this one starts, waiting for it. */
    public static Intent nextStarted(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitUntil("a next screen opens from " + from.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }
}
