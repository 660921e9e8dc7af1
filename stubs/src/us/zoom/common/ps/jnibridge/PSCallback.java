// Stand-in for the clips recorder's native core in the meeting SDK (us.*), outside code that can't be had: no capture, no upload.
package us.zoom.common.ps.jnibridge;

import java.util.concurrent.CopyOnWriteArrayList;

import us.zoom.proguard.PSEventListener;

/** Native up-calls of the recorder, handed to the observers; the absent native core never calls. */
public class PSCallback {
    private final CopyOnWriteArrayList<PSEventListener> listeners = new CopyOnWriteArrayList<>();

    public void observe(PSEventListener l) { if (!listeners.contains(l)) listeners.add(l); }
    public void unobserve(PSEventListener l) { listeners.remove(l); }

    public void OnAsyncRecordingUploadFinished(int errorCode, int recordingId, int errorMessage) {
        for (PSEventListener l : listeners) l.OnAsyncRecordingUploadFinished(errorCode, recordingId, errorMessage);
    }
}
