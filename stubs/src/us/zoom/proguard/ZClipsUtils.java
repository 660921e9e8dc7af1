// Stand-in for the clips recorder's native core in the meeting SDK (us.*), outside code that can't be had: no capture, no upload.
package us.zoom.proguard;

/** Recorder environment: the full (record, share, camera) layout; recording is not possible without the native core. */
public class ZClipsUtils {
    public boolean isFullLayout() { return true; }
    public boolean canRecord() { return false; }
    public void confirmAudio() {}
    public void onUploadSuccess() {}
    public void finishActivity() {}
}
