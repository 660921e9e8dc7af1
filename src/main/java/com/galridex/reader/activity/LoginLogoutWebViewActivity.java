/*
 * Shows a web address or inline HTML in a WebView, and when opened for logout it signs the user
 * out whenever the screen finishes.
 */
package com.galridex.reader.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppPreferences;

/**
 * Shows the organisation's message page after login ("is_login", the org's msgAfterLogin) or before logout
 * ("is_logout", msgBeforeLogout). The "URL" extra is a web address, or else the message itself as HTML. Leaving the
 * page before a logout goes on with the logout, as the home screen does when no message is set.
 */
public class LoginLogoutWebViewActivity extends AppCompatActivity {

    private boolean isLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isLogout = getIntent().getBooleanExtra("is_logout", false);
        String url = getIntent().getStringExtra("URL");
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // A missing extra is treated as empty HTML, which gives a blank page.
        if (url == null) url = "";
        // Only http and https prefixes are loaded as addresses; anything else is rendered as
        // markup.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            webView.loadUrl(url);
        } else {
            webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Signing out from finish covers the back key and any code that closes the screen.
        if (isLogout) {
            AppPreferences.getInstance(getApplicationContext()).signOut("");
        }
    }
}
