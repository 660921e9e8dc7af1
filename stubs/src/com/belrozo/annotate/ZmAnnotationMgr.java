// Stand-in for the meeting SDK's missing ZmAnnotationMgr (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.annotate;

public class ZmAnnotationMgr {
    private static ZmAnnotationMgr instance;
    public static synchronized ZmAnnotationMgr getInstance() {
        if (instance == null) instance = new ZmAnnotationMgr();
        return instance;
    }
}
