/*
 * Checks that a book stored on the device opens in FixedFormatReaderActivity and reads its
 * chapters locally. The test grants the book to the user on the backend and writes the downloaded
 * bytes under files/books/<user id>/<book id>. It records that folder as the download path, then
 * starts the reader with the extras the library uses. pages walks the view tree and gathers what
 * each WebView last loaded. The assertions search that text for the first document and, after a
 * contents tap, for the third chapter; the server log must then show no chapter request for the
 * book.
 */
package books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.FixedFormatReaderActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

import api.ApiClient;
import backend.BackendServer;
import start.AppDriver;
import start.Steps;
import util.PreferenceHelper;

/**
 * The owner's copy of a fixed-format book, downloaded (encrypted) into the app's download folder,
 * opens in the fixed-format reader from its own files: the contents come from the decrypted toc.json, the first
 * document is shown, and a chapter outside the sample opens from the device too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class DownloadedBookReaderTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Before
    public void signIn() throws Exception {
        Steps.signIn("asha@learners.example", "asha-pass-1");
    }

    /** Every page the reader's pager has loaded so far. */
    private static String pages(View root) {
        // Recurses through every ViewGroup, so a WebView nested at any depth in the pager is
        // reached.
        StringBuilder out = new StringBuilder();
        if (root instanceof WebView) {
            ShadowWebView.LoadDataWithBaseURL last = shadowOf((WebView) root).getLastLoadDataWithBaseURL();
            // Only the most recent load of each WebView counts, and a WebView that has loaded
            // nothing adds no text.
            if (last != null) out.append(last.data);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.append(pages(((ViewGroup) root).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aDownloadedBookOpensFromItsFilesWithItsContents() throws Exception {
        ((List<String>) BackendServer.user("asha@learners.example").get("courses")).add("book-optics-01");
        File base = new File(RuntimeEnvironment.getApplication().getFilesDir(), "books");
        // The path uses the signed-in user's id, so it depends on the @Before sign-in having run
        // first.
        File book = new File(base, ApplicationLevel.getInstance().getUserId() + File.separator + "book-optics-01");
        // Creates the user-id folder so that Files.write has a parent directory to write into.
        book.getParentFile().mkdirs();
        // The bytes are stored exactly as the download endpoint serves them, with no decoding by
        // the test.
        Files.write(book.toPath(), ApiClient.getBytes("books/book-optics-01/download", new HashMap<String, String>()));
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).setDownloadPath(base.getPath(), "");

        // as LibraryFragment.openFixedReader opens a downloaded book
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FixedFormatReaderActivity.class)
                .putExtra("BOOK_ID_EXIST", "book-optics-01").putExtra("BOOK_TITLE", "Light and Optics")
                .putExtra("BOOK_DOWNLOAD_FLAG", true).putExtra("IS_SAMPLE", false).putExtra("BOOK_WEB_URL", "");
        FixedFormatReaderActivity reader = (FixedFormatReaderActivity) AppDriver.start(open);
        // The action bar title comes from the BOOK_TITLE extra.
        assertEquals("Light and Optics", reader.getSupportActionBar().getTitle());
        View content = reader.findViewById(R.id.reader_content);
        assertTrue("the first document is shown", Steps.waitUntil(() -> pages(content).contains("Light bounces off a mirror")));

        ListView toc = reader.findViewById(R.id.mainTreeView);
        // Exactly three contents entries are required before indexing, so getView(2) below refers
        // to an existing row.
        assertTrue(Steps.waitUntil(() -> toc.getAdapter() != null && toc.getAdapter().getCount() == 3));
        // getView builds row 2 on demand, which is the third entry, and its header must read "3.
        // Lenses".
        TextView lenses = toc.getAdapter().getView(2, null, toc).findViewById(R.id.headerTitle);
        assertEquals("3. Lenses", lenses.getText().toString());
        ((View) lenses.getParent()).performClick();
        // The content must change to the third chapter's text before the server log is checked.
        assertTrue("the chapter is read from the device", Steps.waitUntil(() -> pages(content).contains("A convex lens")));
        // No logged request may name a chapter path of this book, which shows the chapter came
        // from the device.
        assertTrue(BackendServer.log().stream().noneMatch(l -> l.contains("books/book-optics-01/ch")));
    }
}
