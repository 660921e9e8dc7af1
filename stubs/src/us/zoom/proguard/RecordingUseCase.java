// Stand-in for the clips recorder's native core in the meeting SDK (us.*), outside code that can't be had: no capture, no upload.
package us.zoom.proguard;

/** Start, pause, resume and stop of a clip recording; only the states are kept, nothing is captured or uploaded. */
public class RecordingUseCase {
    private boolean processing;
    private boolean recording;
    private boolean audio = true;
    private boolean camera;
    private String cameraId;
    private int recordingId;

    public boolean isProcessing() { return processing; }
    public boolean isRecording() { return recording; }
    public int recordingId() { return recordingId; }

    public void startRecording(boolean video, boolean audioOn) {
        processing = true;
        recording = true;
        camera = video;
        audio = audioOn;
        recordingId++;
    }
    public void pause() { recording = false; }
    public void resume() { if (processing) recording = true; }
    public void stopRecording(boolean upload) { processing = false; recording = false; }
    public void confirmStop() { stopRecording(true); }

    public void start() {}
    public void stop() {}
    public void enableCamera() { camera = true; }
    public void disableCamera() { camera = false; }
    public void switchCamera() {}
    public void selectCamera(String id) { cameraId = id; }
    public void setAudio(boolean on) { audio = on; }
    public void enableAudio() { audio = true; }
    public void disableAudio() { audio = false; }
}
