/*
 * Runs a subscription's cancel-and-revoke cycle on the subscriptions screen against the test
 * backend. The row's status label shows where the cycle stands. The same single menu entry is
 * chosen twice: first while the subscription is Active, which schedules the cancellation, and then
 * while the cancellation is scheduled, which revokes it. Each step waits for the status text to
 * change, then checks the toast the screen showed.
 */
package store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.MySubscriptionsActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import start.AppDriver;
import start.Steps;

/**
 * The learner's course subscription is listed; its menu cancels it at the next billing
 * date, and the same menu then revokes the cancellation.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionsTest {

    /**
     * The backend starts once per class and holds the learner's subscription that the screen
     * lists.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    /** The status shown on the subscription's row once the list has (re)loaded. */
    private static String status(Activity screen) {
        // Returns an empty string while the first row is not yet laid out, so the waits keep
        // polling instead of failing on a null holder.
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        return row == null ? "" : ((TextView) row.itemView.findViewById(R.id.status)).getText().toString();
    }

    /** The row's menu button, then the one entry of its menu. */
    private static void chooseMenuAction(Activity screen) throws InterruptedException {
        // Once the row's title appears, the list has an item at position 0 to open the menu from.
        Steps.waitUntil("the subscription is listed", () -> AppDriver.visibleText(screen).contains("Chemistry Essentials"));
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.stop_subscription_icon).performClick();
        // Idling runs the click's posted work, so the popup menu is showing before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the row's menu opens", menu);
        // The menu's list is either a child with the android list id or the content view itself.
        // The only item, at position 0, is clicked through the ListView so that its item listener
        // runs.
        ListView items = menu.getContentView().findViewById(android.R.id.list) != null
                ? menu.getContentView().findViewById(android.R.id.list) : (ListView) menu.getContentView();
        items.performItemClick(items.getChildAt(0), 0, items.getItemIdAtPosition(0));
    }

    @Test
    public void cancelThenRevoke() throws Exception {
        Steps.signIn("asha@learners.example", "asha-pass-1");
        Activity screen = AppDriver.follow(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MySubscriptionsActivity.class)));
        // Waiting for Active first pins the starting state, which decides what the menu's single
        // entry does.
        Steps.waitUntil("her subscription is listed as active", () -> "Active".equals(status(screen)));
        chooseMenuAction(screen);
        Steps.waitUntil("the cancellation is scheduled", () -> "Scheduled for cancellation".equals(status(screen)));
        assertEquals("Your subscription will be cancelled on the next billing date", ShadowToast.getTextOfLatestToast());

        // The same entry, chosen again now that the cancellation is scheduled, revokes it.
        chooseMenuAction(screen);
        Steps.waitUntil("the cancellation is revoked", () -> "Active".equals(status(screen)));
        assertEquals("Subscription revoked", ShadowToast.getTextOfLatestToast());
    }
}
