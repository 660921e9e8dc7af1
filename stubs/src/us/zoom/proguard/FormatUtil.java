// Stand-in for a missing piece of the meeting SDK (us.*): written from its callers.
package us.zoom.proguard;

/** Joins the parts of a log message. */
public class FormatUtil {
    public static String format(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) sb.append(p);
        return sb.toString();
    }
}
