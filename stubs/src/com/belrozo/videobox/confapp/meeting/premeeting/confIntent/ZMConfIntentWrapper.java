// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.confapp.meeting.premeeting.confIntent;

public class ZMConfIntentWrapper {
    public void doIntent(Object p0) {}
}
