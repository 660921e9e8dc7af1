// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.module.api.meeting;

public class ISwitchSceneHost {
    public boolean canShowGalleryView(int p0) { return false; }
    public boolean hasOrderSignLanguage() { return false; }
}
