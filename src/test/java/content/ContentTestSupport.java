/*
 * Shared steps for the content tests, run against the in-memory backend. They give the device an
 * id, sign the test learner in, add enrolments to the backend's user record, open a course's table
 * of contents and tap its rows. They also do the system's part for downloads: they fetch the
 * requests queued with the shadow DownloadManager and start the service the app asked for. A test
 * normally calls signInOnDevice first, then opens a course and taps an item, and only then calls
 * completeSystemDownloads or runStartedService, because both act on work that the tap queued.
 */
package content;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bignerdranch.expandablerecyclerview.ParentViewHolder;
import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.CourseTocActivity2;
import com.galridex.reader.activity.ExoPlayerActivity;
import com.google.android.exoplayer2.Player;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import api.ApiClient;
import app.reader.ui.VideoPlayerFragment;
import backend.BackendServer;
import start.AppDriver;
import start.Steps;

/** What the content tests share: asha signed in on a device, a course's items opened, the system's downloads. */
final class ContentTestSupport {
    private ContentTestSupport() {
    }

    /**
     * Fixed ANDROID_ID that onDevice writes. Tests compare the backend's per-course device lists
     * against this exact value, so it must match what they expect.
     */
    static final String DEVICE = "5f2b9c4e8a1d7306";

    /** Asha signs in on a device with its id, no content-decryption state left from an earlier test (Robolectric keeps
     *  statics). */
    static void signInOnDevice() throws Exception {
        // The device id is written before signing in, so every request made from here on can read
        // it.
        onDevice();
        // Decryption state is released before the new sign-in, so this session cannot pick up
        // state from the previous test.
        com.galridex.reader.utility.CourseDecryptManager.release(null);
        Steps.signIn("asha@learners.example", "asha-pass-1");
    }

    /** The device's id (Settings.Secure.ANDROID_ID), which every device has and Robolectric's leaves unset. */
    static void onDevice() {
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, DEVICE);
    }

    /** Whether the player shown by this screen plays its video to the end (no error) within the wait, as the 2-second
     *  clips do unless the player is told they last longer. */
    static boolean plays(ExoPlayerActivity screen) throws InterruptedException {
        // Each poll looks the fragment up again, because it may not be attached yet. A missing
        // fragment or player, or a player error, makes the poll return false, so an error ends
        // only when the wait times out.
        return Steps.waitUntil(() -> {
            VideoPlayerFragment shown = (VideoPlayerFragment) screen.getSupportFragmentManager().findFragmentById(R.id.top_section);
            com.google.android.exoplayer2.ExoPlayer player = shown == null ? null : shown.getPlayer();
            return player != null && player.getPlayerError() == null && player.getPlaybackState() == Player.STATE_ENDED;
        });
    }

    /** Optics Lab (ids without '-', as the offline downloads need): asha enrols in it, as a purchase would. */
    static final String OPTICS = "64b7f0c2a1d3e5f708192a3b";

    /**
     * User records on the backend are untyped maps, hence the unchecked cast. The id is added to
     * the live list without a duplicate check, so enrolling twice lists the course twice.
     */
    @SuppressWarnings("unchecked")
    static void enrolAsha(String courseId) {
        ((java.util.List<String>) BackendServer.user("asha@learners.example").get("courses")).add(courseId);
    }

    /** The course's table of contents, as My Courses opens it. */
    static CourseTocActivity2 openCourse(String courseId, String title, boolean itemsDownloadable) {
        // The controller has already run setup, so the returned activity is created, started and
        // resumed.
        return courseScreen(courseId, title, itemsDownloadable).get();
    }

    static ActivityController<CourseTocActivity2> courseScreen(String courseId, String title, boolean itemsDownloadable) {
        // These extras match what My Courses sends for an ordinary course that is not a sample and
        // not yet downloaded. Only the item-downloadable flag varies between tests.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CourseTocActivity2.class)
                .putExtra("COURSE_ID", courseId).putExtra("COURSE_TYPE", "normal").putExtra("TITLE", title)
                .putExtra("IS_SAMPLE", false).putExtra("IS_DOWNLOADED", false).putExtra("IS_ITEM_DOWNLOADABLE", itemsDownloadable);
        // The controller is returned rather than the activity, so callers can later pause, stop,
        // destroy or send newIntent to the same screen.
        return Robolectric.buildActivity(CourseTocActivity2.class, open).setup();
    }

    /** The item's row title under its unit: the unit's arrow opens its items (again if the list is rebuilt). */
    static View itemTitle(CourseTocActivity2 toc, String unitTitle, String itemTitle) throws InterruptedException {
        View root = toc.getWindow().getDecorView();
        // A one-element array lets the polling lambda hand back the view it found.
        View[] item = new View[1];
        // Each poll first looks for the item. Failing that, it expands the unit's row if the row
        // is collapsed and returns false, so a later poll sees the rebuilt list.
        boolean listed = Steps.waitUntil(() -> {
            item[0] = AppDriver.findText(root, itemTitle);
            if (item[0] != null) return true;
            View unit = AppDriver.findText(root, unitTitle);
            if (unit == null) return false;
            RecyclerView list = root.findViewById(R.id.course_item_list);
            View row = list.findContainingItemView(unit);
            // Checking isExpanded matters: clicking an open unit's arrow would collapse it and
            // hide the item.
            if (row != null && !((ParentViewHolder) list.getChildViewHolder(row)).isExpanded()) {
                row.findViewById(R.id.image_view).performClick();
            }
            return false;
        });
        // Null when the item never showed within the wait; tapItem turns that into an assertion
        // failure.
        return listed ? item[0] : null;
    }

    /** Taps the item's row (rows ignore taps within a second of the previous one and of the clock's start). */
    static void tapItem(CourseTocActivity2 toc, String unitTitle, String itemTitle) throws InterruptedException {
        View title = itemTitle(toc, unitTitle, itemTitle);
        if (title == null) throw new AssertionError("the course lists " + itemTitle);
        // Advancing the main looper's clock by 2 seconds clears the 1-second tap guard, even right
        // after the clock starts. The click then goes to the title's parent, which is the row
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        ((View) title.getParent()).performClick();
    }

    /** What the system's DownloadManager does for the requests queued so far: fetches each into its destination, then announces it. */
    static File completeSystemDownloads() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The shadow keeps every request enqueued so far and exposes them by id.
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        File last = null;
        // Ids are walked from 0 up to the request count, so the shadow's ids must run in enqueue
        // order from 0. Requests already marked successful are skipped, so a second call fetches
        // only new ones.
        for (long id = 0; id < downloads.getRequestCount(); id++) {
            DownloadManager.Request request = downloads.getRequest(id);
            ShadowDownloadManager.ShadowRequest shadow = shadowOf(request);
            if (shadow.getStatus() == DownloadManager.STATUS_SUCCESSFUL) continue;
            // Holds the most recent destination file. The method returns null when no request
            // still needed fetching.
            last = new File(shadow.getDestination().getPath());
            last.getParentFile().mkdirs();
            // The request's address goes through ApiClient.resolveUrl before it is opened. The
            // copy then replaces any file already at the destination.
            try (InputStream in = new URL(ApiClient.resolveUrl(shadow.getUri().toString())).openStream()) {
                Files.copy(in, last.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            // Marking the request successful is what lets a later call skip it.
            shadow.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
        // Idling the main looper delivers the completion broadcasts to the app's receivers before
        // the method returns.
        shadowOf(Looper.getMainLooper()).idle();
        return last;
    }

    /** The system starting the service the app asked for (here: the download service), once the rows' tap guard has passed. */
    static boolean runStartedService() throws Exception {
        Intent[] start = new Intent[1];
        // Polls for the next started-service intent and consumes it. Returns false if the app
        // asked for none within the wait.
        if (!Steps.waitUntil(() -> (start[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)) return false;
        // Same 2-second clock advance as tapItem, so the rows' tap guard has passed before the
        // service runs.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        com.galridex.reader.reciever.DownloadService service =
                Robolectric.buildService(com.galridex.reader.reciever.DownloadService.class, start[0]).create().get();
        // The service is built and created, then its start command is called directly with start
        // id 1.
        service.onStartCommand(start[0], 0, 1);
        return true;
    }
}
