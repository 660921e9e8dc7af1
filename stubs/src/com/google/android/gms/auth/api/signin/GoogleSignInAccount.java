// Stand-in for Play services' com.google.android.gms.auth.api.signin.GoogleSignInAccount (Google Sign-In is not rebuilt).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String idToken;
    private final String email;

    public GoogleSignInAccount(String idToken, String email) { this.idToken = idToken; this.email = email; }

    public String getIdToken() { return idToken; }

    public String getEmail() { return email; }
}
