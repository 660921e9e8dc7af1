// Stand-in for the meeting SDK's missing ZmZappMsgType (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.module.data.types;

public class ZmZappMsgType {
    public static ZmZappMsgType OPEN_MINIMIZE_LOBBY_CONTEXT = new ZmZappMsgType();
    public java.lang.Object ordinal() { return null; }
}
