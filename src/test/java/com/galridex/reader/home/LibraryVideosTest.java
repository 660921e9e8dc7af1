/*
 * Robolectric tests that walk the video library from the old home screen down to a single video.
 * myVideos signs in and opens the old home on its My Videos tab, which starts the category screen.
 * next checks the class each started intent targets and starts it, so the chain of screens is
 * followed one hop at a time. physicsVideos taps the Physics category and follows two hops to the
 * end-level list, where video finds rows by title. The tests check which videos are listed and
 * where a tapped video goes: the player for a served file, the web view for a YouTube video, and
 * an empty list for a learner with no categories.
 */
package com.galridex.reader.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.ExoPlayerActivity;
import com.galridex.reader.activity.HomeScreenActivity;
import com.galridex.reader.activity.LibraryEndLevelVideoListActivity;
import com.galridex.reader.activity.LibraryVideoCategoryActivity;
import com.galridex.reader.activity.SecondaryWebViewActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import start.AppDriver;
import start.Steps;

/** The video library: its categories, a category's videos, a video playing. */
@RunWith(RobolectricTestRunner.class)
public class LibraryVideosTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Before
    public void newProcess() {
        AppDriver.newProcess();
    }

    /** The learner's old home opens "My Videos": the first screen the video library starts, as started. */
    private static Activity myVideos(String email, String password) throws InterruptedException {
        Steps.startAs(email, password);
        HomeScreenActivity home = (HomeScreenActivity) AppDriver.start(
                new Intent(RuntimeEnvironment.getApplication(), HomeScreenActivity.class).putExtra("GO_TO_TAB", "My Videos"));
        // The old home hands My Videos straight to the category screen; the next assertion fails
        // if it started anything else.
        Intent videos = Steps.nextStarted(home);
        assertEquals(LibraryVideoCategoryActivity.class.getName(), videos.getComponent().getClassName());
        return AppDriver.start(videos);
    }

    /** The screen this one starts, opened. */
    private static Activity next(Activity from, Class<?> expected) throws InterruptedException {
        Intent intent = Steps.nextStarted(from);
        // A null intent means the screen started nothing; the message lists its visible text to
        // show why.
        assertNotNull("a screen follows " + from + ": " + AppDriver.visibleText(from), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return AppDriver.start(intent);
    }

    private static View video(Activity list, String title) throws InterruptedException {
        // A one-element array lets the lambda hand out the row it found, because a lambda can only
        // capture effectively final locals.
        View[] row = new View[1];
        // The result of waitUntil is ignored: if the title never appears, the method returns null,
        // which the empty-library test relies on.
        Steps.waitUntil(() -> (row[0] = HomeTestSupport.row(list.getWindow().getDecorView(),
                R.id.videos_gridview, R.id.video_item_title, title)) != null);
        return row[0];
    }

    /** Physics's videos, the category tapped on the library's first screen. */
    private static Activity physicsVideos() throws InterruptedException {
        Activity categories = myVideos("asha@learners.example", "asha-pass-1");
        View[] physics = new View[1];
        // Category titles carry their video count in brackets; Physics (2) matches the two Physics
        // videos counted further on.
        assertTrue("the categories are listed: " + AppDriver.visibleText(categories), Steps.waitUntil(() ->
                (physics[0] = HomeTestSupport.row(categories.getWindow().getDecorView(), R.id.store_categories_list,
                        R.id.txt_title, "Physics (2)")) != null));
        // Checked once, right after Physics appeared, so Chemistry's row must already be listed by
        // then.
        assertNotNull(HomeTestSupport.row(categories.getWindow().getDecorView(), R.id.store_categories_list, R.id.txt_title, "Chemistry (1)"));
        physics[0].performClick();
        // Physics has no subcategories: its level hands its videos on to the end-level list
        Activity physicsLevel = next(categories, LibraryVideoCategoryActivity.class);
        return next(physicsLevel, LibraryEndLevelVideoListActivity.class);
    }

    @Test
    public void categoryListsItsVideosAndOneOpensInThePlayer() throws Exception {
        Activity list = physicsVideos();
        // The end-level list titles its toolbar with the bare category name, without the count.
        assertEquals("Physics", String.valueOf(((androidx.appcompat.widget.Toolbar) list.findViewById(R.id.toolbar)).getTitle()));
        View speed = video(list, "Speed and velocity explained");
        assertNotNull("the category's videos are listed: " + AppDriver.visibleText(list), speed);
        assertNotNull(video(list, "Atoms in five minutes"));
        // Exactly two items, so the two Physics videos are listed and nothing from Chemistry.
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.videos_gridview)).getAdapter().getItemCount());
        speed.performClick();
        Intent player = Steps.nextStarted(list);
        assertNotNull(player);
        assertEquals(ExoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("video-lib-1", player.getStringExtra("ITEM_ID"));
        // Only the prefix is compared, because the value after authToken= is not fixed by the
        // test.
        assertTrue(String.valueOf(player.getData()),
                String.valueOf(player.getData()).startsWith(BackendServer.url() + "/readerapi/files/speed-and-velocity.mp4?authToken="));
    }

    @Test
    public void youTubeVideoOpensInTheWebView() throws Exception {
        Activity list = physicsVideos();
        video(list, "Atoms in five minutes").performClick();
        Activity web = next(list, SecondaryWebViewActivity.class);
        // Nothing is rendered under Robolectric, so the check reads the last URL the WebView
        // shadow was asked to load.
        assertEquals("https://www.youtube.com/embed/Atm5MinVid1?autoplay=1&rel=0",
                shadowOf((WebView) web.findViewById(R.id.secondary_webview)).getLastLoadedUrl());
    }

    @Test
    public void libraryWithoutCategoriesGoesStraightToAnEmptyList() throws Exception {
        Activity categories = myVideos("ravi@learners.example", "ravi-pass-2");
        // With no categories, the category screen starts the end-level list directly and finishes
        // itself, which the next assertion checks.
        Activity list = next(categories, LibraryEndLevelVideoListActivity.class);
        assertTrue(categories.isFinishing());
        // A short settle gives the list time to fill; after it, the list must still be empty.
        HomeTestSupport.settle(500);
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.videos_gridview)).getAdapter().getItemCount());
        // video waits and returns null when the title never appears, so this check passes only
        // after that wait runs out.
        assertNull(video(list, "Inside the atom"));
    }
}
