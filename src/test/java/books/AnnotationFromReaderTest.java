/*
 * Drives the fixed-format reader and its annotations list in Robolectric against a local backend
 * started once per class, with the learner signed in before each test. The first test makes the
 * book owned in the backend's user record, writes its downloaded bytes under the app's files
 * directory and points the download path there, then opens the reader. It calls the page's
 * JavaScript bridge by reflection and polls both the server record and the page's last loaded URL.
 * The second test posts two activities directly, deletes both from the list and destroys the
 * screen before waiting for both removal toasts.
 */
package books;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.AnnotationsActivity2;
import com.galridex.reader.activity.FixedFormatReaderActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import api.ApiClient;
import backend.BackendServer;
import start.AppDriver;
import start.Steps;
import util.PreferenceHelper;

/** A selection on a page of the owned book is highlighted with a note (the page's JS bridge, as the page calls it); the server keeps it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class AnnotationFromReaderTest {
    @BeforeClass public static void startBackend() throws Exception { BackendServer.start(0); }
    @AfterClass public static void stopBackend() { BackendServer.stop(); }
    @Before public void signIn() throws Exception { Steps.signIn("asha@learners.example", "asha-pass-1"); }

    @Test
    @SuppressWarnings("unchecked")
    public void aHighlightMadeOnAPageIsKeptOnTheServer() throws Exception {
        // The backend's user map is read live: adding to its courses list makes the book owned
        // without an API call, and the same map is polled later for annotations.
        Map<String, Object> asha = BackendServer.user("asha@learners.example");
        ((List<String>) asha.get("courses")).add("book-optics-01");
        File base = new File(RuntimeEnvironment.getApplication().getFilesDir(), "books");
        // The file sits at books/<userId>/<bookId>, and the download path set below points the
        // reader at the books directory.
        File book = new File(base, ApplicationLevel.getInstance().getUserId() + File.separator + "book-optics-01");
        book.getParentFile().mkdirs();
        // The bytes come from the backend's download endpoint, so the reader opens content the
        // backend served rather than a local fixture.
        Files.write(book.toPath(), ApiClient.getBytes("books/book-optics-01/download", new HashMap<String, String>()));
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).setDownloadPath(base.getPath(), "");
        FixedFormatReaderActivity reader = (FixedFormatReaderActivity) AppDriver.start(new Intent(RuntimeEnvironment.getApplication(),
                FixedFormatReaderActivity.class).putExtra("BOOK_ID_EXIST", "book-optics-01").putExtra("BOOK_TITLE", "Light and Optics")
                .putExtra("BOOK_DOWNLOAD_FLAG", true).putExtra("IS_SAMPLE", false));
        // The one-element array lets the lambda store the WebView it finds, because a lambda
        // cannot assign a local variable.
        WebView[] page = new WebView[1];
        // Waits until the page view exists and loadDataWithBaseURL has been called on it, so the
        // bridge below acts on a loaded page.
        assertTrue(Steps.waitUntil(() -> (page[0] = BooksTestSupport.find(reader.findViewById(R.id.reader_content), WebView.class)) != null
                && shadowOf(page[0]).getLastLoadDataWithBaseURL() != null));
        // The bridge object is looked up by the name it was registered under, and its method is
        // invoked by reflection in the same way the page's script calls it.
        Object bridge = shadowOf(page[0]).getJavascriptInterface("ReaderJsInterface");
        java.lang.reflect.Method select = bridge.getClass().getMethod("userSelectionResponse", String.class, String.class);
        select.setAccessible(true);
        // The second argument uses the same segments JSON form that the second test posts for its
        // activities.
        select.invoke(bridge, "bounces off a mirror", "[[0,5,25]]");
        assertTrue("the highlight is kept on the server", Steps.waitUntil(() -> asha.get("annotations") != null
                && String.valueOf(asha.get("annotations")).contains("bounces off a mirror")));
        // The highlight counts as drawn when the page's last loaded URL contains restoreHighlight,
        // which the WebView shadow records.
        assertTrue("and drawn on the page", Steps.waitUntil(() -> String.valueOf(shadowOf(page[0]).getLastLoadedUrl()).contains("restoreHighlight")));
    }

    /** A highlight and a bookmark are deleted from the book's lists and the learner leaves before the server answers:
     *  the deletes still complete, without a crash. */
    @Test
    public void leavingTheListsWhileDeletesRun() throws Exception {
        // One map is reused, and each pass overwrites activityData, so the two posts send a
        // highlight and then a bookmark.
        Map<String, String> post = new HashMap<>();
        for (String type : new String[] {"highlight", "bookmark"}) {
            post.put("activityData", new JSONObject().put("activity-type", type).put("bookId", "book-optics-01").put("documentId", "p1")
                    .put("segments", new JSONArray("[[0,5,25]]")).put("selected-text", "a " + type + " to delete").toString());
            ApiClient.httpPost("activities", post);
        }
        // setup() takes the list through create, start, resume and visible, so it loads both
        // posted activities.
        ActivityController<AnnotationsActivity2> lists = Robolectric.buildActivity(AnnotationsActivity2.class, new Intent(
                RuntimeEnvironment.getApplication(), AnnotationsActivity2.class).putExtra("BOOK_ID_EXIST", "book-optics-01")).setup();
        for (String type : new String[] {"highlight", "bookmark"}) {
            View[] text = new View[1];
            // The prefix "a highlight" or "a bookmark" is enough to find the row of the matching
            // "... to delete" text.
            assertTrue(Steps.waitUntil(() -> (text[0] = BooksTestSupport.findText(lists.get().getWindow().getDecorView(), "a " + type)) != null));
            ((View) text[0].getParent().getParent()).findViewById(R.id.annotation_delete_btn).performClick();
        }
        // The screen is destroyed right after both clicks, so the delete answers arrive after it
        // is gone, and the toasts show that both still completed.
        lists.pause().stop().destroy();
        assertTrue("the deletes complete", Steps.waitUntil(() -> ShadowToast.showedToast("Annotation removed.") && ShadowToast.showedToast("Bookmark removed")));
    }
}
