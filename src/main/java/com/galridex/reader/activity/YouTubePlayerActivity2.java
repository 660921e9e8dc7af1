/*
 * Plays a course or standalone YouTube video in an embedded WebView and tracks how long it is
 * watched. onCreate reads the item from the intent, builds the player and the optional
 * discussion/description tabs, and loads the embed URL. PlayerWebViewClient then injects scripts
 * that hide parts of the player and route fullscreen, play and pause events to PlayerJsBridge.
 * startTracking and stopTracking, driven by those events and by the lifecycle, run a 60-second
 * time-report timer and a watermark timer. The time reports share lastTickTime so each interval is
 * counted once, and course completion goes through MarkCompletedTask, with the result handled by
 * onItemCompleted.
 */
package com.galridex.reader.activity;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.MarkCompletedTask;
import app.util.ReaderSession;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.hardware.display.DisplayManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.civilstaphimachal.courses.R;
import com.google.android.material.tabs.TabLayout;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.home.activities.HomeActivity;

import ui.MyCoursesFragment;
import app.reader.ui.DiscussionFragment;
import app.reader.ui.NextPrevDialog;
import app.reader.ui.CourseDescriptionFragment;

import home.HomeTab;
import listeners.CompletionCallback;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import api.ApiClient;
import api.ApiResponse;

public class YouTubePlayerActivity2 extends AppCompatActivity implements CompletionCallback, NextPrevDialog.NextPrevListener {

    private FrameLayout playerContainer;
    private WebView webView;
    /**
     * Shows the user's email, or phone and email, at random positions while tracking runs. It is
     * filled only for non-sample items.
     */
    private TextView watermarkView; // Floating text view
    private ImageView brandLogo; // Branding logo
    /**
     * How long each watermark stays visible. It is set only for course items with watermarks
     * allowed, so other items keep 0.
     */
    private int watermarkDurationMs;
    /**
     * Period of the watermark timer, equal to the duration plus the gap. With both preferences at
     * their default of 10, the watermark shows for 10000 ms and then hides for 10000 ms, giving a
     * period of 20000 ms. It stays 0 for non-course items, so startTracking never schedules a
     * watermark for them.
     */
    private int watermarkIntervalMs;
    /**
     * Player height in pixels for portrait layout. onCreate replaces it with a 16:9 height that is
     * never below 200.
     */
    private int videoHeight = 200;
    private TextView titleView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private boolean isCourseItem = false;
    private MarkCompletedTask progressTask;
    private ApplicationLevel appLevel;
    private String itemId = "";
    private String videoType = "";
    private String videoTitle = "";
    private String courseId = "";
    private String youtubeVideoId = "";
    /**
     * Reused by every time report, so keys from earlier calls stay in the map. This applies to
     * course reports (itemId/time/apiVersion) and to standalone reports (videoId/time).
     */
    Map<String, String> requestParams = new HashMap<>();
    private Timer watermarkTimer;
    private TimerTask watermarkTask;
    /**
     * Set once the server confirms completion, so the reportWatchTime call in onPause does not
     * report time again after finish.
     */
    private boolean itemFinished = false;
    private boolean allowWatermark = true;
    private boolean isSample = false;
    private boolean allowDiscussion = true;
    /**
     * True while the course has a stored remaining-time budget. It is set in onResume and cleared
     * in onPause, or when the course is found not expired.
     */
    private boolean timeLimited = false;
    /**
     * Remaining course time as loaded from preferences. It is then updated from the server's
     * timeRemaining, or reduced locally by the seconds sent.
     */
    private Integer remainingTime;
    private boolean isCompleted = false;
    Timer sessionTimer;
    TimerTask sessionTask;
    private AppPreferences prefs;
    /**
     * Guards startTracking so play events and onResume do not create a second pair of timers.
     */
    private boolean isTracking = false;
    /**
     * Remembers a detected cast. onResume then shows the alert again instead of setting up
     * playback.
     */
    private boolean screenCastDetected = false;

    /**
     * Start of the watch interval not yet reported. It is reset on each 60-second tick, on
     * startTracking and on onNextItem, so reportWatchTime and MarkCompletedTask only send the
     * remainder.
     */
    long lastTickTime = System.currentTimeMillis();

    /**
     * Sends a local broadcast that asks a listener to open the next or previous item relative to
     * itemId. isEnableNext tells it whether the next item may now be unlocked.
     */
    private void broadcastOpenItem(String itemId, String action, boolean isEnableNext) {
        Intent i = new Intent("OPEN_COURSE_ITEM");
        i.putExtra("CURRENT_ITEM_ID", itemId);
        i.putExtra("ACTION", action);
        i.putExtra("ENABLE_NEXT_ITEM", isEnableNext);
        LocalBroadcastManager.getInstance(YouTubePlayerActivity2.this).sendBroadcast(i);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies player size, system UI flags and tab visibility for the new orientation.
        applyOrientationLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen on during playback. The flag is cleared again in onPause.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        prefs = AppPreferences.getInstance(this);
        appLevel = ApplicationLevel.getInstance();

        // With a valid session, FLAG_SECURE blocks screenshots and recording. If an external
        // display is found, onCreate stops before setContentView, and the alert's OK button
        // finishes the activity.
        if (appLevel.isSessionValid()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            if (isScreenCasting())
                return;
        }

        setContentView(R.layout.activity_ytplayer);
        getWindow().setStatusBarColor(getResources().getColor(com.paytm.pgsdk.R.color.black));


        // Calculate default video height (16:9 ratio)
        videoHeight = (9 * getResources().getDisplayMetrics().widthPixels) / 16;
        if (videoHeight < 200) {
            videoHeight = 200;
        }

        Intent intent = getIntent();
        // Standalone videos arrive with video_id, and the YouTube id is extracted from url_extra.
        if (intent.hasExtra("video_id")) {
            itemId = intent.getStringExtra("video_id");
            youtubeVideoId = AppUtils.extractYoutubeId(intent.getStringExtra("url_extra"));
            videoType = intent.getStringExtra("video_type");
            videoTitle = intent.getStringExtra("video_title");
        }

        // Course items use a different set of extras. If both sets are present, these values
        // override the ones read above.
        if (intent.hasExtra("COURSE_ID")) {
            isCourseItem = true;
            itemId = intent.getStringExtra("ITEM_ID");
            courseId = intent.getStringExtra("COURSE_ID");
            allowWatermark = intent.getBooleanExtra("ALLOW_WATER_MARK", true);
            isCompleted = intent.getBooleanExtra("IS_COMPLETED", false);
            isSample = intent.getBooleanExtra("IS_SAMPLE", false);
            videoTitle = intent.getStringExtra("ITEM_TITLE");
            youtubeVideoId = intent.getStringExtra("VIDEO_ID");
            videoType = intent.getStringExtra("ITEM_TYPE");

            if (intent.hasExtra("ALLOW_DISCUSSION")) {
                allowDiscussion = intent.getBooleanExtra("ALLOW_DISCUSSION", true);
            }

            // The preferences hold seconds, which are converted here to milliseconds.
            if (allowWatermark) {
                watermarkDurationMs = prefs.getOrgInt("videoWatermarkDuration", 10) * 1000;
                watermarkIntervalMs = watermarkDurationMs + (prefs.getOrgInt("videoWatermarkTimeInterval", 10) * 1000);
            }
        }

        playerContainer = findViewById(R.id.player_container);
        watermarkView = findViewById(R.id.debug_text_view);
        brandLogo = findViewById(R.id.brand_logo_text);
        viewPager = findViewById(R.id.video_item_viewpager);
        tabLayout = findViewById(R.id.tabs);

        webView = findViewById(R.id.secondary_webview);
        ImageView backArrow = findViewById(R.id.back_arrow);
        ImageView moreOptions = findViewById(R.id.more_options);
        View topGradient = findViewById(R.id.top_gradient);
        topGradient.setVisibility(View.GONE);

        titleView = findViewById(com.razorpay.R.id.title);
        titleView.setText(videoTitle);

        backArrow.setOnClickListener(this::onBackArrowClick);
        moreOptions.setOnClickListener(this::onMoreOptionsClick);

        // Without a phone number only the email is shown. Otherwise both are rendered as two lines
        // through Html.fromHtml.
        if (!isSample) {
            String phoneNo = prefs.getUserJsonValue("phone");
            if (phoneNo.isEmpty()) {
                watermarkView.setText(prefs.getUserEmail());
            } else {
                String watermarkHtml = "<p>" + phoneNo + "<br>" + prefs.getUserEmail() + "</p>";
                watermarkView.setText(Html.fromHtml(watermarkHtml));
            }
        }
        // Class names removed from the player page in onPageFinished. A name containing spaces
        // matches only elements that carry all of those classes.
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

        // Items without tabs are played full-width. A portrait device is switched to landscape,
        // and a landscape one just gets the landscape layout. Course items with tabs get the
        // discussion and description pager.
        if (!isCourseItem || (!allowDiscussion && ReaderSession.getInstance().hasEmptyUrl())) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                applyOrientationLayout();
            }
        } else {

            DiscussionPagerAdapter pagerAdapter = new DiscussionPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            applyOrientationLayout();
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);

        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);


        // Allows the embed's autoplay=1 to start playback without a tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);

        // START video fit to device.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // END video fit to device.

        webView.setWebChromeClient(new WebChromeClient());

        webView.getSettings().setUserAgentString("Mozilla/5.0 (X11; Ubuntu; Linux x86_64; rv:50.0) Gecko/20100101 Firefox/50.0");
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setAllowContentAccess(false);
        webView.setWebViewClient(new PlayerWebViewClient());

        // Exposes PlayerJsBridge to page scripts as JsInterface. onPageFinished wires the player's
        // buttons and video events to it.
        webView.addJavascriptInterface(new PlayerJsBridge(), "JsInterface");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_BOUND, true);
        }
        // Only the video id is put into the embed URL, and autoplay starts playback once the page
        // loads.
        webView.loadUrl("https://www.youtube.com/embed/" + youtubeVideoId + "?autoplay=1");
    }

    private void applyOrientationLayout() {
        // This method is also called from configuration changes and dialog dismissal, so it skips
        // the work once the activity is finishing.
        if (isFinishing())
            return;

        int width = LinearLayout.LayoutParams.MATCH_PARENT;

        int height;
        int infoLogoSize;
        // Portrait uses the 16:9 player height, shows the title, shows tabs only for course items,
        // and uses an 85 dp logo. Landscape fills the screen in immersive mode, hides title, tabs
        // and divider, and uses a 130 dp logo.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            height = videoHeight;
            int newUiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(newUiOptions);

            LinearLayout.LayoutParams rl_lp = new LinearLayout.LayoutParams(width, height);
            playerContainer.setLayoutParams(rl_lp);

            titleView.setVisibility(View.VISIBLE);

            if (isCourseItem) {
                tabLayout.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
            } else {
                tabLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
            }
            infoLogoSize = AppUtils.dpToPx(this, 85);
        } else {
            height = LinearLayout.LayoutParams.MATCH_PARENT;
            int newUiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            getWindow().getDecorView().setSystemUiVisibility(newUiOptions);

            LinearLayout.LayoutParams rl_lp = new LinearLayout.LayoutParams(width, height);
            playerContainer.setLayoutParams(rl_lp);
            titleView.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            findViewById(R.id.viewpager_divider).setVisibility(View.GONE);
            infoLogoSize = AppUtils.dpToPx(this, 130);
        }
        // The brand logo covers the WebView while a page loads, so its size follows the player's
        // size.
        brandLogo.getLayoutParams().width = infoLogoSize;
        brandLogo.getLayoutParams().height = infoLogoSize;
        brandLogo.requestLayout();
    }

    private boolean isScreenCasting() {
        String otherScreens = "";
        // Only checked when more than one display exists. A display counts as a cast target when
        // it is on and is not a built-in, pen or screencap display.
        if (DisplayManagerCompat.getInstance(this).getDisplays().length > 1) {
            Display[] displays = DisplayManagerCompat.getInstance(this).getDisplays();
            for (Display display : displays) {
                if ((display.getState() == Display.STATE_ON) && !display.getName().contains("Built-in") && !display.getName().equalsIgnoreCase("Digital Pen off-screen display") && !display.getName().equalsIgnoreCase("screencap")) {
                    screenCastDetected = true;
                    // Names are collected with a leading comma, which substring(1) strips. For
                    // example, one display named "HDMI" builds ",HDMI" and the message shows
                    // "HDMI".
                    otherScreens = otherScreens + "," + display.getName();
                }
            }
            if (screenCastDetected) {
                showScreenCastAlert(getString(R.string.screen_cast_alert, otherScreens.substring(1)));
                return true;
            }
        }
        return false;
    }

    private void showScreenCastAlert(String msg) {
        // Not cancelable, so the only way out is OK, which finishes the activity.
        AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage(msg).setCancelable(false)
                .setPositiveButton(getString(us.zoom.core.R.string.ok),
                        (dialog, which) -> {
                            dialog.dismiss();
                            finish();
                        })
                .show();
    }

    private void onBackArrowClick(View view) {
        onBackPressed();
    }

    private void onMoreOptionsClick(View view) {
        showCompletionDialog();
    }

    @Override
    public void onError(String errMsg) {
        Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onItemCompleted(String id, String courseItemId) {
        // Completion results for other items are ignored, with ids compared case-insensitively.
        if (!courseItemId.equalsIgnoreCase(itemId))
            return;

        // Marks the item done locally, asks for the next item with next enabled, and closes the
        // player. Setting itemFinished first stops onPause from reporting time.
        itemFinished = true;
        prefs.markCourseItem(courseId, itemId);
        broadcastOpenItem(itemId, "next", true);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the time since the last tick. If the course turns out expired against the
        // current remainingTime, the value is saved and the course list is flagged for reload.
        if (isCourseItem) {
            reportWatchTime();
            if (timeLimited && remainingTime != null) {
                timeLimited = false;
                if (AppUtils.isCourseExpired(this, courseId, remainingTime)) {
                    prefs.saveCourseTimeRemaining(courseId, remainingTime, false);
                    MyCoursesFragment.reloadCourses = true;
                }
            }
        }
        if (webView != null) {
            webView.onPause();
        }
        // Stops the timers so no reports or watermarks run while the activity is paused.
        stopTracking();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A cast found earlier keeps blocking playback. The alert is shown again without display
        // names.
        if (screenCastDetected) {
            showScreenCastAlert(getString(R.string.screen_cast_alert, ""));
            return;
        }
        if (appLevel.isSessionValid() && isScreenCasting())
            return;

        // remainingTime is loaded here, and timeLimited is set only when a stored budget exists
        // for this course.
        if (isCourseItem && (remainingTime = prefs.getCourseTimeRemaining(courseId)) != null) {
            timeLimited = true;
        }
        if (webView != null) {
            webView.resumeTimers();
            webView.onResume();
        }
        startTracking();
    }

    /**
     * Methods called from page scripts through the JsInterface name. They run on a WebView thread
     * rather than the UI thread.
     */
    private class PlayerJsBridge {

        @JavascriptInterface
        public void changeOrientation() {
            // Triggered by the player's fullscreen button. It toggles between portrait and sensor
            // landscape.
            setRequestedOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        @JavascriptInterface
        public void onPause() {
            stopTracking();
        }

        @JavascriptInterface
        public void onPlay() {
            startTracking();
        }
    }


    /**
     * Skipped after completion and for samples. The seconds since lastTickTime are sent on a pool
     * thread because sendTimeUpdate makes a network call.
     */
    private void reportWatchTime() {
        if (itemFinished)
            return;
        if (isSample)
            return;

        AsyncTask<Void, Void, Void> timeTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                long currentTime = System.currentTimeMillis();
                // For example, 95000 ms since the last tick truncates to 95 seconds.
                int timeUsed = (int) ((currentTime - lastTickTime) / 1000);
                sendTimeUpdate(timeUsed);
                return null;
            }
        };
        timeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
    }

    private void sendTimeUpdate(int timeUsed) {
        // Nothing is sent while offline, and any failure, including JSON parsing, is only logged.
        if (AppUtils.isOnline(this)) {
            try {
                requestParams.put("itemId", itemId);
                requestParams.put("time", String.valueOf(timeUsed));
                requestParams.put("apiVersion", "2");
                ApiResponse response = ApiClient.post("/courses/" + courseId + "/time/update", requestParams);
                // A 200 reply containing timeRemaining replaces the local budget, saves it, and
                // checks expiry on the UI thread. Any other reply just subtracts the seconds sent.
                if (timeLimited) {
                    if (response.getStatusCode() == 200 && response.getBody().contains("timeRemaining")) {
                        JSONObject object = new JSONObject(response.getBody());
                        remainingTime = object.getInt("timeRemaining");
                        prefs.saveCourseTimeRemaining(courseId, remainingTime, false);
                        runOnUiThread(this::handleCourseExpired);
                    } else
                        remainingTime = remainingTime - timeUsed;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handleCourseExpired() {
        // An expired course shows a message and restarts the task on the home screen's library
        // tab. Otherwise the time limit is dropped for the rest of this session.
        if (AppUtils.isCourseExpired(this, courseId, remainingTime)) {
            Toast.makeText(this, appLevel.getLocalizedString(R.string.course_expired_msg, "course_expired_msg"), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("GO_TO_TAB", HomeTab.LIBRARY.name());
            startActivity(intent);
            finish();
        } else
            timeLimited = false;
    }

    /**
     * Opens a server-side watch session for a standalone video. It uses its own map, separate from
     * the shared requestParams field.
     */
    private void createVideoSession() {
        AsyncTask<Void, Void, Void> weblinkTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                Map<String, String> requestParams = new HashMap<>();
                requestParams.put("videoId", itemId);
                requestParams.put("videoTitle", videoTitle);
                requestParams.put("videoType", videoType);
                requestParams.put("pubId", "");
                try {
                    ApiClient.post("users/videoSession/create", requestParams);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        weblinkTask.execute(null, null, null);
    }

    @Override
    public void onDestroy() {

        // Wakes any thread waiting on this activity's monitor before teardown.
        synchronized (this) {
            notifyAll();
        }
        stopTracking();

        // The WebView is stopped and destroyed, and the field is nulled so later lifecycle calls
        // skip it.
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Stops tracking and pauses the player's media and timers before the activity closes.
        stopTracking();
        webView.onPause();
        webView.pauseTimers();
        finish();
        super.onBackPressed();
    }

    private void createWatermarkTask() {
        // A new TimerTask is built for each start because a TimerTask cannot be scheduled again
        // once its timer is cancelled. It runs on the timer thread, so the view change is posted
        // to the UI thread.
        watermarkTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> showWatermark());
            }
        };
    }

    @Override
    public void onNextItem() {
        // Completed and sample items just move on. Otherwise the time since the last tick is sent
        // with a completion request, and its result arrives through the CompletionCallback methods
        // of this activity.
        if (isCompleted || isSample) {
            broadcastOpenItem(itemId, "next", false);
            stopTracking();
            finish();
        } else {
            // Cancels a completion request still in flight so repeated taps do not run two at
            // once.
            if (progressTask != null) {
                progressTask.cancel(true);
            }

            long currentTime = System.currentTimeMillis();
            long timeUsed = (currentTime - lastTickTime) / 1000;
            // Resetting the tick keeps the next periodic report from counting these seconds again.
            lastTickTime = currentTime;
            progressTask = new MarkCompletedTask(this, YouTubePlayerActivity2.this, courseId, itemId, timeUsed);
            progressTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onPrevItem() {
        // Going back needs no completion, so the activity only broadcasts and closes.
        broadcastOpenItem(itemId, "prev", false);
        stopTracking();
        finish();
    }

    public void showCompletionDialog() {

        NextPrevDialog videoNextPrevDialog = new NextPrevDialog();
        Bundle args = new Bundle();
        // The next button reads "next item" when nothing remains to complete, and "complete and
        // continue" otherwise.
        args.putString("NEXT_LABEL", (isCompleted || isSample) ? appLevel.getLocalizedString(R.string.next_item, "next_item") : appLevel.getLocalizedString(R.string.complete_and_continue, "complete_and_continue"));
        args.putString("PREV_LABEL", appLevel.getLocalizedString(R.string.prev_item, "prev_item"));
        videoNextPrevDialog.setArguments(args);
        videoNextPrevDialog.setListener(this);
        videoNextPrevDialog.show(getSupportFragmentManager(), videoNextPrevDialog.getTag());
    }

    @Override
    public void onDismissed() {
        // Restores the layout and system UI flags for the current orientation after the dialog
        // closes.
        applyOrientationLayout();
    }

    public void showWatermark() {
        Random random = new Random();
        int randomLeft = 0;
        int randomTop = 0;

        // Get the dimensions of the screen or container
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Horizontal offset is limited to the left half of the screen, so maxWidth must be above 0
        // for nextInt.
        int maxWidth = displayMetrics.widthPixels / 2;
        int maxHeight = displayMetrics.heightPixels;
        // Portrait places the text in the top 160 pixels, over the player. Landscape starts 200
        // pixels above mid-height and spreads over 350 pixels. For example, a height of 1080 gives
        // a top between 340 and 689.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            randomTop = random.nextInt(160);
        } else {
            int maxHeightForPortrait = (maxHeight / 2) - 200;
            randomTop = maxHeightForPortrait + random.nextInt(350);
        }
        // Very short screens can make the landscape start negative, and such a top is replaced by
        // 10.
        if (randomTop < 0) {
            randomTop = 10;
        }
        // Calculate random positions within a constrained range
        randomLeft = random.nextInt(maxWidth);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(randomLeft, randomTop, 0, 0);
        watermarkView.setLayoutParams(params);
        watermarkView.setVisibility(View.VISIBLE); // Ensure text view is visible

        // Each showing hides itself after watermarkDurationMs. The rest of the timer period leaves
        // the text hidden.
        new android.os.Handler().postDelayed(() -> hideWatermark(), watermarkDurationMs); // Hide watermark after the configured duration
    }

    private void hideWatermark() {
        watermarkView.setVisibility(View.INVISIBLE); // Hide watermark text view
    }

    /**
     * Does nothing for samples or when already running. Standalone videos with an id also open a
     * server session each time tracking starts.
     */
    public void startTracking() {
        if (isTracking)
            return;

        if (isSample)
            return;

        if (!isCourseItem && !itemId.isEmpty()) {
            createVideoSession();
        }
        isTracking = true;
        sessionTimer = new Timer();
        lastTickTime = System.currentTimeMillis();
        createSessionTask();
        // The first report comes after 60 seconds and then every 60 seconds.
        sessionTimer.schedule(sessionTask, 60000, 60000);
        // The first watermark comes after 15 seconds and then once per interval. It is skipped
        // when watermarks are off or the interval is 0.
        if (allowWatermark && watermarkIntervalMs > 0) {
            watermarkTimer = new Timer();
            createWatermarkTask();
            watermarkTimer.schedule(watermarkTask, 15000, watermarkIntervalMs);
        }
    }

    public void stopTracking() {
        // Cleared before the sample check. Samples never start timers, so there is nothing to
        // cancel for them.
        isTracking = false;

        if (isSample)
            return;

        if (sessionTimer != null) {
            sessionTimer.cancel();
            sessionTimer = null;
        }
        if (watermarkTimer != null) {
            watermarkTimer.cancel();
            watermarkTimer = null;
        }
    }

    /**
     * Supplies the discussion and description tabs shown under the player for course items.
     */
    private class DiscussionPagerAdapter extends FragmentStatePagerAdapter {

        private final String[] tabTitles = new String[]{appLevel.getLocalizedString(R.string.coursediscussion, "coursediscussion"), appLevel.getLocalizedString(R.string.coursedescription, "coursedescription")};

        private DiscussionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // With discussion disabled only the description page exists.
            return allowDiscussion ? 2 : 1;
        }

        @Override
        public Fragment getItem(int pos) {
            // Without discussion, position 0 maps to the description page, and getPageTitle does
            // the same.
            pos = allowDiscussion ? pos : 1;
            Fragment fragment = null;
            switch (pos) {
                case 0:
                    fragment = new DiscussionFragment();
                    Bundle args = new Bundle();
                    args.putString("FEED_TYPE", "All");
                    args.putBoolean("FROM_COURSE_TAB", true);
                    args.putBoolean("IS_SAMPLE", isSample);
                    args.putString("CIRCLE_ID", "");
                    args.putString("ITEM_ID", itemId);
                    args.putString("COURSE_ID", courseId);
                    args.putString("DISCUSSION_TYPE", "");
                    args.putBoolean("IS_DOWNLOADED", false);
                    args.putBoolean("IS_VIDEO", true);
                    fragment.setArguments(args);
                    break;
                case 1:
                    fragment = new CourseDescriptionFragment();
                    Bundle args1 = new Bundle();
                    args1.putString("ITEM_ID", itemId);
                    args1.putString("COURSE_ID", courseId);
                    args1.putBoolean("IS_SAMPLE", isSample);
                    args1.putBoolean("IS_ITEM_DOWNLOADED", false);
                    fragment.setArguments(args1);
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return allowDiscussion ? tabTitles[position] : tabTitles[1];
        }

    }

    /**
     * Hides the player behind the brand logo while loading, then injects scripts that strip player
     * elements and connect events to PlayerJsBridge.
     */
    private class PlayerWebViewClient extends WebViewClient {
        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The injected style hides branding, menus and end-screen content, and keeps the
            // settings button visible.
            String childJS="javascript:(function() {document.head.insertAdjacentHTML('beforeend', '<style>.branding-img-container," +
                    ".ytp-contextmenu,.ytp-generic-popup,.ytp-youtube-button, .ytp-endscreen-previous, .ytp-endscreen-next, .ytp-endscreen-content " +
                    "{display: none !important;} .ytp-settings-button {display: inline !important;} .ytp-swatch-background-color {\n" +
                    "background-color: white;\n" +
                    "}</style>')})()";
            view.loadUrl(childJS);
            try{
                // Each class has its first element hidden, and then all matching elements are
                // removed from the page. A failing script stays inside the page, so the catch sees
                // only Java-side errors.
                for(String className : hiddenClassNames) {
                    view.loadUrl("javascript:(function() { document.getElementsByClassName('"+className+"')[0].style.display='none'; })()");
                    view.loadUrl("javascript:(function() { var elements = document.getElementsByClassName('"+className+"');while(elements.length > 0){elements[0].parentNode.removeChild(elements[0]);} })()");
                }
            }
            catch(Exception ex){
                Log.e("error player",ex.toString());
            }

            view.loadUrl("javascript:(function() { document.getElementsByClassName('ytp-fullscreen-button ytp-button')[0].style.display='inline'; })()");
            // Routes the fullscreen button to changeOrientation, so the activity's rotation
            // replaces the player's own fullscreen.
            view.loadUrl("javascript:(function() { document.getElementsByClassName('ytp-fullscreen-button')[0].onclick = function(e){JsInterface.changeOrientation();}; })()");
            // The video's pause and play events stop and start tracking, so time and watermarks
            // follow actual playback.
            view.loadUrl("javascript:(function() { document.getElementsByClassName('html5-main-video')[0].addEventListener('pause', function(e){JsInterface.onPause();}); })()");
            view.loadUrl("javascript:(function() { document.getElementsByClassName('html5-main-video')[0].addEventListener('play', function(e){JsInterface.onPlay();}); })()");
            // The player is shown only after the scripts are queued.
            brandLogo.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The logo covers the WebView until onPageFinished swaps them back.
            view.setVisibility(View.INVISIBLE);
            brandLogo.setVisibility(View.VISIBLE);
            if (url.contains("google")) {
                WebView mainView = webView;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (view != null) {
                WebSettings webSettings = view.getSettings();
                // Replaces the failed page with a plain retry message.
                view.loadData("Please try after some time.", "text/html", "UTF-8");
            }

        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            return super.onRenderProcessGone(view, detail);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String link) {
            // Returning false lets the WebView load every navigation itself.
            return false;
        }


    }
    /**
     * Builds the 60-second report task. It runs on the timer thread, so its network calls do not
     * block the UI.
     */
    public void createSessionTask(){
        sessionTask = new TimerTask() {
            @Override
            public void run() {
                if (isSample)
                    return;

                // Course items move lastTickTime forward and report a full 60 seconds, so
                // reportWatchTime later sends only the remainder. Standalone videos with an id
                // report 60 seconds to the video-session endpoint.
                if (isCourseItem) {
                    runOnUiThread(() -> {
                        lastTickTime = System.currentTimeMillis();
                    });
                    sendTimeUpdate(60);
                } else {
                    if (!itemId.isEmpty()) {
                        requestParams.put("videoId", itemId);
                        requestParams.put("time", String.valueOf(60));
                        try {
                            ApiClient.post("users/videoSession/time/update", requestParams);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
    }
    /**
     * Filled in onCreate before the page loads, and read in onPageFinished.
     */
    public ArrayList<String> hiddenClassNames = new ArrayList<>();

    @Override
    public void onNoInternet() {
        // Called when a completion request finds no connection.
        Toast.makeText(this, appLevel.getLocalizedString(R.string.no_internet_connection2, "no_internet_connection2"), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTaskStarted() {
    }
}
