// Stand-in for com.google.firebase.auth.FirebaseAuth (not served). Signs in only with the custom token the
// platform's server issued (the caller passes it); it signs nobody in by itself.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private String customToken;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        if (token == null || token.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("Given String is empty or null"));
        }
        customToken = token;
        return Tasks.forResult(new AuthResult() {
        });
    }
}
