/*
 * Routes requests from web content through a JsRequestTask and, when the resulting response asks
 * for a reply, runs its script in a ZmSafeWebView via callJs. Web views are registered by id in a
 * map, and the most recently attached one is kept as the current target; a response with no web
 * view id goes to that current view, otherwise to the view registered under its id. attachWebView
 * must run before a reply can find a view. When built with a lifecycle owner, the client observes
 * it and on ON_DESTROY drops every view reference and stops observing.
 */
package us.zoom.uicommon.safeweb;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.HashMap;
import java.util.Map;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.DefaultJsRequestHandler;
import us.zoom.proguard.DefaultJsResponseHandler;
import us.zoom.proguard.JsRequest;
import us.zoom.proguard.JsRequestHandler;
import us.zoom.proguard.JsRequestTask;
import us.zoom.proguard.JsResponse;
import us.zoom.proguard.JsResponseHandler;
import us.zoom.uicommon.safeweb.core.ZmSafeWebView;

public final class ZmJsClient implements LifecycleEventObserver {
    private static final String TAG = "ZmJsClient";
    /**
     * Last view passed to attachWebView; cleared by removeWebView for its id and by release.
     */
    private ZmSafeWebView currentWebView;
    private final JsRequestHandler requestHandler;
    private final JsResponseHandler responseHandler;
    /**
     * Keyed by getWebViewId; a view attached twice just replaces its own entry.
     */
    private final Map<String, ZmSafeWebView> webViews = new HashMap<>();
    private LifecycleOwner lifecycleOwner;

    /**
     * Without setters, the builder yields the default request and response handlers and no
     * lifecycle owner, so release never runs automatically.
     */
    public static class Builder {
        private LifecycleOwner lifecycleOwner;
        private JsRequestHandler requestHandler = new DefaultJsRequestHandler();
        private JsResponseHandler responseHandler = new DefaultJsResponseHandler();

        public Builder setLifecycleOwner(LifecycleOwner lifecycleOwner) {
            this.lifecycleOwner = lifecycleOwner;
            return this;
        }

        public Builder setRequestHandler(JsRequestHandler handler) {
            this.requestHandler = handler;
            return this;
        }

        public Builder setResponseHandler(JsResponseHandler handler) {
            this.responseHandler = handler;
            return this;
        }

        public ZmJsClient build() {
            return new ZmJsClient(this);
        }
    }

    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (event != Lifecycle.Event.ON_DESTROY) {
            return;
        }
        release();
    }

    private ZmJsClient(Builder builder) {
        this.requestHandler = builder.requestHandler;
        this.responseHandler = builder.responseHandler;
        LifecycleOwner owner = builder.lifecycleOwner;
        this.lifecycleOwner = owner;
        // A null owner leaves the client unobserved; its views stay referenced until removed one
        // by one.
        if (owner != null) {
            owner.getLifecycle().addObserver(this);
        }
    }

    private void release() {
        this.currentWebView = null;
        this.webViews.clear();
        LifecycleOwner owner = this.lifecycleOwner;
        if (owner != null) {
            owner.getLifecycle().removeObserver(this);
            this.lifecycleOwner = null;
        }
    }

    public void attachWebView(ZmSafeWebView zmSafeWebView, JsRequest request) {
        this.currentWebView = zmSafeWebView;
        this.webViews.put(zmSafeWebView.getWebViewId(), zmSafeWebView);
        dispatchRequest(request);
    }

    public void removeWebView(String webViewId) {
        // The current view is cleared only when the id was in the map and also matches the current
        // view's id.
        if (this.webViews.remove(webViewId) != null) {
            ZmSafeWebView zmSafeWebView = this.currentWebView;
            if (zmSafeWebView != null && TextUtils.equals(webViewId, zmSafeWebView.getWebViewId())) {
                this.currentWebView = null;
            }
        }
    }

    public void dispatchRequest(JsRequest request) {
        JsResponse response = createRequestTask(request).execute();
        // Responses that need no reply end here, with nothing sent to any page.
        if (response.needsReply()) {
            dispatchResponse(response);
        }
    }

    private JsRequestTask createRequestTask(JsRequest request) {
        return new JsRequestTask(this, request);
    }

    public void dispatchResponse(JsResponse response) {
        sendResponse(null, response);
    }

    public void sendResponse(ZmSafeWebView zmSafeWebView, JsResponse response) {
        if (zmSafeWebView == null) {
            String webViewId = response.getWebViewId();
            // Example: a null id picks currentWebView; the id of a removed view gets null from the
            // map and is logged, with no fallback to the current view.
            zmSafeWebView = webViewId == null ? this.currentWebView : this.webViews.get(webViewId);
            if (zmSafeWebView == null) {
                ZMLog.e(TAG, "ZmSafeWebView is null");
                return;
            }
        }
        String webJs = response.getWebJs();
        if (webJs == null) {
            ZMLog.e(TAG, "webJs is null");
        } else {
            zmSafeWebView.callJs(webJs);
        }
    }

    public JsRequestHandler getRequestHandler() {
        return this.requestHandler;
    }

    public JsResponseHandler getResponseHandler() {
        return this.responseHandler;
    }
}
