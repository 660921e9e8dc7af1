// Stand-in for im.delight.android.webview.AdvancedWebView (JitPack only, not served): a WebView with JavaScript on.
package im.delight.android.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class AdvancedWebView extends WebView {

    public AdvancedWebView(Context context) {
        this(context, null);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only JavaScript is turned on here; the library's view also enables DOM storage and file
        // uploads.
        getSettings().setJavaScriptEnabled(true);
    }
}
