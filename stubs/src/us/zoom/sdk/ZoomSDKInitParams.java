// Stand-in for the meeting SDK (us.*.sdk), outside code that can't be had: only what the app calls.
package us.zoom.sdk;

public class ZoomSDKInitParams {
    public String jwtToken;
    public String appKey;
    public String appSecret;
}
