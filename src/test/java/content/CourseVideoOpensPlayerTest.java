package content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bignerdranch.expandablerecyclerview.ParentViewHolder;
import com.civilstaphimachal.courses.R;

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

/** Job "open a course, play a video": the course's table of contents lists its items; a video opens the player. */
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
        ContentTestSupport.signInAsha();
    }

    @Test
    public void videoItemOpensThePlayerWithItsSource() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CourseTocActivity2.class)
                .putExtra("COURSE_ID", "course-physics-01").putExtra("COURSE_TYPE", "course")
                .putExtra("TITLE", "Physics Foundations").putExtra("IS_SAMPLE", false).putExtra("IS_DOWNLOADED", false);
        CourseTocActivity2 toc = Robolectric.buildActivity(CourseTocActivity2.class, open).setup().get();
        View root = toc.getWindow().getDecorView();
        View[] video = new View[1];
        // the unit's arrow opens its items (tapped again if the list is rebuilt when the course arrives)
        assertTrue("the course's items are listed", ContentTestSupport.waitUntil(() -> {
            video[0] = ContentTestSupport.findText(root, "Speed and velocity");
            if (video[0] != null) return true;
            View unit = ContentTestSupport.findText(root, "Unit 1: Motion");
            if (unit == null) return false;
            RecyclerView list = root.findViewById(R.id.course_item_list);
            View row = list.findContainingItemView(unit);
            if (row != null && !((ParentViewHolder) list.getChildViewHolder(row)).isExpanded()) {
                row.findViewById(R.id.image_view).performClick();
            }
            return false;
        }));
        // the item rows ignore taps within a second of the previous one (and of the clock's start)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        ((View) video[0].getParent()).performClick();
        Intent player = ContentTestSupport.nextStarted(toc);
        assertNotNull("tapping the video opens a player (last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ")", player);
        assertEquals(ExoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("item-phy-video-1", player.getStringExtra("ITEM_ID"));
        assertTrue(String.valueOf(player.getData()).contains("item-phy-video-1"));
    }

    @Test
    public void youTubeItemPlaysInTheYouTubePlayer() throws Exception {
        ContentTestSupport.enrolAsha(ContentTestSupport.OPTICS);
        CourseTocActivity2 toc = ContentTestSupport.openCourse(ContentTestSupport.OPTICS, "Optics Lab", false);
        ContentTestSupport.tapItem(toc, "Unit 1: Light", "Rainbows on YouTube");
        Intent player = ContentTestSupport.nextStarted(toc);
        assertNotNull(player);
        assertEquals(YouTubePlayerActivity2.class.getName(), player.getComponent().getClassName());
        assertEquals("aqz-KE-bpKQ", player.getStringExtra("VIDEO_ID"));
        YouTubePlayerActivity2 screen = Robolectric.buildActivity(YouTubePlayerActivity2.class, player).setup().get();
        android.webkit.WebView web = screen.findViewById(R.id.secondary_webview);
        assertEquals("https://www.youtube.com/embed/aqz-KE-bpKQ?autoplay=1", org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void hostedStreamPlaysFromItsDecryptedAddress() throws Exception {
        // the server sends the stream's address encrypted (galridex:hlsUrl); the app decrypts it with the shared key
        ContentTestSupport.enrolAsha(ContentTestSupport.OPTICS);
        CourseTocActivity2 toc = ContentTestSupport.openCourse(ContentTestSupport.OPTICS, "Optics Lab", false);
        ContentTestSupport.tapItem(toc, "Unit 1: Light", "Prisms (hosted stream)");
        Intent player = ContentTestSupport.nextStarted(toc);
        assertNotNull("the player opens (last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ")", player);
        assertEquals(ExoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(BackendServer.url() + "/readerapi/files/inside-the-atom.mp4", String.valueOf(player.getData()));
    }
}
