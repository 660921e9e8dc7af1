package books;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.ReflowReaderActivity;
import com.galridex.reader.activity.SearchActivity;
import com.galridex.reader.activity.StoreBookDetailActivity;
import com.galridex.reader.home.activities.HomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.AccountRoutes;
import backend.BackendServer;
import start.AppDriver;
import start.Steps;

/**
 * Job "find a book in the store": in an organisation that sells e-books (and no courses), the store's search finds
 * the book, its eBooks tab lists it, the book's page shows its description, and its preview opens the sample.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class StoreBookPageTest {

    @BeforeClass public static void startBackend() throws Exception {
        BackendServer.start(0);
        AccountRoutes.orgSetting("storeCourses", false);   // an organisation that sells e-books, no courses
    }
    @AfterClass public static void stopBackend() { BackendServer.stop(); }

    private static void tapRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void theStoreSearchFindsTheBookWhosePageOpensItsSample() throws Exception {
        Steps.signIn("asha@learners.example", "asha-pass-1");
        Activity home = AppDriver.follow(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)));
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments())
            if (f instanceof app.fragments.StoreFragment) ((app.fragments.StoreFragment) f).binding.buttonMenu.performClick();
        SearchActivity search = (SearchActivity) AppDriver.start(Steps.nextStarted(home));

        ((EditText) search.findViewById(R.id.edt_search)).setText("light");
        RecyclerView suggestions = search.findViewById(R.id.rv_suggestions);
        assertTrue("the book is suggested", Steps.waitUntil(() -> AppDriver.visibleText(search).contains("Light and Optics")));
        tapRow(suggestions, 0);
        RecyclerView books = search.findViewById(R.id.store_items_list);
        assertTrue("the eBooks tab lists the book", Steps.waitUntil(() -> books.getAdapter() != null && books.getAdapter().getItemCount() == 1));
        tapRow(books, 0);

        StoreBookDetailActivity page = (StoreBookDetailActivity) AppDriver.start(Steps.nextStarted(search));
        WebView description = page.findViewById(R.id.bookstore_book_description_textview);
        assertTrue("the page shows the book", Steps.waitUntil(() -> "Light and Optics".contentEquals(page.getSupportActionBar().getTitle())
                && shadowOf(description).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("Reflection, refraction and lenses."));

        page.findViewById(R.id.bs_book_sample).performClick();
        Activity reader = AppDriver.follow(AppDriver.start(Steps.nextStarted(page)));
        assertTrue(reader instanceof ReflowReaderActivity);
        WebView chapter = BooksTestSupport.find(reader.findViewById(R.id.reader_content), WebView.class);
        assertTrue("the sample's first chapter is shown", Steps.waitUntil(() -> shadowOf(chapter).getLastLoadDataWithBaseURL() != null
                && shadowOf(chapter).getLastLoadDataWithBaseURL().data.contains("Light bounces off a mirror")));
    }
}
