// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.ptapp.mm;

public class ZoomFile {
    public int getFileType() { return 0; }
    public long getNativeHandle() { return 0L; }
    public java.lang.CharSequence getOwner() { return null; }
}
