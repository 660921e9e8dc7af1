// Stand-in for the clips recorder's native core in the meeting SDK (us.*), outside code that can't be had: no capture, no upload.
package us.zoom.proguard;

import java.nio.ByteBuffer;

public interface ShareFrameCallback {
    void onShareFrame(int wnd, int width, int height, int stride, ByteBuffer data);
    void onSwitchCamera();
}
