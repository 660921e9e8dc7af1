/*
 * Only a holder for the Type enum; the class has no other members.
 */
package com.belrozo.videobox.view.video;

/** The kinds of video renderers of the module's render views. */
public class VideoRenderer {
    public enum Type {
        VEPreview,
        ZClipsRecordingVideo,
        MeetingVideo,
        Preview
    }
}
