/*
 * Runs a single sign-on round trip inside a WebView. onCreate either loads a logout URL or loads
 * the identity provider URL with a returnurl that points at the organisation's login page. When
 * the WebView is redirected to a URL on the organisation host that carries ssoToken, the token is
 * stored in preferences. SsoLoginTask then exchanges it for a session through the login API and
 * fetches the user record. onPostExecute routes on the task's string result to a course web
 * screen, billing, home or back to login. The host, intent extras and preferences read in onCreate
 * are shared with the WebView callbacks and the task, so onCreate must run first.
 */
package com.galridex.reader.activity;

import app.util.AppPreferences;
import app.util.AppUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.home.activities.HomeActivity;
import com.galridex.reader.onboarding.activities.LoginActivity;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import api.ApiClient;
import api.ApiResponse;

public class SSOActivity extends AppCompatActivity {
    /**
     * These values are read once in onCreate from intent extras and preferences, and the WebView
     * client and SsoLoginTask read them later; courseWebUrl stays null when the COURSE_WEB_URL
     * extra is absent.
     */
    private String host, url, courseWebUrl, loginUrl, isCartReady, goToTab;
    private WebView webView;
    private ProgressBar progressBar;
    private AppPreferences sessionPrefs;
    private ApplicationLevel applicationLevel;

    @Override
    public void onBackPressed() {
        if (AppUtils.shouldReturnToHome(this)) {
            Intent i = new Intent(this, HomeActivity.class);
            i.putExtra("GO_TO_TAB", AppUtils.getLandingTab(this));
            this.startActivity(i);
        }

        super.onBackPressed();
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instamojo_pay);
        this.webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.webview_progress_bar);
        sessionPrefs = AppPreferences.getInstance(this);
        this.applicationLevel = ApplicationLevel.getInstance();
        Intent i = getIntent();
        isCartReady = i.getStringExtra("IS_CART_READY");
        goToTab = i.getStringExtra("GO_TO_TAB");
        url = i.getStringExtra("URL");
        if (i.hasExtra("COURSE_WEB_URL"))
            courseWebUrl = i.getStringExtra("COURSE_WEB_URL");
        // host is the organisation domain from preferences; it builds loginUrl and is also the
        // text that shouldOverrideUrlLoading matches redirects against.
        host = sessionPrefs.getOrgDomainName();
        loginUrl = "https://" + host + "/login/";

        WebSettings webSetting = this.webView.getSettings();
        webSetting.setDefaultTextEncodingName("UTF-8");
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setAllowFileAccessFromFileURLs(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setDomStorageEnabled(true);
        // This second call replaces the LOAD_NO_CACHE set above, so the WebView ends up with
        // LOAD_DEFAULT caching.
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setMediaPlaybackRequiresUserGesture(false);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Cookies, including third-party ones, are accepted so the identity provider's session
        // cookies persist across the sign-on redirects.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        this.webView.setWebChromeClient(new WebChromeClient());

        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webview, String url, Bitmap favicon) {
                // The favicon is passed on as null; the progress bar is shown at every page start
                // and hidden again in onPageFinished.
                super.onPageStarted(webview, url, null);
                progressBar.setVisibility(View.VISIBLE);
            }

            @SuppressLint("WebViewClientOnReceivedSslError")
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any TLS certificate error cancels the load instead of proceeding, so a page with
                // a bad certificate is simply not shown.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A redirect back to the organisation host carrying ssoToken marks the end of the
                // web sign-on. The token is the text between the first and second '='; for
                // host/login/?ssoToken=abc123 the split gives [host/login/?ssoToken, abc123], so
                // temp[1] is abc123.
                if (url.contains(host) && url.contains("?ssoToken=")) {
                    String temp[] = url.split("=");
                    String ssoToken = temp[1];
                    sessionPrefs.setSsoToken(ssoToken);
                    // The WebView is hidden, and the cookies held for the redirect URL are copied
                    // onto a fixed client registration URL before the login task starts.
                    webView.setVisibility(View.GONE);
                    String caCookie = CookieManager.getInstance().getCookie(url);
                    cookieManager.setCookie("https://eaccount.sso-partner.example/clientregistration", caCookie);
                    SsoLoginTask mTask = new SsoLoginTask();
                    mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    // Returning true stops the WebView from loading the redirect itself; every
                    // other URL loads normally through the default handling.
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Flushes cookies to storage after each page, so they persist after the activity
                // ends.
                CookieSyncManager.getInstance().sync();
                progressBar.setVisibility(View.GONE);
                // In logout mode the activity leaves for HomeActivity as soon as the first page,
                // the logout URL itself, finishes loading.
                if (i.hasExtra("LOGOUT_URL")) {
                    Intent i = new Intent(SSOActivity.this, HomeActivity.class);
                    i.putExtra("GO_TO_TAB", AppUtils.getLandingTab(SSOActivity.this));
                    startActivity(i);
                    finish();
                }
            }
        });

        // With LOGOUT_URL only that URL is visited. Otherwise returnurl is appended with & when
        // URL already has a query, or with ? when it has none; for a/sso?x=1 the result is
        // a/sso?x=1&returnurl= followed by the encoded loginUrl.
        if (i.hasExtra("LOGOUT_URL")) {
            this.webView.loadUrl(i.getStringExtra("LOGOUT_URL"));
        } else {
            String finalUrl = "";
            if (url.contains("?")) {
                finalUrl = "" + url + "&returnurl=" + URLEncoder.encode(loginUrl);
            } else {
                finalUrl = "" + url + "?returnurl=" + URLEncoder.encode(loginUrl);
            }
            this.webView.loadUrl(finalUrl);
        }

    }

    /**
     * Exchanges the stored SSO token for a session off the UI thread. doInBackground returns one
     * of login, true, false or 403, and onPostExecute maps each to a navigation on the UI thread.
     * errorMessage carries the server's 403 message from one to the other.
     */
    public class SsoLoginTask extends AsyncTask<Void, Void, String> {


        String errorMessage;

        @Override
        protected String doInBackground(Void... params) {

            // result starts as a placeholder response, so if the POST throws, the status checks
            // below still have an object to read.
            ApiResponse result = new ApiResponse("", AppUtils.retryCount);
            JSONObject response;
            Map<String, String> requestParams = new HashMap<>();

            // Without a stored token there is nothing to exchange, so the caller is sent back to
            // login.
            if (sessionPrefs.getSsoToken().isEmpty())
                return "login";

            // The token travels in the email field with an empty password and the group SSOTOKEN.
            requestParams.put("email", sessionPrefs.getSsoToken());
            requestParams.put("password", "");
            requestParams.put("group", "SSOTOKEN");
            requestParams.put("app", "android");
            requestParams.put("deviceId", AppUtils.getDeviceId(SSOActivity.this));
            requestParams.put("model", applicationLevel.getDeviceUuid());
            requestParams.put("osversion", applicationLevel.getClientVersion());

            try {
                result = ApiClient.httpPost("login", requestParams);
            } catch (IllegalStateException | IOException e1) {
                e1.printStackTrace();
            }

            try {
                // On 200 the session identifiers are stored in ApplicationLevel. _id, userId and
                // authToken are required, and a missing one throws into the outer catch, which
                // returns false. The microservice and community tokens fall back to empty strings
                // through optString.
                if (result.getStatusCode() == 200) {
                    response = new JSONObject(result.getBody());
                    String email = "";
                    if (response.has("userEmail"))
                        email = response.getString("userEmail");
                    applicationLevel.setOrganisationId(response.getString("_id"));
                    applicationLevel.setUserId(response.getString("userId"));
                    applicationLevel.setSessionToken(response.getString("authToken"));
                    applicationLevel.setMicroToken(response.optString("microserviceAuthToken"));
                    applicationLevel.setCommunityToken(response.optString("communityToken"));
                    if (response.has("booksLastReadLocation")) {
                        sessionPrefs.setLastReadOnline(response.getJSONObject("booksLastReadLocation").toString());
                    }
                    // downloadedBooks takes precedence; downloadedCourses is read only when the
                    // response has no books list.
                    if (response.has("downloadedBooks")) {
                        sessionPrefs.setDownloadedBooksCount(response.getJSONArray("downloadedBooks").toString());
                        sessionPrefs.syncDownloadedBooks(SSOActivity.this, response.getString("userId"));
                    } else if (response.has("downloadedCourses")) {
                        sessionPrefs.setDownloadedCoursesCount(response.getJSONArray("downloadedCourses").toString());
                    }
                    try {

                        // The same map is cleared and reused for the user lookup, which sends no
                        // parameters and is made after the session token has been stored.
                        requestParams.clear();
                        result = ApiClient.httpGet("/user/getById", requestParams);

                        // Only when this second call also returns 200 does the task report true;
                        // any other status or an I/O failure falls through to false.
                        if (result.getStatusCode() == 200) {
                            sessionPrefs.setUserJson(result.getBody());
                            sessionPrefs.saveLoginDetails(email, "", response.optString("phone", ""), "",
                                    applicationLevel.getUserId(),
                                    applicationLevel.getSessionId());
                            AppUtils.registerFcmToken(sessionPrefs.getFcmToken());
                            return "true";
                        }

                    } catch (IllegalStateException | IOException e) {
                        e.printStackTrace();
                    }

                } else if (result.getStatusCode() == 403) {
                    response = new JSONObject(result.getBody());
                    errorMessage = response.getString("message");
                    return "403";
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                return "false";
            }
            return "false";
        }

        @Override
        protected void onPostExecute(String success) {

            super.onPostExecute(success);

            try {
                // login clears the session with a localized prompt. true opens the course web URL
                // if one was given, else billing when IS_CART_READY is true, else home on
                // GO_TO_TAB or the landing tab. false clears the session without a message, and
                // 403 returns to login with the server message.
                if (success.equalsIgnoreCase("login")) {
                    sessionPrefs.logoutToLogin(applicationLevel.getLocalizedString(R.string.login_again_msg, "login_again_msg"));
                    finish();
                } else if (success.equalsIgnoreCase("true")) {
                    Intent i = null;
                    if (courseWebUrl != null && !courseWebUrl.isEmpty()) {
                        i = AppUtils.getCourseWebIntent(SSOActivity.this);
                        i.putExtra("COURSE_WEB_URL", courseWebUrl);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    } else if (isCartReady.equals("true")) {
                        i = new Intent(SSOActivity.this, BillingDetailsActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    } else {
                        i = new Intent(SSOActivity.this, HomeActivity.class);
                        if (goToTab == null || goToTab.isEmpty())
                            goToTab = AppUtils.getLandingTab(SSOActivity.this);
                        i.putExtra("GO_TO_TAB", goToTab);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    }
                    finish();
                } else if (success.equalsIgnoreCase("false")) {
                    sessionPrefs.logoutToLogin("");
                    finish();
                } else if (success.equals("403")) {
                    // Skipped if the activity is already finishing, so no login screen is opened
                    // for a closing activity.
                    if (!isFinishing()) {
                        Intent i = new Intent(SSOActivity.this, LoginActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // setFlags replaces the CLEAR_TOP added on the line above, so only
                        // NEW_TASK is applied to this intent.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("IS_CART_READY", "false");
                        i.putExtra("GO_TO_TAB", goToTab);
                        i.putExtra("ERROR_MESSAGE", errorMessage);
                        startActivity(i);
                        finish();
                    }
                }

            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }
    }

}
