// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public interface SafeWebViewListener {
    default void onPageFinished(Object p0, Object p1) {}
    default void onPageStarted(Object p0, Object p1, Object p2) {}
    default void onProgressChanged(Object p0, int p1) {}
    default void onReceivedError(Object p0, Object p1, Object p2) {}
    default void onReceivedHttpError(Object p0, Object p1, Object p2) {}
    default void onReceivedSslError(Object p0, Object p1, Object p2) {}
    default void onReceivedTitle(Object p0, Object p1) {}
    default boolean onRenderProcessGone(Object p0, Object p1) { return false; }
    default android.webkit.WebResourceResponse shouldInterceptRequest(Object p0, Object p1) { return null; }
    default boolean shouldOverrideUrlLoading(Object p0, Object p1) { return false; }
}
