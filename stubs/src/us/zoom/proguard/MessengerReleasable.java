// Stand-in for the meeting SDK's missing MessengerReleasable (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public interface MessengerReleasable {
    void release();
}
