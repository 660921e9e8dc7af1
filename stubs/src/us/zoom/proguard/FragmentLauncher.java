// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class FragmentLauncher {
    public boolean checkOrRequestPermissions(Object p0, Object p1, int p2) { return false; }
    public void onPermissionPermanentlyDenied(Object p0, Object p1) {}
    public void startActivityForResult(Object p0, Object p1, int p2) {}
}
