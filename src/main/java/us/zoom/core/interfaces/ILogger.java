/*
 * Logger contract with level constants rising from LOG_DEBUG at 0 to LOG_FATAL at 5, plus an
 * enabled flag and the current level.
 */
package us.zoom.core.interfaces;

public interface ILogger {
    int LOG_DEBUG = 0;
    int LOG_INFO = 1;
    int LOG_WARNING = 2;
    int LOG_ERROR = 3;
    int LOG_ERROR_REPORT = 4;
    int LOG_FATAL = 5;

    boolean needLogThreadId();

    boolean isEnabled();

    int getLevel();

    void log(int level, String tag, String message, Throwable throwable);

    void TSLog(int level, String tag, String message);

    void tsPiiLog(int level, String tag, String message, String piiMessage);
}
