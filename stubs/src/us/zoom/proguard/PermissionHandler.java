// Stand-in for the meeting SDK's missing PermissionHandler (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class PermissionHandler {
}
