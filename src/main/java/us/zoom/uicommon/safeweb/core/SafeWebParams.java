/*
 * Settings-holder contract implemented by ZmSafeWebView.BuilderParams: setters for the handlers
 * and JS client a web view is given, plus getters for the JS bridge and the on/off toggle.
 */
package us.zoom.uicommon.safeweb.core;

import us.zoom.proguard.FileChooserHandler;
import us.zoom.proguard.JsDialogHandler;
import us.zoom.proguard.PermissionHandler;
import us.zoom.proguard.SafeWebListener;
import us.zoom.proguard.VideoViewHandler;
import us.zoom.proguard.WebCloseListener;
import us.zoom.uicommon.safeweb.ZmJsClient;

public interface SafeWebParams {
    JsDialogHandler getJsBridge();

    /**
     * Returns the holder's own toggle object, so changes made through it persist.
     */
    ZmSafeWebView.ToggleState getState();

    void setDownloadHandler(FileChooserHandler fileChooserHandler);

    void setErrorHandler(WebCloseListener webCloseListener);

    void setJsBridge(JsDialogHandler jsDialogHandler);

    void setJsClient(ZmJsClient zmJsClient);

    void setNavigationHandler(VideoViewHandler videoViewHandler);

    void setPermissionHandler(PermissionHandler handler);

    void setRequestInterceptor(SafeWebListener safeWebListener);
}
