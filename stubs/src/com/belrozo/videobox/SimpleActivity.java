// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox;

public class SimpleActivity extends us.zoom.uicommon.activity.ZMActivity {
    public void finish() {}
    public android.content.Intent getIntent() { return null; }
}
