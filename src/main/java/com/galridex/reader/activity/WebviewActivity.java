/*
 * Shows one course item or web page in a WebView, and the ITEM_TYPE extra decides how it loads.
 * Form, activity and code items load a remote page. Article-like items are fetched or decrypted by
 * ContentLoadTask and wrapped in a local HTML shell. All other types load the URL extra directly.
 * While an item is open, a Timer reports time spent every minute and onPause reports the rest;
 * both measure from the shared startTime field. Completion runs through completeItem,
 * MarkCompletedTask and the CompletionCallback methods, or through CompletionCheckTask for links.
 * The next or previous item is then requested by a local broadcast and the activity finishes.
 */
package com.galridex.reader.activity;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.MarkCompletedTask;
import app.util.UtmTracker;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.customviews.NestedWebView;
import com.galridex.reader.home.activities.HomeActivity;
import com.galridex.reader.reciever.CustomTabsBottomBarManager;
import com.galridex.reader.utility.CourseDecryptManager;

import api.ApiClient;
import api.ApiResponse;
import androidx.browser.customtabs.CustomTabsIntent;
import listeners.CompletionCallback;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.NoSuchPaddingException;
import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CompletionCallback so that MarkCompletedTask, started in completeItem, can report its
 * start, errors, lack of network and the completed item back to this screen.
 */
public class WebviewActivity extends AppCompatActivity implements CompletionCallback {
    /**
     * Holds the page's pending file-chooser callback between onShowFileChooser and
     * onActivityResult. It is cleared once answered, so one chooser request never gets two
     * results.
     */
    public ValueCallback<Uri[]> fileChooserCallback;
    private NestedWebView webView;

    /**
     * The settings panel stub can be inflated only once, so showSettingsPanel keeps the inflated
     * view in settingsView and reuses it afterwards.
     */
    private ViewStub settingsStub;

    /**
     * Null until the settings panel is first shown. After that the panel is shown and hidden by
     * changing its visibility, not by inflating it again.
     */
    private View settingsView;

    /**
     * Starts as an empty string rather than null, so the many equals checks below are safe when
     * ITEM_TYPE is absent. An empty type falls through to loading the URL extra with the stock
     * clients.
     */
    private String itemType = "";

    private AppCompatImageButton printButton;

    private ProgressBar progressBar;

    private String courseId = "";
    /**
     * Only allowDiscussion has an initialiser here. isSample, downloaded, allowPrint and
     * isCompleted start false until onCreate or ContentLoadTask sets them.
     */
    private boolean isSample, downloaded, allowPrint, isCompleted, allowDiscussion = true;
    private String itemId = "";
    private String title;
    private String courseType;

    /**
     * Whether the settings panel is meant to be open. toggleSettings flips it, and every path that
     * hides the panel from outside resets it to false.
     */
    public boolean settingsVisible = false;
    /**
     * Written on a background thread by loadDiscussionCount and read on the UI thread by
     * updateDiscussionCount only after that task has posted its result.
     */
    private int discussionCount;

    private ApplicationLevel app;
    private AppPreferences dataManager;
    /**
     * The completion request in flight. A second tap on next cancels it before a fresh task
     * starts, so only the newest request reaches the callbacks.
     */
    private MarkCompletedTask currentTask;

    /**
     * True only when the intent carries ITEM_ID. It gates the timer, the bottom navigation and the
     * discussion button, so a plain URL is never timed or marked.
     */
    private boolean hasItem = false;
    /**
     * Created by ContentLoadTask for downloaded courses and used later by loadAsset to serve
     * decrypted images and assets of the same item.
     */
    private CourseDecryptManager decryptManager;

    /**
     * A single map reused for every time report. Each sendTimeSpent call overwrites the same three
     * keys before posting.
     */
    Map<String,String> requestParams = new HashMap<>();
    /**
     * Set when the intent already carries non-empty activity data, or when the page calls
     * FormJsInterface.onSubmit. onNextClicked marks a form or activity done only when this is
     * true.
     */
    private boolean formSubmitted = false;
    /**
     * Set once this item is recorded as completed. reportTimeSpent then sends nothing, because the
     * completion path already carried the elapsed seconds.
     */
    private boolean completed = false;
    /**
     * Start of the interval not yet reported. startTimer, each timer tick and completeItem reset
     * it, so each reporter sends only the seconds since the previous one.
     */
    long startTime = System.currentTimeMillis();

    Timer timer;
    TimerTask timerTask;

    private AppCompatTextView discussionCountView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (getIntent().hasExtra("ITEM_TYPE")) {
            itemType = getIntent().getStringExtra("ITEM_TYPE");
        }

        // The landscape, title-less, fullscreen window for these two types is set up before
        // super.onCreate and setContentView, because requestWindowFeature fails once content has
        // been added.
        if (itemType.equals("graphylive") || itemType.equals("code")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        super.onCreate(savedInstanceState);

        View decorView = getWindow().getDecorView();
        // Dark status bar icons are requested so they stay readable on the light primary colour
        // set just below.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.colorPrimary99));


        Intent intent = getIntent();

        if(intent.hasExtra("IS_TAB")){
            CustomTabsIntent customTabsIntent=AppUtils.getBrowserSession(this);
            if(null!=customTabsIntent){
                String url = intent.getStringExtra("URL");
                if (!url.startsWith("https://") && !url.startsWith("http://")) {
                    url = "http://" + url;
                }
                customTabsIntent.launchUrl(this, Uri.parse(url));
                finish();
            }
        }

        dataManager = AppPreferences.getInstance(this);
        app = ApplicationLevel.getInstance();

        // FLAG_SECURE keeps the window out of screenshots and screen recording whenever the
        // application-level setting asks for it.
        if (app.isSecureScreenEnabled()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        }

        setContentView(R.layout.activity_webview2);

        webView = (NestedWebView) findViewById(R.id.webview);
        LinearLayoutCompat bottomContainer = (LinearLayoutCompat) findViewById(R.id.bottom_container);
        settingsStub = (ViewStub) findViewById(R.id.stub_settings);

        TextView nextItemText = (TextView) findViewById(R.id.next_item_label);
        TextView prevItemText = (TextView) findViewById(R.id.prev_item_label);

        AppCompatImageButton closeBtn = (AppCompatImageButton) findViewById(R.id.ib_back);
        AppCompatImageButton settingsButton = (AppCompatImageButton) findViewById(R.id.ib_text_settings);
        printButton = (AppCompatImageButton) findViewById(R.id.ib_printers);
        discussionCountView = (AppCompatTextView) findViewById(R.id.txt_discussion_count);
        FrameLayout discussionsFrame = (FrameLayout) findViewById(R.id.frame_discussions);
        AppCompatImageButton discussionButton = (AppCompatImageButton) findViewById(R.id.ib_discussions);

        View view = findViewById(R.id.view_seperator);

        progressBar = (ProgressBar) findViewById(R.id.webview_progress_bar);
        RelativeLayout headerContainer = (RelativeLayout) findViewById(R.id.rl_header);

        title = intent.getStringExtra("TITLE");

        closeBtn.setOnClickListener(this::closeActivity);
        printButton.setOnClickListener(this::printPage);
        settingsButton.setOnClickListener(this::toggleSettings);

        // Item mode reads the course context from the extras. Every later item feature depends on
        // hasItem: timing, navigation, completion and discussion.
        if (intent.hasExtra("ITEM_ID")) {
            hasItem = true;
            isSample = intent.getBooleanExtra("IS_SAMPLE", false);
            itemId = intent.getStringExtra("ITEM_ID");
            courseId = intent.getStringExtra("COURSE_ID");
            String index = intent.getStringExtra("INDEX");
            downloaded = intent.getBooleanExtra("IS_DOWNLOADED", false);
            courseType = intent.getStringExtra("COURSE_TYPE");
            isCompleted = intent.getBooleanExtra("IS_COMPLETED", false);
            if (intent.hasExtra("ALLOW_DISCUSSION")) {
                allowDiscussion = intent.getBooleanExtra("ALLOW_DISCUSSION", true);
            }

            // A non-empty ACTIVITY_DATA string means the form was already submitted earlier. Next
            // can then mark the item without a new submit.
            if (isActivityOrForm() && intent.hasExtra("ACTIVITY_DATA")) {
                String activityData = intent.getStringExtra("ACTIVITY_DATA");
                formSubmitted = (activityData != null) && (activityData.length() > 0);
            }

            if (itemType.equals("graphylive") || itemType.equals("code")) {
                headerContainer.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.GONE);
            } else {
                // Some items will not be completed by next on this screen: completed items,
                // samples, forms and activities, and courses on an sdcard path. They get a plain
                // next label; every other item reads complete and continue, matching the branches
                // of onNextClicked.
                if (isCompleted || isSample || isActivityOrForm() || AppUtils.isSdcardPath(courseType)) {
                    nextItemText.setText(app.getLocalizedString(R.string.next_item, "next_item"));
                } else {
                    nextItemText.setText(app.getLocalizedString(R.string.complete_and_continue, "complete_and_continue"));
                }

                prevItemText.setText(app.getLocalizedString(R.string.prev_item, "prev_item"));

                // Samples hide all navigation with INVISIBLE, so the bar keeps its height. The
                // first item removes only the previous link and its separator, using GONE.
                if (isSample) {
                    prevItemText.setVisibility(View.INVISIBLE);
                    view.setVisibility(View.INVISIBLE);
                    nextItemText.setVisibility(View.INVISIBLE);
                } else if (index.equals("first")) {
                    prevItemText.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                }

                nextItemText.setOnClickListener(this::onNextClicked);
                prevItemText.setOnClickListener(this::onPrevClicked);
            }
        } else {
            bottomContainer.setVisibility(View.GONE);
        }


        if (!(itemType.equals("graphylive") || itemType.equals("code"))) {
            AppCompatTextView itemTitle = (AppCompatTextView) findViewById(R.id.txt_title);
            itemTitle.setText(title);
        }

        // JavaScript and DOM storage are needed by the loaded pages and by the javascript: calls
        // in setFontSize and its siblings. The cache mode is set twice; the later LOAD_DEFAULT is
        // the one in force.
        WebSettings webSettings = webView.getSettings();

        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        // File access is allowed for the WebView as a whole, but pages loaded from file URLs may
        // not read other file URLs through scripts.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);   // turn off zoom buttons
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        CookieManager cm = CookieManager.getInstance();
        // Cookies, including third-party ones for this WebView, are accepted because the scorm
        // branch passes user credentials to its host only through cookies.
        cm.setAcceptCookie(true);

        cm.setAcceptThirdPartyCookies(webView,true);
        // Compatibility mode lets an https page load some http subresources, such as images,
        // instead of blocking all of them.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Forms and activities load the server-rendered page and expose FormJsInterface, so the
        // page can report a submit. Samples use the preview endpoint with only the organisation
        // id; other items also send the session and user ids in the query.
        if ((itemType.length() > 0) && isActivityOrForm()) {
            FormJsInterface articleJsInterface = new FormJsInterface();
            webView.setWebViewClient(new ReaderWebViewClient());
            webView.setWebChromeClient(new FullscreenChromeClient());

            webView.addJavascriptInterface(articleJsInterface, "FormJsInterface");

            String url;

            if (isSample) {
                url="https://reader.example/readerapi/preview/courses/mobile/" + courseId + "/activities/" + itemId + "/get?orgId=" + app.getOrganisationId();
            } else {
                url="https://reader.example/readerapi//courses/mobile/" + courseId + "/activities/" + itemId + "/get?apiVersion=2&authToken=" + app.getSessionId() + "&userId=" + app.getUserId() + "&orgId=" + app.getOrganisationId();
            }

            webView.loadUrl(url);
        } else if (itemType.equalsIgnoreCase("code")) {

            // Code items expose their back handler under the name GraphyCompilerJsInterface. Focus
            // is kept on the WebView so the in-page editor receives keyboard input.
            CompilerJsInterface graphyCompilerJsInterface = new CompilerJsInterface();
            webView.setWebViewClient(new ReaderWebViewClient());
            webView.setWebChromeClient(new FullscreenChromeClient());

            webView.addJavascriptInterface(graphyCompilerJsInterface, "GraphyCompilerJsInterface");

            webView.requestFocus(View.FOCUS_DOWN);
            // Touch events are routed through onWebTouchFocus so the WebView takes focus again
            // after the keyboard or another view has taken it.
            webView.setOnTouchListener(WebviewActivity::onWebTouchFocus);
            String url;

            if (isSample) {
                url = "https://" + dataManager.getOrgDomainName() + "/readerapi/preview/courses/mobile/" + courseId + "/codes/" + itemId + "?authToken=" + app.getSessionId() + "&userId=" + app.getUserId() + "&orgId=" + app.getOrganisationId() + "&os=android";
            } else {
                url="https://reader.example/readerapi/courses/mobile/" + courseId + "/codes/" + itemId + "?authToken=" + app.getSessionId() + "&userId=" + app.getUserId() + "&orgId=" + app.getOrganisationId() + "&os=android";
            }
            webView.loadUrl(url);
        } else {
            // Every other non-empty type except scorm and graphylive is treated as article-like.
            // Only a relative API path is built here; ContentLoadTask fetches or decrypts the
            // content off the main thread and loads the finished HTML.
            if ((itemType.length() > 0) && (!itemType.equalsIgnoreCase("scorm")) && (!itemType.equalsIgnoreCase("graphylive"))) {
                ArticleJsInterface articleJsInterface = new ArticleJsInterface();
                webView.setWebViewClient(new ReaderWebViewClient());
                webView.setWebChromeClient(new FullscreenChromeClient());

                webView.addJavascriptInterface(articleJsInterface, "JsInterface");
                String url;
                if (isSample) {
                    url="preview/courses/" + courseId + "/articles/" + itemId + "/get";
                } else {
                    url="v1/courses/" + courseId + "/articles/" + itemId + "/get";
                }

                new ContentLoadTask().execute(url);

                // Any touch on the article closes the settings panel.
                webView.setOnTouchListener(this::onWebTouched);
            } else {

                // For scorm, the host of the URL extra gets user, organisation and session cookies
                // before the page loads, so that host can identify the user without query
                // parameters.
                if (itemType.equalsIgnoreCase("scorm")) {
                    String domain = null;
                    try {
                        URL url = new URL(intent.getStringExtra("URL"));
                        domain = url.getHost();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }

                    webView.setWebViewClient(new ReaderWebViewClient());
                    webView.setWebChromeClient(new WebChromeClient());

                    cm.setCookie(domain, "userId=" + app.getUserId() + "; Path=/;");
                    cm.setCookie(domain, "orgId=" + app.getOrganisationId() + "; Path=/;");
                    cm.setCookie(domain, "authToken=" + app.getSessionId() + "; Path=/;");

                } else if (itemType.equalsIgnoreCase("graphylive")) {
                    GraphyJsInterface jsInterface = new GraphyJsInterface();
                    webView.setWebViewClient(new ReaderWebViewClient());
                    webView.setWebChromeClient(new FullscreenChromeClient());
                    webView.addJavascriptInterface(jsInterface, "ClxAndroidJsInterface");
                } else {
                    // An empty or unmatched type uses the stock clients. The progress bar is
                    // hidden at once, because only ReaderWebViewClient hides it when a page
                    // finishes.
                    progressBar.setVisibility(View.GONE);
                    webView.setWebViewClient(new WebViewClient());
                    webView.setWebChromeClient(new WebChromeClient());
                }

                // The scorm, graphylive and fallback branches all load the URL extra exactly as
                // given.
                webView.loadUrl(intent.getStringExtra("URL"));
            }
        }

        // The count is fetched only for logged-in users who are online, and only for articles that
        // allow discussion. Offline, the frame below still appears with a count of zero, which
        // keeps the badge hidden.
        if (hasItem && itemType.equals("article") && dataManager.isLoggedIn() && AppUtils.isNetworkConnected(WebviewActivity.this) && allowDiscussion) {
            loadDiscussionCount();
        }

        // The text settings button is hidden for scorm, link, form and activity items. For other
        // item pages it is shown; with no item id it keeps the visibility from the layout.
        if (itemType.equals("scorm") || itemType.equals("link") || isActivityOrForm()) {
            settingsButton.setVisibility(View.GONE);
        } else if (hasItem) {
            settingsButton.setVisibility(View.VISIBLE);
        }

        // The discussion entry point exists only for article items that allow it.
        // updateDiscussionCount runs once here with the current count, and again if
        // loadDiscussionCount succeeds.
        if (hasItem && itemType.equals("article") && allowDiscussion) {
            discussionsFrame.setVisibility(View.VISIBLE);
            updateDiscussionCount();
            discussionButton.setOnClickListener(this::openDiscussion);
        } else {
            discussionsFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Case-insensitive, unlike most type checks in this class, which compare exact lowercase
     * strings.
     */
    private boolean isActivityOrForm() {
        return itemType.equalsIgnoreCase("activity") || itemType.equalsIgnoreCase("form");
    }


    private void goBack() {
        // Routed through onBackPressed so the timer stop and the home-screen handling run the same
        // way for in-page back requests.
        onBackPressed();
    }

    private void closeActivity(View view) {
        finish();
    }


    private void printPage(View view) {
        printDocument();
    }

    private void toggleSettings(View view) {
        // The flag is flipped first, so a first tap opens the panel and the next tap closes it.
        settingsVisible = !settingsVisible;
        if (settingsVisible) {
            showSettingsPanel();
        } else {
            hideSettingsPanel();
        }
    }

    /**
     * Decides whether next must complete this item first. Non-completing items broadcast next and
     * finish at once. A submitted form or activity is marked locally and enables the following
     * item. Every other item goes to completeItem, which navigates later from onItemCompleted or
     * its offline branch.
     */
    private void onNextClicked(View view) {
        boolean enableAnotherItem = false;
        String currentItemId=itemId;
        if (isCompleted || isSample || AppUtils.isSdcardPath(courseType)) {
            currentItemId = itemId;
            enableAnotherItem = false;
        } else if (isActivityOrForm()) {
            if (!formSubmitted) {
                currentItemId = itemId;
            } else {
                dataManager.markCourseItem(courseId, itemId);
                currentItemId = itemId;
                enableAnotherItem = true;
            }
        } else {
            // Returns without finishing, because navigation must wait for the completion result;
            // finishing here would drop the MarkCompletedTask callbacks.
            completeItem();
            return;
        }

        openCourseItem(currentItemId, "next", enableAnotherItem);
        // The timer is stopped before finishing, so no tick sends time for an item the user has
        // left.
        stopTimer();
        finish();
    }

    private void onPrevClicked(View view) {
        // Previous never changes completion state, so ENABLE_NEXT_ITEM is always false here.
        openCourseItem(itemId, "prev", false);
        stopTimer();
        finish();
    }

    /**
     * Requests focus on press and release when the WebView lacks it. Returning false lets the
     * WebView still handle the touch itself.
     */
    private static boolean onWebTouchFocus(View v, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            if (!v.hasFocus()) {
                v.requestFocus();
            }
        }

        return false;
    }

    private boolean onWebTouched(View v, MotionEvent event) {
        // Returns false so scrolling and taps on links keep working while the panel is being
        // closed.
        hideSettingsPanel();
        settingsVisible = false;
        return false;
    }

    private void openDiscussion(View view) {
        // Opens the discussion screen for this item and passes its id, title, course and sample
        // flag along.
        Intent intent = new Intent(WebviewActivity.this, CourseItemDiscussionActivity.class);
        intent.putExtra("ITEM_ID", itemId);
        intent.putExtra("ITEM_TITLE", title);
        intent.putExtra("COURSE_ID", courseId);
        intent.putExtra("IS_SAMPLE", isSample);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Registered on the panel's background container. A click listener makes that view clickable,
     * so taps on empty parts of the panel are consumed and not passed to the views beneath.
     */
    private static void ignoreClick(View view) {

    }

    /**
     * Reads the current size from the given TextView, which must hold a plain integer or parseInt
     * throws. At 15 or below it only disables the button. Otherwise it steps down by one,
     * re-enables increase and sends the size to the page, so 16 becomes 15 and the next tap
     * disables decrease.
     */
    private void decreaseFontSize(TextView textSizeText, Button decreaseFont, Button increaseFont, View view) {
        int fontSize = Integer.parseInt(textSizeText.getText().toString());
        if (fontSize <= 15) {
            decreaseFont.setEnabled(false);
        } else {
            fontSize = fontSize - 1;
            increaseFont.setEnabled(true);
            textSizeText.setText(String.valueOf(fontSize));
            setFontSize(fontSize);
        }
    }

    /**
     * The mirror of decreaseFontSize with an upper bound of 22. For example, 21 steps to 22, and
     * the tap after that only disables increase.
     */
    private void increaseFontSize(TextView textSizeText, Button increaseFont, Button decreaseFont, View view) {
        int fontSize = Integer.parseInt(textSizeText.getText().toString());
        if (fontSize >= 22) {
            increaseFont.setEnabled(false);
        } else {
            fontSize = fontSize + 1;
            decreaseFont.setEnabled(true);
            textSizeText.setText(String.valueOf(fontSize));
            setFontSize(fontSize);
        }
    }

    private void selectWhiteTheme(MaterialCardView whiteBg, MaterialCardView blackBg, MaterialCardView sepiaBg, View view) {
        // The selected card gets a 2 dp stroke and the other two get none, so exactly one theme
        // looks active. The night and sepia selectors below follow the same pattern.
        whiteBg.setStrokeWidth(UtmTracker.INSTANCE.dipToPixels(2.0F));

        blackBg.setStrokeWidth(0);

        sepiaBg.setStrokeWidth(0);
        setTheme("white");
    }

    private void selectNightTheme(MaterialCardView whiteBg, MaterialCardView blackBg, MaterialCardView sepiaBg, View view) {
        whiteBg.setStrokeWidth(0);

        blackBg.setStrokeWidth(UtmTracker.INSTANCE.dipToPixels(2.0F));

        sepiaBg.setStrokeWidth(0);
        setTheme("night");
    }

    private void selectSepiaTheme(MaterialCardView whiteBg, MaterialCardView blackBg, MaterialCardView sepiaBg, View view) {
        whiteBg.setStrokeWidth(0);

        blackBg.setStrokeWidth(0);

        sepiaBg.setStrokeWidth(UtmTracker.INSTANCE.dipToPixels(2.0F));
        setTheme("sepia");
    }

    /**
     * Gives the chosen alignment icon the enabled background and the other two the gray one, then
     * sends the alignment keyword to the page. The line-height selectors below work the same way
     * with their own keywords.
     */
    private void selectJustifyLeft(ImageView justify, ImageView justifyCenter, ImageView justifyLeft, View view) {
        justify.setBackgroundResource(R.drawable.bg_image_gray);
        justifyCenter.setBackgroundResource(R.drawable.bg_image_gray);
        justifyLeft.setBackgroundResource(R.drawable.bg_image_enabled);
        setTextAlignment("justify-left");
    }

    private void selectJustifyCenter(ImageView justify, ImageView justifyCenter, ImageView justifyLeft, View view) {
        justify.setBackgroundResource(R.drawable.bg_image_gray);
        justifyCenter.setBackgroundResource(R.drawable.bg_image_enabled);
        justifyLeft.setBackgroundResource(R.drawable.bg_image_gray);
        setTextAlignment("justify-center");
    }

    private void selectJustify(ImageView justify, ImageView justifyCenter, ImageView justifyLeft, View view) {
        justify.setBackgroundResource(R.drawable.bg_image_enabled);
        justifyCenter.setBackgroundResource(R.drawable.bg_image_gray);
        justifyLeft.setBackgroundResource(R.drawable.bg_image_gray);
        setTextAlignment("justify");
    }

    private void selectLineHeightSmall(ImageView lineHeightSmall, ImageView lineHeightMedium, ImageView lineHeightLarge, View view) {
        lineHeightSmall.setBackgroundResource(R.drawable.bg_image_enabled);
        lineHeightMedium.setBackgroundResource(R.drawable.bg_image_gray);
        lineHeightLarge.setBackgroundResource(R.drawable.bg_image_gray);
        setLineHeight("line-height-small");
    }

    private void selectLineHeightMedium(ImageView lineHeightSmall, ImageView lineHeightMedium, ImageView lineHeightLarge, View view) {
        lineHeightSmall.setBackgroundResource(R.drawable.bg_image_gray);
        lineHeightMedium.setBackgroundResource(R.drawable.bg_image_enabled);
        lineHeightLarge.setBackgroundResource(R.drawable.bg_image_gray);
        setLineHeight("line-height-medium");
    }

    private void selectLineHeightLarge(ImageView lineHeightSmall, ImageView lineHeightMedium, ImageView lineHeightLarge, View view) {
        lineHeightSmall.setBackgroundResource(R.drawable.bg_image_gray);
        lineHeightMedium.setBackgroundResource(R.drawable.bg_image_gray);
        lineHeightLarge.setBackgroundResource(R.drawable.bg_image_enabled);
        setLineHeight("line-height-large");
    }

    /**
     * Closes the panel without changing any setting already sent to the page.
     */
    private void resumeLearning(View view) {
        hideSettingsPanel();
        settingsVisible = false;
    }

    /**
     * Closes the panel, applies the number read from the given view as the font size again, and
     * returns the page to the white theme.
     */
    private void cancelSettings(TextView textSizeText, View view) {
        hideSettingsPanel();
        settingsVisible = false;
        setFontSize(Integer.parseInt(textSizeText.getText().toString()));
        setTheme("white");
    }

    /**
     * Navigation is requested by an app-local broadcast with action OPEN_COURSE_ITEM and this
     * item's id. ACTION is "next" or "prev", and ENABLE_NEXT_ITEM says whether this item now
     * counts as done. Every caller finishes this activity right after sending.
     */
    private void openCourseItem(String currentItemId, String action, boolean enableNextItem) {
        Intent intent = new Intent("OPEN_COURSE_ITEM");
        intent.putExtra("CURRENT_ITEM_ID", currentItemId);
        intent.putExtra("ACTION", action);
        intent.putExtra("ENABLE_NEXT_ITEM", enableNextItem);

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void updateDiscussionCount() {
        // The badge is shown only for a positive count, so zero or a failed load leaves just the
        // icon.
        if (discussionCount > 0) {
            discussionCountView.setVisibility(View.VISIBLE);
            discussionCountView.setText(String.valueOf(discussionCount));
        } else {
            discussionCountView.setVisibility(View.GONE);
        }
    }

    private void showSettingsPanel() {
        // The stub is inflated on the first call only; later calls just make the existing view
        // visible again.
        if (settingsView == null) {
            settingsView=settingsStub.inflate();
        } else {
            settingsView.setVisibility(View.VISIBLE);
        }

        // Views are looked up and listeners bound again on every show. Each lambda captures the
        // views of this inflation, and the later binding replaces the earlier one.
        LinearLayoutCompat seekBarHolder = (LinearLayoutCompat) settingsView.findViewById(R.id.ll_text_size);
        LinearLayoutCompat containerLayout = (LinearLayoutCompat) settingsView.findViewById(R.id.ll_bg);
        AppCompatTextView textSizeText = (AppCompatTextView) settingsView.findViewById(R.id.txt_text_size);
        AppCompatSeekBar seekBarSize = (AppCompatSeekBar) settingsView.findViewById(R.id.text_size_seek_bar);
        Button decreaseFont = (Button) settingsView.findViewById(R.id.decrease_font_btn);
        Button increaseFont = (Button) settingsView.findViewById(R.id.increase_font_btn);

        TextView textSizeLabel = (TextView) settingsView.findViewById(R.id.text_size_label);
        TextView popupHeading = (AppCompatTextView) settingsView.findViewById(R.id.popup_heading);
        TextView fontSizeLabel = (AppCompatTextView) settingsView.findViewById(R.id.font_size_label);
        TextView themeLabel = (AppCompatTextView) settingsView.findViewById(R.id.theme_label);
        Button resumeLearning = (MaterialButton) settingsView.findViewById(R.id.btn_resume_learning);
        Button cancelSettings = (MaterialButton) settingsView.findViewById(R.id.btn_cancel);


        popupHeading.setText(app.getLocalizedString(R.string.text_settings, "text_settings"));
        fontSizeLabel.setText(app.getLocalizedString(R.string.fontsize_label, "fontsize_label"));
        themeLabel.setText(app.getLocalizedString(R.string.theme, "theme"));
        resumeLearning.setText(app.getLocalizedString(R.string.resume_learning, "resume_learning"));
        cancelSettings.setText(app.getLocalizedString(R.string.later, "later"));

        settingsView.findViewById(R.id.btn_resume_learning).setOnClickListener(this::resumeLearning);
        settingsView.findViewById(R.id.btn_cancel).setOnClickListener(v -> cancelSettings(textSizeLabel, v));

        containerLayout.setOnClickListener(WebviewActivity::ignoreClick);

        decreaseFont.setOnClickListener(v -> decreaseFontSize(textSizeLabel, decreaseFont, increaseFont, v));
        increaseFont.setOnClickListener(v -> increaseFontSize(textSizeLabel, increaseFont, decreaseFont, v));

        // A maximum of 7 plus an offset of 15 maps the bar onto sizes 15 to 22, the same bounds as
        // the buttons. For example, progress 3 gives size 18, shown as "18/22".
        seekBarSize.setMax(7);

        seekBarSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int fontSize = progress + 15;
                textSizeText.setText(fontSize + "/22");
                setFontSize(fontSize);

                // The size holder follows the thumb, placed 48 dp to the right of the thumb's left
                // edge.
                int x = seekBar.getThumb().getBounds().left;
                seekBarHolder.setX(x + UtmTracker.INSTANCE.dipToPixels(48.0F));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        MaterialCardView whiteBg = (MaterialCardView) settingsView.findViewById(R.id.white_background);
        MaterialCardView blackBg = (MaterialCardView) settingsView.findViewById(R.id.black_background);
        MaterialCardView sepiaBg = (MaterialCardView) settingsView.findViewById(R.id.sepia_background);

        ImageView lineHeightSmall = (ImageView) settingsView.findViewById(R.id.line_height_small);
        ImageView lineHeightMedium = (ImageView) settingsView.findViewById(R.id.line_height_medium);
        ImageView lineHeightLarge = (ImageView) settingsView.findViewById(R.id.line_height_large);

        ImageView justifyLeft = (ImageView) settingsView.findViewById(R.id.justify_left);
        ImageView justifyCenter = (ImageView) settingsView.findViewById(R.id.justify_center);
        ImageView justify = (ImageView) settingsView.findViewById(R.id.justify);

        whiteBg.setOnClickListener(v -> selectWhiteTheme(whiteBg, blackBg, sepiaBg, v));
        blackBg.setOnClickListener(v -> selectNightTheme(whiteBg, blackBg, sepiaBg, v));
        sepiaBg.setOnClickListener(v -> selectSepiaTheme(whiteBg, blackBg, sepiaBg, v));

        justifyLeft.setOnClickListener(v -> selectJustifyLeft(justify, justifyCenter, justifyLeft, v));
        justifyCenter.setOnClickListener(v -> selectJustifyCenter(justify, justifyCenter, justifyLeft, v));
        justify.setOnClickListener(v -> selectJustify(justify, justifyCenter, justifyLeft, v));

        lineHeightSmall.setOnClickListener(v -> selectLineHeightSmall(lineHeightSmall, lineHeightMedium, lineHeightLarge, v));
        lineHeightMedium.setOnClickListener(v -> selectLineHeightMedium(lineHeightSmall, lineHeightMedium, lineHeightLarge, v));
        lineHeightLarge.setOnClickListener(v -> selectLineHeightLarge(lineHeightSmall, lineHeightMedium, lineHeightLarge, v));
    }

    void openExternalLink(String url) {
        // Opens a link item in a custom tab whose bottom bar is built for this course and item and
        // shows the localized next-item label. Without a custom tab it falls back to
        // NewsLinkActivity. In both cases this screen finishes.
        String nextItemText = app.getLocalizedString(R.string.next_item, "next_item");
        CustomTabsIntent customTabsIntent=CustomTabsBottomBarManager.buildCustomTabsIntent(this, courseId, itemId, true, nextItemText, isSample);
        if(null!=customTabsIntent) {
            customTabsIntent.launchUrl(WebviewActivity.this, Uri.parse(url));
        }else{
             openNewsLink(url);
        }
        finish();
    }

    void openNewsLink(String url) {
        // Shows the URL inside the app's NewsLinkActivity, keeping this item's title for its
        // header.
        Intent intent = new Intent(WebviewActivity.this, NewsLinkActivity.class);
        intent.putExtra("TITLE", title);
        intent.setData(Uri.parse(url));
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    public void startTimer() {
        // Samples are never timed. The first tick comes after one minute and then one each minute.
        // startTime is reset so the report in onPause covers only time since this resume.
        if (isSample) {
            return;
        }

        // A new Timer is created on every resume, because a cancelled Timer cannot be scheduled
        // again.
        timer = new Timer();

        startTime = System.currentTimeMillis();
        createTimerTask();
        timer.schedule(timerTask, 60000, 60000);
    }

    public void stopTimer() {
        // Cancelling drops pending ticks. Seconds since the last tick are not sent here, which is
        // why onPause calls reportTimeSpent before this.
        if (isSample) {
            return;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Called only from the timer thread and from background tasks, because it may post over the
     * network. Online, it posts the seconds to the course time endpoint. Offline, the seconds are
     * stored locally only for downloaded courses; otherwise they are dropped.
     */
    private void sendTimeSpent(int secondsSpent) {
        if (AppUtils.isNetworkConnected(this)) {
            requestParams.put("itemId",itemId);
            requestParams.put("time",String.valueOf(secondsSpent));
            requestParams.put("apiVersion","2");

            try {
                ApiClient.httpPost("/courses/"+ courseId + "/time/update", requestParams);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }
        } else {
            if (downloaded) {
                dataManager.addCourseItemTime(courseId, itemId, secondsSpent);
            }
        }
    }

    public void createTimerTask() {
        // Builds a fresh task each time, since a TimerTask that has been scheduled cannot be
        // scheduled on a new Timer.
        if (isSample) {
            return;
        }

        timerTask = new TimerTask() {
            private void resetStartTime() {
                startTime = System.currentTimeMillis();
            }

            @Override
            public void run() {
                // Each tick reports a fixed 60 seconds and moves startTime forward. Resume then
                // pause after 150 s: ticks at 60 and 120 send 60 each, and onPause sends the
                // remaining 30, so 150 in total.
                runOnUiThread(this::resetStartTime);
                sendTimeSpent(60);
            }
        };
    }

    /**
     * Runs a function of the loaded page through a javascript: URL with the value in single
     * quotes, so size 18 runs updateFontSize('18'). The theme, line height and alignment setters
     * below work the same way.
     */
    public void setFontSize(int fontSize) {
        webView.loadUrl("javascript: updateFontSize('" + fontSize + "');");
    }

    public void setTheme(String theme) {
        webView.loadUrl("javascript: changeTheme('" + theme + "');");
    }

    public void setLineHeight(String height) {
        webView.loadUrl("javascript: changeLineHeight('" + height + "');");
    }

    public void setTextAlignment(String alignment) {
        webView.loadUrl("javascript: changeTextAlignment('" + alignment + "');");
    }

    /**
     * Skips samples and items already completed, whose time went with the completion request.
     * Milliseconds are truncated to whole seconds, so 95,800 ms reports 95. The post runs on the
     * thread pool, away from the UI thread.
     */
    private void reportTimeSpent() {
        if (isSample || completed) {
            return;
        }

        AsyncTask<Void, Void, Void> asyncTask =  new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                long endTime = System.currentTimeMillis();
                int secondsSpent = (int) ((endTime - startTime) / 1000);
                sendTimeSpent(secondsSpent);

                return null;
            }
        };
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new  Void[]{null,null,null});
    }

    private void onWebBackPressed() {
        // JavaScript interface methods are called on a WebView background thread, so back
        // navigation, which touches views and starts activities, is posted to the UI thread.
        WebviewActivity.this.runOnUiThread(this::goBack);
    }

    private void completeItem() {
        // Elapsed seconds are measured and startTime is reset at once. The interval goes with the
        // completion request, and a later report starts from zero.
        long endTime = System.currentTimeMillis();
        long secondsSpent = (endTime - startTime) / 1000;
        startTime = System.currentTimeMillis();

        if (AppUtils.isNetworkConnected(this)) {
            // Cancelling the earlier task keeps two completion requests for the same tap sequence
            // from both finishing the activity.
            if (currentTask != null) {
                currentTask.cancel(true);
            }

            // This activity is passed as the CompletionCallback, so the task reports back through
            // onTaskStarted, onError, onNoInternet and onItemCompleted.
            currentTask =  new MarkCompletedTask(WebviewActivity.this, this, courseId, itemId, secondsSpent);
            currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
        } else {
            // Offline completion is recorded locally with the elapsed seconds. completed is set
            // first so the onPause report caused by finishing does not count this time twice.
            completed = true;

            dataManager.markCourseItemCompleted(courseId, itemId, (int) secondsSpent, true);
            openCourseItem(itemId, "next", true);
            finish();
        }
    }

    private void printDocument() {
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        // The WebView's own print adapter prints the page exactly as it is currently loaded. The
        // job name is the app name string followed by " Document".
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();
        String jobName = getString(com.razorpay.R.string.app_name) + " Document";
        printManager.print(jobName, printAdapter,new PrintAttributes.Builder().build());
    }

    @Override
    public void onNoInternet() {
        // Clears the progress shown by onTaskStarted before telling the user the completion
        // request needs a network.
        progressBar.setVisibility(View.GONE);
        Toast.makeText(WebviewActivity.this, app.getLocalizedString(R.string.no_internet_connection2, "no_internet_connection2"), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTaskStarted() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(String errorMessage) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(WebviewActivity.this, errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onItemCompleted(String itemType, String itemId) {
        // Ignores results for other item ids, so a late callback from an earlier item cannot
        // finish this screen.
        if (!itemId.equalsIgnoreCase(this.itemId)) {
            return;
        }

        progressBar.setVisibility(View.GONE);
        // Marked completed before navigating, so the reportTimeSpent triggered by finishing sends
        // nothing extra.
        completed = true;

        dataManager.markCourseItem(courseId, this.itemId);
        openCourseItem(this.itemId, "next", true);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request code 100 matches the startActivityForResult in onShowFileChooser. parseResult
        // returns null on cancel, and the page sees that as no file chosen.
        if (requestCode == 100) {
            if (fileChooserCallback == null) {
                return;
            }

            Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
            fileChooserCallback.onReceiveValue(results);
            fileChooserCallback = null;
        }
    }

    /**
     * Asks for a single entry (limit 1, skip 0) because only the "total" field is read, and a
     * missing total counts as 0. A status other than 200, or unparsable JSON, leaves the count
     * unchanged and skips the UI update.
     */
    private void loadDiscussionCount() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                ApiResponse resp=new ApiResponse("",AppUtils.DEFAULT_STATUS);
                Map<String,String> postnParams=new HashMap<>();
                postnParams.put("limit","1");
                postnParams.put("skip","0");
                postnParams.put("courseId",courseId);
                postnParams.put("courseItemId",itemId);

                try {
                    resp=ApiClient.httpGetAuthenticated("activities/organization/"+app.getOrganisationId(),postnParams,true);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if(resp.getStatusCode()==200){
                    try {
                        JSONObject jsonObject=new JSONObject(resp.getBody());
                        discussionCount = jsonObject.optInt("total",0);
                        return "true";
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The string "true" is only a success marker from doInBackground, which has
                // already stored the count in the field.
                if (s != null && s.equalsIgnoreCase("true")) {
                    updateDiscussionCount();
                }
            }
        }.execute(new Void[]{null,null,null});
    }

    @Override
    public void onBackPressed() {
        // Stops ticks before leaving, so only the onPause report covers the final interval.
        if (hasItem) {
            stopTimer();
        }

        // While the app is in the foreground, the home screen is brought back on its configured
        // landing tab. CLEAR_TOP removes activities stacked above an existing home instance.
        if (AppUtils.isAppInForeground(this)) {
            Intent intent = new Intent(this, HomeActivity.class);
            String goToTab = AppUtils.getLandingScreen(this);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("GO_TO_TAB", goToTab);
            startActivity(intent);
        }

        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Stops the timer in case the activity is destroyed without a pause that already stopped
        // it.
        if (hasItem) {
            stopTimer();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The remaining seconds are reported before the timer stops; both read startTime, so the
        // order keeps the last partial minute. Keep-screen-on is cleared so the device may sleep
        // while the item is not visible.
        if (hasItem) {
            reportTimeSpent();
            stopTimer();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts a fresh timer and a fresh interval, matching the stop in onPause.
        if (hasItem) {
            startTimer();
        }
    }

    private void hideSettingsPanel() {
        // Safe to call before the panel has ever been inflated; it then does nothing.
        if (settingsView != null && settingsView.getVisibility() == View.VISIBLE) {
            settingsView.setVisibility(View.GONE);
        }
    }

    /**
     * Loads article-like content off the main thread and returns a status string: "true", "false",
     * "no_data" or "not_availabe". onPostExecute acts on that string. The fields carry the
     * finished HTML, or the link target, and the availability window from the background to the UI
     * thread.
     */
    private class ContentLoadTask extends AsyncTask<String, Void, String> {
        String availableFrom, availableUntil, html;

        @Override
        protected String doInBackground(String... url) {
            String content = "";
            // Online items are fetched from the API; non-sample requests add apiVersion 2.
            if (!downloaded) {
                ApiResponse resp=new ApiResponse("",AppUtils.DEFAULT_STATUS);
                Map<String,String> postnParams=new HashMap<>();
                if (!isSample) {
                    postnParams.put("apiVersion","2");
                }

                try {
                    resp = ApiClient.httpGet(url[0], postnParams);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Any status other than 200 ends the load with "false", which shows the generic
                // error toast.
                if(resp.getStatusCode()!=200){return "false";}
                // Samples return the raw body. A link sample treats the body as the target URL,
                // and any other sample treats it as the article HTML.
                if (isSample) {
                    if  (itemType.equals("link")) {
                        html=resp.getBody();
                        return "true";
                    } else {
                        content =resp.getBody();
                    }
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(resp.getBody());
                        // Time-based items that the server marks as unavailable stop here. Their
                        // start and end timestamps are formatted for the availability dialog. A
                        // missing isAvailable flag counts as available.
                        if (jsonObject.has("galridex:availability")
                                && jsonObject.getString("galridex:availability").equalsIgnoreCase("timebased")
                                && !jsonObject.optBoolean("galridex:isAvailable", true)) {

                            availableFrom = AppUtils.formatTimestamp(jsonObject.getLong("galridex:startTime"), "dd/MM/yyyy hh:mm aaa");
                            availableUntil = AppUtils.formatTimestamp(jsonObject.getLong("galridex:endTime"), "dd/MM/yyyy hh:mm aaa");
                            return "not_availabe";
                        }


                        // Missing content becomes an empty string, which ends as "no_data" below.
                        // allowPrint defaults to false, so the print button stays hidden unless
                        // the item allows it.
                        content = jsonObject.optString("galridex:content", "");
                        allowPrint = jsonObject.optBoolean("galridex:allowPrint", false);

                        // For link items the content is the target URL. It is returned in html
                        // without the HTML shell and opened externally after completion checks.
                        if(itemType.equals("link")){
                            html=content;
                            return "true";
                        }
                    } catch (JSONException e) {
                        return "false";
                    }
                }
            } else {
                // Downloaded courses are read from local storage. The download path may be a
                // storage-access tree URI, a file path, or a plain directory holding a folder per
                // user.
                try {
                    String downloadPath = dataManager.getDownloadPath(courseType);
                    String filePath = "";

                    if (downloadPath.startsWith("content")) {
                        Uri uri = Uri.parse(downloadPath);
                        DocumentFile documentParentFile = DocumentFile.fromTreeUri(WebviewActivity.this, uri);
                        // Looks for an entry named exactly by the course id first. If none exists,
                        // it takes the first entry whose name contains the id.
                        DocumentFile documentFile = documentParentFile.findFile(courseId);
                        if (documentFile == null) {
                            DocumentFile[] files = documentParentFile.listFiles();
                            if (files != null) {
                                for (DocumentFile file : files) {
                                    if (file.getName().contains(courseId)) {
                                        documentFile = documentParentFile.findFile(file.getName());
                                        break;
                                    }
                                }
                            }
                        }

                        decryptManager = CourseDecryptManager.getInstance(WebviewActivity.this, courseId, documentFile);
                    } else if (downloadPath.startsWith("file")) {
                        // The same exact-name-then-contains lookup as the tree branch, done with
                        // plain files inside the download directory.
                        filePath = downloadPath + File.separator + courseId;
                        File file = new File(filePath);
                        if (!file.exists()) {
                            File downloadDirectory = new File(downloadPath);
                            File[] files = downloadDirectory.listFiles();
                            if (files != null) {
                                for (File downloadedFile : files) {
                                    if (downloadedFile.getName().contains(courseId)) {
                                        filePath = downloadPath + File.separator + downloadedFile.getName();
                                        break;
                                    }
                                }
                            }
                        }
                        decryptManager = CourseDecryptManager.getInstanceFromFile(courseId, filePath);
                    } else {
                        // Any other path form is read as a directory with a per-user folder:
                        // download path, then user id, then course id.
                        filePath = dataManager.getDownloadPath(courseType) + File.separator + app.getUserId() + File.separator + courseId;
                        decryptManager = CourseDecryptManager.getInstanceFromFile(courseId, filePath);
                    }
                    // The decrypted item JSON keeps its HTML under resource and then content. Any
                    // failure in this block is printed and leaves content empty, which becomes
                    // "no_data".
                    JSONObject jsonObject = new JSONObject(decryptManager.readDecryptedJson(itemId));
                    JSONObject ressource = jsonObject.getJSONObject("galridex:resource");
                    content = ressource.getString("galridex:content");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (content.isEmpty()) {
                return "no_data";
            }

            // Exposes the user's name, type, segment and email to page scripts as SPUSER.
            // JSONObject.quote turns each value into a quoted, escaped string, so a name with a
            // quote stays one string literal.
            String userJsonString = "\n<script>var SPUSER = {name: " + JSONObject.quote(dataManager.getUserJsonValue("fname")) + ",type: " +
                    JSONObject.quote(dataManager.getUserJsonValue("type")) + ",segment: " + JSONObject.quote(dataManager.getUserJsonValue("segment")) +
                    ", email: " + JSONObject.quote(dataManager.getUserEmail()) + "};</script>";


            String jqueryString = "";
            String mathjaxString = "";
            String courseActivityJs = "";
            String courseActivityCss = "";

            // Each raw resource is read into a buffer sized by available() and wrapped in a script
            // or style tag. If one read fails, it and the ones after it stay empty and the page is
            // still built without them.
            try {
                InputStream inputStream = getResources().openRawResource(R.raw.course_activity_js);
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                courseActivityJs = "\n<script type=\"text/javascript\">\n" + new String(buffer) + "\n</script>\n";
                inputStream.close();

                inputStream = getResources().openRawResource(R.raw.jquery_min);
                buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                jqueryString = "\n<script type=\"text/javascript\">\n" + new String(buffer) + "\n</script>\n";
                inputStream.close();

                inputStream = getResources().openRawResource(R.raw.mathjax);
                buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                mathjaxString = "\n<script type=\"text/javascript\">\n" + new String(buffer) + "\n</script>\n";
                inputStream.close();

                inputStream = getResources().openRawResource(R.raw.course_activity_css);
                buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                courseActivityCss = "<style type=\"text/css\">\n\n" + new String(buffer) + "\n\n</style>";
                // The regex matches a backslash followed by a double quote and replaces each such
                // pair in the CSS with the &quot; entity.
                courseActivityCss = courseActivityCss.replaceAll("\\\\\"", "&quot;");
            } catch (Exception e) {
                e.printStackTrace();
            }

            String htmlContent;

            // Forms and activities wrap the content in a form with a Submit button whose data-id
            // carries the item id. Other items get only the article div. Both load MathJax from
            // the app assets and inline the bundled script.
            if (isActivityOrForm()) {
                htmlContent = "<html> <head>\n\n" +
                        "<meta name=\"viewport\" content=\"width=device-width, user-scalable=no, initial-scale=1\"/ http-equiv=\"Content-type\" value=\"text/html; charset=utf-8\">\n" +
                        courseActivityCss + "\n" + jqueryString + courseActivityJs + userJsonString + "\n\n" +
                        "<script type=\"text/javascript\" src=\"file:///android_asset/mathjax/MathJax.js?config=TeX-AMS-MML_HTMLorMML\"></script>\n\n" +
                        "\n</head><body><form><div id=\"articleHtml\">" + content + "</div>\n" +
                        "<div style=\"text-align:center\"><button id=\"submitBtn\" class=\"btn\" data-id='" +
                        itemId + "'>Submit</button></div></form>" + mathjaxString + "</body></html>";
            } else {
                htmlContent = "<html> <head>\n\n" +
                        "<meta name=\"viewport\" content=\"width=device-width, user-scalable=no, initial-scale=1\"/ http-equiv=\"Content-type\" value=\"text/html; charset=utf-8\">\n" +
                        courseActivityCss + "\n" + jqueryString + courseActivityJs + userJsonString + "\n\n" +
                        "<script type=\"text/javascript\" src=\"file:///android_asset/mathjax/MathJax.js?config=TeX-AMS-MML_HTMLorMML\"></script>\n\n" +
                        "\n</head><body><div id=\"articleHtml\">" + content + "</div>" + mathjaxString + "</body></html>";
            }

            html = htmlContent;
            return "true";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            switch (result) {
                case "true":
                    // The print button appears only when the server allowed printing and the
                    // screen is showing a course item.
                    if (allowPrint && hasItem) {
                        printButton.setVisibility(View.VISIBLE);
                    }
                    if(itemType.equals("link")){
                        // Completed link items open straight away. Otherwise the server must first
                        // confirm completion, and only then is the link opened.
                        if(isCompleted) {
                            openExternalLink(html);
                        } else {
                            new CompletionCheckTask(html).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
                        }
                        return;
                    }

                    String domain;
                    // Pages that contain the embedded player URL checked here use the organisation
                    // domain as base URL. All other pages use the API base, so their relative
                    // image and asset URLs resolve there and reach shouldInterceptRequest.
                    if (html.contains("https://player.vimeo.com")) {
                        domain = dataManager.getOrgDomainName()+"/";
                        domain = "https://"+domain;
                        webView.loadDataWithBaseURL(domain,html, "text/html", "UTF-8", null);
                    } else {
                        domain = "https://reader.example/readerapi/";
                        webView.loadDataWithBaseURL(domain, html, "text/html", "UTF-8", null);
                    }

                    break;

                case "no_data":
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(WebviewActivity.this, app.getLocalizedString(R.string.no_data_found, "no_data_found"), Toast.LENGTH_SHORT).show();
                    break;

                case "not_availabe":
                    progressBar.setVisibility(View.GONE);
                    // The dialog shows the availability window read in the background. Its OK
                    // button closes this screen, because the item cannot be shown yet.
                    String message = app.getLocalizedFormat(R.string.item_availability_alert, "item_availability_alert", availableFrom, availableUntil);
                    new AlertDialog.Builder(WebviewActivity.this)
                            .setMessage(message).setCancelable(true)
                            .setPositiveButton(app.getLocalizedString(us.zoom.core.R.string.ok, "ok"), (dialog, which) -> dismissAndFinish(dialog, which)).show();
                    break;

                default:
                    // "false", and any status not listed above, ends with the generic error toast.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(WebviewActivity.this, app.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();

                    break;
            }
        }

        private void dismissAndFinish(DialogInterface dialog, int i) {
            dialog.dismiss();
            WebviewActivity.this.finish();
        }
    }

    private class CompletionCheckTask extends AsyncTask<Void, Void, String> {
        /**
         * Asks the server to mark a link item complete with zero time before opening it. message
         * holds the server's reason when completion is refused.
         */
        String message, url;

        public CompletionCheckTask(String url) {
            this.url = url;
        }

        @Override
        protected String doInBackground(Void... params) {
            // Returns early offline, so onPostExecute can show the no-internet toast instead of a
            // generic error.
            if (!AppUtils.isNetworkConnected(WebviewActivity.this)) {
                return "no_internet";
            }
            ApiResponse resp=new ApiResponse("",AppUtils.DEFAULT_STATUS);
            Map<String,String> postnParams=new HashMap<>();
            postnParams.put("time","0");
            try {
                resp=ApiClient.httpPost("courses/" + courseId + "/items/" + itemId + "/completed",postnParams);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if(resp.getStatusCode()==200){
                try {
                    JSONObject jsonObject=new JSONObject(resp.getBody());
                    // Writes the activity's completed flag from the background. A true value also
                    // stops reportTimeSpent from sending time later.
                    completed = jsonObject.getBoolean("response");
                    if (!completed) {
                        message = jsonObject.getString("message");
                    }
                    return "true";
                } catch (JSONException e) {
                    e.printStackTrace();
                    return "false";
                }
            }
            return "false";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (result.equalsIgnoreCase("true")) {
                // When completed, the item is marked locally and the link opens; when refused, the
                // server's message is shown as an error.
                if (completed) {
                    dataManager.markCourseItem(courseId, itemId);
                    openExternalLink(url);
                } else {
                    onError(message);
                }
            } else if (result.equalsIgnoreCase("no_internet")) {
                onNoInternet();
            } else {
                onError(app.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"));
            }
        }
    }

    private class ReaderWebViewClient extends WebViewClient {
        /**
         * Shared WebView client for every branch except the fallback. It hides the progress bar
         * when a page finishes, serves assets for article-like items, and routes link clicks.
         */
        @Override
        public void onPageFinished(WebView v, String url) {
            super.onPageFinished(v, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String base = "https://reader.example/readerapi/";
            String url = request.getUrl().toString();
            // Removing "/readerapi/" from the base leaves the host root, so any URL on that host
            // whose path contains "images" or "assets" is served by loadAsset. Scorm, graphylive
            // and code pages always load normally.
            if (url.startsWith(base.replace("/readerapi/", "")) && !itemType.equals("scorm") && !itemType.equals("graphylive") &&
                    !itemType.equals("code") && (url.contains("images") || url.contains("assets"))) {
                return loadAsset(request.getUrl().toString());
            } else {
                return super.shouldInterceptRequest(view, request);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            String base = "https://reader.example/readerapi/";
            if (url.startsWith(base.replace("/readerapi/", "")) && !itemType.equals("scorm") && !itemType.equals("graphylive") &&
                    !itemType.equals("code") && (url.contains("images") || url.contains("assets"))) {
                return loadAsset(url);
            } else {
                return super.shouldInterceptRequest(view, url);
            }
        }

        /**
         * Downloaded courses get decrypted local files. Online items fetch the asset over HTTPS,
         * after the URL may have been rewritten. A null result lets the WebView make the request
         * itself.
         */
        private WebResourceResponse loadAsset(String url) {
            if (downloaded) {
                try {
                    // The URL is decoded and the last path segment becomes the file name. For
                    // example, ".../images/a%20b.png" gives "a b.png".
                    String decodedUrl = URLDecoder.decode(url, "UTF-8");
                    int pos = decodedUrl.lastIndexOf('/');
                    String filename = decodedUrl.substring(pos + 1);
                    return decryptManager.openWebResource(decodedUrl, itemId, filename);
                } catch (IOException | NoSuchPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException | InvalidKeyException e) {
                    e.printStackTrace();
                }
            } else {
                if (!url.contains("/s/articles")) {
                    if (url.contains("articles")) {
                        url = url.replace("articles", "readerapi/articles") + "?authToken=" + app.getSessionId() + "&userId=" + app.getUserId() + "&orgId=" + app.getOrganisationId();
                    } else {
                        url = null;
                    }
                }

                try {
                    HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
                    // A 5 second connect timeout limits how long an asset request can hold up the
                    // page load.
                    connection.setConnectTimeout(5000);
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("Accept-Charset", "UTF-8");

                    connection.connect();
                    InputStream inputStream = connection.getInputStream();

                    // A response other than 200, or an IOException, falls through to null, and the
                    // WebView then requests the original URL itself.
                    if (connection.getResponseCode() == 200) {
                        String mimeType = AppUtils.getMimeType(url);
                        return new WebResourceResponse(mimeType, "UTF-8", inputStream);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false keeps navigation inside the WebView. Link and scorm pages may
            // navigate freely.
            if (itemType.equals("link") || itemType.equals("scorm")) {
                return false;
            } else {
                if (isActivityOrForm()) {
                    // Forms and activities may navigate only within the activity endpoint prefix
                    // used when loading them in onCreate; any other URL is handed to an external
                    // ACTION_VIEW handler.
                    if (url.startsWith("https://reader.example/readerapi//courses/mobile/")) {
                        return false;
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return true;
                    }
                } else {
                    if (!url.startsWith("https://") && !url.startsWith("http://")) {
                        url = "http://" + url;
                    }

                    // URLs containing the substring checked here go to ACTION_VIEW with a fixed
                    // browser package preferred. When that package is not installed, the package
                    // is cleared and any handler may open the URL.
                    if (url.contains("zoom")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setPackage("com.android.chrome");
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            intent.setPackage(null);
                            startActivity(intent);
                        }

                    } else {
                        String packageName = getResources().getString(R.string.packageName);
                        CustomTabsIntent customTabsIntent=AppUtils.getBrowserSession(WebviewActivity.this);
                        // When the package name string contains "examplelearn", or no custom tab
                        // session is available, links open in NewsLinkActivity instead of a custom
                        // tab.
                        if (packageName.contains("examplelearn")||(null==customTabsIntent)) {
                            openNewsLink(url);
                        } else {
                            customTabsIntent.launchUrl(WebviewActivity.this, Uri.parse(url));
                        }
                    }

                    // Returning true stops the WebView from loading the URL itself, because it was
                    // handed off above.
                    return true;
                }
            }
        }
    }

    /**
     * Asks for the runtime permission only when it is not already granted. When Android says a
     * rationale should be shown, a toast is shown and nothing is requested.
     */
    public void requestPermission(final String origin, final String permission, final int requestCode) {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                Toast.makeText(this, "shouldShowRequestPermissionRationale", Toast.LENGTH_LONG).show();
            } else {
                //If the permission has not been granted, go ahead and ask for it
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            }
        }
    }

    public class FullscreenChromeClient extends WebChromeClient {
        /**
         * Chrome client that puts page video into fullscreen over the whole window and restores
         * the window afterwards. It also answers camera and microphone requests and file choosers
         * for the page.
         */
        private View customView;
        private CustomViewCallback customViewCallback;
        private int originalOrientation;

        private int originalUiVisibility;

        private FullscreenChromeClient() {
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            return BitmapFactory.decodeResource(getResources(), 2130837573);
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // A second show request while a custom view is up hides the current one and drops the
            // new view.
            if (customView != null) {
                onHideCustomView();
                return;
            }

            customView = view;
            // Saves the current UI visibility and requested orientation so onHideCustomView can
            // restore them exactly.
            originalUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            originalOrientation = getRequestedOrientation();
            customViewCallback = callback;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                                                           FrameLayout.LayoutParams.MATCH_PARENT);
            ((FrameLayout) getWindow().getDecorView()).addView(customView, params);

            // Immersive flags hide the status and navigation bars while the fullscreen view covers
            // the decor view.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
                                                                     View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                                                     View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE
            );
        }

        @Override
        public void onHideCustomView() {
            ((FrameLayout) getWindow().getDecorView()).removeView(customView);
            customView = null;

            getWindow().getDecorView().setSystemUiVisibility(originalUiVisibility);
            setRequestedOrientation(originalOrientation);
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {

            // The dialog cannot be cancelled, so the page always gets either a grant of every
            // requested resource or a denial.
            new AlertDialog.Builder(WebviewActivity.this)
                    .setMessage(request.getOrigin().getHost() + " wants to use your camera or microphone.")
                    .setCancelable(false)
                    .setPositiveButton("Allow", (dialog, which) -> request.grant(request.getResources()))
                    .setNegativeButton("Deny", (dialog, which) -> request.deny())
                    .show();

            // Audio capture also needs the app's own RECORD_AUDIO runtime permission, so it is
            // requested with code 101 at the same time the dialog is shown.
            for (String requestedResource : request.getResources()) {
                if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(requestedResource)) {
                    requestPermission(request.getOrigin().toString(), android.Manifest.permission.RECORD_AUDIO, 101);
                }
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {

            // Any earlier pending callback is answered with null first, because each file chooser
            // callback must be answered once before a new one is kept.
            if (fileChooserCallback != null) {
                fileChooserCallback.onReceiveValue(null);
                fileChooserCallback = null;
            }

            fileChooserCallback = callback;
            Intent intent = fileChooserParams.createIntent();

            try {
                // Request code 100 is what onActivityResult matches to deliver the chosen files.
                // If no chooser activity exists, the callback is cleared and false tells the
                // WebView that no chooser was opened.
                startActivityForResult(intent, 100);
            } catch (ActivityNotFoundException e) {
                fileChooserCallback = null;
                Toast.makeText(WebviewActivity.this, "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                return false;
            }

            return true;
        }
    }

    /**
     * Exposed to article pages under the name JsInterface.
     */
    private static class ArticleJsInterface {
        @JavascriptInterface
        public void submitFormData(String action, String data) {
        }
    }

    /**
     * Exposed to form and activity pages as FormJsInterface. onSubmit sets formSubmitted, which
     * onNextClicked reads to decide whether the item can be marked done.
     */
    private class FormJsInterface {
        @JavascriptInterface
        public void onSubmit() {
            Toast.makeText(WebviewActivity.this, WebviewActivity.this.app.getLocalizedString(R.string.data_saved_successfully,
                                                                                             "data_saved_successfully"), Toast.LENGTH_SHORT).show();
            formSubmitted = true;
        }
    }

    /**
     * Exposed to graphylive pages as ClxAndroidJsInterface. It lets the full-screen page, which
     * has no header, ask for back navigation.
     */
    private class GraphyJsInterface {
        private GraphyJsInterface() {
        }

        @JavascriptInterface
        public void onBackPressed() {
            WebviewActivity.this.onWebBackPressed();
        }
    }

    /**
     * Exposed to code pages as GraphyCompilerJsInterface. Like the graphylive bridge, it forwards
     * the page's back request to the UI thread through onWebBackPressed.
     */
    private class CompilerJsInterface {
        private CompilerJsInterface() {
        }

        @JavascriptInterface
        public void onBackPressed() {
            WebviewActivity.this.onWebBackPressed();
        }
    }
}
