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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Live-class chat: a learner's message is stored in the class's chat and listed back. */
@RunWith(RobolectricTestRunner.class)
public class LiveClassChatTest {
    @Test
    public void sentMessageIsListed() {
        FirebaseFirestore.getInstance().clearPersistenceForTests();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ChatFragment chat = new ChatFragment();
        Bundle args = new Bundle();
        args.putString("ITEM_ID", "live-101");
        args.putString("ITEM_TITLE", "Physics live");
        args.putString("FNAME", "Asha");
        args.putString("CHAT_TOKEN", "chat-token-from-server");
        chat.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chat).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        chat.sendMessage("Is the recording shared later?");
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = chat.requireView().findViewById(R.id.chat_message_recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(FirebaseFirestore.getInstance().collection("chats").document("live-101").collection("messages").get().getResult().size() == 1);
    }
}
