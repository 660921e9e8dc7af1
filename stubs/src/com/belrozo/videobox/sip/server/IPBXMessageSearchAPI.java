// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.sip.server;

public class IPBXMessageSearchAPI {
    public boolean hasSession(Object p0) { return false; }
}
