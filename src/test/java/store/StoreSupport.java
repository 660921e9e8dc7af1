/*
 * Helpers shared by the store tests. storeRow finds a course's row in the home tab's store list,
 * and checkoutUnpaid drives a product page's cart through billing and payment to the gateway. Both
 * poll with Steps.waitUntil; storeRow's failure carries the screen's visible text and the backend
 * log.
 */
package store;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.BillingDetailsActivity;
import com.galridex.reader.home.HomeTestSupport;
import com.galridex.reader.home.activities.HomeActivity;

import java.util.Map;

import app.reader.ui.ShoppingCartDialog;

import backend.BackendServer;
import start.AppDriver;
import start.Steps;

/** The store list's row of a course, shared by the store part's tests. */
public final class StoreSupport {
    private StoreSupport() {}

    /** The home tab's store list, its row showing this title (waits for the list to load). */
    public static View storeRow(HomeActivity home, String title) throws InterruptedException {
        // The home tab is clicked first so that the store list is the fragment on show before the
        // search begins.
        home.findViewById(R.id.home).performClick();
        View[] row = new View[1];
        // A one-element array lets the lambda hand the found row out; if the wait times out, the
        // error carries the visible text and the backend's log.
        if (Steps.waitUntil(() -> (row[0] = listedRow(home, title)) != null)) return row[0];
        throw new AssertionError("the store lists no \"" + title + "\": " + AppDriver.visibleText(home) + BackendServer.log());
    }

    private static View listedRow(HomeActivity home, String title) {
        Fragment store = null;
        // Keeps the last visible fragment that is added in the home frame, which is the tab on
        // show; if there is none, a null view is passed to the row search.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.frame_container && f.isAdded() && !f.isHidden()) store = f;
        }
        return HomeTestSupport.row(store == null ? null : store.getView(), R.id.course_items_list, R.id.course_item_title, title);
    }

    /** The cart's checkout from a product page: billing, the payment step (once it shows the learner's credits),
     *  proceed; the order as the server keeps it once the org's gateway (which answers unpaid) has closed. */
    public static Map<String, Object> checkoutUnpaid(Activity page) throws InterruptedException {
        // The buy click on the page opened this shared cart dialog, and its view exists only once
        // the dialog is added, hence the wait before clicking checkout.
        ShoppingCartDialog cart = ShoppingCartDialog.getInstance();
        Steps.waitUntil("the cart shows", () -> cart.isAdded() && cart.getView() != null);
        cart.getView().findViewById(R.id.btn_checkout).performClick();
        // Checkout starts the billing screen from the page; Robolectric only records that start,
        // so the screen is launched here by hand.
        BillingDetailsActivity screen = (BillingDetailsActivity) AppDriver.start(Steps.nextStarted(page));
        View payment = Steps.billing(screen).getView();
        // Waits for the credits label so that the amount sent on proceeding already has the
        // learner's credits taken off the total.
        Steps.waitUntil("the payment step shows the credits", () -> ((TextView) payment.findViewById(R.id.credits_amount)).length() > 0);
        payment.findViewById(R.id.btn_proceed_to_payment).performClick();
        Intent gateway = Steps.nextStarted(screen);
        // The order is fetched by the ORDER_ID extra of the gateway intent before Steps.gateway
        // runs that gateway; its status is checked after the gateway has closed.
        Map<String, Object> order = BackendServer.order(gateway.getStringExtra("ORDER_ID"));
        Steps.gateway(gateway);
        assertEquals("unpaid", order.get("status"));
        return order;
    }
}
