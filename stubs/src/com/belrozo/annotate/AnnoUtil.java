// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.annotate;

public class AnnoUtil {
    public static java.lang.Object announceForAccessibilityCompat(Object p0, Object p1) { return null; }
    public static com.belrozo.videobox.conference.jni.annotation.AnnotationSession getAnnoSession() { return null; }
    public static void setColor(int p0) {}
}
