// Stand-in for Firebase Firestore (not served for JVM use): a small in-memory store that keeps documents and delivers
// changes to snapshot listeners in the same process (used by the live-class chat, app.reader.ui.ChatFragment).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore db;
    final String path;
    String orderField;
    Direction direction = Direction.ASCENDING;

    Query(FirebaseFirestore db, String path) { this.db = db; this.path = path; }

    public Query orderBy(String field) { return orderBy(field, Direction.ASCENDING); }

    public Query orderBy(String field, Direction direction) {
        // A second orderBy replaces the first instead of adding a tie-breaker as in the SDK.
        Query q = new Query(db, path);
        q.orderField = field;
        q.direction = direction;
        return q;
    }

    boolean contains(String documentPath) {
        return documentPath.startsWith(path + "/") && documentPath.indexOf('/', path.length() + 1) < 0;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    List<QueryDocumentSnapshot> run() {
        List<QueryDocumentSnapshot> out = new ArrayList<>();
        synchronized (db) {
            for (Map.Entry<String, Map<String, Object>> e : db.documents.entrySet()) {
                if (contains(e.getKey())) out.add(new QueryDocumentSnapshot(e.getKey(), e.getValue()));
            }
        }
        if (orderField != null) {
            Collections.sort(out, (a, b) -> {
                Object x = a.get(orderField), y = b.get(orderField);
                // Documents without the field sort first, or last when descending, whereas the SDK
                // leaves them out of an ordered query.
                int c = x == null ? (y == null ? 0 : -1) : y == null ? 1 : ((Comparable) x).compareTo(y);
                return direction == Direction.ASCENDING ? c : -c;
            });
        }
        return out;
    }

    public Task<QuerySnapshot> get() {
        // The change list stays empty, where the SDK reports each document as added.
        return Tasks.forResult(new QuerySnapshot(run(), new ArrayList<>(), false));
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return addSnapshotListener(MetadataChanges.EXCLUDE, listener);
    }

    /** The first snapshot holds the documents already stored and is marked as served from the local cache. */
    public ListenerRegistration addSnapshotListener(MetadataChanges changes, EventListener<QuerySnapshot> listener) {
        Listener l = new Listener(this, listener);
        List<QueryDocumentSnapshot> docs = run();
        List<DocumentChange> initial = new ArrayList<>();
        for (QueryDocumentSnapshot d : docs) initial.add(new DocumentChange(DocumentChange.Type.ADDED, d));
        synchronized (db) { db.queryListeners.add(l); }
        listener.onEvent(new QuerySnapshot(docs, initial, true), null);
        return () -> { synchronized (db) { db.queryListeners.remove(l); } };
    }

    static class Listener {
        final Query query;
        final EventListener<QuerySnapshot> listener;
        Listener(Query query, EventListener<QuerySnapshot> listener) { this.query = query; this.listener = listener; }
    }
}
