/*
 * Helpers shared by the community tests: a sign-in that also sets up AppConfig for the community,
 * and polling lookups for the loaded chat, a message, a message's options dialog and a child
 * sheet. Every lookup that depends on asynchronous loading goes through Steps.waitUntil. Results
 * are written into one-element arrays, because the lambdas can only capture locals that are never
 * reassigned. The usual order is signIn, build MessageActivity, chat(), then from or listed to
 * pick a message, messageOptions to open its dialog, and sheet to reach the bottom sheet that the
 * dialog opens.
 */
package com.community;

import android.app.Dialog;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;

import com.community.activities.MessageActivity;
import com.galridex.applicationlevel.ApplicationLevel;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.attachments.MessageFragment;
import app.community.MessageModel;
import app.community3.AppConfig;
import start.Steps;

/** Signs a member in to the community (as ApplicationLevel.initReader does); the chat screen, its messages and sheets. */
final class CommunityTestSupport {
    private CommunityTestSupport() { }

    /** Signs the member in (Steps.signIn), then to the community as ApplicationLevel.initReader does. */
    static void signIn(String email, String password) throws Exception {
        Steps.signIn(email, password);
        ApplicationLevel app = ApplicationLevel.getInstance();
        // Reads the organisation id, community token and user id from the ApplicationLevel
        // singleton, so it must follow Steps.signIn; the role passed is "student".
        AppConfig.INSTANCE.initialize(app, app.getOrganisationId(), null, null, null, "https://servers.example/readerapi/", null,
                app.getCommunityToken(), app.getUserId(), "student", null, false, null);
    }

    /** Signs the member in and opens the community screen, once its channel's chat has loaded. */
    static ActivityController<MessageActivity> openChat(String email, String password) throws Exception {
        signIn(email, password);
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        // Waits before returning, so callers always get a screen whose chat has loaded.
        chat(controller.get());
        return controller;
    }

    /** The channel's chat inside the community screen, once its history has loaded. */
    static MessageFragment chat(MessageActivity activity) throws InterruptedException {
        MessageFragment[] chat = new MessageFragment[1];
        Steps.waitUntil("the channel's chat", () -> {
            // Rescans the fragments on every poll; if more than one matches, the last one wins.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f instanceof MessageFragment) chat[0] = (MessageFragment) f;
            // At least one message must carry a uuid, so a list holding only uuid-less entries
            // does not count as loaded.
            return chat[0] != null && chat[0].getMessageAdapter() != null
                    && chat[0].getMessageAdapter().getMessageList().stream().anyMatch(m -> m.getUuid() != null);
        });
        return chat[0];
    }

    /**
     * Unlike an exact comparison, this matches any message whose text contains the given text, and
     * answers that message or null.
     */
    static MessageModel listed(MessageFragment chat, String text) {
        if (chat.getMessageAdapter() == null) return null;
        for (MessageModel m : chat.getMessageAdapter().getMessageList()) if (m.getMessage() != null && m.getMessage().contains(text)) return m;
        return null;
    }

    /** A long press on the message's row opens its options sheet. */
    static Dialog messageOptions(MessageFragment chat, MessageModel message) throws InterruptedException {
        // Scrolling to the row makes the RecyclerView bind a holder for it; indexOf uses the
        // model's equals.
        int row = chat.getMessageAdapter().getMessageList().indexOf(message);
        chat.binding.rvMessages.scrollToPosition(row);
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        Steps.waitUntil("the message's row", () -> (holder[0] = chat.binding.rvMessages.findViewHolderForAdapterPosition(row)) != null);
        holder[0].itemView.findViewById(R.id.rl_message).performLongClick();
        // Taken once right after the long press; the wait then polls this same dialog until it
        // shows and holds the block-user entry.
        Dialog options = ShadowDialog.getLatestDialog();
        Steps.waitUntil("the message's options", () -> options != null && options.isShowing() && options.findViewById(R.id.txt_block_user) != null);
        return options;
    }

    /** The sheet of that type the chat has opened, once its view is made. */
    static <T extends Fragment> T sheet(MessageFragment chat, Class<T> type) throws InterruptedException {
        Object[] found = new Object[1];
        Steps.waitUntil("the " + type.getSimpleName(), () -> {
            // Only fragments whose view exists count, so callers can use their binding at once.
            for (Fragment f : chat.getChildFragmentManager().getFragments()) if (type.isInstance(f) && f.getView() != null) found[0] = f;
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /**
     * The first message whose member uuid matches; get() throws if the history has none.
     */
    static MessageModel from(MessageFragment chat, String userUuid) {
        return chat.getMessageAdapter().getMessageList().stream()
                .filter(m -> m.getMember() != null && userUuid.equals(m.getMember().getUuid())).findFirst().get();
    }
}
