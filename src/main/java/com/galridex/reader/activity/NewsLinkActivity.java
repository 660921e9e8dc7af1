/*
 * Shows a linked page inside the app, taking the address from the intent's data and the screen
 * title from the TITLE extra. A custom WebViewClient keeps the spinner in step with page loads.
 * When the intent has no data, nothing is loaded and the WebView stays blank.
 */
package com.galridex.reader.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.civilstaphimachal.courses.R;

/** Opens a link (the intent's data) inside the app, titled by the TITLE extra. */
public class NewsLinkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        setTitle(getIntent().getStringExtra("TITLE"));

        ProgressBar progress = findViewById(R.id.core_news_progress);
        WebView webView = findViewById(R.id.core_news_webview);
        // Pages that rely on script would not work in the WebView without this.
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links tapped in the page load in this same WebView rather than
        // leaving the app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // This runs again for each new page or redirect, so the spinner comes back on
                // every navigation.
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progress.setVisibility(View.GONE);
            }
        });
        Uri link = getIntent().getData();
        // The raw link goes through ApiClient.resolveUrl before loading, so the WebView gets the
        // resolved address rather than the intent's string.
        if (link != null) webView.loadUrl(api.ApiClient.resolveUrl(link.toString()));
    }
}
