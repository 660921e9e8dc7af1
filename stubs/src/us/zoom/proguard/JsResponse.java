// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class JsResponse {
    public java.lang.String getWebJs() { return null; }
    public java.lang.String getWebViewId() { return null; }
    public boolean needsReply() { return false; }
}
