/*
 * Tests that course videos reach the right player. A hosted video from My Courses opens
 * ExoPlayerActivity and plays to the end, a YouTube item opens the YouTube player's web view, and
 * a stream whose address arrives encrypted plays from the decrypted address. Each test signs in on
 * the fixed device first. The Optics Lab tests add the enrolment on the backend and open the
 * course screen directly.
 */
package content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.civilstaphimachal.courses.R;
import com.galridex.reader.home.HomeTestSupport;
import com.galridex.reader.home.activities.HomeActivity;
import com.galridex.reader.activity.CourseTocActivity2;
import com.galridex.reader.activity.ExoPlayerActivity;
import com.galridex.reader.activity.YouTubePlayerActivity2;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import start.AppDriver;
import start.Steps;

/** My Courses opens the course's table of contents; a video opens the player, which plays it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class CourseVideoOpensPlayerTest {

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
        ContentTestSupport.signInOnDevice();
    }

    @Test
    public void myCoursesVideoPlaysItsStream() throws Exception {
        // Starts from a new process, then signs in through the real start flow, so My Courses is
        // reached as a user would reach it.
        AppDriver.newProcess();
        HomeActivity home = Steps.startAs("asha@learners.example", "asha-pass-1");
        HomeTestSupport.myCourseRow(home, "Physics Foundations").performClick();
        // The intent the home screen started is taken and run, which gives the course's table of
        // contents.
        CourseTocActivity2 toc = (CourseTocActivity2) AppDriver.start(Steps.nextStarted(home));
        ContentTestSupport.tapItem(toc, "Unit 1: Motion", "Speed and velocity");
        Intent player = Steps.nextStarted(toc);
        // The latest toast goes into the failure message, because the app reports refusals by
        // toast.
        assertNotNull("tapping the video opens a player (last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ")", player);
        assertEquals(ExoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("item-phy-video-1", player.getStringExtra("ITEM_ID"));
        // Only the path and the presence of a query are checked, so the query's contents may vary.
        assertTrue(String.valueOf(player.getData()).contains("/courses/course-physics-01/videos/item-phy-video-1/index.m3u8?"));
        ExoPlayerActivity screen = (ExoPlayerActivity) AppDriver.start(player);
        assertTrue("the stream plays (last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ")",
                ContentTestSupport.plays(screen));
        // The watermark text view must not be shown for this item.
        assertFalse("the item allows no watermark", screen.findViewById(R.id.debug_text_view).isShown());
    }

    @Test
    public void youTubeItemPlaysInTheYouTubePlayer() throws Exception {
        ContentTestSupport.enrolAsha(ContentTestSupport.OPTICS);
        CourseTocActivity2 toc = ContentTestSupport.openCourse(ContentTestSupport.OPTICS, "Optics Lab", false);
        ContentTestSupport.tapItem(toc, "Unit 1: Light", "Rainbows on YouTube");
        Intent player = Steps.nextStarted(toc);
        assertNotNull(player);
        assertEquals(YouTubePlayerActivity2.class.getName(), player.getComponent().getClassName());
        assertEquals("aqz-KE-bpKQ", player.getStringExtra("VIDEO_ID"));
        // The activity is built straight from the player intent, which also runs setup.
        YouTubePlayerActivity2 screen = Robolectric.buildActivity(YouTubePlayerActivity2.class, player).setup().get();
        android.webkit.WebView web = screen.findViewById(R.id.secondary_webview);
        // The web view must load the embed address for the same video id, with autoplay on.
        assertEquals("https://www.youtube.com/embed/aqz-KE-bpKQ?autoplay=1", org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void hostedStreamPlaysFromItsDecryptedAddress() throws Exception {
        // the server sends the stream's address encrypted (galridex:hlsUrl); the app decrypts it with the shared key
        ContentTestSupport.enrolAsha(ContentTestSupport.OPTICS);
        // Items are not downloadable here, so the tap plays the stream instead of downloading it.
        CourseTocActivity2 toc = ContentTestSupport.openCourse(ContentTestSupport.OPTICS, "Optics Lab", false);
        ContentTestSupport.tapItem(toc, "Unit 1: Light", "Prisms (hosted stream)");
        Intent player = Steps.nextStarted(toc);
        assertNotNull("the player opens (last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ")", player);
        assertEquals(ExoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The decrypted address points at the test backend's files route, so the mp4 is served
        // locally.
        assertEquals(BackendServer.url() + "/readerapi/files/inside-the-atom.mp4", String.valueOf(player.getData()));
        // The 2-second clip must reach the ended state without a player error.
        assertTrue("the mp4 plays", ContentTestSupport.plays((ExoPlayerActivity) AppDriver.start(player)));
    }
}
