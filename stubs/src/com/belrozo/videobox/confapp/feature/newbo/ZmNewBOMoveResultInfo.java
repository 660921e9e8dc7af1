// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.confapp.feature.newbo;

public class ZmNewBOMoveResultInfo {
    public int getFeatureType() { return 0; }
    public boolean isSuccess() { return false; }
}
