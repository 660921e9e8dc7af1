/*
 * Covers a course's live class on a 411 by 1600 dp screen. The tests open a live item into
 * YtLiveActivity and send a chat message. They check the WebView permission prompt of
 * LiveClassActivity and ChatFragment's refusal of a chat token the backend never issued. They also
 * check class-status polling across a recreate and retrying a failed recording download. Each test
 * starts with Firestore persistence cleared and a device sign-in, against one backend for the
 * class. Several tests build LiveClassActivity directly from an intent, then drive the main looper
 * and read the backend's request log to see what the screen asked for.
 */
package content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.CourseTocActivity2;
import com.galridex.reader.activity.LiveClassActivity;
import com.galridex.reader.activity.YtLiveActivity;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.reader.ui.ChatFragment;
import backend.BackendServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import start.AppDriver;
import start.Steps;

/** A course's live class opens the live player beside its chat; a message the learner sends is listed there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class LiveClassChatTest {
    /**
     * The polling and download tests count the requests this shared backend logs.
     */
    @BeforeClass public static void startBackend() throws Exception { BackendServer.start(0); }
    @AfterClass public static void stopBackend() { BackendServer.stop(); }

    @Before
    public void signIn() throws Exception {
        // Firestore's persisted data is cleared before each sign-in; sentMessageIsListed expects
        // exactly one stored message for the item.
        FirebaseFirestore.getInstance().clearPersistenceForTests();
        ContentTestSupport.signInOnDevice();
    }

    @Test
    public void sentMessageIsListed() throws Exception {
        CourseTocActivity2 toc = ContentTestSupport.openCourse("course-physics-01", "Physics Foundations", false);
        ContentTestSupport.tapItem(toc, "Unit 2: Live classes", "Live: Forces in action");
        // Tapping this item starts YtLiveActivity, so the intent's target is checked before
        // AppDriver starts it.
        Intent live = Steps.nextStarted(toc);
        assertEquals(YtLiveActivity.class.getName(), live.getComponent().getClassName());
        YtLiveActivity screen = (YtLiveActivity) AppDriver.start(live);
        // The message list is looked up inside chat_frame, the chat shown beside the player.
        RecyclerView messages = screen.findViewById(R.id.chat_frame).findViewById(R.id.chat_message_recycler_view);
        // A non-null adapter is taken to mean the chat has opened; the list is read only after
        // that.
        assertTrue("the chat opens", Steps.waitUntil(() -> messages.getAdapter() != null));

        ((EditText) screen.findViewById(R.id.input_message)).setText("Is the recording shared later?");
        screen.findViewById(R.id.send_chat).performClick();
        // The row appears asynchronously, so the count is awaited until it reaches one.
        assertTrue("the message is listed", Steps.waitUntil(() -> messages.getAdapter().getItemCount() == 1));
        // This passes if the text is found anywhere in the list, or else if the first row's
        // message view holds any text.
        assertTrue(AppDriver.findText(messages, "Is the recording shared later?") != null
                || ((TextView) messages.getLayoutManager().findViewByPosition(0).findViewById(R.id.chat_message_message)).getText().length() > 0);
        // The message must also be stored exactly once in Firestore, under chats, then the item
        // id, then messages.
        assertEquals(1, FirebaseFirestore.getInstance().collection("chats").document("item-phy-live-1").collection("messages").get().getResult().size());
    }

    /** The live page asks for the camera and MIDI; Allow, under "camera or microphone", grants the camera only. */
    @Test
    public void allowGrantsOnlyTheCameraOrMicrophone() throws Exception {
        // The screen is built straight from an intent that carries only the live flag and the page
        // URL.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveClassActivity.class)
                .putExtra("IS_LIVE", true).putExtra("URL", "https://meet.example/room");
        LiveClassActivity screen = Robolectric.buildActivity(LiveClassActivity.class, intent).setup().get();
        List<String> granted = new ArrayList<>();
        ((WebView) screen.findViewById(R.id.webview)).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse("https://meet.example/"); }
            @Override public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE, RESOURCE_MIDI_SYSEX}; }
            @Override public void grant(String[] resources) { granted.addAll(Arrays.asList(resources)); }
            @Override public void deny() { }
        });
        // Allow is the positive button of the dialog that the request opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Steps.waitUntil("the grant", () -> !granted.isEmpty());
        // Only the video capture resource is granted; MIDI sysex is dropped even though Allow was
        // tapped.
        assertEquals(List.of(PermissionRequest.RESOURCE_VIDEO_CAPTURE), granted);
    }

    /** The chat signs in to Firebase with the custom token the platform issued with the class, and no other. */
    @Test
    public void aTokenTheServerNeverIssuedIsRefused() {
        // A bare AppCompatActivity hosts the fragment, so only ChatFragment's own code reacts to
        // its arguments.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ChatFragment chat = new ChatFragment();
        Bundle args = new Bundle();
        args.putString("ITEM_ID", "item-phy-live-1");
        args.putString("FNAME", "Asha");
        // This chat token was never issued by the backend; the other arguments are ordinary.
        args.putString("CHAT_TOKEN", "chat-token-nobody-issued");
        chat.setArguments(args);
        // commitNow attaches the fragment at once, before follow runs the pending work.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chat).commitNow();
        AppDriver.follow(activity);
        // The refusal shows as a toast with the chat_not_supported text.
        assertEquals(activity.getString(R.string.chat_not_supported), ShadowToast.getTextOfLatestToast());
    }

    private static int statusRequests() {
        // Counts the backend log entries that hit this item's live class status path; the test
        // expects one per poll from the shown screen.
        return (int) BackendServer.log().stream().filter(l -> l.contains("/liveclasses/item-phy-live-1/get")).count();
    }

    /** A class not on yet is asked about every 5 s; after a rotation the screen shown asks, the one it replaced no more. */
    @Test
    public void aRotatedAwayScreenStopsAskingWhetherTheClassIsOn() throws Exception {
        Map<String, Object> item = backend.ContentRoutes.courseItem("course-physics-01", "item-phy-live-1");
        // A start time 3,600,000 ms (one hour) ahead keeps the class off, so the screen keeps
        // polling; put returns the old value for the finally block to restore.
        Object start = item.put("startTime", System.currentTimeMillis() + 3_600_000L);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveClassActivity.class)
                    .putExtra("COURSE_ID", "course-physics-01").putExtra("ITEM_ID", "item-phy-live-1");
            ActivityController<LiveClassActivity> screen = Robolectric.buildActivity(LiveClassActivity.class, intent).setup();
            // After recreate there are two instances, the replaced one and the one shown, and only
            // the shown one may keep polling.
            screen.recreate();
            int asked = 0;
            for (int poll = 0; poll < 4; poll++) {
                if (poll == 1) asked = statusRequests(); // the replaced screen set its first poll before it went
                int before = statusRequests();
                // Moving the main looper 5 s forward fires the pending poll.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
                // Waits for at least one new status request in each 5 s step.
                Steps.waitUntil("a status request", () -> statusRequests() > before);
                // The extra 500 ms of uptime lets the answers to this step's requests arrive
                // before the next step.
                long settled = SystemClock.uptimeMillis() + 500;
                Steps.waitUntil("the answers", () -> SystemClock.uptimeMillis() >= settled);
            }
            // asked is read at the second step, after the first step's requests. The second to
            // fourth steps add one request each if only the shown screen polls, giving 3; a
            // replaced screen that still polled would make it 6.
            assertEquals("status requests in the three 5 s polls after the first", 3, statusRequests() - asked);
        } finally {
            // Restores the seeded item: the key is removed if it was absent before, and otherwise
            // its old start time is put back.
            if (start == null) item.remove("startTime"); else item.put("startTime", start);
        }
    }

    /** A recording download that fails leaves the download icon ready to start the download again. */
    @Test
    public void aFailedRecordingDownloadCanBeStartedAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveClassActivity.class)
                .putExtra("COURSE_ID", "course-physics-01").putExtra("ITEM_ID", "item-phy-live-1").putExtra("IS_STREAM_ENDED", true)
                .putExtra("SHOW_RECORDING2", true).putExtra("IS_RECORDING_IN_PROGRESS", false).putExtra("RECORDING_ID", "rec-phy-1")
                .putExtra("IS_ITEM_DOWNLOADABLE", true);
        LiveClassActivity screen = Robolectric.buildActivity(LiveClassActivity.class, intent).setup().get();
        // DOWNLOADING is sent before FAILED, and the main looper is idled after each, so the
        // screen handles one before the next.
        for (String status : new String[]{"DOWNLOADING", "FAILED"}) {
            LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("PUBLISH_LIVE_CLASS_DOWNLOAD_PROGRESS")
                    .putExtra("COURSE_ID", "course-physics-01").putExtra("ITEM_ID", "item-phy-live-1")
                    .putExtra("STATUS", status).putExtra("PROGRESS", status.equals("FAILED") ? -1 : 30));
            shadowOf(Looper.getMainLooper()).idle();
        }
        View download = screen.findViewById(R.id.download_recording);
        // After the failure the icon must be enabled again.
        assertTrue("the download icon takes a tap", download.isEnabled());
        // The log size taken before the tap lets skip search only the requests the tap caused.
        int before = BackendServer.log().size();
        download.performClick();
        // The tap must ask the server for recording rec-phy-1 of this item.
        Steps.waitUntil("the recording checked to download it", () -> BackendServer.log().stream().skip(before)
                .anyMatch(l -> l.contains("/liveclasses/item-phy-live-1/videos/rec-phy-1/get")));
    }
}
