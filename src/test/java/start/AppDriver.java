/*
 * Drives activities in Robolectric the way the system would start them. start builds and sets up
 * any activity named by an intent's component. follow repeatedly advances the main looper and
 * sleeps so that other threads progress, starting each new intent the application records until
 * two quiet seconds pass; launch pairs the launcher intent with follow. visibleText, findText and
 * screenshot read the resulting view tree, and newProcess clears a static preference singleton
 * between tests.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Runs the app as Android would on a device: opens each activity that is started, and lets time, the main looper
 *  and the background threads (the app's requests to the backend stand-in) run until the screen settles. */
public final class AppDriver {
    private AppDriver() {}

    /** Forgets the app's process-wide preference store, as a new process would (Robolectric keeps static fields
     *  from one test to the next): call it in @Before where a test's order matters. */
    public static void newProcess() {
        try {
            // Reflection reaches the private static field; setting it to null drops the instance
            // it holds.
            java.lang.reflect.Field instance = util.PreferenceHelper.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the test at once rather than leaving the old store
            // in place.
            throw new AssertionError(e);
        }
    }

    /** The manifest's MAIN/LAUNCHER activity, started as the launcher starts it, followed to the screen it ends on. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when the manifest declares no launcher activity,
        // and start then fails with a NullPointerException.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return follow(start(intent));
    }

    public static Activity start(Intent intent) {
        try {
            // asSubclass throws ClassCastException when the component names a class that is not an
            // Activity; an intent with no component fails with a NullPointerException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start, post-create, resume and visible, so
            // its views and first callbacks are ready on return.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Until no activity has been started for two seconds (or 60 s in all): the looper, delayed tasks, then each
     *  started activity in turn. Returns the last one. */
    public static Activity follow(Activity current) {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 60_000, quietSince = System.currentTimeMillis();
        // Two clocks: quietSince resets on every new activity, so a chain of screens keeps the
        // loop running, while end caps the whole follow at 60 s.
        while (System.currentTimeMillis() - quietSince < 2_000 && System.currentTimeMillis() < end) {
            // Each pass advances looper time by 250 ms, running delayed tasks due in that window;
            // the real 40 ms sleep gives background threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // The application's shadow sees intents started from any activity; only one is taken
            // per pass, and the rest wait for later passes.
            Intent next = shadowOf(app).getNextStartedActivity();
            // Intents with no component are dropped, as start could not build an activity for
            // them.
            if (next != null && next.getComponent() != null) {
                current = start(next);
                quietSince = System.currentTimeMillis();
            }
        }
        return current;
    }

    /** The text of every shown TextView (buttons and fields included), one a line. */
    public static String visibleText(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that is not VISIBLE skips its whole subtree, so text under a hidden parent is
        // never collected.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) sb.append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), sb);
        }
    }

    /** The first view under root showing exactly this text (shown or not), or null. */
    public static View findText(View root, String text) {
        // Matches the whole text exactly and case-sensitively, and ignores visibility.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A PNG of the activity's window (needs @GraphicsMode(NATIVE)). */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Math.max keeps the bitmap at least 1×1, since createBitmap rejects zero sizes for a
        // window that has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The result of mkdirs is ignored; if the directory is missing, opening the stream throws
        // FileNotFoundException.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
