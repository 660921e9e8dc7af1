// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ContextUtils {
    public static androidx.fragment.app.FragmentActivity getFragmentActivity(Object p0) { return null; }
}
