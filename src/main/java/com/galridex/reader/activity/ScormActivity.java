/*
 * Shows a SCORM course item in a WebView and tracks the time spent on it. onCreate sets userId,
 * orgId and authToken cookies for the item's host before loading it. It also wires the next and
 * previous labels, which broadcast OPEN_COURSE_ITEM so another screen opens the neighbouring item.
 * While the activity is resumed, a Timer posts a 60-second time update every minute, and on pause
 * the time since the last mark is posted. Pressing next on an unfinished item runs
 * MarkCompletedTask, which reports back through CompletionCallback. startTime is the shared mark
 * that all these paths read and reset, and sample items skip all time tracking and hide
 * navigation.
 */
package com.galridex.reader.activity;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.MarkCompletedTask;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.home.activities.HomeActivity;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import api.ApiClient;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import listeners.CompletionCallback;

public class ScormActivity extends AppCompatActivity implements CompletionCallback {

    /**
     * itemId and courseId come from the intent and identify the item in every broadcast and API
     * call.
     */
    private String itemId = "", courseId = "";
    private MarkCompletedTask saveTimeTask;
    private ProgressBar progressBar;
    private ApplicationLevel applicationLevel;
    private AppPreferences sessionPrefs;
    Timer timer;
    TimerTask timerTask;
    /**
     * startTime marks the start of the period not yet reported; startTimer, each timer tick and
     * onNextClick reset it.
     */
    long startTime = System.currentTimeMillis();
    /**
     * One map is reused by every time update, and each call overwrites the same three keys.
     */
    Map<String, String> requestParams = new HashMap<>();
    private boolean isSample = false;
    private boolean isCompleted = false;
    /**
     * isFinished is set once completion is confirmed, so the pause that follows posts no further
     * time update.
     */
    private boolean isFinished = false;

    @Override
    public void onBackPressed() {
        // Stops the minute timer before leaving; the onPause that follows still posts the
        // remaining seconds.
        stopTimer();
        if (AppUtils.shouldReturnToHome(this)) {
            Intent i = new Intent(this, HomeActivity.class);
            String landingTab = AppUtils.getLandingTab(this);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("GO_TO_TAB", landingTab);
            this.startActivity(i);
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionPrefs = AppPreferences.getInstance(this);
        applicationLevel = ApplicationLevel.getInstance();
        // FLAG_SECURE blocks screenshots and screen recording while a valid session is showing
        // content.
        if (applicationLevel.isSessionValid()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_scorm);

        WebView webView = findViewById(R.id.webview);
        View seperator = findViewById(R.id.view_seperator);
        TextView next = findViewById(R.id.next_item_label);
        TextView prev = findViewById(R.id.prev_item_label);
        progressBar = findViewById(R.id.scorm_progress_bar);

        Intent intent = getIntent();

        isSample = intent.getBooleanExtra("IS_SAMPLE", false);
        itemId = intent.getStringExtra("ITEM_ID");
        courseId = intent.getStringExtra("COURSE_ID");

        String dispIndex = intent.getStringExtra("INDEX");
        isCompleted = intent.getBooleanExtra("IS_COMPLETED", false);

        if (isCompleted || isSample) {
            next.setText(applicationLevel.getLocalizedString(R.string.next_item, "next_item"));
        } else {
            next.setText(applicationLevel.getLocalizedString(R.string.complete_and_continue, "complete_and_continue"));
        }
        prev.setText(applicationLevel.getLocalizedString(R.string.prev_item, "prev_item"));

        // Samples hide both navigation labels but keep their space, while the first item removes
        // the previous label and separator from the layout entirely.
        if (isSample) {
            prev.setVisibility(View.INVISIBLE);
            seperator.setVisibility(View.INVISIBLE);
            next.setVisibility(View.INVISIBLE);
        } else if (dispIndex.equals("first")) {
            prev.setVisibility(View.GONE);
            seperator.setVisibility(View.GONE);
        }

        next.setOnClickListener(view -> onNextClick(view));
        prev.setOnClickListener(view -> onPrevClick(view));

        //---WEBVIEW SETTINGS---
        WebSettings webSetting = webView.getSettings();
        webSetting.setDefaultTextEncodingName("UTF-8");
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setAllowFileAccessFromFileURLs(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setPluginState(WebSettings.PluginState.ON);
        webSetting.setDisplayZoomControls(false);
        webSetting.setMediaPlaybackRequiresUserGesture(false);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // cookieHost is the host part of URL and stays null if the URL is malformed.
        String cookieHost = null;
        try {
            cookieHost = new URL(intent.getStringExtra("URL")).getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        webView.setWebViewClient(new WebViewClient());

        webView.setWebChromeClient(new WebChromeClient());

        // Session cookies for the SCORM package host
        String cookie = "userId=" + applicationLevel.getUserId() + "; Path=/;";
        // Each setCookie call sets one name. All three are set before loadUrl, so the first
        // request already carries them.
        cookieManager.setCookie(cookieHost, cookie);
        cookie = "orgId=" + applicationLevel.getOrganisationId() + "; Path=/;";
        cookieManager.setCookie(cookieHost, cookie);
        cookie = "authToken=" + applicationLevel.getSessionId() + "; Path=/;";
        cookieManager.setCookie(cookieHost, cookie);

        webView.loadUrl(intent.getStringExtra("URL"));
    }

    private void onNextClick(View view) {

        // An unfinished item is completed through MarkCompletedTask with the whole seconds since
        // startTime; for example, 95,400 ms elapsed gives 95. A pending task is cancelled first so
        // only one completion is in flight, and the activity stays open until onItemCompleted.
        // Completed or sample items just move to the next one.
        if (!isCompleted && !isSample) {

            if (saveTimeTask != null)
                saveTimeTask.cancel(true);

            long endTime = System.currentTimeMillis();
            long totalSpentTime = (endTime - startTime) / 1000;
            // Resetting startTime means a later pause does not count these seconds a second time.
            startTime = System.currentTimeMillis();

            saveTimeTask = new MarkCompletedTask(this, this, courseId, itemId, totalSpentTime);

            saveTimeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            openCourseItem(itemId, "next", false);
            stopTimer();
            finish();
        }
    }

    private void onPrevClick(View view) {
        openCourseItem(itemId, "prev", false);
        stopTimer();
        finish();
    }

    /**
     * Sends the broadcast locally, and the receiver decides which item to open; enableNextItem is
     * true only after a confirmed completion.
     */
    private void openCourseItem(String currentId, String action, boolean enableNextItem) {
        Intent intent = new Intent("OPEN_COURSE_ITEM");
        intent.putExtra("CURRENT_ITEM_ID", currentId);
        intent.putExtra("ACTION", action);
        intent.putExtra("ENABLE_NEXT_ITEM", enableNextItem);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Posts spentTime in seconds for this item. Nothing is sent when offline, and a failed post is
     * only logged. It is called from the timer thread and from the pause task, never from the UI
     * thread.
     */
    private void sendTimeUpdate(int spentTime) {
        if (!AppUtils.isNetworkAvailable(this))
            return;
        requestParams.put("itemId", itemId);
        requestParams.put("time", String.valueOf(spentTime));
        requestParams.put("apiVersion", "2");

        try {
            ApiClient.httpPost("/courses/" + courseId + "/time/update", requestParams);
        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the seconds since startTime, truncated to an int, on a pool thread; samples and
     * completed items send nothing.
     */
    private void sendTimeUpdateInBackground() {
        if (!isSample && !isFinished){
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    long endTime = System.currentTimeMillis();
                    int totalSpentTime = (int) ((endTime - startTime) / 1000);
                    sendTimeUpdate(totalSpentTime);
                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
        }
    }

    @Override
    public void onItemCompleted(String courseId, String itemId) {
        if (!itemId.equalsIgnoreCase(this.itemId)) {
            return;
        }
        this.progressBar.setVisibility(View.GONE);
        this.isFinished = true;
        sessionPrefs.markCourseItem(this.courseId, this.itemId);
        openCourseItem(this.itemId, "next",true);
        finish();
    }

    @Override
    public void onNoInternet() {
        this.progressBar.setVisibility(View.GONE);
        String noInternet = applicationLevel.getLocalizedString(R.string.no_internet_connection2, "no_internet_connection2");
        Toast.makeText(this, noInternet, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(String message) {
        this.progressBar.setVisibility(View.GONE);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPause() {
        super.onPause();
        sendTimeUpdateInBackground();
        this.stopTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.startTimer();
    }

    public void createTimerTask() {
        timerTask = new TimerTask() {
            // Each tick posts a full 60 seconds and moves startTime to now on the UI thread, so a
            // later pause reports only the part of a minute since the last tick. For example, if
            // the user pauses 150 s after resuming, the ticks at 60 s and 120 s post 60 each and
            // the pause posts 30.
            private void updateStartTime() {
                startTime = System.currentTimeMillis();
            }

            @Override
            public void run() {
                runOnUiThread(() -> {
                    updateStartTime();
                });

                sendTimeUpdate(60);
            }
        };

    }

    @Override
    public void onTaskStarted() {
        this.progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Samples are never timed. The first tick comes 60 s after resuming, then one every 60 s, and
     * startTime is reset here so time spent paused is not counted.
     */
    public void startTimer() {
        if (isSample)
            return;
        timer = new Timer();
        startTime = System.currentTimeMillis();
        createTimerTask();
        timer.schedule(timerTask, 60000L, 60000L);
    }

    /**
     * Cancelling drops any pending ticks. A cancelled java.util.Timer cannot schedule again, so
     * startTimer builds a new Timer and TimerTask on every resume.
     */
    public void stopTimer() {

        if (isSample)
            return;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

}
