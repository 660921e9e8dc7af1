// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class NativeModule {
    protected java.lang.String getTag() { return null; }
    public void initialize() {}
    public boolean isInitialized() { return false; }
}
