/*
 * Sends a named event and its parameter bundle to Firebase Analytics for the given context.
 */
package app.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsLogger {
    public static void logEvent(Context context, Bundle params, String eventName) {
        FirebaseAnalytics.getInstance(context).logEvent(eventName, params);
    }
}
