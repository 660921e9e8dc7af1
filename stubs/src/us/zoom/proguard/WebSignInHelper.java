// Stand-in for the meeting SDK's missing WebSignInHelper (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class WebSignInHelper {
    public static boolean isWebSignedOn() { return false; }
}
