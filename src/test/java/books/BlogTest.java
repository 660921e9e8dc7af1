/*
 * Opens home with the blog tab requested and checks that the blog lists posts, opens a post, gives
 * the same link on a second open, and filters by category. signIn sets the organisation's live
 * version so that posts are open. openBlog starts home and follows where it leads. tap finds a row
 * by its text, clicks the row itself and returns the intent it started.
 */
package books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galridex.reader.activity.BlogsCategoryListActivity;
import com.galridex.reader.activity.NewsDetailActivity;
import com.galridex.reader.entities.RSSItem;
import com.galridex.reader.home.activities.BlogActivity;
import com.galridex.reader.home.activities.HomeActivity;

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

/** Home opened on the blog (as for a blog notification) lists the organisation's posts; a post opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class BlogTest {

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
        // the installed app is the organisation's live version (an app newer than that is in review: no purchases, posts closed)
        Steps.signIn("asha@learners.example", "asha-pass-1", org -> org.getJSONObject("appSettings").put("androidLiveVersionCode", 404));
    }

    /** Home opened on the blog, as the start screen opens it for a blog notification (GO_TO_TAB). */
    private static BlogActivity openBlog() {
        Intent home = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("GO_TO_TAB", "BLOGS");
        // AppDriver.follow is given home and must end on the blog screen, as GO_TO_TAB asks.
        Activity shown = AppDriver.follow(AppDriver.start(home));
        assertTrue("home opens the blog, not " + shown, shown instanceof BlogActivity);
        return (BlogActivity) shown;
    }

    /** Taps the row showing this text; returns what it started. */
    private static Intent tap(Activity screen, String text) throws InterruptedException {
        View root = screen.getWindow().getDecorView();
        View[] shown = new View[1];
        // Rows load asynchronously, so the text is polled. The found view goes through a one-slot
        // array because the lambda can't assign a local.
        assertTrue("listed: " + text, Steps.waitUntil(() -> (shown[0] = BooksTestSupport.findText(root, text)) != null));
        View row = shown[0];
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        return Steps.nextStarted(screen);
    }

    @Test
    public void blogListsThePostsAndOpensOne() throws Exception {
        BlogActivity blog = openBlog();
        Intent post = tap(blog, "How to revise physics in a week");
        // Both posts show in the list, including the one from the news category, so this list is
        // not filtered.
        assertTrue(AppDriver.visibleText(blog).contains("New chemistry course launched"));
        assertNotNull("a post opens", post);
        assertEquals(NewsDetailActivity.class.getName(), post.getComponent().getClassName());
        // The link names blog-1, so the tapped row opened that post and not another.
        assertTrue(((RSSItem) post.getSerializableExtra("ITEM")).getLink().contains("blogs/blog-1"));
    }

    /** A post opened a second time carries the sign-in parameters once, as the first time. */
    @Test
    public void aPostOpenedAgainKeepsOneSignIn() throws Exception {
        BlogActivity blog = openBlog();
        String first = ((RSSItem) tap(blog, "How to revise physics in a week").getSerializableExtra("ITEM")).getLink();
        String again = ((RSSItem) tap(blog, "How to revise physics in a week").getSerializableExtra("ITEM")).getLink();
        // The two links being equal shows that the second open did not append the token again.
        assertTrue(first, first.contains("?authToken="));
        assertEquals(first, again);
    }

    @Test
    public void aCategoryListsOnlyItsPosts() throws Exception {
        BlogActivity blog = openBlog();
        Steps.waitUntil(() -> BooksTestSupport.findText(blog.getWindow().getDecorView(), "Categories") != null);
        ((View) BooksTestSupport.findText(blog.getWindow().getDecorView(), "Categories").getParent()).performClick();
        Intent category = tap(blog, "News");
        assertEquals(BlogsCategoryListActivity.class.getName(), category.getComponent().getClassName());
        Activity news = AppDriver.start(category);
        assertTrue(Steps.waitUntil(() -> AppDriver.visibleText(news).contains("New chemistry course launched")));
        // The category list holds the news post but not the revision post, so it is filtered.
        assertFalse(AppDriver.visibleText(news).contains("How to revise physics in a week"));
    }
}
