// Stand-in for the meeting SDK's video-box module service (us.*), outside code that can't be had; nothing implements it here.
package us.zoom.module.api.videobox;

public interface IZmVideoBoxService {
    void doAction(int action, Object context);
}
