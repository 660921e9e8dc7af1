/*
 * Concatenates the parts with no separator, each through String.valueOf. For example, ("a", 1)
 * gives "a1" and a null part appears as "null".
 */
package us.zoom.proguard;

/** Joins a log message and its parts. */
public class ZmLogFormat {
    public static String format(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) {
            sb.append(p);
        }
        return sb.toString();
    }
}
