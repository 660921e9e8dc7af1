/*
 * Logs WebView page, error and loading events and relays them to the SafeWebViewListener that host
 * returns from getRequestInterceptor, keeping WebViewClient's default behaviour when host or that
 * listener is null. Notification callbacks run super first and then the listener, while decision
 * callbacks return the listener's answer instead of super's. On each page start it also injects a
 * window.theme value, chosen from the device night mode, when the host state is enabled.
 */
package us.zoom.uicommon.safeweb.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.SafeWebViewListener;
import us.zoom.proguard.StringBuilderFactory;
import us.zoom.proguard.StringBuilderUtils;

public class SafeWebViewClient extends WebViewClient {
    private static final String TAG = "ZmSafeWebViewClient";

    /**
     * Null when the no-argument constructor is used, which is why every callback checks it before
     * use.
     */
    protected ZmSafeWebView.BuilderParams host;

    public SafeWebViewClient() {
    }

    public SafeWebViewClient(ZmSafeWebView.BuilderParams builderParams) {
        this.host = builderParams;
    }

    /**
     * Does nothing without host or when host.getState() is not enabled; the script's result is
     * dropped because the callback passed is null.
     */
    private void applyDarkTheme(WebView webView) {
        if (this.host == null) {
            return;
        }
        if (this.host.getState().isEnabled()) {
            // For example a uiMode of 33 gives 33 & 48 = 32, so the script becomes
            // window.theme='dark'; any other night value gives window.theme='light'.
            String theme = StringBuilderFactory.concat("window.theme=", "'", isDarkMode(webView) ? "dark" : "light", "'");
            webView.evaluateJavascript(theme, null);
        }
    }

    private boolean isDarkMode(WebView webView) {
        Context context = webView.getContext();
        // night mode bits of uiMode set to "yes"
        return context != null && context.getResources() != null && (context.getResources().getConfiguration().uiMode & 48) == 32;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // Here and in the other notification callbacks super runs before logging and the listener,
        // so the listener sees each event after default handling.
        super.onPageFinished(webView, url);
        ZMLog.i(TAG, "onPageFinished url : %s", url);
        if (this.host != null) {
            SafeWebViewListener safeWebViewListener = this.host.getRequestInterceptor();
            if (safeWebViewListener != null) {
                safeWebViewListener.onPageFinished(webView, url);
            }
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        ZMLog.i(TAG, "onPageStarted url : %s", url);
        if (this.host != null) {
            SafeWebViewListener safeWebViewListener = this.host.getRequestInterceptor();
            if (safeWebViewListener != null) {
                safeWebViewListener.onPageStarted(webView, url, bitmap);
            }
        }
        // The listener is notified even with a null webView, but the theme script needs a live
        // view, so it is skipped then.
        if (webView == null) {
            return;
        }
        applyDarkTheme(webView);
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        // The request and error are dereferenced for logging before any host check, so both must
        // be non-null.
        ZMLog.i(TAG, "onReceivedError url : %s, errorCode=%s, errorMsg=%s", webResourceRequest.getUrl().toString(), Integer.valueOf(webResourceError.getErrorCode()), webResourceError.getDescription());
        if (this.host != null) {
            SafeWebViewListener safeWebViewListener = this.host.getRequestInterceptor();
            if (safeWebViewListener != null) {
                safeWebViewListener.onReceivedError(webView, webResourceRequest, webResourceError);
            }
        }
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        ZMLog.i(TAG, "onReceivedHttpError url : %s,errorCode=%s, errorMsg=%s", webResourceRequest.getUrl().toString(), Integer.valueOf(webResourceResponse.getStatusCode()), webResourceResponse.getReasonPhrase());
        if (this.host != null) {
            SafeWebViewListener safeWebViewListener = this.host.getRequestInterceptor();
            if (safeWebViewListener != null) {
                safeWebViewListener.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
        ZMLog.i(TAG, "onReceivedSslError error : %s", sslError.toString());
        if (this.host != null) {
            SafeWebViewListener safeWebViewListener = this.host.getRequestInterceptor();
            if (safeWebViewListener != null) {
                safeWebViewListener.onReceivedSslError(webView, sslErrorHandler, sslError);
            }
        }
    }

    @Override
    public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        // didCrash is read only on API 26 and up; older versions log the bare message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ZMLog.i(TAG, StringBuilderUtils.newBuilder("onRenderProcessGone error : ").append(renderProcessGoneDetail.didCrash()).toString());
        } else {
            ZMLog.i(TAG, "onRenderProcessGone error : ");
        }
        if (this.host != null) {
            SafeWebViewListener safeWebViewListener = this.host.getRequestInterceptor();
            if (safeWebViewListener != null) {
                // The listener's answer is returned as is; under WebView's contract, false lets
                // the system kill the app process once the renderer is gone.
                return safeWebViewListener.onRenderProcessGone(webView, renderProcessGoneDetail);
            }
        }
        return super.onRenderProcessGone(webView, renderProcessGoneDetail);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        ZMLog.i(TAG, "shouldInterceptRequest:");
        if (this.host != null) {
            SafeWebViewListener safeWebViewListener = this.host.getRequestInterceptor();
            if (safeWebViewListener != null) {
                WebResourceResponse response = safeWebViewListener.shouldInterceptRequest(webView, webResourceRequest);
                // A null response means the listener declines, so super decides and the request
                // loads normally.
                if (response != null) {
                    return response;
                }
            }
        }
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        if (this.host != null) {
            SafeWebViewListener safeWebViewListener = this.host.getRequestInterceptor();
            if (safeWebViewListener != null) {
                // Only the URL string reaches the listener; the request's headers, method,
                // redirect and main-frame flags are dropped.
                String uri = webResourceRequest.getUrl().toString();
                ZMLog.i(TAG, "shouldOverrideUrlLoading url : %s", uri);
                return safeWebViewListener.shouldOverrideUrlLoading(webView, uri);
            }
        }
        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        ZMLog.i(TAG, "shouldOverrideUrlLoading url : %s", url);
        // From API 24 WebView calls the request overload, whose super delegates here with the URL
        // string, so the version check keeps this path from reaching the listener on those
        // versions; below 24 this is the overload WebView calls.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && this.host != null) {
            SafeWebViewListener safeWebViewListener = this.host.getRequestInterceptor();
            if (safeWebViewListener != null) {
                return safeWebViewListener.shouldOverrideUrlLoading(webView, url);
            }
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }
}
