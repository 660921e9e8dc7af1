/*
 * A ZmSafeWebView whose constructors only forward to the parent, with all wiring done in
 * setupWebView.
 */
package us.zoom.zclips.viewer.ui;

import android.content.Context;
import android.util.AttributeSet;

import us.zoom.proguard.JsBridge;
import us.zoom.proguard.JsBridgeFactory;
import us.zoom.uicommon.safeweb.core.SafeWebChromeClient;
import us.zoom.uicommon.safeweb.core.SafeWebViewClient;
import us.zoom.uicommon.safeweb.core.ZmSafeWebView;

public class ZClipsCommonWebView extends ZmSafeWebView {
    public ZClipsCommonWebView(Context context) {
        super(context);
    }

    public ZClipsCommonWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ZClipsCommonWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public ZClipsCommonWebView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    /**
     * No constructor calls this, so the owner must call it before relying on the bridge or
     * clients. Secure settings come first, then JavaScript is turned on. The JS interface, page
     * client and chrome client are all built on the same builderParams, so all three read one
     * shared set of handlers.
     */
    public void setupWebView() {
        applySecureSettings();
        getSettings().setJavaScriptEnabled(true);
        setJsInterface(JsBridgeFactory.create(new JsBridge(this, this.builderParams)));
        setSafeWebClient(new SafeWebViewClient(this.builderParams));
        setSafeWebChromeClient(new SafeWebChromeClient(this.builderParams));
    }
}
