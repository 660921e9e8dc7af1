// Stand-in for the meeting SDK's chat native core (us.*), outside code that can't be had: no search, nothing connected.
package com.belrozo.videobox.sip.server;

/** The phone (PBX) core: not started here, so it has no message data. */
public class SipServerManager {
    private static final SipServerManager INSTANCE = new SipServerManager();

    public static SipServerManager getInstance() { return INSTANCE; }
    public PbxMessageDataAPI getPbxMessageDataAPI() { return null; }

    public static class PbxMessageDataAPI {
        public boolean isPbxContact(String jid) { return false; }
    }
}
