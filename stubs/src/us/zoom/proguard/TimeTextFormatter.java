// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED; dayOf, formatDate and formatTime written from their callers (local time zone).
package us.zoom.proguard;

public class TimeTextFormatter {
    public static int daysBetween(long p0, long p1) { return 0; }
    public static java.lang.String format(android.content.Context p0, long p1) { return null; }
    public static java.lang.String formatDateTime(Object p0, long p1) { return null; }
    public static java.lang.String formatRelativeDay(Object p0, long p1) { return null; }
    public static java.lang.String formatShareTime(Object p0, Object p1) { return null; }
    public static java.lang.String formatTime(long p0) { return java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT).format(new java.util.Date(p0)); }
    public static java.lang.String formatDate(android.content.Context context, long time) { return android.text.format.DateFormat.getDateFormat(context).format(new java.util.Date(time)); }
    /** The local calendar day of a time, as days since the epoch. */
    public static long dayOf(long time) { return Math.floorDiv(time + java.util.TimeZone.getDefault().getOffset(time), 86_400_000L); }
    public static long getTodayEndTime() { return 0L; }
    public static long getWeekEndTime() { return 0L; }
    public static boolean isToday(long p0) { return false; }
}
