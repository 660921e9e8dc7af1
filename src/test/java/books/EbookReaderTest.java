/*
 * Checks the reflowable reader reached through the store's sample link. openSample follows the
 * link and insists that it ends in ReflowReaderActivity. page returns whatever the reader's
 * WebView last loaded. choose opens the contents drawer and clicks the row whose title matches.
 * One test turns from the first chapter to the second. The other picks a chapter outside the
 * sample and expects an error toast, an unchanged page and a logged 403 for that chapter.
 */
package books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.ReflowReaderActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import backend.BackendServer;
import start.Steps;

/**
 * The store's "read sample" link of an e-book, given to the app by its intent filter, opens the
 * app, which starts the reflowable reader;
 * the table of contents lists the chapters, the first one is shown, and choosing another chapter turns to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class EbookReaderTest {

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

    /** The book's sample link opened on the device. */
    private static ReflowReaderActivity openSample() {
        Activity shown = Steps.openLink("https://academy.example/store/eBooks/read/book-optics-01");
        // Putting the activity that was actually reached into the message shows where the link
        // ended when it missed the reader.
        assertTrue("the link ends in the reader, not " + shown, shown instanceof ReflowReaderActivity);
        return (ReflowReaderActivity) shown;
    }

    private static String page(ReflowReaderActivity reader) {
        WebView web = BooksTestSupport.find(reader.findViewById(R.id.reader_content), WebView.class);
        ShadowWebView.LoadDataWithBaseURL last = shadowOf(web).getLastLoadDataWithBaseURL();
        // Returns "" when nothing has loaded yet, so contains checks stay false and the
        // surrounding wait keeps retrying.
        return last == null ? "" : last.data;
    }

    /** Opens the contents drawer (the toolbar's menu button) and taps the chapter. */
    private static void choose(ReflowReaderActivity reader, String chapter) throws InterruptedException {
        // The first ImageButton found in the toolbar is taken as the drawer's menu button.
        BooksTestSupport.find(reader.findViewById(R.id.reader_toolbar), ImageButton.class).performClick();
        ListView toc = reader.findViewById(R.id.mainTreeView);
        // Exactly three entries are expected; any other count fails before a chapter is searched
        // for.
        assertTrue("the contents are loaded", Steps.waitUntil(() -> toc.getAdapter() != null && toc.getAdapter().getCount() == 3));
        for (int i = 0; i < toc.getAdapter().getCount(); i++) {
            TextView title = toc.getAdapter().getView(i, null, toc).findViewById(R.id.headerTitle);
            // contentEquals compares the title's CharSequence without needing it to be a String.
            if (chapter.contentEquals(title.getText())) {
                ((View) title.getParent()).performClick();
                return;
            }
        }
        // Reached only when no row title matches, which names the chapter that was missing.
        throw new AssertionError("the contents list no " + chapter);
    }

    @Test
    public void readSampleLinkOpensTheBookAndTurnsToAnotherChapter() throws Exception {
        ReflowReaderActivity reader = openSample();
        assertEquals("Light and Optics", reader.getSupportActionBar().getTitle());
        assertTrue("the first chapter is shown", Steps.waitUntil(() -> page(reader).contains("Light bounces off a mirror")));

        choose(reader, "2. Refraction");
        assertTrue("the second chapter is shown", Steps.waitUntil(() -> page(reader).contains("passes from air into glass")));
    }

    @Test
    public void aChapterOutsideTheSampleIsNotShown() throws Exception {
        ReflowReaderActivity reader = openSample();
        assertTrue(Steps.waitUntil(() -> page(reader).contains("Light bounces off a mirror")));
        choose(reader, "3. Lenses");
        assertTrue("the reader says it could not open it", Steps.waitUntil(() ->
                reader.getString(R.string.somethingwentwrong).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue("the shown chapter stays", page(reader).contains("Light bounces off a mirror"));
        // The log must hold the chapter 3 request answered with 403, which shows the reader asked
        // for it and was refused.
        assertNotNull(BackendServer.log().stream().filter(l -> l.contains("free/books/book-optics-01/ch3 -> 403")).findFirst().orElse(null));
    }
}
