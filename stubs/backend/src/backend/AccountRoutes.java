// Part of the backend stand-in (stubs/backend): what the outside sign-in providers (Google, Facebook, Kakao, the
// organisation's SSO partner) vouch for. They sign nobody in by themselves: a test hands one an account with vouch(),
// and the "login" route then accepts the token the provider passes to the app; orgSetting() is the org admin's switch.
// It also stands for Firebase Auth's server, which takes only the custom tokens the platform issued (firebaseToken()).
package backend;

import java.util.HashMap;
import java.util.Map;

import static backend.BackendServer.*;

public final class AccountRoutes {

    private AccountRoutes() { }

    private static final Map<String, Map<String, Object>> vouched = new HashMap<>();
    private static final Map<String, String> firebaseTokens = new HashMap<>();   // custom token -> user id

    /** The token a provider gives the app for this person (email, name). */
    public static String vouch(String email, String name) {
        synchronized (BackendServer.class) {
            String t = token();
            vouched.put(t, map("email", email.toLowerCase(), "fname", name));
            return t;
        }
    }

    /** A Firebase custom token for this user, as the platform's server issues one with a live class (its chatToken). */
    public static String firebaseToken(String userId) {
        synchronized (BackendServer.class) {
            String t = token();
            firebaseTokens.put(t, userId);
            return t;
        }
    }

    /** Sets one of the (first) organisation's settings, as its admin would. */
    public static void orgSetting(String key, Object value) {
        synchronized (BackendServer.class) { list("organisations").get(0).put(key, value); }
    }

    /** Firebase Auth's custom-token sign-in; the profile photo upload of EditProfileFragment (kept as the user's new photo). */
    @SuppressWarnings("unchecked")
    static void register() {
        // Firebase Auth's own sign-in (the FirebaseAuth stand-in posts here): only a custom token issued above passes.
        route("POST", "v1/accounts:signInWithCustomToken", r -> {
            String uid = firebaseTokens.get(r.param("token"));
            if (uid == null) return json(400, map("error", map("code", 400, "message", "INVALID_CUSTOM_TOKEN")));
            return map("kind", "identitytoolkit#VerifyCustomTokenResponse", "idToken", token(), "refreshToken", token(),
                    "expiresIn", "3600", "localId", uid);
        });

        route("POST", "users/([^/]+)/uploadpic", r -> {
            Map<String, Object> u = session(r);
            if (r.files.isEmpty()) throw fail(400, "No file");
            String name = u.get("_id") + "-photo-" + System.currentTimeMillis();
            ((Map<String, Object>) dbGet("files")).put(name, new String(r.files.values().iterator().next(), java.nio.charset.StandardCharsets.ISO_8859_1));
            u.put("profilePic", name);
            u.put("profilePicVersion", ((Number) u.getOrDefault("profilePicVersion", 0L)).longValue() + 1);
            return map("response", true, "fileName", name);
        });
    }

    /** The person behind the provider token a sign-in request carries (SSO: the token travels as "email"). */
    static Map<String, Object> identity(Req r) {
        String t = r.param("group").equalsIgnoreCase("SSOTOKEN") ? r.param("email")
                : !r.param("id_token").isEmpty() ? r.param("id_token") : r.param("accessToken");
        Map<String, Object> id = vouched.get(t);
        if (id == null) throw denied(106, "The sign-in provider did not confirm this account");
        return id;
    }

    /** A sign-up that carries a provider token for its email needs no password. */
    static boolean vouchedFor(Map<String, Object> in, String email) {
        Object t = in.containsKey("id_token") ? in.get("id_token") : in.get("accessToken");
        Map<String, Object> id = t == null ? null : vouched.get(String.valueOf(t));
        return id != null && email.equalsIgnoreCase(str(id, "email"));
    }
}
