/*
 * Plays one fixed embedded YouTube video in a WebView and repeatedly strips parts of the player
 * interface by injecting JavaScript. onCreate posts PlayerSetupTask, which configures the WebView,
 * installs PlayerWebViewClient and loads the video. When a page finishes, the client fills
 * hiddenClassNames, runs one hide pass, then starts PeriodicHideTask. Each hide pass removes the
 * listed elements and, two seconds later, ShowControlsTask makes the settings and fullscreen
 * buttons visible again. The player is a third of the screen height in portrait and the full
 * screen in landscape, and handler callbacks are cleared on back press and destroy.
 */
package com.galridex.reader;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.civilstaphimachal.courses.R;

import java.util.ArrayList;

public class Youtube extends AppCompatActivity {
    public WebView playerView;
    /**
     * Carries the repeating hide passes after the first; PeriodicHideTask reposts itself here
     * every 3000 ms.
     */
    public Handler periodicHandler = new Handler();
    /**
     * Carries only the first hide pass, which runs 3000 ms after startPeriodicHiding is called.
     */
    public Handler hideHandler = new Handler();
    public Handler setupHandler = new Handler();
    public Runnable hideTask;
    /**
     * CSS class strings fed to the injected scripts; a string with spaces matches only elements
     * carrying all of those classes.
     */
    public ArrayList<String> hiddenClassNames = new ArrayList<>();
    public Runnable setupTask;


    @Override
    public void onBackPressed() {
        // Pausing the page and timers before destroy stops playback; nulling playerView makes the
        // client's null checks skip later error pages and hide setup.
        playerView.onPause();
        playerView.pauseTimers();
        playerView.destroy();
        playerView = null;
        setupHandler.removeCallbacks(setupTask);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        // Landscape gives the player the whole display; portrait restores the one-third height
        // used at setup, so a 1080 by 2340 display gives 1080 by 780.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (playerView == null) return;
            playerView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (playerView == null) return;
            playerView.setLayoutParams(new RelativeLayout.LayoutParams(width, height / 3));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);
        playerView = (WebView) findViewById(R.id.youtube_player_view);

        setupTask = new PlayerSetupTask();
        // Setup is posted to the main-thread handler, so it runs after onCreate returns rather
        // than inline.
        setupHandler.post(setupTask);

    }


    @Override
    public void onDestroy() {
        playerView = null;
        setupHandler.removeCallbacks(setupTask);
        hideHandler.removeCallbacks(hideTask);
        // The periodic task reschedules itself on periodicHandler
        periodicHandler.removeCallbacks(hideTask);
        System.out.println("ON Destrou Called");

        super.onDestroy();
    }




    @Override
    public void onResume() {
        super.onResume();
        // pauseTimers is global to every WebView in the process, so resumeTimers is needed before
        // any of them runs JavaScript timers again.
        playerView.resumeTimers();
        playerView.onResume();
    }

    public void hidePlayerElements(final WebView webView) {
        try {
            // Each class gets two scripts: the first hides the first match, the second removes
            // every match from the DOM. If nothing matches, the first script throws inside the
            // page, and the Java catch never sees it.
            for (String className : hiddenClassNames) {
                webView.loadUrl("javascript:(function() { document.getElementsByClassName('" + className + "')[0].style.display='none'; })()");
                webView.loadUrl("javascript:(function() {  var elements = document.getElementsByClassName('" + className + "');    while(elements.length > 0){        elements[0].parentNode.removeChild(elements[0]);    } })()");
            }
            // Two seconds after every pass, the settings and fullscreen buttons are set back to
            // inline display.
            new Handler().postDelayed(new ShowControlsTask(Youtube.this, webView), 2000);
        } catch (Exception e) {

            Log.e("error player", e.toString());
        }

    }

    public void startPeriodicHiding(final WebView webView) {
        // Clearing both handlers first keeps a single hide chain alive when a later page finish
        // restarts it.
        hideHandler.removeCallbacks(hideTask);
        periodicHandler.removeCallbacks(hideTask);
        hideTask = new PeriodicHideTask(webView);
        hideHandler.postDelayed(hideTask, 3000);
    }


    public class PlayerSetupTask implements Runnable {

        @Override
        public void run() {

            // Only the later LOAD_NO_CACHE call stays in effect.
            playerView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            playerView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            playerView.getSettings().setJavaScriptEnabled(true);
            playerView.getSettings().setUseWideViewPort(true);
            playerView.getSettings().setLoadWithOverviewMode(true);
            playerView.setWebChromeClient(new WebChromeClient());
            // A desktop Firefox user agent is sent in place of the WebView default.
            playerView.getSettings().setUserAgentString(
                    "Mozilla/5.0 (X11; Ubuntu; Linux x86_64; rv:50.0) Gecko/20100101 Firefox/50.0");
            playerView.getSettings().setDisplayZoomControls(true);
            playerView.getSettings().setAllowContentAccess(false);
            playerView.setWebViewClient(new PlayerWebViewClient());


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 and up, the renderer's priority is bound to the app and, with the true
                // flag, dropped while the view is not visible.
                playerView.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_BOUND, true);
            }


            String videoUrl = "https://www.youtube.com/embed/VjBWJZL_eso";
            // autoplay=1 asks the embed to start playing as soon as it loads.
            playerView.loadUrl(videoUrl + "?autoplay=1");

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;
            // The initial size matches the portrait rule in onConfigurationChanged: full width and
            // a third of the height.
            playerView.setLayoutParams(new RelativeLayout.LayoutParams(width, height / 3));

        }


        public class PlayerWebViewClient extends WebViewClient {

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                return super.onRenderProcessGone(view, detail);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
                if (playerView != null) {
                    // Replaces the failed page with a plain message; this is skipped once
                    // playerView has been nulled.
                    view.loadData("Please try after some time.", "text/html", "UTF-8");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView not to follow navigations the page starts, so
                // links inside the player do not open.
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                if (playerView != null) {
                    // Names are appended on each page finish; nothing here clears the list.
                    hiddenClassNames.add("ytp-chrome-top-buttons");
                    hiddenClassNames.add("ytp-title");
                    hiddenClassNames.add("ytp-youtube-button ytp-button yt-uix-sessionlink");
                    hiddenClassNames.add("ytp-button ytp-endscreen-next");
                    hiddenClassNames.add("ytp-button ytp-endscreen-previous");
                    hiddenClassNames.add("ytp-show-cards-title");
                    hiddenClassNames.add("ytp-endscreen-content");
                    hiddenClassNames.add("ytp-chrome-top");
                    hiddenClassNames.add("ytp-ce-covering-overlay");
                    hiddenClassNames.add("ytp-share-button");
                    hiddenClassNames.add("ytp-watch-later-button");
                    hiddenClassNames.add("ytp-pause-overlay");
                    hiddenClassNames.add("ytp-ce-element");
                    hiddenClassNames.add("ytp-ce-channel");
                    hiddenClassNames.add("ytp-ce-channel-this");
                    hiddenClassNames.add("ytp-ce-bottom-right-quad");
                    hiddenClassNames.add("ytp-ce-size-1280");

                    // Initial hide attempt
                    hidePlayerElements(playerView);

                    // Start the periodic hiding
                    startPeriodicHiding(playerView);
                }

            }
        }
    }


    public class ShowControlsTask implements Runnable {
        public final WebView webView;

        public ShowControlsTask(Youtube activity, WebView webView) {
            this.webView = webView;
        }

        @Override
        public void run() {
            // Each script touches only the first element matching both classes and sets it to
            // inline display.
            webView.loadUrl("javascript:(function() { document.getElementsByClassName('ytp-button ytp-settings-button')[0].style.display='inline'; })()");
            webView.loadUrl("javascript:(function() { document.getElementsByClassName('ytp-fullscreen-button ytp-button')[0].style.display='inline'; })()");

        }
    }

    public class PeriodicHideTask implements Runnable {
        public final WebView webView;

        public PeriodicHideTask(WebView webView) {
            this.webView = webView;
        }

        @Override
        public void run() {
            // Hide elements again
            hidePlayerElements(webView);

            // Schedule the next execution
            periodicHandler.postDelayed(this, 3000);
        }
    }

}
