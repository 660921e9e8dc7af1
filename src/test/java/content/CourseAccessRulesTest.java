/*
 * Tests that the course screen follows the server's access rules: an expired course closes with a
 * message, and a download beyond the per-course device limit is refused and cleaned up. The
 * backend runs once for the class. Before each test the learner signs in on the fixed device and
 * is granted external-storage write permission, which the download test needs.
 */
package content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galridex.reader.activity.CourseTocActivity2;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.DownloadUtils;
import backend.BackendServer;
import start.Steps;

/** The server-driven rules behind opening and downloading a course: access expiry and the per-course device limit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class CourseAccessRulesTest {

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
        // Granted up front, so the download path does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void expiredCourseClosesWithAMessage() throws Exception {
        Map<String, Object> progress = (Map<String, Object>) BackendServer.user("asha@learners.example").get("progress");
        Map<String, Object> started = new HashMap<>();
        // 400 days before now exceeds the 365 allowed. The L suffixes keep the arithmetic in long,
        // because 400 × 86,400,000 = 34,560,000,000 overflows an int.
        started.put("startDate", System.currentTimeMillis() - 400L * 86400000L);   // the course gives 365 days
        // An empty items map: the course counts as started, with nothing done.
        started.put("items", new HashMap<>());
        progress.put("course-physics-01", started);
        CourseTocActivity2 toc = ContentTestSupport.openCourse("course-physics-01", "Physics Foundations", false);
        // Passes once the course screen finishes itself.
        assertTrue(Steps.waitUntil(toc::isFinishing));
        assertEquals("This course has expired", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void downloadPastTheDeviceLimitIsRefused() throws Exception {
        ContentTestSupport.enrolAsha(ContentTestSupport.OPTICS);
        Map<String, Object> devices = new HashMap<>();
        // Two devices are already listed at the limit of 2, so this device would be a third.
        devices.put(ContentTestSupport.OPTICS, new ArrayList<>(List.of("tablet-1", "laptop-2")));   // the org allows 2
        BackendServer.user("asha@learners.example").put("offlineDownloads", devices);
        org.robolectric.android.controller.ActivityController<CourseTocActivity2> screen =
                ContentTestSupport.courseScreen(ContentTestSupport.OPTICS, "Optics Lab", true);
        CourseTocActivity2 toc = screen.get();
        ContentTestSupport.tapItem(toc, "Unit 1: Light", "Lens notes");
        // peek leaves the intent in place, so runStartedService can still consume it.
        assertTrue(Steps.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null));
        screen.pause().stop().destroy();   // the learner leaves the course; the download goes on in the service
        assertTrue(ContentTestSupport.runStartedService());
        // Stored items live under the download directory, then the user's _id, the course id and
        // the item id.
        File item = new File(DownloadUtils.getDownloadDirectory(toc) + "/" + BackendServer.user("asha@learners.example").get("_id")
                + "/" + ContentTestSupport.OPTICS + "/64b7f0c2a1d3e5f708192a41");
        assertTrue("the refused copy is removed from the device", Steps.waitUntil(() ->
                BackendServer.log().stream().anyMatch(l -> l.contains("/downloaded -> 412")) && !new File(item, "book.pdf").exists()));
        assertNull("nothing opens", shadowOf(toc).getNextStartedActivity());
        // Still two devices: the refused device was not added to the list.
        assertEquals(2, ((List<Object>) devices.get(ContentTestSupport.OPTICS)).size());
        // No info file is kept beside the item.
        assertFalse(new File(item.getPath() + ".json").exists());
    }
}
