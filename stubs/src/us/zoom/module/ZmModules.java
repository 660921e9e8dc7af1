// Stand-in for the meeting SDK's missing ZmModules (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.module;

public class ZmModules {
    public static ZmModules MODULE_ZAPP_INTERNAL = new ZmModules();
    public java.lang.Object ordinal() { return null; }
}
