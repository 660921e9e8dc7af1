// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class JsDialogHandler {
    public boolean onJsAlert(Object p0, Object p1, Object p2, Object p3) { return false; }
    public boolean onJsConfirm(Object p0, Object p1, Object p2, Object p3) { return false; }
    public boolean onJsPrompt(Object p0, Object p1, Object p2, Object p3, Object p4) { return false; }
}
