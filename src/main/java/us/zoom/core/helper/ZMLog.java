/*
 * Every method passes its tag and text to android.util.Log at the matching level. The shared
 * format() helper keeps a bad format from throwing out of a log call.
 */
package us.zoom.core.helper;

import android.util.Log;

/**
 * The module's logger: a tag, an optional throwable and a format with its arguments, written to the Android log.
 */
public class ZMLog {
    /**
     * A null format logs an empty string. With no arguments the format is logged untouched, so
     * "50%" survives. A format that String.format rejects, such as "%d" given text, is logged raw.
     */
    private static String format(String fmt, Object... args) {
        if (fmt == null) {
            return "";
        }
        if (args == null || args.length == 0) {
            return fmt;
        }
        try {
            return String.format(fmt, args);
        } catch (RuntimeException e) {
            return fmt;
        }
    }

    /**
     * Java picks this overload over the varargs one when only a message is passed, so d(tag, text)
     * skips formatting. String.valueOf turns a null message into "null".
     */
    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String fmt, Object... args) {
        Log.d(tag, format(fmt, args));
    }

    public static void d(String tag, Throwable t, String fmt, Object... args) {
        Log.d(tag, format(fmt, args), t);
    }

    public static void i(String tag, String fmt, Object... args) {
        Log.i(tag, format(fmt, args));
    }

    public static void i(String tag, Throwable t, String fmt, Object... args) {
        Log.i(tag, format(fmt, args), t);
    }

    public static void w(String tag, String fmt, Object... args) {
        Log.w(tag, format(fmt, args));
    }

    public static void w(String tag, Throwable t, String fmt, Object... args) {
        Log.w(tag, format(fmt, args), t);
    }

    public static void e(String tag, String fmt, Object... args) {
        Log.e(tag, format(fmt, args));
    }

    public static void e(String tag, Throwable t, String fmt, Object... args) {
        Log.e(tag, format(fmt, args), t);
    }
}
