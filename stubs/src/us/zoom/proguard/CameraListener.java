// Stand-in for the clips recorder's native core in the meeting SDK (us.*), outside code that can't be had: no capture, no upload.
package us.zoom.proguard;

public interface CameraListener {
    void onCameraSelected(String cameraId);
    void onCameraError();
    void onBeforeSwitchCamera();
}
