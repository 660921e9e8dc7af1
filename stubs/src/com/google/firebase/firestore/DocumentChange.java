// Stand-in for Firebase Firestore (not served for JVM use): a small in-memory store that keeps documents and delivers
// changes to snapshot listeners in the same process (used by the live-class chat, app.reader.ui.ChatFragment).
package com.google.firebase.firestore;

public class DocumentChange {
    public enum Type { ADDED, MODIFIED, REMOVED }

    private final Type type;
    private final QueryDocumentSnapshot document;

    DocumentChange(Type type, QueryDocumentSnapshot document) { this.type = type; this.document = document; }

    public Type getType() { return type; }

    public QueryDocumentSnapshot getDocument() { return document; }
}
