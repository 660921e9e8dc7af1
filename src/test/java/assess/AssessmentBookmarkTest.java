/*
 * Bookmarks a question from the quiz player and checks that it reaches the library. The test opens
 * the player, passes the instructions dialog and calls the page's bookMarkQuestion bridge method
 * for the first question. It then waits until the backend's user record holds a non-empty
 * bookmarks list. Finally it opens BookmarksActivity and binds the one listed row by hand to read
 * the HTML that row loads.
 */
package assess;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.fragments.BookmarksActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import start.AppDriver;
import start.Steps;

/** The bookmark a question page asks for in the player is listed under the library's
 *  Bookmarks, Questions tab, with the quiz's title and the question. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class AssessmentBookmarkTest {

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

    @Test
    @SuppressWarnings("unchecked")
    public void bookmarkedQuestionIsListedUnderBookmarks() throws Exception {
        Activity player = AssessTestSupport.openPlayer("assess-phy-1", "Motion quiz");
        AssessTestSupport.startFromInstructionsDialog();
        // The call is made on page 0, the first question, with that question's id.
        AssessTestSupport.callPage(player, 0, "bookMarkQuestion", "q-phy-1");
        // Reads the user record from BackendServer directly rather than through the app; the
        // instanceof check keeps the cast from running before a list exists.
        assertTrue("the bookmark is stored", Steps.waitUntil(() ->
                BackendServer.user("asha@learners.example").get("bookmarks") instanceof java.util.List
                        && !((java.util.List<?>) BackendServer.user("asha@learners.example").get("bookmarks")).isEmpty()));

        // what the library tab's bookmark button opens
        Activity bookmarks = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), BookmarksActivity.class));
        // the first page, Questions
        RecyclerView list = ((android.view.ViewGroup) bookmarks.findViewById(R.id.blogs_view_pager)).getChildAt(0).findViewById(R.id.course_items_list);
        // Exactly one item is expected: the single bookmark just made.
        assertTrue("the question is listed", Steps.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        // its row is a page with no height under Robolectric (no WebView content), so the row is bound here
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Creating and binding a holder through the adapter's own methods yields a row without the
        // RecyclerView having to lay it out.
        RecyclerView.ViewHolder row = rows.createViewHolder(list, rows.getItemViewType(0));
        rows.bindViewHolder(row, 0);
        // The row's content is read as the HTML last loaded into its WebView.
        String page = shadowOf((WebView) AssessTestSupport.find(row.itemView, WebView.class)).getLastLoadDataWithBaseURL().data;
        // The loaded page doubles as the failure message, so a miss shows what the row actually
        // held.
        assertTrue(page, page.contains("Motion quiz") && page.contains("A car covers 100 m in 10 s"));
    }
}
