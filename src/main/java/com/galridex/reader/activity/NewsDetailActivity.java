/*
 * Loads an article into a WebView with JavaScript on, showing a progress bar while each page
 * loads. An RSS item from ITEM takes precedence over blog_id. An item without a link falls back to
 * its description rendered as HTML.
 */
package com.galridex.reader.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.RSSItem;

/**
 * Shows one news or blog article: the RSS item's page (ITEM), or a blog post of the organisation's
 * site by its path (blog_id, from a notification).
 */
public class NewsDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        ProgressBar progress = findViewById(R.id.core_news_progress);
        WebView webView = findViewById(R.id.core_news_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progress.setVisibility(View.GONE);
            }
        });

        RSSItem item = (RSSItem) getIntent().getSerializableExtra("ITEM");
        // Stays null when neither extra is present, in which case nothing is loaded.
        String url = null;
        if (item != null) {
            setTitle(item.getTitle());
            url = item.getLink();
        } else if (getIntent().hasExtra("blog_id")) {
            String blog = getIntent().getStringExtra("blog_id");
            // A blog_id starting with "http" is used as a full address; otherwise it is appended
            // to the organisation's domain, so "post-1" becomes the domain's /blog/post-1 over
            // https.
            url = blog != null && blog.startsWith("http") ? blog
                    : "https://" + ApplicationLevel.getInstance().getBaseDomain() + "/blog/" + blog;
        }
        // An item with an empty link falls through to its description.
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(api.ApiClient.resolveUrl(url));
        } else if (item != null) {
            webView.loadDataWithBaseURL(null, item.getDescription(), "text/html", "UTF-8", null);
        }
    }
}
