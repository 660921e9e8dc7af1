/*
 * Robolectric tests that drive offline downloads of course items from the course screen through to
 * the device and back. A local backend is started once for the class, and before every test a user
 * is signed in and enrolled in the optics course. Each download test opens the course, taps an
 * item or its download icon, and runs the service the app started. It then checks the stored
 * files, the download status in preferences, the device list the backend keeps per course, and the
 * intent that opens the viewer or player. Other tests cover the delete prompt surviving a
 * rotation, progress in a saved course report, and the alert a notification carries for an item
 * outside its time window.
 */
package content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;

import com.galridex.reader.activity.CoursePdfPlayerActivity;
import com.galridex.reader.activity.CourseTocActivity2;
import com.galridex.reader.activity.ExoPlayerActivity;
import com.galridex.reader.home.HomeTestSupport;
import com.galridex.reader.home.activities.HomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import app.reader.ui.DownloadConfirmationSheet;
import backend.BackendServer;
import start.AppDriver;
import start.Steps;
import util.PreferenceHelper;

/** Download for offline use: the item is fetched and stored encrypted, and opens from the device through the app's decryption. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class OfflineDownloadTest {
    /**
     * Item id of the lecture-notes PDF. It names the folder that holds book.pdf and the .json info
     * file stored beside that folder.
     */
    private static final String PDF = "64b7f0c2a1d3e5f708192a41";

    @BeforeClass
    public static void startBackend() throws Exception {
        // Shared by every test in the class and stopped once after the last one, so backend state
        // such as per-user download lists can carry over between tests.
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Before
    public void signIn() throws Exception {
        ContentTestSupport.signInOnDevice();
        ContentTestSupport.enrolAsha(ContentTestSupport.OPTICS);
        // Granted before each test because the download path writes files to storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void downloadedPdfOpensDecryptedFromTheDevice() throws Exception {
        CourseTocActivity2 toc = ContentTestSupport.openCourse(ContentTestSupport.OPTICS, "Optics Lab", true);
        ContentTestSupport.tapItem(toc, "Unit 1: Light", "Lens notes");
        // the PDF's encrypted info is fetched and read, then the app hands the file to its download service
        assertTrue("the download service is started (last toast: " + ShadowToast.getTextOfLatestToast() + ")", ContentTestSupport.runStartedService());

        // once stored, the TOC opens the item from the device: password and path come from the decrypted copy
        Intent viewer = Steps.nextStarted(toc);
        assertNotNull("the viewer opens (last toast: " + ShadowToast.getTextOfLatestToast() + ")", viewer);
        assertEquals(CoursePdfPlayerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("lens-notes-pw", viewer.getStringExtra("PASS"));
        File book = new File(viewer.getStringExtra("PATH"));
        assertEquals(PDF + "/book.pdf", book.getParentFile().getName() + "/" + book.getName());
        // ISO-8859-1 maps each byte to exactly one char, so binary content reads without errors.
        // The "%PDF" header shows the stored book is readable PDF.
        assertTrue(new String(Files.readAllBytes(book.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        // The info file lives two levels up from book.pdf, as <id>.json next to the item's folder.
        File meta = new File(book.getParentFile().getParentFile(), PDF + ".json");
        // Reading the raw bytes and not finding the password shows the info is not stored as plain
        // text.
        assertFalse("the item's info is kept encrypted", new String(Files.readAllBytes(meta.toPath()), StandardCharsets.ISO_8859_1).contains("lens-notes-pw"));
        // the backend counts this device against the course's download limit
        Map<String, Object> devices = (Map<String, Object>) BackendServer.user("asha@learners.example").get("offlineDownloads");
        // Exactly one device entry for the course after a single download.
        assertEquals(1, ((List<Object>) devices.get(ContentTestSupport.OPTICS)).size());
    }

    /** The course's screen as My Courses opens it (Optics Lab allows offline use). */
    private static CourseTocActivity2 opticsFromMyCourses() throws Exception {
        // Called before signing in so the course screen is reached through My Courses from the
        // home screen.
        AppDriver.newProcess();
        HomeActivity home = Steps.startAs("asha@learners.example", "asha-pass-1");
        HomeTestSupport.myCourseRow(home, "Optics Lab").performClick();
        // Launches the intent the home row click started and casts it, since My Courses opens the
        // TOC screen.
        return (CourseTocActivity2) AppDriver.start(Steps.nextStarted(home));
    }

    /** Taps the item's download icon and lets the system run the download service. */
    private static void download(CourseTocActivity2 toc, String itemTitle) throws Exception {
        View title = ContentTestSupport.itemTitle(toc, "Unit 1: Light", itemTitle);
        RecyclerView list = toc.findViewById(R.id.course_item_list);
        // Idling the main looper lets the list lay out and bind rows before the icon is looked up
        // inside the row that holds the title.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        View icon = list.findContainingItemView(title).findViewById(R.id.download_course_imageview);
        assertTrue("the download icon shows", icon.isShown());
        icon.performClick();
        assertTrue("the download service is started (last toast: " + ShadowToast.getTextOfLatestToast() + ")", ContentTestSupport.runStartedService());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void myCoursesVideoDownloadsAndPlaysFromTheDevice() throws Exception {
        CourseTocActivity2 toc = opticsFromMyCourses();
        download(toc, "Refraction in water");
        // Expected location: download directory, then the user's backend _id, the course id, the
        // item id, and video.mp4.
        File video = new File(app.util.DownloadUtils.getDownloadDirectory(toc) + "/" + BackendServer.user("asha@learners.example").get("_id")
                + "/" + ContentTestSupport.OPTICS + "/64b7f0c2a1d3e5f708192a44/video.mp4");
        // Both the saved status and the file must be present; status alone could be set before the
        // file is written.
        assertTrue("the video is stored", Steps.waitUntil(() -> app.util.DownloadUtils.getDownloadStatus(
                app.util.AppPreferences.getInstance(toc), ContentTestSupport.OPTICS, "64b7f0c2a1d3e5f708192a44").equals("DOWNLOADED") && video.exists()));
        // the server counts this device (the id the download address carried) against the course's limit
        Map<String, Object> devices = (Map<String, Object>) BackendServer.user("asha@learners.example").get("offlineDownloads");
        // The list must equal exactly the test device id, not just have one entry.
        assertEquals(List.of(ContentTestSupport.DEVICE), devices.get(ContentTestSupport.OPTICS));
        ContentTestSupport.tapItem(toc, "Unit 1: Light", "Refraction in water");
        Intent player = Steps.nextStarted(toc);
        assertNotNull("the player opens (last toast: " + ShadowToast.getTextOfLatestToast() + ")", player);
        // The player gets a file URI of the stored copy, which shows playback comes from the
        // device.
        assertEquals(android.net.Uri.fromFile(video), player.getData());
        assertTrue("the stored video plays", ContentTestSupport.plays((ExoPlayerActivity) AppDriver.start(player)));
    }

    /** Rotated with the delete prompt of a downloaded item open, the course's screen shows the prompt again (the system
     *  makes the sheet anew); its Delete, whose listener the system cannot bring back, then only closes it. */
    @Test
    public void theDeletePromptIsShownAgainAfterARotation() throws Exception {
        // The controller is kept, not just the activity, so the test can call recreate() and reach
        // the new instance through get().
        ActivityController<CourseTocActivity2> toc = ContentTestSupport.courseScreen(ContentTestSupport.OPTICS, "Optics Lab", true);
        download(toc.get(), "Refraction in water");
        assertTrue("the video is stored", Steps.waitUntil(() -> app.util.DownloadUtils.getDownloadStatus(
                app.util.AppPreferences.getInstance(toc.get()), ContentTestSupport.OPTICS, "64b7f0c2a1d3e5f708192a44").equals("DOWNLOADED")));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        RecyclerView list = toc.get().findViewById(R.id.course_item_list);
        list.findContainingItemView(ContentTestSupport.itemTitle(toc.get(), "Unit 1: Light", "Refraction in water"))
                .findViewById(R.id.download_course_imageview).performClick();
        assertTrue("the delete prompt opens", Steps.waitUntil(() -> sheet(toc.get()) != null));
        // Recreating the activity mimics a rotation, so the fragment manager rebuilds the sheet in
        // the new activity.
        toc.recreate();
        // Waiting is needed because the rebuilt sheet has no view until the fragment manager
        // finishes restoring it.
        assertTrue("the prompt is shown again", Steps.waitUntil(() -> sheet(toc.get()) != null));
        View sheet = sheet(toc.get()).getView();
        assertEquals("This file is already downloaded on your device", ((TextView) sheet.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("Delete", ((TextView) sheet.findViewById(R.id.btn_delete)).getText().toString());
        sheet.findViewById(R.id.btn_delete).performClick();
        // Passes only if Delete dismisses the rebuilt sheet, which has no delete listener.
        assertTrue("Delete closes the prompt", Steps.waitUntil(() -> sheet(toc.get()) == null));
    }

    private static DownloadConfirmationSheet sheet(CourseTocActivity2 toc) {
        // Only a sheet with a view counts, so a restored fragment whose view is not yet created
        // reads as null. The closed check relies on this returning null once the sheet's view is
        // gone.
        for (Fragment f : toc.getSupportFragmentManager().getFragments()) if (f instanceof DownloadConfirmationSheet && f.getView() != null) return (DownloadConfirmationSheet) f;
        return null;
    }

    /** Read offline, an item is marked done in the course's saved report, which the server may give as an array of items. */
    @Test
    public void anItemDoneOfflineCountsInTheSavedReportOfALargeCourse() throws Exception {
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        JSONArray items = new JSONArray();
        // 130 items with only item-0 done give a report large enough to need item 129 found in the
        // array.
        for (int i = 0; i < 130; i++) items.put(new JSONObject().put("id", "item-" + i).put("completed", i == 0));
        prefs.saveCourseReport(ContentTestSupport.OPTICS, new JSONObject().put("course_id", ContentTestSupport.OPTICS)
                .put("report", new JSONObject().put("courseItems", items)));
        prefs.markCourseItemCompleted(ContentTestSupport.OPTICS, "item-129", 30, true);
        // item-new is not in the saved array; the 131-item count below expects it to be added.
        prefs.markCourseItemCompleted(ContentTestSupport.OPTICS, "item-new", 30, true);
        JSONObject report = prefs.getCourseReport(ContentTestSupport.OPTICS);
        assertTrue("the 130th item is saved as done", report.getJSONArray("courseItems").getJSONObject(129).getBoolean("completed"));
        // Done items are item-0, item-129 and item-new, so 3 of 131. Integer 300 / 131 is 2, the
        // expected progress.
        assertEquals("3 of 131 items done", 300 / 131, report.optInt("progress", -1));
    }

    /** An item open only in a time window that has passed: its stored info says so, and the download's notification
     *  opens the player with the availability alert. */
    @Test
    public void downloadedVideoOutsideItsWindowCarriesTheAlert() throws Exception {
        Map<String, Object> item = backend.ContentRoutes.courseItem(ContentTestSupport.OPTICS, "64b7f0c2a1d3e5f708192a44");
        // Mutates the backend's own item map in place, so the next download sees a time-based
        // window.
        item.putAll(Map.of("availability", "timebased", "startTime", 1_600_000_000_000L, "endTime", 1_600_086_400_000L));
        try {
            assertNotNull("the player is told the item is not open now", alertOfTheDownloadedVideo());
        } finally {
            // Removed in finally so later tests see the item without a window even if the
            // assertion fails.
            item.keySet().removeAll(List.of("availability", "startTime", "endTime"));
        }
    }

    private static String alertOfTheDownloadedVideo() throws Exception {
        CourseTocActivity2 toc = ContentTestSupport.openCourse(ContentTestSupport.OPTICS, "Optics Lab", true);
        download(toc, "Refraction in water");
        NotificationManager nm = (NotificationManager) toc.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // A one-slot array lets the lambda record the intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] opened = new Intent[1];
        assertTrue("the download's notification opens the player", Steps.waitUntil(() -> {
            for (android.app.Notification n : shadowOf(nm).getAllNotifications()) {
                // Notifications without a content intent are skipped. getSavedIntent returns the
                // intent the PendingIntent wraps.
                Intent i = n.contentIntent == null ? null : shadowOf(n.contentIntent).getSavedIntent();
                // If several notifications open the player, the last one scanned is kept.
                if (i != null && ExoPlayerActivity.class.getName().equals(i.getComponent().getClassName())) opened[0] = i;
            }
            return opened[0] != null;
        }));
        // Null when the extra is absent, which fails the caller's assertNotNull.
        return opened[0].getStringExtra("ERROR_MESSAGE");
    }
}
