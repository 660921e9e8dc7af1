/*
 * Drives store product pages in the Robolectric app against a backend that the class starts once
 * and stops after all its tests. Each test signs the same learner in, opens a detail activity with
 * an intent extra that names the product, and polls the visible text or views until the product's
 * data has arrived. The package purchase goes through StoreSupport.checkoutUnpaid, then marks the
 * order paid on the server directly and opens the package's course list as a fresh activity.
 */
package store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.MyPackageCoursesActivity;
import com.galridex.reader.activity.StoreBookDetailActivity;
import com.galridex.reader.activity.StorePackageDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.Map;

import backend.BackendServer;
import start.AppDriver;
import start.Steps;

/**
 * Product pages other than the course page (store): an e-book's page shows its description; a package's page its price
 * and courses. Buying a package: the package's page (as the store's packages list opens it) puts the package in the
 * cart; its checkout orders the package and opens the org's gateway, which answers unpaid. Once the order is paid (the
 * test's own call), the buyer holds the package: its courses list, as My Courses opens it, shows the package's courses.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductPagesTest {

    /**
     * The backend starts once per class rather than once per test, so all tests here share one
     * backend and whatever state they leave in it.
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
     * Signs in before the activity starts, then opens the page for pkg-science-01 through the
     * PACKAGE_URL extra, as the store's packages list would.
     */
    private static Activity packagePage() throws Exception {
        Steps.signIn("asha@learners.example", "asha-pass-1");
        return AppDriver.follow(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), StorePackageDetailActivity.class)
                .putExtra("PACKAGE_URL", "pkg-science-01")));
    }

    @Test
    public void packagePageListsItsCourses() throws Exception {
        Activity page = packagePage();
        // The wait is on a course title rather than the package title, so the course list, not
        // only the header, has loaded before the snapshot below is checked.
        Steps.waitUntil("the package's courses are listed", () -> AppDriver.visibleText(page).contains("Chemistry Essentials"));
        String shown = AppDriver.visibleText(page);
        assertTrue(shown, shown.contains("Science Bundle"));
        assertTrue(shown, shown.contains("2 Course(s)"));
        // The discount is (1299 − 999) / 1299 = 300 / 1299 ≈ 23.1 %, shown rounded to 23.
        assertTrue("1299 -> 999 is 23% off: " + shown, shown.contains("(23% off)"));
        assertTrue(shown, shown.contains("Physics Foundations"));
    }

    @Test
    public void aPaidPackageOrderGivesItsCourses() throws Exception {
        Activity page = packagePage();
        Button buy = page.findViewById(R.id.bs_book_buy);
        // The buy button's text carries the price, so waiting for 999 ensures the package has
        // loaded before the click puts it in the cart.
        Steps.waitUntil("the page sells the package at 999", () -> buy.getText().toString().contains("999"));
        buy.performClick();

        // checkoutUnpaid needs the cart dialog that this click opened; it returns the server's
        // order after the gateway answered unpaid, so the items and the amount charged can be
        // checked.
        Map<String, Object> order = StoreSupport.checkoutUnpaid(page);
        assertEquals(List.of("pkg-science-01"), order.get("itemIds"));
        assertEquals(849.0, ((Number) order.get("amount")).doubleValue(), 0.001);   // 999 less her 150 credits

        // The payment is recorded on the server directly, and the course list opens as a new
        // activity so that it reads the package's courses after the order is paid.
        BackendServer.markOrderPaid((String) order.get("orderId"));
        Activity mine = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MyPackageCoursesActivity.class)
                .putExtra("PACKAGE_ID", "pkg-science-01").putExtra("PACKAGE_TITLE", "Science Bundle"));
        Steps.waitUntil("the package's courses are hers", () -> AppDriver.visibleText(mine).contains("Chemistry Essentials"));
    }

    @Test
    public void bookPageShowsItsDescription() throws Exception {
        Steps.signIn("asha@learners.example", "asha-pass-1");
        Activity page = AppDriver.follow(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), StoreBookDetailActivity.class)
                .putExtra("BOOK_WEB_URL", "book-optics-01")));
        WebView description = page.findViewById(R.id.bookstore_book_description_textview);
        // Robolectric's WebView shadow records the last loadDataWithBaseURL call instead of
        // rendering it, so the wait polls for that record and the check reads the raw HTML data.
        Steps.waitUntil("the description loads", () -> shadowOf(description).getLastLoadDataWithBaseURL() != null);
        ShadowWebView.LoadDataWithBaseURL shown = shadowOf(description).getLastLoadDataWithBaseURL();
        assertTrue(shown.data, shown.data.contains("Reflection, refraction and lenses."));
    }
}
