// Stand-in for the meeting SDK's chat native core (us.*), outside code that can't be had: no search, nothing connected.
package com.belrozo.videobox.ptapp;

/** Up-calls of the native chat core; listeners override the ones they handle. */
public class IMCallbackUI {
    public static class SimpleIMCallbackUIListener {
        public void Indicate_SearchFileResponse(String seqId, int result, IMProtos.FileFilterSearchResults response) {}
    }
}
