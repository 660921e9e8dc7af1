// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.sip.server;

public class CmmSIPRecordingItemBean implements android.os.Parcelable {
    public int describeContents() { return 0; }
    public com.belrozo.videobox.sip.server.CmmSIPMediaFileItemBean getMediaFile() { return null; }
    public boolean isCanDownload() { return false; }
    public void writeToParcel(android.os.Parcel p0, int p1) {}
}
