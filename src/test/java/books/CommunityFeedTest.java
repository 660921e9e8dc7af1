/*
 * Posts to the feed through the API before home opens, so the community tab has one known post to
 * show. The test then moves to the Trending tab, waits for the hashtag row with its count and taps
 * it. It checks that the hashtag screen lists the same post. signIn sets the organisation flags
 * that turn on the feed.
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

import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.TrendingFeedsActivity;
import com.galridex.reader.home.activities.HomeActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import api.ApiClient;
import backend.BackendServer;
import start.AppDriver;
import start.Steps;

/**
 * The organisation's discussion feed (an org without the community chat): home's community tab shows the posts of
 * everyone; its Trending tab lists the hashtags in use and a hashtag opens the posts that carry it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class CommunityFeedTest {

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
        // an organisation with the discussion feed ("discussion") instead of the community chat
        Steps.signIn("asha@learners.example", "asha-pass-1", org -> org.put("orgCommunityEnabled", false).put("discussion", true));
    }

    @Test
    public void communityTabShowsTheFeedAndItsTrendingHashtags() throws Exception {
        Map<String, String> post = new HashMap<>();
        post.put("question", "Which mirror makes things look bigger? #optics");
        // The post goes straight to the backend through the app's API client, and any status other
        // than 200 stops the test before a screen opens.
        assertEquals(200, ApiClient.httpPost("feeds/add", post).getStatusCode());

        Activity home = AppDriver.follow(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)));
        // home is whatever screen follow ended on, and the message names it when it isn't home.
        assertTrue(String.valueOf(home), home instanceof HomeActivity);
        home.findViewById(R.id.community).performClick();
        // Half a second of main-looper time lets the work posted by the tab switch run before the
        // feed is searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View root = home.getWindow().getDecorView();
        assertTrue("the feed shows the post", Steps.waitUntil(
                () -> BooksTestSupport.findText(root, "Which mirror makes things look bigger?") != null));

        ((View) BooksTestSupport.findText(root, "Trending").getParent()).performClick();
        View[] tag = new View[1];
        // The count (1) is the number of posts carrying #optics, which is the one posted above.
        assertTrue("the hashtag is trending", Steps.waitUntil(() -> (tag[0] = BooksTestSupport.findText(root, "#optics (1)")) != null));
        View row = tag[0];
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        Intent next = Steps.nextStarted(home);
        assertNotNull(next);
        assertEquals(TrendingFeedsActivity.class.getName(), next.getComponent().getClassName());
        // The hashtag screen starts from the intent the row click produced, and it must list the
        // post that carries the tapped tag.
        Activity hashtag = AppDriver.start(next);
        assertTrue("the hashtag's posts are shown", Steps.waitUntil(
                () -> AppDriver.visibleText(hashtag).contains("Which mirror makes things look bigger?")));
    }
}
