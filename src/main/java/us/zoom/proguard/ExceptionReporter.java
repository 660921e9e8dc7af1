/*
 * Logs a caught throwable, stack trace included, as a warning under ExceptionReporter.
 */
package us.zoom.proguard;

import android.util.Log;

/** Reports an exception that was caught and survived. */
public class ExceptionReporter {
    public static void report(Throwable t) {
        Log.w("ExceptionReporter", t);
    }
}
