// Stand-in for com.google.firebase.auth.FirebaseAuth (not served). Signs in only with a custom token the platform's
// server issued: like the SDK, it hands the token to Firebase Auth's sign-in endpoint (on an "*.example" host, which the
// run's courses.backend setting sends to the backend stand-in) and fails when that endpoint refuses it.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import api.ApiClient;

public class FirebaseAuth {

    private static final String SIGN_IN_URL = "https://identitytoolkit.example/v1/accounts:signInWithCustomToken";
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        if (token == null || token.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("Given String is empty or null"));
        }
        TaskCompletionSource<AuthResult> result = new TaskCompletionSource<>();
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(ApiClient.resolveUrl(SIGN_IN_URL)).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(new JSONObject().put("token", token).put("returnSecureToken", true).toString().getBytes(StandardCharsets.UTF_8));
                }
                if (conn.getResponseCode() != 200) {
                    result.setException(new IllegalArgumentException("The custom token is invalid (HTTP " + conn.getResponseCode() + ")"));
                    return;
                }
                // The response body is ignored and no signed-in user is kept, whereas the SDK
                // reads the returned tokens and sets the current user.
                result.setResult(new AuthResult() {
                });
            } catch (Exception e) {
                result.setException(e);
            }
        }, "firebase-auth").start();
        return result.getTask();
    }
}
