/*
 * Opens the contact page in a WebView on the shared about-us layout, with a localized toolbar
 * title and a progress bar that hides once a page finishes loading.
 */
package com.galridex.reader.home.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;

import app.util.AppUtils;

/**
 * Shows the organisation's contact page ({baseDomain}/contactus?mobile) in a WebView, as AboutUsActivity does for
 * the about page.
 */
public class ContactUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        WebView webView = findViewById(R.id.webview);
        ProgressBar loadingBar = findViewById(R.id.webview_progress_bar);
        ApplicationLevel appLevel = ApplicationLevel.getInstance();
        AppUtils.setupToolbar(this, appLevel.getLocalizedString(R.string.contactus, "contactus"), R.drawable.ic_about_us_big_new);
        // JavaScript and DOM storage are turned on before the load, so the first page already runs
        // with them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadingBar.setVisibility(View.GONE);
            }
        });
        // The address is https plus ApplicationLevel's base domain, not the organisation domain
        // from preferences that SettingsActivity uses.
        webView.loadUrl("https://" + appLevel.getBaseDomain() + "/contactus?mobile");
    }
}
