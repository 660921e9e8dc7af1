// Stand-in for the clips recorder's native core in the meeting SDK (us.*), outside code that can't be had: no capture, no upload.
package us.zoom.common.ps.jnibridge;

import java.nio.ByteBuffer;

/** The native recording (PS) manager: nothing is loaded, so there is no share manager to feed frames to. */
public class PSMgr {
    public ShareMgr getShareMgr() { return null; }
    public void release() {}

    public static class ShareMgr {
        public void nativeFeedShareFrameData(int wnd, int width, int height, ByteBuffer data) {}
    }
}
