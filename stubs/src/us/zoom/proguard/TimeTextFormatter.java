// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class TimeTextFormatter {
    public static int daysBetween(long p0, long p1) { return 0; }
    public static java.lang.String format(android.content.Context p0, long p1) { return null; }
    public static java.lang.String formatDateTime(Object p0, long p1) { return null; }
    public static java.lang.String formatRelativeDay(Object p0, long p1) { return null; }
    public static java.lang.String formatShareTime(Object p0, Object p1) { return null; }
    public static java.lang.String formatTime(long p0) { return null; }
    public static long getTodayEndTime() { return 0L; }
    public static long getWeekEndTime() { return 0L; }
    public static boolean isToday(long p0) { return false; }
}
