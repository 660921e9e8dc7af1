// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public interface SelectorContract {
    default void deliverResult(android.net.Uri[] p0) {}
    default void onActivityResult(android.app.Activity p0, int p1, int p2, android.content.Intent p3) {}
    default void onPermissionResult(androidx.fragment.app.Fragment p0, int p1, java.lang.String[] p2, int[] p3) {}
}
