// Stand-in for the meeting SDK's missing ZmShareActionBarScene (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmShareActionBarScene {
    public void updateActionBar(int p0) {}
}
