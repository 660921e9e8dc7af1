/*
 * Drives the community chat screen end to end under Robolectric, against a backend that is started
 * once for the class and stopped after it. Each test signs in and builds MessageActivity through
 * its whole lifecycle. It then waits for the MessageFragment and its loaded history, acts through
 * the fragment's binding, and checks either the adapter's message list or the backend's request
 * log. The backend and SocketManager.INSTANCE are shared by all tests in the class, so each test
 * tears its own activity down through pause, stop and destroy.
 */
package com.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.community.activities.MessageActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.attachments.MessageFragment;
import app.community.MessageModel;
import app.adapters2.ReportBlockAdapter;
import com.community.fragments.ReportBlockBottomSheetFragment;
import backend.BackendServer;
import start.Steps;
import unnamed.SocketManager;

/** Community chat: a signed-in member opens the community, sees the channel's messages, sends one and gets it back live. */
@RunWith(RobolectricTestRunner.class)
public class CommunityChatTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        // The shared socket is closed before the server goes away, so it is not left attached to a
        // stopped backend.
        SocketManager.INSTANCE.disconnect();
        BackendServer.stop();
    }

    /**
     * Matches the whole message text exactly and answers false while the adapter is still null, so
     * it can be polled from waitUntil before the history has loaded.
     */
    private static boolean listed(MessageFragment chat, String text) {
        if (chat.getMessageAdapter() == null) return false;
        for (MessageModel m : chat.getMessageAdapter().getMessageList()) if (text.equals(m.getMessage())) return true;
        return false;
    }

    @Test
    public void sendsAMessageAndReceivesItThroughTheSocket() throws Exception {
        CommunityTestSupport.signIn("asha@learners.example", "asha-pass-1");
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        MessageActivity activity = controller.get();

        // Polled because the chat fragment may not be attached yet when setup() returns; if
        // several MessageFragments are present, the loop below keeps the last one.
        Steps.waitUntil("the channel's chat", () -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MessageFragment));
        MessageFragment chat = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f instanceof MessageFragment) chat = (MessageFragment) f;
        assertNotNull(chat);
        // Copied into a local that is never reassigned so the lambdas below can capture it; chat
        // itself is reassigned in the loop and cannot be captured.
        MessageFragment open = chat;
        // The history must be non-empty before sending, so the check for the sent text does not
        // race the initial load.
        Steps.waitUntil("the message history", () -> open.getMessageAdapter() != null && !open.getMessageAdapter().getMessageList().isEmpty());
        assertEquals("chan-general", open.getChannel().getUuid());

        // The nanoTime suffix makes the text unique per run, so a message already on the shared
        // backend cannot satisfy the check.
        String text = "Hello from the test " + System.nanoTime();
        open.binding.edtChat.setText(text);
        open.binding.ibSend.performClick();
        // The sent message is awaited in the adapter's list because it only counts once it comes
        // back through the live connection.
        Steps.waitUntil("the sent message to come back", () -> listed(open, text));
        assertTrue(listed(open, text));
        // the list takes the space between the header and the input row, which stays on screen
        int[] send = new int[2];
        // getLocationInWindow fills [x, y]; the top edge send[1] plus the button's height must not
        // pass the window's bottom, so the input row stays fully on screen.
        open.binding.ibSend.getLocationInWindow(send);
        assertTrue(send[1] + open.binding.ibSend.getHeight() <= activity.getWindow().getDecorView().getHeight());
        // The list must be taller than half the fragment's root; for a 1000 px root, that means
        // more than 500 px.
        assertTrue(open.binding.rvMessages.getHeight() > open.binding.getRoot().getHeight() / 2);
        // the channel's suggestions are asked for under its community
        assertTrue(BackendServer.log().stream().anyMatch(l -> l.contains("/entities/ent-demo/channels/chan-general/suggestions")));
        controller.pause().stop().destroy();
    }

    @Test
    public void reactionOnAMessageShowsUpLive() throws Exception {
        ActivityController<MessageActivity> controller = CommunityTestSupport.openChat("asha@learners.example", "asha-pass-1");
        MessageFragment open = CommunityTestSupport.chat(controller.get());
        // Skips entries without a uuid because the reaction is addressed by message uuid; get()
        // throws if no loaded message has one.
        MessageModel message = open.getMessageAdapter().getMessageList().stream().filter(m -> m.getUuid() != null).findFirst().get();

        // what the emoji picker sends for a thumbs-up
        SocketManager.INSTANCE.sendReaction("thumbsup", open.getChannel().getUuid(), message.getUuid(), "&#x1f44d;");
        // Polls the same MessageModel instance, so this passes only if the live update changes
        // that object inside the list rather than replacing it.
        Steps.waitUntil("the reaction to come back", () -> message.getReactions() != null
                && message.getReactions().stream().anyMatch(r -> "thumbsup".equals(r.getName())));
        controller.pause().stop().destroy();
    }

    @Test
    public void reportsAMessageWithAReason() throws Exception {
        ActivityController<MessageActivity> controller = CommunityTestSupport.openChat("asha@learners.example", "asha-pass-1");
        MessageFragment open = CommunityTestSupport.chat(controller.get());
        // Picks the first message posted by that member; get() throws if the loaded history has
        // none.
        MessageModel message = CommunityTestSupport.from(open, "user-ravi-02");

        CommunityTestSupport.messageOptions(open, message).findViewById(R.id.txt_report_message).performClick();
        ReportBlockBottomSheetFragment sheet = CommunityTestSupport.sheet(open, ReportBlockBottomSheetFragment.class);
        // The sheet's binding is null until its view exists, and the adapter is filled later, so
        // all three conditions are polled together.
        Steps.waitUntil("the report reasons", () -> sheet.binding != null && sheet.binding.rvReportBlock.getAdapter() != null && sheet.binding.rvReportBlock.getAdapter().getItemCount() > 0);
        ReportBlockAdapter reasons = (ReportBlockAdapter) sheet.binding.rvReportBlock.getAdapter();
        // A holder for position 0 is created and bound by hand with view type 0, so the radio
        // click reaches the adapter without waiting for a RecyclerView layout pass.
        ReportBlockAdapter.ReasonViewHolder first = reasons.onCreateViewHolder(sheet.binding.rvReportBlock, 0);
        reasons.onBindViewHolder(first, 0);
        first.getRadio().performClick();
        sheet.binding.submitButton.performClick();
        // Waits for the logged report request on this message's uuid, together with its 200
        // status, before checking that the sheet has gone.
        Steps.waitUntil("the report to reach the server", () -> BackendServer.log().stream().anyMatch(l -> l.contains("/messages/" + message.getUuid() + "/report -> 200")));
        Steps.waitUntil("the sheet to close", () -> !sheet.isAdded());
        controller.pause().stop().destroy();
    }
}
