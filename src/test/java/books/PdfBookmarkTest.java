/*
 * Checks bookmarking a page of a course PDF and finding the bookmark in the library. openPdf
 * writes a minimal PDF into the cache and starts CoursePdfPlayerActivity with the extras the
 * course contents use, with bookmarks enabled. The test waits for the player's bookmark fetch,
 * opens the BookmarkDialog, enters a note and submits. It then expects the add call in the log and
 * the bookmark image shown. It then launches the home screen, switches to the library, opens
 * BookmarksActivity and looks for both the note and the item title.
 */
package books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.CoursePdfPlayerActivity;
import com.galridex.reader.fragments.BookmarksActivity;
import com.galridex.reader.home.activities.HomeActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.reader.ui.BookmarkDialog;
import backend.BackendServer;
import start.AppDriver;
import start.Steps;

/**
 * On a page of a course PDF the learner bookmarks the page with a note (stored on the
 * server); the library's bookmarks screen lists it with the note.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class PdfBookmarkTest {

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

    /** The PDF item as the course's table of contents opens it once its file is on the device. */
    private static CoursePdfPlayerActivity openPdf() throws Exception {
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "item-phy-pdf-1.pdf");
        // The file holds only a PDF header and end marker, enough for the PATH extra to point at
        // an existing file.
        Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CoursePdfPlayerActivity.class)
                .putExtra("TITLE", "Motion notes").putExtra("ITEM_ID", "item-phy-pdf-1").putExtra("IS_DOWNLOADED", false)
                .putExtra("ALLOW_DOWNLOAD", false).putExtra("ALLOW_WATER_MARK", false).putExtra("IS_ITEM_DOWNLOADABLE", false)
                .putExtra("PASS", "").putExtra("PATH", pdf.getPath()).putExtra("COURSE_ID", "course-physics-01")
                .putExtra("COURSE_TYPE", "course").putExtra("INDEX", "first").putExtra("IS_SAMPLE", false)
                .putExtra("ALLOW_DISCUSSION", false).putExtra("IS_COMPLETED", false).putExtra("BOOKMARK_SUPPORT", true);
        return (CoursePdfPlayerActivity) AppDriver.start(open);
    }

    @Test
    public void bookmarkAPageWithANoteAndFindItInTheLibrary() throws Exception {
        CoursePdfPlayerActivity player = openPdf();
        View bookmark = player.findViewById(R.id.ib_bookmark);
        // The tap waits for the player's bookmark list request to return 200, so the sheet opens
        // after the page's bookmarks are known.
        assertTrue(Steps.waitUntil(() -> String.join("\n", BackendServer.log()).contains("getAllByPdfId -> 200")));
        bookmark.performClick();
        BookmarkDialog[] sheet = new BookmarkDialog[1];
        assertTrue("the bookmark sheet opens", Steps.waitUntil(() -> {
            // The last BookmarkDialog among the fragments is kept, and getView() must be non-null
            // so its fields exist.
            for (Fragment f : player.getSupportFragmentManager().getFragments()) if (f instanceof BookmarkDialog) sheet[0] = (BookmarkDialog) f;
            return sheet[0] != null && sheet[0].getView() != null;
        }));
        ((EditText) sheet[0].getView().findViewById(R.id.add_edit_bookmark_edit_text)).setText("Revise the velocity graph");
        sheet[0].getView().findViewById(R.id.btn_submit).performClick();
        // Success is read from the server log rather than the UI, because the bookmark is stored
        // on the server.
        assertTrue("the page is bookmarked on the server", Steps.waitUntil(
                () -> String.join("\n", BackendServer.log()).contains("bookmark/pdf/page/add -> 200")));
        // The page's bookmark marker must be visible once the add call has succeeded.
        assertEquals(View.VISIBLE, player.findViewById(R.id.bookmark_image).getVisibility());

        Activity home = AppDriver.launch();
        assertTrue(String.valueOf(home), home instanceof HomeActivity);
        home.findViewById(R.id.library).performClick();
        // Lets the main looper run 500 ms of posted work so that the library tab is in place
        // before its bookmark button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // This ib_bookmark is looked up in the home activity, so it is the library's button and
        // not the player's.
        home.findViewById(R.id.ib_bookmark).performClick();
        Intent next = Steps.nextStarted(home);
        assertNotNull(next);
        assertEquals(BookmarksActivity.class.getName(), next.getComponent().getClassName());
        Activity bookmarks = AppDriver.start(next);
        // Both the note and the PDF's title must appear, which ties the listed bookmark to this
        // item.
        assertTrue("the bookmark is listed with its note: " + AppDriver.visibleText(bookmarks), Steps.waitUntil(
                () -> AppDriver.visibleText(bookmarks).contains("Revise the velocity graph")
                        && AppDriver.visibleText(bookmarks).contains("Motion notes")));
    }
}
