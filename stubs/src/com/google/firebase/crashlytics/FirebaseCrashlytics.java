// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (not served): crash reports have no
// service here; keys and the user id are kept in memory.
package com.google.firebase.crashlytics;

import java.util.HashMap;
import java.util.Map;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private final Map<String, String> keys = new HashMap<>();
    private String userId;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCustomKey(String key, String value) {
        // Keys stay in memory only, where Crashlytics attaches them to crash reports.
        keys.put(key, value);
    }

    public void setUserId(String id) {
        userId = id;
    }
}
