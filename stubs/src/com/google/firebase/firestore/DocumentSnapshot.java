// Stand-in for Firebase Firestore (not served for JVM use): a small in-memory store that keeps documents and delivers
// changes to snapshot listeners in the same process (used by the live-class chat, app.reader.ui.ChatFragment).
package com.google.firebase.firestore;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class DocumentSnapshot {
    final String path;
    final Map<String, Object> fields;

    DocumentSnapshot(String path, Map<String, Object> fields) { this.path = path; this.fields = fields; }

    public String getId() { return path.substring(path.lastIndexOf('/') + 1); }

    public boolean exists() { return fields != null; }

    public Map<String, Object> getData() { return fields == null ? null : new HashMap<>(fields); }

    public Object get(String field) { return fields == null ? null : fields.get(field); }

    /**
     * Any value is turned into text here, where the SDK throws if the field is not a string.
     */
    public String getString(String field) { Object v = get(field); return v == null ? null : v.toString(); }

    public Boolean getBoolean(String field) { Object v = get(field); return v instanceof Boolean ? (Boolean) v : null; }

    public SnapshotMetadata getMetadata() { return new SnapshotMetadata(false); }

    /** Copies the stored fields into a new bean by field name (the bean needs a no-argument constructor). */
    public <T> T toObject(Class<T> type) {
        if (fields == null) return null;
        try {
            T bean = type.getDeclaredConstructor().newInstance();
            for (Map.Entry<String, Object> e : fields.entrySet()) {
                try {
                    // Values are matched by declared field name only, with no setters or number
                    // conversion; mismatches are skipped silently.
                    Field f = type.getDeclaredField(e.getKey());
                    f.setAccessible(true);
                    f.set(bean, e.getValue());
                } catch (NoSuchFieldException | IllegalArgumentException ignored) {
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
