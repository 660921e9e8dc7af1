// Stand-in for the clips recorder's native core in the meeting SDK (us.*), outside code that can't be had: no capture, no upload.
package us.zoom.proguard;

import android.content.Intent;

/** Screen capture for the recorder (MediaProjection): no frames are captured by this stand-in. */
public class ProjectionMgr {
    private ShareFrameCallback callback;

    public void setShareFrameCallback(ShareFrameCallback callback) { this.callback = callback; }
    public void startWithResult(int resultCode, Intent data) {}
    public void stopProjection() {}
}
