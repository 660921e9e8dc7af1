// Stand-in for the meeting SDK's missing ZmContextGroupSessionType (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.conference.context;

public enum ZmContextGroupSessionType {
    NONE;
    public static class Values {
    }
}
