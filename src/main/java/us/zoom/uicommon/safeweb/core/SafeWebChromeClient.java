/*
 * Routes WebView chrome callbacks to optional handlers looked up from the shared BuilderParams on
 * each call, falling back to WebChromeClient defaults when a handler is null. Two patterns are
 * used. Video, custom-view, progress and title events notify the handler and still run super.
 * Window close, JavaScript dialogs and the file chooser hand the whole decision to the handler and
 * skip super when one exists.
 */
package us.zoom.uicommon.safeweb.core;

import android.net.Uri;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import us.zoom.proguard.FileChooserHandler;
import us.zoom.proguard.JsDialogHandler;
import us.zoom.proguard.SafeWebViewListener;
import us.zoom.proguard.VideoViewHandler;
import us.zoom.proguard.WebCloseListener;

public class SafeWebChromeClient extends WebChromeClient {

    /**
     * Read without a null check in every callback, so the constructor must be given non-null
     * params or each callback throws NullPointerException.
     */
    protected ZmSafeWebView.BuilderParams host;

    public SafeWebChromeClient(ZmSafeWebView.BuilderParams builderParams) {
        this.host = builderParams;
    }

    @Override
    public View getVideoLoadingProgressView() {
        VideoViewHandler videoViewHandler = this.host.getNavigationHandler();
        if (videoViewHandler != null) {
            // Any result from the handler is ignored here; the progress view returned always comes
            // from super.
            videoViewHandler.onGetVideoLoadingProgressView();
        }
        return super.getVideoLoadingProgressView();
    }

    @Override
    public void onCloseWindow(WebView window) {
        WebCloseListener webCloseListener = this.host.getErrorHandler();
        // With a listener present super is skipped, so closing the window is left entirely to the
        // listener.
        if (webCloseListener != null) {
            webCloseListener.onCloseWindow();
            return;
        }
        super.onCloseWindow(window);
    }

    @Override
    public void onHideCustomView() {
        VideoViewHandler videoViewHandler = this.host.getNavigationHandler();
        if (videoViewHandler != null) {
            videoViewHandler.onHideCustomView();
        }
        super.onHideCustomView();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        JsDialogHandler jsDialogHandler = this.host.getJsBridge();
        // The handler's boolean goes straight back to WebView: true means it has taken the dialog
        // and must confirm or cancel result itself, false lets WebView show its default alert.
        if (jsDialogHandler != null) {
            return jsDialogHandler.onJsAlert(view, url, message, result);
        }
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        JsDialogHandler jsDialogHandler = this.host.getJsBridge();
        if (jsDialogHandler != null) {
            return jsDialogHandler.onJsConfirm(view, url, message, result);
        }
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        JsDialogHandler jsDialogHandler = this.host.getJsBridge();
        // Same contract as the alert case, except that a handled prompt must be answered through
        // the JsPromptResult, with defaultValue as the suggested text.
        if (jsDialogHandler != null) {
            return jsDialogHandler.onJsPrompt(view, url, message, defaultValue, result);
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        SafeWebViewListener safeWebViewListener = this.host.getRequestInterceptor();
        if (safeWebViewListener != null) {
            safeWebViewListener.onProgressChanged(view, newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        SafeWebViewListener safeWebViewListener = this.host.getRequestInterceptor();
        if (safeWebViewListener != null) {
            safeWebViewListener.onReceivedTitle(view, title);
        }
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        VideoViewHandler videoViewHandler = this.host.getNavigationHandler();
        if (videoViewHandler != null) {
            videoViewHandler.onShowCustomView(view, callback);
        }
        super.onShowCustomView(view, callback);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        FileChooserHandler fileChooserHandler = this.host.getDownloadHandler();
        // The webView argument is not passed on. Returning true tells WebView the chooser is
        // handled, so the handler now owns filePathCallback and must call it once, with null to
        // cancel, for the page to get an answer.
        if (fileChooserHandler != null) {
            fileChooserHandler.onShowFileChooser(filePathCallback, fileChooserParams);
            return true;
        }
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }
}
