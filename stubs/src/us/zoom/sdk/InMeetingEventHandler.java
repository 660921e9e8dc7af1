// Stand-in for the meeting SDK (us.*.sdk), outside code that can't be had: only what the app calls.
package us.zoom.sdk;

public interface InMeetingEventHandler {
    boolean setRegisterWebinarInfo(String name, String email, boolean cameraOn);
}
