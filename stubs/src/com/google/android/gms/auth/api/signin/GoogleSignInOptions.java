// Stand-in for Play services' com.google.android.gms.auth.api.signin.GoogleSignInOptions (Google Sign-In is not rebuilt).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, null, false);

    final String idTokenClientId;
    final String serverClientId;
    final boolean email;

    GoogleSignInOptions(String idTokenClientId, String serverClientId, boolean email) {
        this.idTokenClientId = idTokenClientId;
        this.serverClientId = serverClientId;
        this.email = email;
    }

    public static final class Builder {
        private String idTokenClientId;
        private String serverClientId;
        private boolean email;

        public Builder(GoogleSignInOptions options) {
            idTokenClientId = options.idTokenClientId;
            serverClientId = options.serverClientId;
            email = options.email;
        }

        public Builder requestEmail() { email = true; return this; }

        /**
         * Takes any value, null included; Play services rejects an empty client id.
         */
        public Builder requestIdToken(String clientId) { idTokenClientId = clientId; return this; }

        public Builder requestServerAuthCode(String clientId) { serverClientId = clientId; return this; }

        public GoogleSignInOptions build() { return new GoogleSignInOptions(idTokenClientId, serverClientId, email); }
    }
}
