// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.sip.server;

public class PBXMessageManager {
    private static PBXMessageManager instance;
    public static synchronized PBXMessageManager getInstance() {
        if (instance == null) instance = new PBXMessageManager();
        return instance;
    }
    public com.belrozo.videobox.sip.server.IPBXMessageSearchAPI getSearchAPI() { return null; }
    public java.lang.String getSessionName(Object p0, boolean p1) { return null; }
}
