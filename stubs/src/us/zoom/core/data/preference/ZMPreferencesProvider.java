// Stand-in for the meeting SDK's missing ZMPreferencesProvider (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.core.data.preference;

public class ZMPreferencesProvider {
    public static boolean getBoolean(Object p0, Object p1, Object p2, boolean p3) { return false; }
    public static float getFloat(Object p0, Object p1, Object p2, float p3) { return 0f; }
    public static int getInt(Object p0, Object p1, Object p2, int p3) { return 0; }
    public static long getLong(Object p0, Object p1, Object p2, long p3) { return 0L; }
    public static java.lang.String getString(Object p0, Object p1, Object p2, Object p3) { return null; }
    public static boolean putBoolean(Object p0, Object p1, Object p2, boolean p3) { return false; }
    public static boolean putFloat(Object p0, Object p1, Object p2, float p3) { return false; }
    public static boolean putInt(Object p0, Object p1, Object p2, int p3) { return false; }
    public static boolean putLong(Object p0, Object p1, Object p2, long p3) { return false; }
    public static boolean putString(Object p0, Object p1, Object p2, Object p3) { return false; }
    public static boolean remove(Object p0, Object p1, Object p2) { return false; }
}
