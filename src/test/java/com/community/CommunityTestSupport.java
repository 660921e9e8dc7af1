package com.community;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.community.activities.MessageActivity;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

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
}
