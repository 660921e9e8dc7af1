// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class IMBaseApp {
    public us.zoom.proguard.IMBaseApp.Build build() { return null; }
    public java.lang.String getTag() { return null; }
    public boolean isInitialized() { return false; }
    public void setBody(Object p0) {}
    public void setEmojiList(Object p0) {}
    public void setIsSharedMsg(boolean p0) {}
    public void setShareNote(Object p0) {}
    public static class Build {
    }
}
