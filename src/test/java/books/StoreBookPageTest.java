/*
 * Covers an organisation's e-book store, set before both tests to sell no courses. One test
 * searches the store, opens the book page, checks the description loaded into its WebView and
 * follows the sample into the reader. The other checks the search row's prices and the buy
 * button's price, then checks out through StoreSupport without paying. It inspects the created
 * order, and only after marking the order paid on the backend does it expect the book in the
 * e-book library. library reads that library through the API.
 */
package books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.Button;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.ReflowReaderActivity;
import com.galridex.reader.activity.SearchActivity;
import com.galridex.reader.activity.StoreBookDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import api.ApiClient;
import backend.AccountRoutes;
import backend.BackendServer;
import start.AppDriver;
import start.Steps;
import store.StoreSupport;

/**
 * In an organisation that sells e-books (and no courses), the store's search finds
 * the book, its eBooks tab lists it, the book's page shows its description, and its preview opens the sample.
 * Buying an e-book (store): the search lists the book with its list price and percent off, and the book's page puts
 * it in the cart; its checkout orders the book at the price the page shows and opens the org's gateway, which answers
 * unpaid. Once the order is paid (the test's own call), the book is in the buyer's e-book library.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class StoreBookPageTest {

    /**
     * The organisation setting is applied once for the class, so both tests run against the same
     * store configuration.
     */
    @BeforeClass public static void startBackend() throws Exception {
        BackendServer.start(0);
        AccountRoutes.orgSetting("storeCourses", false);   // an organisation that sells e-books, no courses
    }
    @AfterClass public static void stopBackend() { BackendServer.stop(); }

    @Test
    public void theStoreSearchFindsTheBookWhosePageOpensItsSample() throws Exception {
        Steps.signIn("asha@learners.example", "asha-pass-1");
        StoreBookDetailActivity page = BooksTestSupport.bookPage(BooksTestSupport.storeSearch("light", "Light and Optics"));
        WebView description = page.findViewById(R.id.bookstore_book_description_textview);
        // The title and a loaded description must both be present before the description text is
        // checked.
        assertTrue("the page shows the book", Steps.waitUntil(() -> "Light and Optics".contentEquals(page.getSupportActionBar().getTitle())
                && shadowOf(description).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("Reflection, refraction and lenses."));

        page.findViewById(R.id.bs_book_sample).performClick();
        // The intent started by the sample button is opened, and AppDriver.follow is applied to
        // the resulting screen, which must be the reflow reader.
        Activity reader = AppDriver.follow(AppDriver.start(Steps.nextStarted(page)));
        assertTrue(reader instanceof ReflowReaderActivity);
        WebView chapter = BooksTestSupport.find(reader.findViewById(R.id.reader_content), WebView.class);
        assertTrue("the sample's first chapter is shown", Steps.waitUntil(() -> shadowOf(chapter).getLastLoadDataWithBaseURL() != null
                && shadowOf(chapter).getLastLoadDataWithBaseURL().data.contains("Light bounces off a mirror")));
    }

    /** The learner's e-books as the library asks for them. */
    private static String library() throws Exception {
        // Returns the raw body, so the callers check it only as text.
        return ApiClient.httpGet("v1/users/circleData/get", Map.of("type", "eBooks")).getBody();
    }

    @Test
    public void aPaidBookOrderPutsTheBookInTheLibrary() throws Exception {
        Steps.signIn("asha@learners.example", "asha-pass-1");   // with her profile, which the billing form reads
        SearchActivity search = BooksTestSupport.storeSearch("light", "Light and Optics");
        String row = AppDriver.visibleText(search);
        // For example, a list price of 349 and a selling price of 299 differ by 50, and 50 divided
        // by 349 is about 14.3 percent, shown as 14% off.
        assertTrue("349 -> 299 is 14% off: " + row, row.contains("₹349") && row.contains("(14% off)"));
        StoreBookDetailActivity page = BooksTestSupport.bookPage(search);
        Button buy = page.findViewById(R.id.bs_book_buy);
        // Waits until the buy button is both shown and carries 299, the selling price, before it
        // is tapped.
        assertTrue("the page sells the book at 299", Steps.waitUntil(() -> buy.isShown() && buy.getText().toString().contains("299")));
        buy.performClick();

        Map<String, Object> order = StoreSupport.checkoutUnpaid(page);
        // The order must contain exactly this one book id.
        assertEquals(List.of("book-optics-01"), order.get("itemIds"));
        // The 0.001 delta lets the amount compare as a double whatever number type the order map
        // holds.
        assertEquals(149.0, ((Number) order.get("amount")).doubleValue(), 0.001);   // 299 less her 150 credits
        // Checked before payment, so an unpaid order must not yet grant the book.
        assertFalse(library().contains("Light and Optics"));

        BackendServer.markOrderPaid((String) order.get("orderId"));
        // The library body doubles as the failure message, which shows what was returned when the
        // title is missing.
        assertTrue(library(), library().contains("Light and Optics"));
    }
}
