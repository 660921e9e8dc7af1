// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class SwitchSceneHostProvider {
    public static us.zoom.module.api.meeting.ISwitchSceneHost getHost() { return null; }
}
