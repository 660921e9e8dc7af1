// Stand-in for Firebase Firestore (not served for JVM use): a small in-memory store that keeps documents and delivers
// changes to snapshot listeners in the same process (used by the live-class chat, app.reader.ui.ChatFragment).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {
    final FirebaseFirestore db;
    final String path;

    DocumentReference(FirebaseFirestore db, String path) { this.db = db; this.path = path; }

    public String getId() { return path.substring(path.lastIndexOf('/') + 1); }

    public String getPath() { return path; }

    public CollectionReference collection(String name) { return new CollectionReference(db, path + "/" + name); }

    public Task<Void> set(Map<String, Object> data) { db.write(path, data, false); return Tasks.forResult(null); }

    public Task<Void> set(Map<String, Object> data, SetOptions options) { db.write(path, data, options.merge); return Tasks.forResult(null); }

    public Task<Void> update(Map<String, Object> data) { db.write(path, data, true); return Tasks.forResult(null); }

    public Task<DocumentSnapshot> get() { return Tasks.forResult(snapshot()); }

    DocumentSnapshot snapshot() {
        synchronized (db) { return new DocumentSnapshot(path, db.documents.get(path)); }
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return addSnapshotListener(MetadataChanges.EXCLUDE, listener);
    }

    public ListenerRegistration addSnapshotListener(MetadataChanges changes, EventListener<DocumentSnapshot> listener) {
        Listener l = new Listener(path, listener);
        synchronized (db) { db.documentListeners.add(l); }
        // The first snapshot arrives at once on the calling thread, and the changes argument is
        // ignored; the SDK delivers snapshots asynchronously on the main thread.
        listener.onEvent(snapshot(), null);
        return () -> { synchronized (db) { db.documentListeners.remove(l); } };
    }

    static class Listener {
        final String path;
        final EventListener<DocumentSnapshot> listener;
        Listener(String path, EventListener<DocumentSnapshot> listener) { this.path = path; this.listener = listener; }
    }
}
