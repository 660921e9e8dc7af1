/*
 * Shows an about page in a WebView under a titled toolbar. The address depends on organisation
 * preferences: with the websiteV2 flag it is the base domain's root. Otherwise it is the stored
 * "aboutusURL" when "aboutus" is "url", or the base domain plus "/aboutus?mobile". The
 * WebViewClient shows the progress bar while a page loads and keeps navigation inside the WebView.
 * The one exception is messenger links, which go to another app.
 */
package com.galridex.reader.home.activities;

import app.util.AppPreferences;
import app.util.AppUtils;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;

public class AboutUsActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar loadingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_us);
        webView = (WebView) findViewById(R.id.webview);
        loadingBar = (ProgressBar) findViewById(R.id.webview_progress_bar);
        // The scheme prefix is used by the two base-domain branches and replaced in the
        // stored-address branch.
        String url = "https://";
        ApplicationLevel appLevel = ApplicationLevel.getInstance();
        AppPreferences appPreferences = AppPreferences.getInstance(AboutUsActivity.this);
        if (appPreferences.getOrgNestedBoolean("UIConfig", "websiteV2", false)) {
            url += appLevel.getBaseDomain();
        } else {
            String aboutus = appPreferences.getOrgString("aboutus");
            if (aboutus.equalsIgnoreCase("url")) {
                // The stored address is used as it is, with no scheme added.
                url = appPreferences.getOrgString("aboutusURL");
            } else {
                url += appLevel.getBaseDomain() + "/aboutus?mobile";
            }
        }
        // An effectively final copy lets the anonymous client reload the start address.
        final String finalUrl = url;

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        TextView text = toolbar.findViewById(R.id.txt_title);
        text.setText(ApplicationLevel.getInstance().getLocalizedString(R.string.aboutus, "aboutus"));
        text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_about_new, 0, 0, 0);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Sets the toolbar title a second time, through the shared helper, with the larger icon.
        AppUtils.setupToolbar(AboutUsActivity.this, ApplicationLevel.getInstance().getLocalizedString(R.string.aboutus, "aboutus"), R.drawable.ic_about_us_big_new);

        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        WebSettings webSettings1 = webView.getSettings();
        webSettings1.setDefaultTextEncodingName("UTF-8");
        webSettings1.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // No cache, so each visit fetches the page again.
        webSettings1.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings1.setJavaScriptEnabled(true);
        webSettings1.setAllowFileAccess(false);
        webSettings1.setDomStorageEnabled(true);
        webSettings1.setAllowFileAccessFromFileURLs(false);
        webSettings1.setAllowUniversalAccessFromFileURLs(false);
        webSettings1.setLoadsImagesAutomatically(true);
        webSettings1.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Remote WebView debugging is on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Each finished page hides the bar and gives the WebView focus.
                loadingBar.setVisibility(View.GONE);
                webView.requestFocus();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, null);
                loadingBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null) {
                    // messenger links open outside, the page itself goes back to the start url
                    if (url.startsWith("whatsapp://") || url.startsWith("tg:join") || url.startsWith("tg://join")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // The two flags are separate bits, so adding them equals OR-ing them.
                        // NEW_TASK is needed because the target is another app.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP + Intent.FLAG_ACTIVITY_NEW_TASK);
                        AboutUsActivity.this.startActivity(intent);
                        // After handing off the link, this activity's WebView loads the start
                        // address again.
                        view = webView;
                        url = finalUrl;
                    }
                    // Returning true means every address is loaded here rather than by the system.
                    // A null address loads nothing.
                    view.loadUrl(url);
                }
                return true;
            }
        });

        webView.loadUrl(url);

    }


}
