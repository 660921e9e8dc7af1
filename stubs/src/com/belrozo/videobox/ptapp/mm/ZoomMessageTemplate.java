// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.ptapp.mm;

public class ZoomMessageTemplate {
    public ZoomMessageTemplate() {
    }
    public ZoomMessageTemplate(Object p0) {
    }
    public void clearWebhookCallbackID() {}
    public boolean sendButtonCommand(String p0, String p1, String p2, String p3, String p4, String p5) { return false; }
    public boolean sendShortcutCommand(String p0, String p1, String p2, String p3, String p4, int p5, String p6, String p7, int p8) { return false; }
}
