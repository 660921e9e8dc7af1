// Stand-in for the meeting SDK's missing SwitchPrincipleSceneReason (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.switchscene.data;

public class SwitchPrincipleSceneReason {
    public static Object SwitchedDone;
}
