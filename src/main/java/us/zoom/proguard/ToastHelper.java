/*
 * Holds one application context set by init and shows toasts through it from any thread by posting
 * to the main looper. Every variant ends in one of the two show methods that post. Nothing shows
 * until init has run.
 */
package us.zoom.proguard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows toasts from anywhere in the module, on the main thread, with the application context the module's
 * activities register (ZMActivity does it in onCreate).
 */
public class ToastHelper {
    private static Context appContext;

    public static void init(Context context) {
        if (context != null) {
            // Keeps the application context rather than the one passed in, so an activity passed
            // here is not retained.
            appContext = context.getApplicationContext();
        }
    }

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(CharSequence text, int duration) {
        final Context ctx = appContext;
        // A call made before init, or with null text, returns without showing anything.
        if (ctx == null || text == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(ctx, text, duration).show());
    }

    public static void show(CharSequence text, int duration, int gravity, long delayMs) {
        final Context ctx = appContext;
        if (ctx == null || text == null) {
            return;
        }
        // The gravity uses zero x and y offsets, and the delay counts from the post; for example,
        // 500 shows the toast about half a second later.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            Toast toast = Toast.makeText(ctx, text, duration);
            toast.setGravity(gravity, 0, 0);
            toast.show();
        }, delayMs);
    }

    public static void showText(CharSequence text, int duration) {
        show(text, duration);
    }

    public static void showToast(CharSequence text, int duration) {
        show(text, duration);
    }

    public static void showRes(int resId, int duration) {
        final Context ctx = appContext;
        if (ctx != null) {
            // Resolves the string on the calling thread, then posts it like any other show call.
            show(ctx.getString(resId), duration);
        }
    }

    public static void showToastRes(int resId, int duration) {
        showRes(resId, duration);
    }
}
