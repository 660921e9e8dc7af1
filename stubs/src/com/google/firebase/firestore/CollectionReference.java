// Stand-in for Firebase Firestore (not served for JVM use): a small in-memory store that keeps documents and delivers
// changes to snapshot listeners in the same process (used by the live-class chat, app.reader.ui.ChatFragment).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore db, String path) { super(db, path); }

    public String getId() { return path.substring(path.lastIndexOf('/') + 1); }

    public DocumentReference document(String id) { return new DocumentReference(db, path + "/" + id); }

    public DocumentReference document() { return document(db.newId()); }

    public Task<DocumentReference> add(Map<String, Object> data) {
        DocumentReference ref = document();
        db.write(ref.path, data, false);
        // The task is already complete, whereas the SDK's completes only once the server accepts
        // the write.
        return Tasks.forResult(ref);
    }
}
