package com.community;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;

import com.community.activities.MessageActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.attachments.MessageFragment;
import app.community.MessageModel;
import app.community3.AppConfig;

/** Signs a member in to the community (as ApplicationLevel.initReader does) and waits on the chat screen. */
final class CommunityTestSupport {
    private CommunityTestSupport() { }

    static void signIn(String email, String password) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        JSONObject session = new JSONObject(api.ApiClient.httpPost("login", params).getBody());
        AppConfig.INSTANCE.initialize((Application) RuntimeEnvironment.getApplication(), session.getString("_id"), null, null, null,
                "https://servers.example/readerapi/", null, session.getString("communityToken"), session.getString("userId"),
                "student", null, false, null);
    }

    /** Signs the member in and opens the community screen, once its channel's chat has loaded. */
    static ActivityController<MessageActivity> openChat(String email, String password) throws Exception {
        signIn(email, password);
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        chat(controller.get());
        return controller;
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            Thread.sleep(50);
        }
    }

    /** The channel's chat inside the community screen, once its history has loaded. */
    static MessageFragment chat(MessageActivity activity) throws InterruptedException {
        MessageFragment[] chat = new MessageFragment[1];
        waitFor("the channel's chat", () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f instanceof MessageFragment) chat[0] = (MessageFragment) f;
            return chat[0] != null && chat[0].getMessageAdapter() != null
                    && chat[0].getMessageAdapter().getMessageList().stream().anyMatch(m -> m.getUuid() != null);
        });
        return chat[0];
    }

    static MessageModel listed(MessageFragment chat, String text) {
        if (chat.getMessageAdapter() == null) return null;
        for (MessageModel m : chat.getMessageAdapter().getMessageList()) if (m.getMessage() != null && m.getMessage().contains(text)) return m;
        return null;
    }

    /** A long press on the message's row opens its options sheet. */
    static Dialog messageOptions(MessageFragment chat, MessageModel message) throws InterruptedException {
        int row = chat.getMessageAdapter().getMessageList().indexOf(message);
        chat.binding.rvMessages.scrollToPosition(row);
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        waitFor("the message's row", () -> (holder[0] = chat.binding.rvMessages.findViewHolderForAdapterPosition(row)) != null);
        holder[0].itemView.findViewById(R.id.rl_message).performLongClick();
        Dialog options = ShadowDialog.getLatestDialog();
        waitFor("the message's options", () -> options != null && options.isShowing() && options.findViewById(R.id.txt_block_user) != null);
        return options;
    }

    /** The sheet of that type the chat has opened, once its view is made. */
    static <T extends Fragment> T sheet(MessageFragment chat, Class<T> type) throws InterruptedException {
        Object[] found = new Object[1];
        waitFor("the " + type.getSimpleName(), () -> {
            for (Fragment f : chat.getChildFragmentManager().getFragments()) if (type.isInstance(f) && f.getView() != null) found[0] = f;
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    static MessageModel from(MessageFragment chat, String userUuid) {
        return chat.getMessageAdapter().getMessageList().stream()
                .filter(m -> m.getMember() != null && userUuid.equals(m.getMember().getUuid())).findFirst().get();
    }
}
