/*
 * Runs a Firestore chat room for one item. It signs in with a custom token, merges the
 * chats/{itemId} document, then listens to the room settings, this user's entry under users, and
 * the date-ordered messages collection. Control flows from createChat to onAuthTokenResult to
 * onChatCreated to initChat. Sends and last-seen writes only go through once chatRef and
 * isInitialized are set; text typed earlier is queued in pendingMessages and flushed in initChat.
 * Blocked and enabled states reach the host through ChatListener, and the instance is retained so
 * its fields and listeners survive view rebuilds.
 */
package app.reader.ui;

import app.adapters.ChatMessageAdapter;

import app.util.Logger;

import com.google.android.gms.tasks.Task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.MetadataChanges;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.ChatMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatFragment extends Fragment {

    /**
     * The three registrations are created in initChat and removed in onDestroy. They stay null if
     * the room was never set up.
     */
    private ListenerRegistration messagesRegistration;
    private ListenerRegistration userRegistration;

    private ListenerRegistration settingsRegistration;

    /**
     * Null until sign-in succeeds. sendMessage and updateLastSeen treat null here as the room not
     * being ready yet.
     */
    private DocumentReference chatRef;

    private ProgressBar progressBar;
    private RecyclerView messageList;
    private ChatMessageAdapter messageAdapter;
    private String userName;
    private String itemId;
    private String itemTitle;
    private String chatToken;
    private ApplicationLevel appLevel;

    /**
     * Boxed flags updated only from server-confirmed snapshots. While isBlocked is true,
     * sendMessage drops text without sending it.
     */
    private Boolean isBlocked = false;
    private Boolean chatEnabled = true;

    private boolean isInitialized = false;

    /**
     * Holds texts sent before chatRef existed; initChat resends them in their original order once
     * the room is ready.
     */
    private final List<String> pendingMessages = new ArrayList<>();

    private ChatListener chatListener;

    /**
     * Implemented by the host so it can react when the room is switched on or off or when this
     * user is blocked or unblocked.
     */
    public interface ChatListener {
        void onChatEnabledChanged(boolean chatEnabled);
        void onBlockedChanged(boolean isBlocked);
    }

    private void listenToUserDocument() {
        userRegistration = chatRef.collection("users")
                .document(appLevel.getUserId())
                .addSnapshotListener(MetadataChanges.INCLUDE, this::onUserDocumentChanged);
    }

    private void listenToChatSettings() {
        settingsRegistration = chatRef.addSnapshotListener(MetadataChanges.INCLUDE, this::onChatSettingsChanged);
    }

    private void listenToMessages() {
        Query ref = chatRef.collection("messages");
        // A one-time ordered read fills the list at once, while the listener delivers later
        // changes. Both skip ids already in the adapter, so whichever arrives first wins and no
        // message appears twice.
        ref.orderBy("date").get().addOnSuccessListener(this::onMessagesLoaded);
        messagesRegistration = ref.orderBy("date").addSnapshotListener(this::onMessagesChanged);
    }

    private void createChat(String token) {
        Map<String, Object> data = new HashMap<>();
        data.put("name", itemTitle);
        data.put("created", FieldValue.serverTimestamp());

        // The visible progress bar also marks a sign-in in flight, and sendMessage checks it
        // before starting another.
        progressBar.setVisibility(ProgressBar.VISIBLE);
        FirebaseAuth.getInstance().signInWithCustomToken(token)
                .addOnCompleteListener(getActivity(), task -> onAuthTokenResult(data, task));
    }

    private void setupMessageList() {
        if (!isAdded() || requireActivity().isFinishing()) {
            return;
        }

        // The adapter is kept when views are rebuilt, so a retained instance rebinds the same
        // messages to the new RecyclerView.
        if (messageAdapter == null) {
            messageAdapter = new ChatMessageAdapter(getContext(), new ArrayList<>());
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // Stacking from the end keeps the newest, last-ordered messages at the bottom and in view.
        layoutManager.setStackFromEnd(true);

        messageList.setLayoutManager(layoutManager);
        messageList.setAdapter(messageAdapter);
    }

    private void onUserDocumentChanged(DocumentSnapshot snapshot, FirebaseFirestoreException e) {
        if (e != null) {
            return;
        }

        // Only snapshots without local pending writes count as server-confirmed. Local echoes are
        // ignored so the blocked flag follows the server.
        String source = snapshot != null && snapshot.getMetadata().hasPendingWrites()
                ? "Local" : "Server";

        if (source.equalsIgnoreCase("Server")) {
            if (snapshot.exists()) {
                Map<String, Object> isBlockedData = snapshot.getData();
                // A missing isBlocked field means the user is not blocked.
                isBlocked = isBlockedData.containsKey("isBlocked") ? (Boolean)isBlockedData.get("isBlocked") : Boolean.FALSE;
                notifyBlockedState();
            }
        }
    }

    private void onChatSettingsChanged(DocumentSnapshot snapshot, FirebaseFirestoreException e) {
        if (e != null) {
            return;
        }

        String source = snapshot != null && snapshot.getMetadata().hasPendingWrites()
                ? "Local" : "Server";

        try {
            if (source.equalsIgnoreCase("Server")) {
                if (snapshot.exists()) {
                    Map<String, Object> isChatEnabledData = snapshot.getData();
                    // A missing document body or a missing chatEnabled field leaves chat enabled.
                    chatEnabled = isChatEnabledData != null && isChatEnabledData.containsKey("chatEnabled") ? (Boolean)isChatEnabledData.get("chatEnabled") : Boolean.TRUE;
                    chatListener.onChatEnabledChanged(chatEnabled);
                }
            }
        } catch (Exception e1) {
        }
    }

    private void onMessagesLoaded(QuerySnapshot querySnapshot) {
        if (querySnapshot.isEmpty()) {
            Logger.logDebug("ChatFragment", "onSuccess: LIST EMPTY");
            return;
        } else {
            List<ChatMessage> messages = new ArrayList<>();

            for (DocumentSnapshot doc : querySnapshot.getDocuments()) {
                // Skips ids that are already shown, for example ones the snapshot listener added
                // first.
                if (hasMessage(doc.getId())) {
                    continue;
                }
                ChatMessage chatMessage = doc.toObject(ChatMessage.class);
                chatMessage.setId(doc.getId());
                messages.add(chatMessage);
            }

            Logger.logDebug("ChatFragment", "onSuccess: " + messages.size());

            messageAdapter.submitList(messages);
        }
    }

    private void onMessagesChanged(QuerySnapshot snapshots, FirebaseFirestoreException e) {
        if (e != null) {
            return;
        }

        // Cached snapshots are skipped, so only server-delivered changes touch the list. Modified
        // documents fall through the switch and are not handled.
        if (snapshots.getMetadata().isFromCache()) {
            return;
        }

        for (DocumentChange dc : snapshots.getDocumentChanges()) {
            switch (dc.getType()) {
                case ADDED:
                    if (hasMessage(dc.getDocument().getId())) {
                        break;
                    }
                    ChatMessage chatMessage = dc.getDocument().toObject(ChatMessage.class);
                    chatMessage.setId(dc.getDocument().getId());
                    messageAdapter.addMessage(chatMessage);
                    Logger.logDebug("ChatFragment", "ADDED");

                    try {
                        // After each added message the list scrolls to its last row, so new text
                        // stays in view.
                        messageList.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
                    } catch (Exception ex) {
                    }

                    break;
                case REMOVED:
                    String id = dc.getDocument().getId();
                    for (ChatMessage message : messageAdapter.getMMessages()) {

                    }

                    // Finds the message by document id and removes the first match; an id that is
                    // not in the list changes nothing.
                    ArrayList<ChatMessage> messages = messageAdapter.getMMessages();
                    for (int i = 0; i < messages.size(); i++) {
                        ChatMessage message = messages.get(i);
                        if (message != null) {
                            if (message.getId().equals(id)) {
                                messageAdapter.removeAt(i);
                                break;
                            }
                        }
                    }

                    try {
                        messageList.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
                    } catch (Exception ex) {
                    }

                    break;
            }
        }
    }

    private boolean hasMessage(String id) {
        // Does a linear scan by document id, so each check costs one pass over the loaded
        // messages. Null entries are skipped.
        for (ChatMessage message : messageAdapter.getMMessages()) {
            if (message != null && id.equals(message.getId())) {
                return true;
            }
        }
        return false;
    }

    private void onChatCreated(Task task) {
        // Registered as the completion listener of the room merge, so it runs once that write
        // finishes.
        initChat();
    }

    private void onChatCreateFailed(Exception e) {
        progressBar.setVisibility(ProgressBar.GONE);
        e.printStackTrace();
    }

    private void hideProgress() {
        progressBar.setVisibility(ProgressBar.GONE);
    }

    private void onAuthTokenResult(Map<String, Object> data, Task task) {
        if (task.isSuccessful()) {
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            // The room document is keyed by item id. The merge overwrites only name and created,
            // leaving other fields and subcollections in place.
            chatRef = db.collection("chats").document(itemId);

            chatRef.set(data, SetOptions.merge())
                    .addOnCompleteListener(this::onChatCreated)
                    .addOnFailureListener(this::onChatCreateFailed)
                    .addOnCanceledListener(this::hideProgress);

        } else {
            task.getException().printStackTrace();
            progressBar.setVisibility(ProgressBar.GONE);
            // A failed sign-in leaves chatRef null, so a later sendMessage will call createChat
            // again.
            Toast.makeText(getActivity(), appLevel.getLocalizedString(R.string.chat_not_supported, "chat_not_supported"), Toast.LENGTH_SHORT).show();
        }
    }

    private static void onMessageSent(DocumentReference documentReference) {

    }

    private static void onMessageSendFailed(Exception e) {

    }

    private void initChat() {
        // The callback can arrive after the fragment is detached or its activity is finishing; in
        // that case nothing is set up.
        if (!isAdded() || requireActivity().isFinishing()) {
            return;
        }

        // hide progress bar
        progressBar.setVisibility(ProgressBar.GONE);
        // Must be set before updateLastSeen, which refuses to write until this flag is true.
        isInitialized = true;

        // update last seen time
        updateLastSeen();

        // create adapter for messages and setup RecyclerView
        setupMessageList();

        notifyBlockedState();

        // listen to user document
        listenToUserDocument();

        // listen to chat settings
        listenToChatSettings();

        // listen to database for messages
        listenToMessages();

        // chatRef is set by now, so each queued text goes straight to Firestore instead of back
        // into the queue. Clearing only afterwards avoids changing the list while it is being
        // iterated.
        for (String pending : pendingMessages) {
            sendMessage(pending);
        }
        pendingMessages.clear();
    }

    private void notifyBlockedState() {
        if (chatListener != null) {
            chatListener.onBlockedChanged(isBlocked);
        }
    }

    public void sendMessage(String text) {
        Logger.logDebug("ChatFragment", text);

        if (isBlocked) {
            return;
        }

        // Without a room, the first send starts sign-in and every send is queued. The progress
        // check stops a second sign-in while one is already running.
        if (chatRef == null) {
            if (progressBar.getVisibility() != ProgressBar.VISIBLE) {
                createChat(chatToken);
            }
            pendingMessages.add(text);
            return;
        }

        if (!text.equals("")) {
            String linebreak = System.getProperty("line.separator");
            // Line separators are removed, not replaced, so "hi" and "there" typed on two lines
            // are sent as "hithere".
            text = text.replaceAll(linebreak, "");

            CollectionReference colRef = chatRef.collection("messages");

            Map<String, Object> data = new HashMap<>();
            // Server time sets the date field, which is what both message listeners order by.
            data.put("date", FieldValue.serverTimestamp());
            data.put("txt", text);
            data.put("uname", userName);
            data.put("uid", appLevel.getUserId());

            colRef.add(data)
                    .addOnSuccessListener(ChatFragment::onMessageSent)
                    .addOnFailureListener(ChatFragment::onMessageSendFailed);
        }
    }

    public void setChatListener(ChatListener chatListener) {
        this.chatListener = chatListener;
    }

    public void updateLastSeen() {
        if (chatRef == null) {
            return;
        }

        // chatRef is set in onAuthTokenResult before the merge completes, so this second check
        // blocks writes in the gap before initChat has run.
        if (!isInitialized) {
            return;
        }

        Map<String, Object> data = new HashMap<>();
        data.put("name", userName);
        data.put("lastSeenTime", FieldValue.serverTimestamp());
        chatRef.collection("users").document(ApplicationLevel.getInstance().getUserId())
                .set(data, SetOptions.merge());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retaining the instance keeps chatRef, the adapter and the listeners across configuration
        // changes, which the restore branch below relies on.
        setRetainInstance(true);

        Bundle bundle = getArguments();
        itemId = bundle.getString("ITEM_ID");
        itemTitle = bundle.getString("ITEM_TITLE");
        userName = bundle.getString("FNAME");
        // An empty first name is replaced, so sent messages and the user entry carry "Learner"
        // instead.
        if (userName.isEmpty()) {
            userName = "Learner";
        }

        chatToken = bundle.getString("CHAT_TOKEN");

        appLevel = ApplicationLevel.getInstance();

        // A fresh start signs in and builds the room. A restored start only refreshes last-seen
        // and rebinds the existing adapter and blocked state to the new views.
        if (savedInstanceState == null) {
            createChat(chatToken);
        } else {
            // update last seen time
            updateLastSeen();

            setupMessageList();

            notifyBlockedState();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_fragment, container, false);
        messageList = view.findViewById(R.id.chat_message_recycler_view);
        progressBar = view.findViewById(R.id.chat_progress_bar);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removing the registrations stops Firestore callbacks from reaching a destroyed fragment.
        if (messagesRegistration != null) {
            messagesRegistration.remove();
        }

        if (userRegistration != null) {
            userRegistration.remove();
        }

        if (settingsRegistration != null) {
            settingsRegistration.remove();
        }
    }
}
