// Stand-in for the meeting SDK's missing JsBridgeFactory (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class JsBridgeFactory {
    public static us.zoom.zclips.viewer.ui.JsInterface create(Object p0) { return null; }
}
