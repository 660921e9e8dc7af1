/*
 * Extends WebView with the state the safe-web pools and ZmJsClient rely on: a random per-instance
 * id used to route script replies, a BuilderParams holder for the handlers a page is given, and a
 * record of added JavaScript interface names so they can be removed again. applySecureSettings
 * sets a restrictive baseline that both pools apply on each handout. releaseWebView tears the view
 * down and destroys it, while the pooled subclass in WebViewPool redirects it to recycling.
 */
package us.zoom.uicommon.safeweb.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.FileChooserHandler;
import us.zoom.proguard.JsDialogHandler;
import us.zoom.proguard.JsInterface;
import us.zoom.proguard.PermissionHandler;
import us.zoom.proguard.SafeWebListener;
import us.zoom.proguard.VideoViewHandler;
import us.zoom.proguard.WebCloseListener;
import us.zoom.uicommon.safeweb.ZmJsClient;

public class ZmSafeWebView extends WebView {
    private static final String TAG = "ZmSafeWebView";
    /**
     * Set to null by both pools when a view is recycled.
     */
    protected String appId;
    /**
     * One holder for the view's whole life; recycling calls reset on it rather than replacing it.
     */
    protected BuilderParams builderParams = new BuilderParams();
    /**
     * Names passed through setJsInterface, kept so removeJsInterfaces can undo them; a Set, so a
     * name added twice is stored once.
     */
    private final Set<String> jsInterfaceNames = new HashSet<>();
    /**
     * Last top offset seen in onScrollChanged; 0 until the view first scrolls.
     */
    private int scrollY;
    /**
     * Fixed at construction and kept across pool reuse, so a recycled view keeps its id.
     */
    protected final String webViewId = UUID.randomUUID().toString();

    public static class ToggleState {
        private boolean enabled = false;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return this.enabled;
        }
    }

    /**
     * Plain holder; the setters only store values and nothing here acts on them.
     */
    public static class BuilderParams implements SafeWebParams {
        private FileChooserHandler downloadHandler;
        private WebCloseListener errorHandler;
        private JsDialogHandler jsBridge;
        private ZmJsClient jsClient;
        private VideoViewHandler navigationHandler;
        private PermissionHandler permissionHandler;
        private SafeWebListener requestInterceptor;
        private final ToggleState toggleState = new ToggleState();

        @Override
        public JsDialogHandler getJsBridge() {
            return this.jsBridge;
        }

        @Override
        public void setRequestInterceptor(SafeWebListener safeWebListener) {
            this.requestInterceptor = safeWebListener;
        }

        @Override
        public void setErrorHandler(WebCloseListener webCloseListener) {
            this.errorHandler = webCloseListener;
        }

        @Override
        public void setJsBridge(JsDialogHandler jsDialogHandler) {
            this.jsBridge = jsDialogHandler;
        }

        @Override
        public void setNavigationHandler(VideoViewHandler videoViewHandler) {
            this.navigationHandler = videoViewHandler;
        }

        @Override
        public void setDownloadHandler(FileChooserHandler fileChooserHandler) {
            this.downloadHandler = fileChooserHandler;
        }

        @Override
        public void setPermissionHandler(PermissionHandler handler) {
            this.permissionHandler = handler;
        }

        @Override
        public void setJsClient(ZmJsClient zmJsClient) {
            this.jsClient = zmJsClient;
        }

        @Override
        public ToggleState getState() {
            return this.toggleState;
        }

        /**
         * Clears only the interceptor, download, permission and JS client entries; the error
         * handler, JS bridge, navigation handler and toggle keep their values across a recycle.
         */
        public void reset() {
            this.requestInterceptor = null;
            this.downloadHandler = null;
            this.permissionHandler = null;
            this.jsClient = null;
        }

        public PermissionHandler getPermissionHandler() {
            return this.permissionHandler;
        }

        public ZmJsClient getJsClient() {
            return this.jsClient;
        }

        public FileChooserHandler getDownloadHandler() {
            return this.downloadHandler;
        }

        public SafeWebListener getRequestInterceptor() {
            return this.requestInterceptor;
        }

        public WebCloseListener getErrorHandler() {
            return this.errorHandler;
        }

        public VideoViewHandler getNavigationHandler() {
            return this.navigationHandler;
        }
    }

    public ZmSafeWebView(Context context) {
        super(context);
    }

    public ZmSafeWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ZmSafeWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public ZmSafeWebView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    /**
     * The script's result is only logged; callers get nothing back.
     */
    public void callJs(String script) {
        ZMLog.i(TAG, "Native Call JS with message=" + script);
        evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String result) {
                ZMLog.i(ZmSafeWebView.TAG, "evaluateJavascript result =" + result);
            }
        });
    }

    @Override
    public void goBack() {
        super.goBack();
    }

    @Override
    public void goBackOrForward(int steps) {
        super.goBackOrForward(steps);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return this.appId;
    }

    public int getWebScrollY() {
        return this.scrollY;
    }

    /**
     * Clears the chrome client, params, interfaces, cache and history before destroy, since the
     * view must not be used after destroy.
     */
    public void releaseWebView() {
        removeAllViews();
        setWebChromeClient(null);
        this.builderParams.reset();
        removeJsInterfaces();
        clearCache(true);
        clearHistory();
        destroy();
    }

    public String getWebViewId() {
        return this.webViewId;
    }

    public BuilderParams getBuilderParams() {
        return this.builderParams;
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        this.scrollY = top;
    }

    /**
     * Returns false, doing nothing, when there is no history to go back to.
     */
    public boolean goBackIfPossible() {
        if (!canGoBack()) {
            return false;
        }
        goBack();
        return true;
    }

    public void removeJsInterfaces() {
        // Each recorded name is removed, null ones are skipped, and the set is emptied so a second
        // call does nothing.
        if (!this.jsInterfaceNames.isEmpty()) {
            for (String name : this.jsInterfaceNames) {
                if (name != null) {
                    removeJavascriptInterface(name);
                }
            }
            this.jsInterfaceNames.clear();
        }
    }

    public void setJsInterface(JsInterface jsInterface) {
        String name = jsInterface.getInterfaceName();
        // Recorded before adding so removeJsInterfaces can find the name later.
        this.jsInterfaceNames.add(name);
        addJavascriptInterface(jsInterface, name);
    }

    public void setSafeWebChromeClient(SafeWebChromeClient safeWebChromeClient) {
        setWebChromeClient(safeWebChromeClient);
    }

    public void setSafeWebClient(SafeWebViewClient safeWebViewClient) {
        setWebViewClient(safeWebViewClient);
    }

    public void applySecureSettings() {
        WebSettings settings = getSettings();
        // JavaScript starts off on every handout; a caller that needs it must enable it after this
        // call.
        settings.setJavaScriptEnabled(false);
        settings.setSavePassword(false);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLoadsImagesAutomatically(true);
        // Every page comes from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(false);
        // Content and file access are off, so pages in this view cannot load content: or file:
        // URLs.
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // This flag is static and covers every WebView in the process; it is on only when the app
        // is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }
}
