// Stand-in for the clips recorder's native core in the meeting SDK (us.*), outside code that can't be had: no capture, no upload.
package us.zoom.proguard;

import java.util.concurrent.CopyOnWriteArrayList;

/** The recorder's camera manager: no camera is opened here, so none is available. */
public class CameraMgr {
    private final CopyOnWriteArrayList<CameraListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(CameraListener l) { if (!listeners.contains(l)) listeners.add(l); }
    public void removeListener(CameraListener l) { listeners.remove(l); }
    public boolean isCameraAvailable() { return false; }
}
