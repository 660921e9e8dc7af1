// Stand-in for the Facebook SDK's com.facebook.login.LoginManager. The Facebook sign-in service is not rebuilt:
// logIn signs nobody in by itself: it reports an error to the registered callback, as the SDK does when it cannot log
// in, unless an account was handed to it first (signInNext: what the person would do on Facebook's own screen).
package com.facebook.login;

import android.app.Activity;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private FacebookCallback<LoginResult> callback;
    private static AccessToken next;

    /** The account the next logIn signs in (once). */
    public static void signInNext(AccessToken account) { next = account; }

    public static LoginManager getInstance() { return INSTANCE; }

    /**
     * Ignores callbackManager; the SDK registers the callback with it.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logIn(Activity activity, Collection<String> permissions) {
        AccessToken account = next;
        next = null;
        if (callback != null && account != null) callback.onSuccess(new LoginResult(account));
        else if (callback != null) callback.onError(new FacebookException("Facebook login is not available"));
    }

    /**
     * Clears nothing, unlike the SDK, which drops the current access token and profile.
     */
    public void logOut() { }
}
