// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.conference.jni.annotation;

public class AnnotationSession {
    public int getColorByIndex(int p0) { return 0; }
    public int getLineWidth(Object p0) { return 0; }
}
