/*
 * Drives the wallet screen against the test backend, opening it with a balance of 150 credits, as
 * the account screen passes it. Redeeming GIFT50 through the redeem sheet adds 50, and the tests
 * read the new balance, the transaction list and the server's credit count. The validity view
 * replaces the full list with the unspent credits, and one test opens it both before and after a
 * redemption.
 */
package store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.WalletTransactionsActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.reader.ui.RedeemCouponSheet;
import backend.BackendServer;
import start.AppDriver;
import start.Steps;

/**
 * The store's wallet lists asha's credits; a credit code redeemed from its sheet raises the
 * balance and shows in the list; "check validity" lists the unspent credits with their expiry.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * The backend starts once per class, so a redemption made by one test stays on the server for
     * the tests after it.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    /**
     * Runs before each test, so every wallet opens for the signed-in learner.
     */
    @Before
    public void signedIn() throws Exception {
        Steps.signIn("asha@learners.example", "asha-pass-1");
    }

    /** The wallet as the account screen opens it, with the balance it knows. */
    private static Activity wallet() {
        // USER_CREDITS seeds the balance shown on open; 150 plus GIFT50's 50 gives the 200 that
        // the redeem step waits for.
        return AppDriver.follow(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), WalletTransactionsActivity.class)
                .putExtra("USER_CREDITS", 150L)));
    }

    @Test
    public void redeemedCreditCodeRaisesTheBalance() throws Exception {
        Activity wallet = wallet();
        // Read right after opening: the opening credits are listed, and GIFT50 is not yet.
        String shown = AppDriver.visibleText(wallet);
        assertTrue(shown, shown.contains("Opening balance"));
        assertFalse(shown, shown.contains("GIFT50"));

        redeemGift50(wallet);
        Steps.waitUntil("the credit shows in the list", () -> AppDriver.visibleText(wallet).contains("Credit code GIFT50"));
        // The server's count must match the screen: 150 + 50 = 200.
        assertEquals(200.0, ((Number) BackendServer.user("asha@learners.example").get("credits")).doubleValue(), 0.001);
    }

    @Test
    public void checkValidityListsUnspentCredits() throws Exception {
        Activity wallet = wallet();
        // Check validity swaps the full transaction list for the expiring list, which loads
        // separately.
        wallet.findViewById(R.id.btn_check_validity).performClick();
        Steps.waitUntil("the expiring credits load", () -> {
            androidx.recyclerview.widget.RecyclerView list = wallet.findViewById(R.id.recycler_view_expiring);
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        String shown = AppDriver.visibleText(wallet);
        assertTrue("the opening credits are unspent: " + shown, shown.contains("Opening balance"));
        assertFalse("the full list is hidden meanwhile: " + shown, shown.contains("All transactions"));
        // findViewById on the list returns the first row's expiry label.
        TextView expiry = wallet.findViewById(R.id.recycler_view_expiring).findViewById(R.id.expiry_date);
        assertTrue("each shows its expiry", expiry != null && expiry.getText().length() > 0);
    }

    /** A credit redeemed after the validity view was first opened shows there on the next visit. */
    @Test
    public void validityViewShowsACreditRedeemedSinceItsLastVisit() throws Exception {
        BackendServer.start(0);   // GIFT50 not yet redeemed, whichever case ran first
        Steps.signIn("asha@learners.example", "asha-pass-1");
        // The finally block restarts the backend even when a wait fails.
        try {
            Activity wallet = wallet();
            androidx.recyclerview.widget.RecyclerView expiring = wallet.findViewById(R.id.recycler_view_expiring);
            wallet.findViewById(R.id.btn_check_validity).performClick();
            Steps.waitUntil("the expiring credits load", () -> expiring.getAdapter().getItemCount() > 0);
            // The test expects back to close only the validity view, leaving the wallet and its
            // redeem button on screen.
            wallet.onBackPressed();

            redeemGift50(wallet);

            // The second visit must show fresh data: the wait passes only if the redeemed credit,
            // which was absent on the first visit, is now listed.
            wallet.findViewById(R.id.btn_check_validity).performClick();
            Steps.waitUntil("the redeemed credit shows in the validity view", () -> AppDriver.visibleText(wallet).contains("Credit code GIFT50"));
        } finally {
            BackendServer.start(0);   // GIFT50 unredeemed again for the other cases
        }
    }

    /** Redeems the code GIFT50 (50 credits) in the wallet's redeem sheet, until the balance shows 200. */
    private static void redeemGift50(Activity wallet) throws InterruptedException {
        wallet.findViewById(R.id.btn_redeem_credit_codes).performClick();
        Fragment[] sheet = new Fragment[1];
        Steps.waitUntil("the redeem sheet opens", () -> {
            // Scans the fragment manager until the sheet has a view; the array carries the sheet
            // out of the lambda.
            for (Fragment f : ((androidx.fragment.app.FragmentActivity) wallet).getSupportFragmentManager().getFragments())
                if (f instanceof RedeemCouponSheet && f.getView() != null) sheet[0] = f;
            return sheet[0] != null;
        });
        ((EditText) sheet[0].getView().findViewById(R.id.edt_redeem_credit_code)).setText("GIFT50");
        sheet[0].getView().findViewById(R.id.btn_apply).performClick();
        TextView balance = wallet.findViewById(R.id.credits_value);
        // The wait for 200 holds only if the balance started at 150 and GIFT50 was still
        // unredeemed on the server.
        Steps.waitUntil("the balance grows", () -> "200".contentEquals(balance.getText()));
    }
}
