// Stand-in for Firebase Firestore (not served for JVM use): a small in-memory store that keeps documents and delivers
// changes to snapshot listeners in the same process (used by the live-class chat, app.reader.ui.ChatFragment).
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    /** document path -> fields; insertion order is kept. */
    final Map<String, Map<String, Object>> documents = new LinkedHashMap<>();
    final List<Query.Listener> queryListeners = new ArrayList<>();
    final List<DocumentReference.Listener> documentListeners = new ArrayList<>();
    private long nextId = 1;

    public static FirebaseFirestore getInstance() { return INSTANCE; }

    public CollectionReference collection(String path) { return new CollectionReference(this, path); }

    /**
     * Ids count up from doc1, unlike the SDK's random 20-character ids.
     */
    synchronized String newId() { return "doc" + (nextId++); }

    /** Clears every document and listener (for tests). */
    public synchronized void clearPersistenceForTests() {
        documents.clear(); queryListeners.clear(); documentListeners.clear();
    }

    synchronized void write(String path, Map<String, Object> data, boolean merge) {
        Map<String, Object> old = documents.get(path);
        boolean added = old == null;
        Map<String, Object> fields = merge && old != null ? new LinkedHashMap<>(old) : new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : data.entrySet()) {
            fields.put(e.getKey(), e.getValue() instanceof FieldValue ? new java.util.Date() : e.getValue());
        }
        documents.put(path, fields);
        DocumentSnapshot snapshot = new DocumentSnapshot(path, fields);
        // Listeners run on the writing thread while this object's lock is held, before the write's
        // task is returned, unlike the SDK.
        for (DocumentReference.Listener l : new ArrayList<>(documentListeners)) {
            if (l.path.equals(path)) l.listener.onEvent(snapshot, null);
        }
        for (Query.Listener l : new ArrayList<>(queryListeners)) {
            if (l.query.contains(path)) {
                List<DocumentChange> changes = new ArrayList<>();
                changes.add(new DocumentChange(added ? DocumentChange.Type.ADDED : DocumentChange.Type.MODIFIED, new QueryDocumentSnapshot(path, fields)));
                l.listener.onEvent(new QuerySnapshot(l.query.run(), changes, false), null);
            }
        }
    }
}
