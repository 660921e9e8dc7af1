// Stand-in for the meeting SDK's missing ZmMultitaskToolbarHost (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public interface ZmMultitaskToolbarHost {
}
