/*
 * Checks the guards on community chat actions against a backend started once for the class. The
 * guards covered are: a room that is not live closes at once, a report without a reason is refused
 * on the device before any request, conversation starters stop once the member has posted, and a
 * picked file of unknown type is not attached. The tests use CommunityTestSupport to sign in, wait
 * for the loaded chat and reach its sheets. Robolectric shadows read the toasts and the started
 * intents, and drive the paused main looper.
 */
package com.community;

import static com.community.CommunityTestSupport.chat;
import static com.community.CommunityTestSupport.from;
import static com.community.CommunityTestSupport.listed;
import static com.community.CommunityTestSupport.messageOptions;
import static com.community.CommunityTestSupport.openChat;
import static com.community.CommunityTestSupport.sheet;
import static com.community.CommunityTestSupport.signIn;
import static start.Steps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.civilstaphimachal.courses.R;
import com.community.activities.AudioRoomsActivity;
import com.community.activities.MessageActivity;
import com.community.fragments.ReportBlockBottomSheetFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.attachments.MessageFragment;
import backend.BackendServer;
import unnamed.SocketManager;

/** The rules the community's chat actions rest on: who may open an audio room, what a report and an attachment need. */
@RunWith(RobolectricTestRunner.class)
public class CommunityRulesTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        SocketManager.INSTANCE.disconnect();
        BackendServer.stop();
    }

    @Test
    public void memberCannotOpenARoomThatIsNotLive() throws Exception {
        signIn("asha@learners.example", "asha-pass-1");
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        MessageActivity activity = controller.get();
        // Called only to wait until the chat has loaded before the toolbar is used.
        chat(activity);

        activity.binding.ibAudioRoom.performClick();
        // The click only records the started intent, so the test builds AudioRoomsActivity from
        // that intent itself and runs its setup.
        AudioRoomsActivity room = Robolectric.buildActivity(AudioRoomsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The room screen must finish straight away, with a toast naming the reason.
        assertTrue(room.isFinishing());
        assertEquals("Audio room does not exist", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }

    @Test
    public void reportNeedsAReason() throws Exception {
        signIn("asha@learners.example", "asha-pass-1");
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        MessageActivity activity = controller.get();
        MessageFragment chat = chat(activity);
        messageOptions(chat, from(chat, "user-ravi-02")).findViewById(R.id.txt_report_message).performClick();
        ReportBlockBottomSheetFragment sheet = sheet(chat, ReportBlockBottomSheetFragment.class);
        // Waits only until the reasons are there; nothing is selected before submitting.
        waitUntil("the report reasons", () -> sheet.binding.rvReportBlock.getAdapter() != null);
        sheet.binding.submitButton.performClick();
        assertEquals("Please select reasons", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isAdded());
        // The backend log is shared by every test in the class, so this check holds only while no
        // other test here sends a report.
        assertFalse(BackendServer.log().stream().anyMatch(l -> l.contains("/report -> ")));
        controller.pause().stop().destroy();
    }

    @Test
    public void channelOffersConversationStartersUntilTheMemberPosts() throws Exception {
        ActivityController<MessageActivity> controller = openChat("asha@learners.example", "asha-pass-1");
        MessageFragment chat = chat(controller.get());
        waitUntil("a conversation starter", () -> chat.binding.layoutSuggestion.getVisibility() == View.VISIBLE);
        String starter = chat.binding.txtSuggestion.getText().toString();
        // Tapping the starter copies its text into the input, which the assertion below checks
        // before sending.
        chat.binding.txtSuggestion.performClick();
        assertEquals(starter, chat.binding.edtChat.getText().toString());
        chat.binding.ibSend.performClick();
        // Uses the support helper's substring match, which answers the message or null.
        waitUntil("her first message", () -> listed(chat, starter) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the chat's notification nudge, due 500 ms after a send
        controller.pause().stop().destroy();

        // Counts the suggestion answers so far, so the wait below passes only on a fresh one for
        // the reopened chat; if 2 were logged, it waits for a 3rd.
        long asked = BackendServer.log().stream().filter(l -> l.contains("/suggestions -> 200")).count();
        // Reopened without signing in again, so the same member and session are used.
        ActivityController<MessageActivity> again = Robolectric.buildActivity(MessageActivity.class).setup();
        MessageFragment reopened = chat(again.get());
        waitUntil("the channel's suggestions answer", () -> BackendServer.log().stream().filter(l -> l.contains("/suggestions -> 200")).count() > asked);
        // The sleep gives the response a moment to post its work to the main looper, and idle()
        // then runs whatever was queued before visibility is read.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, reopened.binding.layoutSuggestion.getVisibility());
        again.pause().stop().destroy();
    }

    @Test
    public void unknownFileTypeIsNotAttached() throws Exception {
        // Granted beforehand; the test expects the picker to have been started for a result
        // directly after requestStoragePermission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        signIn("asha@learners.example", "asha-pass-1");
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        MessageActivity activity = controller.get();
        MessageFragment chat = chat(activity);

        chat.requestStoragePermission(false);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Only the name's extension matters to the check; the three bytes just give the file
        // content.
        File odd = new File(RuntimeEnvironment.getApplication().getCacheDir(), "payload.xyz");
        Files.write(odd.toPath(), new byte[]{1, 2, 3});
        // Hands the recorded request back as if the picker had returned this file's URI.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(odd)));
        assertEquals("File type not supported", ShadowToast.getTextOfLatestToast());
        // Besides the toast, the attachment list must stay empty.
        assertTrue(chat.getAttachmentAdapter().getAttachments().isEmpty());
        controller.pause().stop().destroy();
    }
}
