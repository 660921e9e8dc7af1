// Stand-in for Play services' com.google.android.gms.auth.api.signin.GoogleSignInClient. Google Sign-In is not
// rebuilt: the sign-in intent names Play services' sign-in action, which nothing here answers; signOut completes at once.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) { this.context = context; this.options = options; }

    /**
     * Carries none of the options, which the Play services client puts into the intent.
     */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage("com.google.android.gms");
    }

    public Task<Void> signOut() { return Tasks.forResult(null); }
}
