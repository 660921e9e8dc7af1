// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.sip.server;

public class CmmSIPMediaFileItemBean implements android.os.Parcelable {
    public int describeContents() { return 0; }
    public boolean isFileExist() { return false; }
    public void writeToParcel(android.os.Parcel p0, int p1) {}
}
