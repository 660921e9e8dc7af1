// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmConfLiveDataRegistry {
    public void addConfLiveDatas(Object p0, Object p1, Object p2) {}
    public java.lang.Object addLiveData(Object p0, Object p1) { return null; }
    public void removeAll() {}
}
