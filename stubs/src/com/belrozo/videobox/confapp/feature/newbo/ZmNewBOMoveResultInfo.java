// Stand-in for the meeting SDK's missing ZmNewBOMoveResultInfo (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.confapp.feature.newbo;

public class ZmNewBOMoveResultInfo {
    public int getFeatureType() { return 0; }
    public boolean isSuccess() { return false; }
}
