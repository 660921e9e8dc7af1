// Stand-in for com.facebook.FacebookSdk (the Facebook SDK; its real facebook-core would clash with the
// login stand-ins beside this file). No app id is configured here, so nothing is sent to Facebook.
package com.facebook;

import android.content.Context;

import com.galridex.applicationlevel.ApplicationLevel;

public final class FacebookSdk {

    private static boolean autoLogAppEventsEnabled;
    private static boolean initialized;

    private FacebookSdk() {
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEventsEnabled = enabled;
    }

    public static boolean getAutoLogAppEventsEnabled() {
        return autoLogAppEventsEnabled;
    }

    /** As the SDK's initialisation does: with app events auto-logged it starts its instrumentation, the ANR reporter. */
    public static void fullyInitialize() {
        initialized = true;
        if (autoLogAppEventsEnabled) app.anr.AnrReporter.start();
    }

    public static Context getApplicationContext() {
        // Gives back the app's context without the Facebook SDK's check, which throws when the SDK
        // has not been initialised.
        return ApplicationLevel.getInstance().getApplicationContext();
    }
}
