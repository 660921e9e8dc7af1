// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class MultitaskingMenuItem {
    public MultitaskingMenuItem() {
    }
    public MultitaskingMenuItem(Object p0, Object p1, Object p2) {
    }
    public int getType() { return 0; }
}
