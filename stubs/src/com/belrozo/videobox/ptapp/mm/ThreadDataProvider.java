// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
package com.belrozo.videobox.ptapp.mm;

/** The messages of a chat's threads, held by the native messenger. */
public class ThreadDataProvider {
    public ZoomMessage getMessagePtr(String sessionId, String messageId) { return null; }
}
