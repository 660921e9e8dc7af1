/*
 * Plays a video by id in an embedded YouTube player inside a WebView, with an optional live chat
 * fragment and a watermark overlay that moves around the screen. onCreate reads the item from
 * Intent extras, binds the views, adds the chat, configures the WebView and loads the embed page.
 * PlayerWebViewClient then injects scripts that hide player controls and forward the video's play
 * and pause events to JsBridge. Those events, along with onResume and onPause, start and stop two
 * timers: one posts watch time to the course API each minute, and the other shows the watermark
 * every fifteen seconds. ChatFragment reports chat availability and blocking through the
 * ChatListener callbacks, which switch the chat views.
 */
package com.galridex.reader.activity;

import app.util.AppPreferences;
import app.util.AppUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;

import app.reader.ui.ChatFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import api.ApiClient;

public class YtLiveActivity extends AppCompatActivity implements ChatFragment.ChatListener, View.OnClickListener {

    private boolean isActive = false;
    private boolean isDownloaded = false;
    private String itemId = "";
    private String itemTitle = "";
    private String courseId = "";
    /**
     * Reused for every time report, so each post overwrites the same three keys instead of
     * building a new map.
     */
    Map<String, String> timeParams = new HashMap<String, String>();
    /**
     * Set by the first online time report, so the completion request goes out at most once per
     * activity instance; onBackPressed also reads it to decide whether the course contents screen
     * reloads.
     */
    private boolean completionSent = false;
    private boolean watermarkAllowed = true;
    private boolean isSample = false;
    private boolean isCompleted = false;
    /**
     * Guards startTimers against scheduling the timers twice, and stops sendTimeInBackground from
     * reporting while playback is paused.
     */
    private boolean timersRunning = false;
    private boolean isLive = true;
    /**
     * Chat views are shown only while both this and chatEnabled are true; onChatEnabledChanged
     * sets both together.
     */
    private boolean isLiveChat = true;
    private boolean chatEnabled = true;
    private String chatToken;
    private LinearLayout progressContainer;
    /**
     * Filled in onCreate; after each page load every name is hidden and then removed from the
     * player page.
     */
    public ArrayList<String> hiddenPlayerClasses = new ArrayList<String>();
    private WebView webView;
    private TextView debugTextView;
    private FrameLayout playerContainer;
    private LinearLayout chatContainer;
    private LinearLayout dummyChatContainer;
    private LinearLayout titleContainer;
    private RelativeLayout addMessageContainer;
    private EditText messageInput;
    private ApplicationLevel appLevel;
    private ImageView sendButton;
    private AppPreferences session;
    /**
     * The default is replaced in onCreate by the 16:9 height for the screen width, which never
     * goes below 200.
     */
    private int playerHeight = 200;

    /**
     * Refreshes the chat views in portrait after the chat is switched on or off; the placeholder
     * bar is always hidden, so the real input shows directly.
     */
    private void updateChatVisibility() {
        this.chatContainer.setVisibility((chatEnabled && isLiveChat) ? View.VISIBLE : View.GONE);
        this.addMessageContainer.setVisibility((chatEnabled && isLiveChat) ? View.VISIBLE : View.GONE);
        this.dummyChatContainer.setVisibility(View.GONE);
        this.findViewById(R.id.divider).setVisibility((chatEnabled && isLiveChat) ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs off the UI thread, from AsyncTask and Timer threads. When offline it returns before
     * doing anything, so the completion flag stays unset until a report can be sent.
     */
    private void postTimeUpdate(int time) {
        if (!AppUtils.isNetworkConnected(this)) return;
        try {

            // The flag is set before the request, so even if the request throws, the completion
            // post is not repeated; items that arrived already completed never send it.
            if (!this.isCompleted && !this.completionSent){
                completionSent = true;
                ApiClient.httpPost("/courses/" + courseId + "/videos/" + itemId + "/completed", new HashMap<String, String>());
            }

            timeParams.put("itemId", itemId);
            timeParams.put("time", String.valueOf(time));
            timeParams.put("apiVersion", "2");
            ApiClient.httpPost("/courses/" + courseId + "/time/update", timeParams);

        } catch (Exception e) {
            // Failures are only printed, and the seconds in that report are not resent.
            e.printStackTrace();
        }
    }

    /**
     * Start of the interval not yet reported. startTimers and each minute tick reset it, so
     * elapsed time since it is the unreported watch time; for example, a pause 40 s after a tick
     * reports 40.
     */
    long sessionStartMillis = System.currentTimeMillis();

    private void sendTimeInBackground() {
        // Sample items never report watch time, matching the isSample guards in the timer methods;
        // nothing is reported while the timers are stopped, so paused time is not counted.
        if (isSample || !this.timersRunning) return;
        // The network post has to leave the calling thread, so it runs on the shared thread pool.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                long now = System.currentTimeMillis();
                // Whole seconds, truncated: 59.9 s elapsed reports 59.
                int time = (int) ((now - sessionStartMillis) / 1000);
                postTimeUpdate(time);
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
    }

    private void clearInput() {
        messageInput.setText("");
    }

    /**
     * Only acts while the input has focus: it clears the text, hides the keyboard, and swaps the
     * input bar back for the placeholder bar.
     */
    private void hideChatInput() {
        if (messageInput.hasFocus()) {
            clearInput();
            messageInput.clearFocus();
            hideKeyboard(messageInput);
            dummyChatContainer.setVisibility(View.VISIBLE);
            addMessageContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Called from onCreate only when there is no saved state. The fragment gets the item, the
     * user's first name from preferences and the chat token, and this activity is registered as
     * its listener for the chat-enabled and blocked callbacks.
     */
    private void addChatFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ChatFragment chatFrag = new ChatFragment();
        Bundle args = new Bundle();
        args.putString("ITEM_ID", itemId);
        args.putString("ITEM_TITLE", itemTitle);
        args.putString("FNAME", session.getString("fname"));
        args.putString("CHAT_TOKEN", this.chatToken);
        chatFrag.setArguments(args);
        chatFrag.setChatListener(this);
        ft.replace(R.id.chat_frame, chatFrag);
        ft.commit();
    }

    /**
     * Exposed to page scripts as "JsInterface" and called by the listeners injected in
     * onPageFinished. WebView calls these methods on its own background thread, not the UI thread.
     */
    private class JsBridge {
        @JavascriptInterface
        public void changeOrientation() {
            // Bound to the player's fullscreen button, so pressing it toggles between landscape
            // and portrait instead of entering browser fullscreen.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        @JavascriptInterface
        public void onPause() {
            // Flushes the time played since the last tick before the timers stop.
            sendTimeInBackground();
            // Must follow the flush, because sendTimeInBackground returns early once timersRunning
            // is false.
            stopTimers();
        }

        @JavascriptInterface
        public void onPlay() {
            // Repeated play events do nothing while the timers already run.
            startTimers();
        }
    }

    Timer watermarkTimer;
    TimerTask watermarkTask;

    /**
     * Builds a fresh task on every start, because a TimerTask can be scheduled only once and the
     * previous Timer was cancelled.
     */
    private void createWatermarkTask() {
        watermarkTask = new TimerTask() {
            private void showWatermark() {
                showWatermarkAtRandomPosition();
            }

            public void run() {
                // Timer threads cannot touch views, so the watermark move is posted to the UI
                // thread.
                runOnUiThread(() -> showWatermark());
            }
        };
    }

    /**
     * Keeps the WebView hidden behind the progress view while a page loads, then injects the CSS
     * and scripts and reveals the player.
     */
    private class PlayerWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Inject css
            view.loadUrl("javascript:(function() {document.head.insertAdjacentHTML('beforeend', '<style>.branding-img-container,.ytp-contextmenu,.ytp-generic-popup,.ytp-youtube-button, .ytp-endscreen-previous, .ytp-endscreen-next, .ytp-endscreen-content {display: none !important;} .ytp-settings-button {display: inline !important;}</style>')})()");
            // A name with spaces matches only elements carrying all of those classes. The first
            // script hides the first match and the second removes every match. The try covers only
            // Java-side errors, since a missing element fails inside the page.
            try {
                for (String className : hiddenPlayerClasses) {
                    view.loadUrl("javascript:(function() { " +
                                    "document.getElementsByClassName('" + className + "')[0].style.display='none'; " +
                                    "})()"
                    );
                    view.loadUrl("javascript:(function() { " +
                                    "var elements = document.getElementsByClassName('" + className + "');" +
                                    "while(elements.length > 0){" +
                                    "elements[0].parentNode.removeChild(elements[0]);" +
                                    "} " +
                                    "})()"
                    );
                }
            } catch (Exception error) {
                Log.e("error player", error.toString());
            }
            // Restore settings button
            view.loadUrl("javascript:(function() { " +
                            "document.getElementsByClassName('ytp-button ytp-settings-button')[0].style.display='inline'; " +
                            "})()"
            );
            // Restore fullscreen button
            view.loadUrl("javascript:(function() { " +
                            "document.getElementsByClassName('ytp-fullscreen-button ytp-button')[0].style.display='inline'; " +
                            "})()"
            );
            // Capture fullscreen events and override
            view.loadUrl("javascript:(function() { " +
                            "document.getElementsByClassName('ytp-fullscreen-button')[0].onclick = function(e){JsInterface.changeOrientation();}; " +
                            "})()"
            );
            // Play and pause listeners on the video element call JsBridge, which starts and stops
            // the timers.
            view.loadUrl("javascript:(function() { " +
                            "document.getElementsByClassName('html5-main-video')[0].addEventListener('pause', function(e){JsInterface.onPause();}); " +
                            "})()"
            );
            view.loadUrl("javascript:(function() { " +
                            "document.getElementsByClassName('html5-main-video')[0].addEventListener('play', function(e){JsInterface.onPlay();}); " +
                            "})()"
            );
            // Revealed once the scripts are queued, replacing the progress view shown by
            // onPageStarted.
            view.setVisibility(View.VISIBLE);
            progressContainer.setVisibility(View.GONE);
        }

        @SuppressLint("NewApi")
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressContainer.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the WebView's layout size while the page loads.
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs on the UI thread for each watermark tick. The left margin falls in [0, width/2). The
     * top falls in [0, 160) in portrait, or in landscape near the vertical middle: height/2 − 200
     * + [0, 350), e.g. 340 to 689 for a height of 1080.
     */
    public void showWatermarkAtRandomPosition() {
        Random rnd = new Random();

        int leftMargin = 0, topMargin = 0;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        leftMargin = rnd.nextInt(width / 2);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            topMargin = rnd.nextInt(160);
        } else {
            // Landscape
            topMargin = (height / 2) - 200 + rnd.nextInt(350);
        }

        // Only the landscape formula can go negative, when the height is under 400 px; such cases
        // are placed at 10.
        if (topMargin < 0) topMargin = 10;

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(leftMargin, topMargin, 0, 0);
        debugTextView.setLayoutParams(lp);

        debugTextView.setVisibility(View.VISIBLE);
        // Hidden again after 5 s, so the label shows for 5 of every 15 seconds.
        new Handler().postDelayed(() -> hideWatermark(), 5 * 1000);
    }

    private void hideWatermark() {
        debugTextView.setVisibility(View.INVISIBLE);
    }

    /**
     * Sample items never start timers. The first time report fires 60 s after start and the first
     * watermark after 15 s.
     */
    public void startTimers() {
        if (this.timersRunning || isSample) return;
        this.timersRunning = true;
        this.timeUpdateTimer = new Timer();
        // Resetting here leaves time spent stopped uncounted.
        this.sessionStartMillis = System.currentTimeMillis();
        createTimeUpdateTask();
        timeUpdateTimer.schedule(timeUpdateTask, 1000 * 60, 1000 * 60);

        if (this.watermarkAllowed) {
            this.watermarkTimer = new Timer();
            createWatermarkTask();
            watermarkTimer.schedule(watermarkTask, 1000 * 15, 1000 * 15);
        }
    }

    public void stopTimers() {
        // Cleared before the sample check, so sendTimeInBackground stays quiet in every case.
        this.timersRunning = false;
        if (isSample) return;
        if (this.timeUpdateTimer != null) {
            this.timeUpdateTimer.cancel();
            this.timeUpdateTimer = null;
        }

        if (this.watermarkTimer != null) {
            this.watermarkTimer.cancel();
            this.watermarkTimer = null;
        }
    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        // For non-sample items, a sent completion asks the course contents screen to reload, and
        // downloaded items are marked in the session.
        if (this.isActive && !isSample) {
            if (this.completionSent)
                CourseTocActivity2.reloadOnResume = true;
            if (this.isDownloaded)
                session.markCourseItem(courseId, itemId);
        }
        stopTimers();
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // onCreate registers this listener only on the send button and the placeholder chat bar.
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.dummy_chat_container:
                // Tapping the placeholder bar swaps in the real input and focuses it.
                dummyChatContainer.setVisibility(View.GONE);
                addMessageContainer.setVisibility(View.VISIBLE);
                messageInput.requestFocus();
                break;
            case R.id.thumbnail:
            case R.id.timer_view:
                if (chatEnabled) hideChatInput();
                break;
            case R.id.send_chat:
                sendChatMessage();
                break;
        }
    }

    private void sendChatMessage() {
        String message = messageInput.getText().toString();
        if (!message.equals("")) {
            // Line separators are removed so the message is sent as one line. The fragment is
            // looked up in chat_frame, where addChatFragment put it, and nothing is sent if it is
            // absent.
            message = message.replaceAll(System.getProperty("line.separator"), "");
            clearInput();
            ChatFragment chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentById(R.id.chat_frame);
            if (chatFragment != null) chatFragment.sendMessage(message);
        }
    }

    /**
     * Called from onCreate and on each configuration change. Landscape fills the screen with the
     * player, hides the title and chat, and uses immersive mode to hide the navigation bar.
     */
    private void applyOrientationLayout() {
        this.dummyChatContainer.setVisibility(View.GONE);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Hides the status bar in portrait as well.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            // Portrait keeps the player at the 16:9 height computed in onCreate, with title, and
            // chat and input when enabled, below it.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.playerHeight);
            this.playerContainer.setLayoutParams(params);
            this.titleContainer.setVisibility(View.VISIBLE);
            this.chatContainer.setVisibility((chatEnabled && isLiveChat) ? View.VISIBLE : View.GONE);
            this.findViewById(R.id.divider).setVisibility((chatEnabled && isLiveChat) ? View.VISIBLE : View.GONE);
            this.addMessageContainer.setVisibility((chatEnabled && isLiveChat) ? View.VISIBLE : View.GONE);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            this.playerContainer.setLayoutParams(params);
            this.titleContainer.setVisibility(View.GONE);
            this.chatContainer.setVisibility(View.GONE);
            this.findViewById(R.id.divider).setVisibility(View.GONE);
            this.addMessageContainer.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.applyOrientationLayout();
    }

    /**
     * The secure flag is set before setContentView, so the chosen capture setting covers the
     * window from the start.
     */
    @SuppressLint({"NewApi", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        session = AppPreferences.getInstance(this);
        this.appLevel = ApplicationLevel.getInstance();
        if (this.appLevel.isScreenCaptureDisabled()) getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_yt_live);
        getWindow().setStatusBarColor(getResources().getColor(com.paytm.pgsdk.R.color.black));
        // Multiplied as a long before dividing. Example: width 1080 gives 1080 × 9 / 16 = 607.
        this.playerHeight = (int) (getResources().getDisplayMetrics().widthPixels * 9L / 16); // 9 / 16 => aspect ratio 16:9
        // Widths below 356 px would give less than 200 (355 gives 199), so they use 200.
        if (this.playerHeight < 200) this.playerHeight = 200;
        Intent intent = getIntent();
        this.isActive = true;
        this.isDownloaded = intent.getBooleanExtra("IS_DOWNLOADED", false);
        this.itemId = intent.getStringExtra("ITEM_ID");
        this.courseId = intent.getStringExtra("COURSE_ID");
        this.watermarkAllowed = intent.getBooleanExtra("ALLOW_WATER_MARK", true);
        this.isCompleted = intent.getBooleanExtra("IS_COMPLETED", false);
        this.isSample = intent.getBooleanExtra("IS_SAMPLE", false);
        String videoId = intent.getStringExtra("VIDEO_ID");
        this.isLive = intent.getBooleanExtra("IS_LIVE", false);
        this.chatToken = intent.getStringExtra("CHAT_TOKEN");
        this.isLiveChat = intent.getBooleanExtra("IS_LIVE_CHAT", true);
        this.itemTitle = intent.getStringExtra("ITEM_TITLE");
        this.playerContainer = findViewById(R.id.player_container);
        this.debugTextView = findViewById(R.id.debug_text_view);
        this.webView = findViewById(R.id.secondary_webview);
        this.progressContainer = findViewById(R.id.progress_container);
        this.chatContainer = findViewById(R.id.chat_container);
        ImageView profilePic = (ImageView) findViewById(R.id.chat_profile_pic);
        this.messageInput = findViewById(R.id.input_message);
        this.dummyChatContainer = findViewById(R.id.dummy_chat_container);
        this.titleContainer = findViewById(R.id.title_container);
        TextView liveClassTitle = findViewById(R.id.live_class_title);
        this.addMessageContainer = findViewById(R.id.add_message_container);
        this.sendButton = (ImageView) findViewById(R.id.send_chat);
        liveClassTitle.setText(this.itemTitle);
        sendButton.setOnClickListener(this);
        dummyChatContainer.setOnClickListener(this);
        // After recreation the chat flags come from saved state and the chat fragment is not added
        // again, since the fragment manager restores it.
        if (savedInstanceState != null) {
            this.isLive = savedInstanceState.getBoolean("is_live");
            this.chatEnabled = savedInstanceState.getBoolean("is_chat_enabled");
            this.isLiveChat = savedInstanceState.getBoolean("is_live_chat");
        } else {
            addChatFragment();
        }

        Glide.with(this).load("https://reader-host.example/readerapi/profile/" + this.appLevel.getUserId() + "/thumb").apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).placeholder(R.drawable.avatar).transition(imaging.ImageOptions.create()).into(profilePic);
        // Sample items keep the label's layout text. Others show the user label, with the phone
        // number above it when one is stored.
        if (!isSample) {
            String phone = session.getString("phone");
            if (phone.isEmpty()) {
                debugTextView.setText(session.getUserLabel());
            } else {
                String html = "<p>" + phone + "<br>" + session.getUserLabel() + "</p>";
                debugTextView.setText(Html.fromHtml(html));
            }
        }

        hiddenPlayerClasses.add("ytp-chrome-top-buttons");
        hiddenPlayerClasses.add("ytp-title");
        hiddenPlayerClasses.add("ytp-youtube-button ytp-button yt-uix-sessionlink");
        hiddenPlayerClasses.add("ytp-button ytp-endscreen-next");
        hiddenPlayerClasses.add("ytp-button ytp-endscreen-previous");
        hiddenPlayerClasses.add("ytp-show-cards-title");
        hiddenPlayerClasses.add("ytp-endscreen-content");
        hiddenPlayerClasses.add("ytp-chrome-top");
        hiddenPlayerClasses.add("ytp-ce-covering-overlay");
        hiddenPlayerClasses.add("ytp-share-button");
        hiddenPlayerClasses.add("ytp-watch-later-button");
        hiddenPlayerClasses.add("ytp-pause-overlay");
        hiddenPlayerClasses.add("ytp-ce-element");
        hiddenPlayerClasses.add("ytp-ce-channel");
        hiddenPlayerClasses.add("ytp-ce-channel-this");
        hiddenPlayerClasses.add("ytp-ce-bottom-right-quad");
        hiddenPlayerClasses.add("ytp-ce-size-1280");

        WebSettings settings = this.webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // Needed so the embed's autoplay parameter can start playback without a tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUserAgentString("Mozilla/5.0 (X11; Ubuntu; Linux x86_64; rv:50.0) Gecko/20100101 Firefox/50.0");
        settings.setAllowContentAccess(false);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            this.webView.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_BOUND, true);

        // Initialize javascript interface for webview to receive events
        JsBridge jsBridge = new JsBridge();
        // The name must match the JsInterface calls in the scripts injected by onPageFinished.
        this.webView.addJavascriptInterface(jsBridge, "JsInterface");

        this.webView.setWebViewClient(new PlayerWebViewClient());
        this.webView.setWebChromeClient(new WebChromeClient());

        // The layout is applied before loading, so the player starts at its portrait or landscape
        // size.
        applyOrientationLayout();
        this.webView.loadUrl("https://www.youtube.com/embed/" + videoId + "?autoplay=1");
    }

    @Override
    public void onDestroy() {
        synchronized (this) {
            // Wakes any thread waiting on this activity's monitor before teardown.
            this.notifyAll();
        }
        this.webView.stopLoading();
        this.webView.removeAllViews();
        this.webView.destroy();
        this.webView = null;
        stopTimers();
        super.onDestroy();
    }

    /**
     * Flushes the seconds since the last tick before the timers stop; the order matters because
     * sendTimeInBackground returns early once timersRunning is false.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.webView != null)
            this.webView.onPause();
        sendTimeInBackground();
        stopTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Does nothing if a play event already started the timers.
        startTimers();
        if (this.webView != null) {
            this.webView.resumeTimers();
            this.webView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The flags restored in onCreate; the rest of the state comes from the Intent again.
        outState.putBoolean("is_live", this.isLive);
        outState.putBoolean("is_live_chat", this.isLiveChat);
        outState.putBoolean("is_chat_enabled", this.chatEnabled);
    }

    Timer timeUpdateTimer;
    TimerTask timeUpdateTask;

    @Override
    public void onChatEnabledChanged(boolean isEnabled) {
        this.chatEnabled = isEnabled;
        this.isLiveChat = isEnabled;
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setChatEnabled(this.chatEnabled);
        } else {
            updateChatVisibility();
        }
    }

    /**
     * Each tick runs on the Timer thread. It moves the interval start to now on the UI thread and
     * reports a fixed 60 seconds, matching the one-minute period set in startTimers.
     */
    public void createTimeUpdateTask() {
        timeUpdateTask = new TimerTask() {
            private void resetSessionStart() {
                sessionStartMillis = System.currentTimeMillis();
            }

            public void run() {
                if (isSample) return;
                if (isActive) {
                    runOnUiThread(() -> resetSessionStart());
                    postTimeUpdate(60);
                }
            }
        };
    }

    /**
     * Blocked users lose the send button and the input. Hints come from appLevel by resource id
     * and key.
     */
    @Override
    public void onBlockedChanged(boolean isBlocked) {
        if (isBlocked) {
            this.sendButton.setVisibility(View.INVISIBLE);
            this.messageInput.setHint(appLevel.getLocalizedString(R.string.chat_blocked_user_msg, "chat_blocked_user_msg"));
            this.messageInput.setEnabled(false);
        } else {
            this.sendButton.setVisibility(View.VISIBLE);
            this.messageInput.setHint(appLevel.getLocalizedString(R.string.enter_chat_hint, "enter_chat_hint"));
            this.messageInput.setEnabled(true);
        }
    }

    /**
     * With the chat on, the list shows and the placeholder bar stands in for the input until
     * tapped; with it off, both bars hide.
     */
    public void setChatEnabled(boolean enabled) {
        this.chatEnabled = enabled;
        this.chatContainer.setVisibility((enabled && isLiveChat) ? View.VISIBLE : View.GONE);
        if (enabled && isLiveChat) {
            this.addMessageContainer.setVisibility(View.GONE);
            this.dummyChatContainer.setVisibility(View.VISIBLE);
        } else {
            this.addMessageContainer.setVisibility(View.GONE);
            this.dummyChatContainer.setVisibility(View.GONE);
        }
    }
}
