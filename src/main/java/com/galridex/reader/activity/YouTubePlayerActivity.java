/*
 * Plays one course item in a WebView and reports the time spent on it. onCreate reads the item
 * from the intent and loads one of three things: an embed code, a Vimeo iframe wrapped in a
 * minimal page, or a player url loaded directly. A missing VIDEO_ID closes the screen with an
 * error toast. onCreate and onResume record startTime, and each onPause sends the seconds since
 * then through MarkCompletedTask. Its callbacks, handled here as CompletionCallback, mark the item
 * completed and broadcast a refresh to the course screen. Samples, completed items and items
 * without a course or item id send nothing.
 */
package com.galridex.reader.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;

import app.util.AppUtils;
import app.util.MarkCompletedTask;
import listeners.CompletionCallback;

/**
 * Course video items played in a WebView: an embed code (ITEM_TYPE "embedCode"), a Vimeo video
 * (VIDEO_ID with its VIMEO_H_PARAM) or a direct player url. Leaving the screen reports the time
 * spent to the server (MarkCompletedTask), as the other players do, unless the item is a sample
 * or already completed.
 */
public class YouTubePlayerActivity extends AppCompatActivity implements CompletionCallback {

    private WebView webView;
    private String courseId;
    private String itemId;
    private boolean isSample;
    private boolean isCompleted;
    private long startTime;
    private MarkCompletedTask completionTask;
    private ApplicationLevel appLevel;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secondary_web_view);
        appLevel = ApplicationLevel.getInstance();
        // Keeps the screen on during playback; screenshots and screen recording are blocked only
        // while a valid session exists.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (appLevel.isSessionValid()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        Intent intent = getIntent();
        courseId = intent.getStringExtra("COURSE_ID");
        itemId = intent.getStringExtra("ITEM_ID");
        isSample = intent.getBooleanExtra("IS_SAMPLE", false);
        isCompleted = intent.getBooleanExtra("IS_COMPLETED", false);
        String videoId = intent.getStringExtra("VIDEO_ID");
        String itemType = intent.getStringExtra("ITEM_TYPE");
        String vimeoHash = intent.getStringExtra("VIMEO_H_PARAM");

        final ProgressBar progressBar = findViewById(R.id.progressBarHorizontal);
        TextView watermark = findViewById(R.id.water_mark_text_view);
        // The watermark overlay of the shared layout is not used by this player.
        watermark.setVisibility(View.GONE);
        webView = findViewById(R.id.secondary_webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Lets the autoplay parameter start playback without a tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The horizontal progress bar stays visible until the first page finishes loading.
                progressBar.setVisibility(View.GONE);
            }
        });

        if (videoId == null || videoId.isEmpty()) {
            Toast.makeText(this, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        String page;
        // For embedCode, the VIDEO_ID extra carries the HTML markup itself, not an id.
        if ("embedCode".equals(itemType)) {
            page = videoId;
        } else if ("vimeo".equals(itemType)) {
            // For example, id 123 with hash abc gives the player path /video/123?autoplay=1&h=abc;
            // an empty or absent hash adds no h parameter.
            String src = "https://player.vimeo.com/video/" + videoId + "?autoplay=1"
                    + (vimeoHash != null && !vimeoHash.isEmpty() ? "&h=" + vimeoHash : "");
            page = "<iframe style='width:100%;height:100%;border:0' src='" + src
                    + "' allow='autoplay; fullscreen' allowfullscreen></iframe>";
        } else {
            // Any other type treats VIDEO_ID as a url and loads it as is, without the wrapper
            // page.
            webView.loadUrl(videoId);
            startTime = System.currentTimeMillis();
            return;
        }
        String html = "<html><head><meta name='viewport' content='width=device-width, initial-scale=1.0'/></head>"
                + "<body style='margin:0;background:black;'>" + page + "</body></html>";
        // The Vimeo player origin is the base url for both the Vimeo iframe and raw embed codes.
        webView.loadDataWithBaseURL("https://player.vimeo.com", html, "text/html", "UTF-8", null);
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) webView.onPause();
        if (isSample || isCompleted || courseId == null || itemId == null) return;
        // Counts only time since the last onResume: resumed at 10000 ms and paused at 105400 ms
        // gives 95 seconds, rounded down to whole seconds.
        long secondsSpent = (System.currentTimeMillis() - startTime) / 1000;
        // A report still running from an earlier pause is cancelled, so only the latest one runs.
        if (completionTask != null) completionTask.cancel(true);
        completionTask = new MarkCompletedTask(this, this, courseId, itemId, secondsSpent);
        completionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) webView.onResume();
        // Restarts the timer so time spent outside the screen is not reported on the next pause.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onItemCompleted(String courseId, String itemId) {
        // Stops reports from later pauses and tells the course screen to refresh the current item.
        isCompleted = true;
        Intent intent = new Intent("OPEN_COURSE_ITEM");
        intent.putExtra("CURRENT_ITEM_ID", itemId);
        intent.putExtra("ACTION", "refresh");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onError(String message) {
        if (message != null && !isFinishing()) Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNoInternet() {
        // The toast appears only when the device really has no connection at the moment of the
        // callback.
        if (!isFinishing() && !AppUtils.isNetworkConnected(this)) {
            Toast.makeText(this, appLevel.getLocalizedString(R.string.no_internet_connection2, "no_internet_connection2"), Toast.LENGTH_SHORT).show();
        }
    }
}
