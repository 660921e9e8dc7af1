/*
 * Logging methods with empty bodies, so every call does nothing.
 */
package app.util;

public class Logger {

    public static void logInfo(String tag, String message) {
    }

    public static void logWarning(String tag, String msg) {
    }

    public static void logDebug(String tag, String msg) {
    }

}
