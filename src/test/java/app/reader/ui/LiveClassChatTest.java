package app.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.AccountRoutes;
import backend.BackendServer;
import start.AppDriver;

/** Live-class chat: a learner's message is stored in the class's chat and listed back; the chat signs in to Firebase
 *  with the custom token the platform issued, and no other. */
@RunWith(RobolectricTestRunner.class)
public class LiveClassChatTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    /** The class's chat with the token from the live class's answer, once its Firebase sign-in has settled. */
    private static ChatFragment open(String chatToken) {
        FirebaseFirestore.getInstance().clearPersistenceForTests();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ChatFragment chat = new ChatFragment();
        Bundle args = new Bundle();
        args.putString("ITEM_ID", "live-101");
        args.putString("ITEM_TITLE", "Physics live");
        args.putString("FNAME", "Asha");
        args.putString("CHAT_TOKEN", chatToken);
        chat.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chat).commitNow();
        AppDriver.follow(activity);
        return chat;
    }

    @Test
    public void sentMessageIsListed() {
        ChatFragment chat = open(AccountRoutes.firebaseToken("user-asha-01"));
        chat.sendMessage("Is the recording shared later?");
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = chat.requireView().findViewById(R.id.chat_message_recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(FirebaseFirestore.getInstance().collection("chats").document("live-101").collection("messages").get().getResult().size() == 1);
    }

    @Test
    public void aTokenTheServerNeverIssuedIsRefused() {
        open("chat-token-nobody-issued");
        assertEquals("Chat not supported", ShadowToast.getTextOfLatestToast());
    }
}
