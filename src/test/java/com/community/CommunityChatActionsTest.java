/*
 * Runs an in-process backend for the whole class: it starts before the first test and stops after
 * the last, and the socket connection is closed before the backend stops. Each test signs in
 * through the shared support helpers, builds the chat activity and takes its message fragment. It
 * then acts on views directly and uses waitUntil to poll for work that finishes off the main
 * thread. Server-side effects are checked through served, which scans the backend's request log.
 * Every test ends by pausing, stopping and destroying its activity controllers.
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.civilstaphimachal.courses.R;
import com.community.activities.AudioRoomsActivity;
import com.community.activities.ChannelDetailsActivity;
import com.community.activities.MessageActivity;
import com.community.fragments.BlockUserBottomSheet;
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

import app.adapters2.MembersAdapter;
import app.adapters2.ReportBlockAdapter;
import app.adapters2.PastSessionAdapter;
import app.attachments.ChooseAttachmentDialogFragment;
import app.attachments.MembersFragment2;
import app.attachments.MessageFragment;
import app.community.Asset;
import app.community.MessageModel;
import app.community3.SearchTab;
import backend.BackendServer;
import unnamed.SocketManager;
import utils.CallManager;

/** The community's other actions, each from the chat screen: mention, attach a file, block, members list, audio room. */
@RunWith(RobolectricTestRunner.class)
public class CommunityChatActionsTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        // The socket is closed first, while the backend it is connected to is still running.
        SocketManager.INSTANCE.disconnect();
        BackendServer.stop();
    }

    private static boolean served(String method, String line) {
        // A request counts as served when a log line starts with the method followed by a space
        // and contains the given text anywhere. For example, served("DELETE", ".../block -> 200")
        // matches only a DELETE line that also carries that path and that status.
        return BackendServer.log().stream().anyMatch(l -> l.startsWith(method + " ") && l.contains(line));
    }

    @Test
    public void mentionsAMemberPickedFromTheSuggestions() throws Exception {
        signIn("asha@learners.example", "asha-pass-1");
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        MessageFragment chat = chat(controller.get());
        // The mention list is a child fragment that is added later, so typing waits until it is
        // attached.
        waitUntil("the mention list", () -> chat.getMentionsFragment() != null && chat.getMentionsFragment().isAdded());

        // The keys are appended one at a time, as typing would add them, rather than set as a
        // single text.
        for (String key : new String[]{"@", "R", "a"}) chat.binding.edtChat.append(key);
        MembersAdapter[] suggestions = new MembersAdapter[1];
        // The adapter is read again on each poll and kept in the array so that the rows found here
        // are the ones used below; the lambda cannot assign to a local variable.
        waitUntil("Ravi among the suggestions", () -> {
            suggestions[0] = (MembersAdapter) chat.getMentionsFragment().binding.rvMembers.getAdapter();
            return suggestions[0].getMembers().stream().anyMatch(m -> "user-ravi-02".equals(m.getUuid()));
        });
        // Walks the suggestions to the member's row; the wait above guarantees that the row
        // exists, so the loop stops inside the list.
        int row = 0;
        while (!"user-ravi-02".equals(suggestions[0].getMembers().get(row).getUuid())) row++;
        // Creates and binds a holder directly instead of waiting for the recycler to lay out rows,
        // then clicks it as a user picking the suggestion would.
        MembersAdapter.MemberViewHolder holder = suggestions[0].onCreateViewHolder(chat.getMentionsFragment().binding.rvMembers, 0);
        suggestions[0].onBindViewHolder(holder, row);
        holder.itemView.performClick();
        // nanoTime makes the text unique, so listed finds this message and not an earlier one with
        // the same words.
        String text = "see you at five " + System.nanoTime();
        chat.binding.edtChat.append(text);
        chat.binding.ibSend.performClick();

        waitUntil("the message with the mention", () -> listed(chat, text) != null);
        MessageModel sent = listed(chat, text);
        // The picked member has to appear as a <@id> token at the very start of the sent text,
        // ahead of the typed words, and also as a key in the message's mention map.
        assertTrue(sent.getMessage(), sent.getMessage().startsWith("<@user-ravi-02>"));
        assertTrue(sent.getMentions().containsKey("user-ravi-02"));
        controller.pause().stop().destroy();
    }

    @Test
    public void attachesAFileAndSendsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        signIn("asha@learners.example", "asha-pass-1");
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        MessageActivity activity = controller.get();
        MessageFragment chat = chat(activity);

        chat.binding.ibAttach.performClick();
        ChooseAttachmentDialogFragment[] sheet = new ChooseAttachmentDialogFragment[1];
        waitUntil("the attachment sheet", () -> {
            // Scans the chat's child fragments on each poll; the sheet only counts once it has a
            // view, because its binding is used next.
            for (Fragment f : chat.getChildFragmentManager().getFragments()) if (f instanceof ChooseAttachmentDialogFragment) sheet[0] = (ChooseAttachmentDialogFragment) f;
            return sheet[0] != null && sheet[0].getView() != null;
        });
        sheet[0].binding.addFileLayout.performClick();
        // The picker is started for a result, so it is read from the for-result queue; the same
        // intent is used to answer it.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("the file picker opens", picker);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());

        // A real file with a unique name in the cache dir gives the upload something to read, and
        // the title check compares against that name.
        File notes = new File(app.getCacheDir(), "notes-" + System.nanoTime() + ".pdf");
        Files.write(notes.toPath(), "%PDF-1.4 class notes".getBytes());
        // receiveResult sends RESULT_OK and the file's uri back through the activity's result
        // path, just as the picker would.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        // The upload finishes off the main thread; sending before the attachment list holds one
        // item would send the text without the file.
        waitUntil("the upload", () -> chat.getAttachmentList().size() == 1);
        String text = "Notes for today " + System.nanoTime();
        chat.binding.edtChat.setText(text);
        chat.binding.ibSend.performClick();

        waitUntil("the message with its file", () -> listed(chat, text) != null);
        Asset file = listed(chat, text).getMetadata().getAssets().get(0);
        assertEquals(notes.getName(), file.getTitle());
        // The asset url has to contain /files/; the url itself is used as the failure message.
        assertTrue(file.getUrl(), file.getUrl().contains("/files/"));
        controller.pause().stop().destroy();
    }

    @Test
    public void aVideoPickedFromTheGalleryIsAttached() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn("asha@learners.example", "asha-pass-1");
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        MessageActivity activity = controller.get();
        MessageFragment chat = chat(activity);

        chat.binding.ibAttach.performClick();
        sheet(chat, ChooseAttachmentDialogFragment.class).binding.chooseFromLibraryLayout.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("the gallery opens", picker);

        // the gallery answers a content uri, as a document provider does
        File clip = new File(app.getFilesDir(), "lab-demo-" + System.nanoTime() + ".mp4");
        // Only the file's name, its location and the uri built from it matter to the checks below,
        // not the bytes written.
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        // FileProvider turns the file into a content uri under the app's provider authority; it
        // throws if the file lies outside the paths that provider declares.
        Uri picked = FileProvider.getUriForFile(app, app.getPackageName() + ".provider", clip);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();
        // the video goes among the message's attachments, not to the image cropper
        assertEquals(1, chat.getAttachmentAdapter().getAttachments().size());
        // The stored attachment keeps the picked uri, compared as a string.
        assertEquals(picked.toString(), chat.getAttachmentAdapter().getAttachments().get(0).getUri());
        controller.pause().stop().destroy();
    }

    @Test
    public void attachingDuringARecordingGivesBackTheMessageInput() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        signIn("asha@learners.example", "asha-pass-1");
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        MessageFragment chat = chat(controller.get());

        chat.binding.ibRecord.performClick();
        // Starting a recording swaps the input row for the recording row; both visibilities are
        // checked before the attach tap and again after it.
        waitUntil("the recording", () -> chat.binding.layoutRecording.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, chat.binding.layoutMessageInput.getVisibility());
        // the attach button drops the recording
        chat.binding.ibAttach.performClick();
        // Dismissing the sheet without choosing anything shows that the input comes back from the
        // attach tap alone.
        sheet(chat, ChooseAttachmentDialogFragment.class).dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, chat.binding.layoutRecording.getVisibility());
        assertEquals(View.VISIBLE, chat.binding.layoutMessageInput.getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void blockingAMemberHidesTheirMessages() throws Exception {
        signIn("asha@learners.example", "asha-pass-1");
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        MessageActivity activity = controller.get();
        MessageFragment chat = chat(activity);
        // from picks a message sent by the given member; the same object is checked after
        // blocking, so the flag must be set on it in place.
        MessageModel ravis = from(chat, "user-ravi-02");

        messageOptions(chat, ravis).findViewById(R.id.txt_block_user).performClick();
        BlockUserBottomSheet sheet = sheet(chat, BlockUserBottomSheet.class);
        sheet.binding.btnConfirm.performClick();
        // Waits on the server log rather than on the UI, because the block is sent over the
        // network.
        waitUntil("the block to reach the server", () -> served("POST", "community/users/user-ravi-02/block -> 200"));
        // The flag is read on the original message object once the request has been served.
        assertTrue("the message is hidden at once", ravis.getBlockedUser());
        controller.pause().stop().destroy();

        // the server keeps the block: the next visit gets Ravi's messages flagged, and the same row unblocks him
        ActivityController<MessageActivity> again = Robolectric.buildActivity(MessageActivity.class).setup();
        // A new activity loads the messages from the server again, so flagged messages here show
        // that the block was stored on the server; messages without a member are skipped.
        MessageFragment reopened = chat(again.get());
        assertTrue(reopened.getMessageAdapter().getMessageList().stream()
                .filter(m -> m.getMember() != null && "user-ravi-02".equals(m.getMember().getUuid())).allMatch(MessageModel::getBlockedUser));
        // The same menu row now unblocks, and the server must log a DELETE on the same path.
        messageOptions(reopened, from(reopened, "user-ravi-02")).findViewById(R.id.txt_block_user).performClick();
        BlockUserBottomSheet unblock = sheet(reopened, BlockUserBottomSheet.class);
        unblock.binding.btnConfirm.performClick();
        waitUntil("the unblock to reach the server", () -> served("DELETE", "community/users/user-ravi-02/block -> 200"));
        again.pause().stop().destroy();
    }

    @Test
    public void membersListShowsTheChannelsMembers() throws Exception {
        signIn("asha@learners.example", "asha-pass-1");
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        MessageActivity activity = controller.get();
        chat(activity);

        // The members card opens channel details; the recorded intent is then used to build that
        // screen by hand.
        activity.binding.cardMembers.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChannelDetailsActivity.class.getName(), next.getComponent().getClassName());
        ChannelDetailsActivity details = Robolectric.buildActivity(ChannelDetailsActivity.class, next).setup().get();
        // Takes the first fragment of the details screen as the members list; the cast fails if
        // another fragment comes first.
        MembersFragment2 members = (MembersFragment2) details.getSupportFragmentManager().getFragments().get(0);
        // Waits for two adapter items and also two laid-out children, so the rows are bound and
        // not only counted.
        waitUntil("a row for each member", () -> members.binding.membersList.getAdapter().getItemCount() == 2
                && members.binding.membersList.getChildCount() == 2);
        PastSessionAdapter list = (PastSessionAdapter) members.binding.membersList.getAdapter();
        assertEquals("Asha", list.getItem(0).getMember().getFirstName());
        assertEquals("Ravi", list.getItem(1).getMember().getFirstName());
        controller.pause().stop().destroy();
    }

    @Test
    public void channelAdminStartsAnAudioRoom() throws Exception {
        // Signs in with the second account; its room button is expected to read as a start button,
        // which the check below relies on.
        signIn("ravi@learners.example", "ravi-pass-2");
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        MessageActivity activity = controller.get();
        chat(activity);

        activity.binding.ibAudioRoom.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioRoomsActivity.class.getName(), next.getComponent().getClassName());
        AudioRoomsActivity room = Robolectric.buildActivity(AudioRoomsActivity.class, next).setup().get();
        // The label has a line break between its two words.
        assertEquals("Start\nRoom", room.binding.joinButton.getText().toString());
        room.binding.joinButton.performClick();
        waitUntil("the room to start", () -> served("POST", "channels/chan-general/audio-room -> 200"));
        // The room counts as joined once the call manager holds a session and the room shows a
        // participant count of one.
        waitUntil("the room to be joined", () -> CallManager.INSTANCE.currentSession() != null
                && "1".equals(room.binding.participantCountText.getText().toString()));

        room.binding.leaveButton.performClick();
        // Leaving finishes the room activity at once, with no further idling needed.
        assertTrue(room.isFinishing());
        controller.pause().stop().destroy();
    }
    @Test
    public void reportsAMemberWithAReason() throws Exception {
        signIn("asha@learners.example", "asha-pass-1");
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        MessageActivity activity = controller.get();
        MessageFragment chat = chat(activity);

        messageOptions(chat, from(chat, "user-ravi-02")).findViewById(R.id.txt_report_user).performClick();
        ReportBlockBottomSheetFragment sheet = sheet(chat, ReportBlockBottomSheetFragment.class);
        // The reasons arrive after the sheet opens, so the wait is for the adapter to have items.
        waitUntil("the reasons for reporting a member", () -> sheet.binding.rvReportBlock.getAdapter() != null
                && sheet.binding.rvReportBlock.getAdapter().getItemCount() > 0);
        assertEquals("Report Ravi", sheet.binding.titleText.getText().toString());
        ReportBlockAdapter reasons = (ReportBlockAdapter) sheet.binding.rvReportBlock.getAdapter();
        // Binds the first reason by hand and clicks its radio, so a reason is selected before
        // submit.
        ReportBlockAdapter.ReasonViewHolder first = reasons.onCreateViewHolder(sheet.binding.rvReportBlock, 0);
        reasons.onBindViewHolder(first, 0);
        first.getRadio().performClick();
        sheet.binding.submitButton.performClick();
        waitUntil("the report to reach the server", () -> served("POST", "channels/chan-general/report-user -> 200"));
        // The sheet removes itself once the report is accepted; the toast is only checked after
        // that.
        waitUntil("the sheet to close", () -> !sheet.isAdded());
        assertEquals("User reported successfully", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }

    @Test
    public void mentionsListShowsTheMessagesThatMentionTheMember() throws Exception {
        // openChat signs in and opens the chat in one step.
        ActivityController<MessageActivity> controller = openChat("asha@learners.example", "asha-pass-1");
        MessageActivity activity = controller.get();
        // The mentions entry sits in the drawer that the menu button opens.
        activity.binding.ibMenu.performClick();
        activity.binding.drawerFrame.findViewById(R.id.ll_mention_view).performClick();
        // Waits for a known message among the mention results; the fragment's mode and the
        // mentions request are checked after that.
        waitUntil("Ravi's message that mentions Asha", () -> activity.getSearchFragment() != null && activity.getSearchFragment().getAdapter() != null
                && activity.getSearchFragment().getAdapter().getMessageList().stream().anyMatch(m -> "msg-notes".equals(m.getUuid())));
        assertEquals(SearchTab.MENTIONS, activity.getSearchFragment().getFragmentType());
        assertTrue(served("GET", "community/mentions"));
        controller.pause().stop().destroy();
    }

    @Test
    public void searchFindsAMessageOfTheChannel() throws Exception {
        signIn("asha@learners.example", "asha-pass-1");
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        MessageActivity activity = controller.get();
        chat(activity);

        activity.binding.ibSearch.performClick();
        waitUntil("the search screen", () -> activity.getSearchFragment() != null && activity.getSearchFragment().getView() != null);
        activity.binding.searchHeader.getSearchEditText().setText("welcome");
        // Advances the main looper's clock by one second, so that work delayed by up to that long
        // gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil("the search results", () -> activity.getSearchFragment().getAdapter() != null
                && activity.getSearchFragment().getAdapter().getMessageList().stream().anyMatch(m -> "msg-welcome".equals(m.getUuid())));
        assertTrue(served("GET", "channels/chan-general/messages/search -> 200"));
        // the header's back arrow leaves the search for the chat
        activity.binding.searchHeader.findViewById(R.id.ib_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Going back removes the search fragment and shows the normal header again.
        assertFalse(activity.getSearchFragment().isAdded());
        assertEquals(View.VISIBLE, activity.binding.normalHeader.getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void anOpenSearchOutlivesTurningTheScreen() throws Exception {
        signIn("asha@learners.example", "asha-pass-1");
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        chat(controller.get());
        controller.get().binding.ibSearch.performClick();
        waitUntil("the search screen", () -> controller.get().getSearchFragment() != null && controller.get().getSearchFragment().getView() != null);

        // recreate destroys the activity and builds a new one, as a configuration change does;
        // controller.get then returns the new instance.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        MessageActivity turned = controller.get();
        // The search fragment has to be restored with its header still showing, and the back arrow
        // must still return to the chat.
        assertTrue("the search is still open", turned.getSearchFragment() != null && turned.getSearchFragment().isAdded());
        assertEquals(View.VISIBLE, turned.binding.searchHeader.getVisibility());
        turned.binding.searchHeader.findViewById(R.id.ib_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(turned.getSearchFragment().isAdded());
        assertEquals(View.VISIBLE, turned.binding.normalHeader.getVisibility());
        controller.pause().stop().destroy();
    }
}
