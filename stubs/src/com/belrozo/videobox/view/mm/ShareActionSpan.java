// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.view.mm;

public class ShareActionSpan {
    public ShareActionSpan() {
    }
    public ShareActionSpan(Object p0, Object p1) {
    }
}
