// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.ptapp.mm;

public class ZoomChatSession {
    public boolean editMessageByXMPPGuid(Object p0, Object p1, int p2) { return false; }
    public com.belrozo.videobox.ptapp.mm.ZoomMessage getMessageById(Object p0) { return null; }
    public boolean isGroup() { return false; }
    public boolean revokeMessageByXMPPGuid(Object p0) { return false; }
    public boolean sendAddonCommand(String p0, String p1) { return false; }
}
