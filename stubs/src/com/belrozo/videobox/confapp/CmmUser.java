// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.confapp;

public class CmmUser {
    public java.lang.String getScreenName() { return null; }
    public boolean isHostCoHost() { return false; }
    public boolean isSignLanguageInterpreter() { return false; }
    public boolean isSignLanguageInterpreterAllowedToTalk() { return false; }
}
