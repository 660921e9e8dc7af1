/*
 * Holds a progress bar, a status text view and an AdvancedWebView from a web view layout. A
 * subclass passes all three to the protected constructor, which stores them once.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import im.delight.android.webview.AdvancedWebView;

public abstract class WebViewBinding extends ViewDataBinding {

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final AppCompatTextView statusText;

    @NonNull
    public final AdvancedWebView webView;

    /**
     * Arguments follow the field order: progress bar, status text, then the web view.
     */
    protected WebViewBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            ProgressBar progressBar,
            AppCompatTextView statusText,
            AdvancedWebView webView
    ) {
        // The base constructor runs first, with the observable field count supplied by the
        // subclass.
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
        this.statusText = statusText;
        this.webView = webView;
    }
}
