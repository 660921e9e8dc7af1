/*
 * Starts an activity from any context. A non-activity context has no task of its own, so
 * FLAG_ACTIVITY_NEW_TASK is added to the caller's own intent. start only forwards to
 * startActivity.
 */
package us.zoom.proguard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Starts activities; from a non-activity context the new task flag is added. */
public class ActivityLauncher {
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, Intent intent) {
        startActivity(context, intent);
    }
}
