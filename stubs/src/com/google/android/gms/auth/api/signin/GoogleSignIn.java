// Stand-in for Play services' com.google.android.gms.auth.api.signin.GoogleSignIn. Google Sign-In is not rebuilt:
// it signs nobody in by itself: reading the account from a result fails with SIGN_IN_REQUIRED, unless an account was
// handed to it first (signInNext: what the person would pick on Google's own screen).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private GoogleSignIn() { }

    private static GoogleSignInAccount next;

    /** The account the next sign-in result carries (once). */
    public static void signInNext(GoogleSignInAccount account) { next = account; }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = next;
        next = null;
        if (account != null) return Tasks.forResult(account);
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
    }

    /**
     * Always null, even after a sign-in result carried an account; Play services returns the last
     * signed-in account.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) { return null; }
}
