/*
 * Decides where the app goes at launch and gates that decision behind organisation setup and
 * device checks. onCreate handles a pending post-payment flow, org selection and Firebase setup. A
 * repeat launch on the same version runs DomainCheckTask; a first launch or an upgrade runs
 * OrgConfigTask. Both lead to verifyDeviceIntegrity, which either shows a blocking dialog or
 * reaches continueWithDeepLinks, directly or through an attestation callback. routeDeepLink then
 * picks targetTab and calls proceedToLogin, which opens home, login or no-connection, or starts
 * LoginTask to sign in again. The session, the shared ApplicationLevel instance and the fields
 * targetTab, firstLaunch, backPressed and fcmToken carry state between these steps.
 */
package com.galridex.reader.activity;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.IntegrityTokenRequest;
import com.google.android.play.core.integrity.IntegrityTokenResponse;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import app.util.Analytics2;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.AttestationParser;
import app.util.CourseApi;
import app.util.Logger;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.hardware.display.DisplayManagerCompat;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.bumptech.glide.Glide;
import com.civilstaphimachal.courses.R;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.segment.analytics.Analytics;
import com.segment.analytics.Traits;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.BookEntity;
import com.galridex.reader.entities.RSSItem;
import com.galridex.reader.home.activities.HomeActivity;
import com.galridex.reader.onboarding.activities.CreateNewAccountActivity;
import com.galridex.reader.onboarding.activities.EmailPhoneLoginActivity;
import com.galridex.reader.onboarding.activities.LoginActivity;
import com.galridex.reader.utility.AttestationStatement;

import errors.ApiError;


import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import home.HomeTab;

import api.ApiClient;
import api.ApiResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;



/**
 * Every background step is an AsyncTask or a Play services Task whose result comes back on the
 * main thread, so navigation and dialogs are only started from those callbacks.
 */
public class SplashScreenActivity extends AppCompatActivity
{
    /**
     * Set only in onBackPressed. proceedToLogin and LoginTask.onPostExecute read it so that a user
     * who already left does not get the no-connection screen or home opened behind them.
     */
    private boolean backPressed = false;
    /**
     * At most one re-login runs at a time; each new LoginTask cancels the one held here before
     * replacing it.
     */
    private LoginTask loginTask;
    private ApplicationLevel objApplicationLevel;
    /**
     * True only when the session has no record of an earlier launch. It forces the login screen in
     * proceedToLogin for orgs that require login, and it limits OrgConfigTask's IP-country fetch
     * and restart check to the first launch.
     */
    private boolean firstLaunch = false;
    private AppPreferences session;
    private HashMap<String, String> sessionMap;
    /**
     * Name of the HomeTab to open. routeDeepLink fills it from the link or the extras;
     * proceedToLogin picks a default only while it is still null.
     */
    private String targetTab;
    /**
     * Installed version read in onCreate. It is compared with the saved version to choose between
     * DomainCheckTask and OrgConfigTask, and both tasks pass it to saveOrgDetails.
     */
    int versionCode = 0;
    /**
     * Read from a boolean resource in onCreate. When true, the clone check, the first-launch
     * forced login, the admin-contact block and SSO login are all skipped.
     */
    private boolean isGalridexApp;
    private InstallReferrerClient referrerClient;
    /**
     * Data string of the launching intent, captured in onCreate. routeDeepLink falls back to it
     * when it is called with two empty strings.
     */
    private String deepLinkData;

    private void handleDynamicLink(PendingDynamicLinkData data) {
        Uri deepLink = null;
        if (data != null) {
            deepLink = data.getLink();
        }
        if (deepLink != null) {
            String link = deepLink.toString();
            if (link.contains("?link=")) {
                link = link.split("/?link=")[1];
                if (link.contains("&apn=")) {
                    link = link.split("&apn=")[0];
                }
            } else if (link.contains("?referCode=")) {
                // referral links are passed on unchanged
            }
            if (link != null) {
                routeDeepLink(Intent.ACTION_VIEW, link);
                return;
            }
        }
        // Without a dynamic link, routing uses the launch intent's own action and the captured
        // deepLinkData.
        routeDeepLink("", "");
    }

    /**
     * A failed dynamic-link lookup does not block the launch; routing falls back to the launch
     * intent's own action and data.
     */
    private void onDynamicLinkFailure(Exception e) {
        routeDeepLink("", "");
    }

    /**
     * Runs on the thread pool so this task does not wait in line behind other AsyncTasks on the
     * default serial executor; it is used for the delayed start after a GIF splash.
     */
    private void startOrgConfigTask() {
        new OrgConfigTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void startDomainCheckTask() {
        new DomainCheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The token is not checked on the device. PlayIntegrityTask sends it to the server and acts on
     * the verdict.
     */
    private void onPlayIntegrityTokenReceived(IntegrityTokenResponse response) {
        String integrityToken = response.token();
        new PlayIntegrityTask().execute(integrityToken);
    }

    /**
     * An ApiException, meaning Play services reported an error, lets the launch continue
     * unverified. Any other failure blocks with error code 003.
     */
    private void onPlayIntegrityFailure(Exception e) {
        if (e instanceof ApiException) {
            continueWithDeepLinks();
        } else {
            showErrorDialog(getString(R.string.rooted_device_alert_msg, session.getOrgString("supportEmailBCC"), "003"));
        }
    }

    /**
     * Accepts the SafetyNet result only when basicIntegrity is set and the APK package name equals
     * the packageName resource; otherwise it shows error 002. On success, setDeviceVerified makes
     * later launches skip attestation through isDeviceVerified in verifyDeviceIntegrity.
     */
    private void onSafetyNetResponse(SafetyNetApi.AttestationResponse response) {
        AttestationStatement statement = AttestationParser.parse(response.getJwsResult());

        if (!statement.hasBasicIntegrity() ||
                statement.getApkPackageName() == null ||
                !statement.getApkPackageName().equals(getString(R.string.packageName))) {
            showErrorDialog(getString(R.string.rooted_device_alert_msg, session.getOrgString("supportEmailBCC"), "002"));
        } else {
            session.setDeviceVerified();
            continueWithDeepLinks();
        }
    }

    /**
     * Uses the same policy as onPlayIntegrityFailure: ApiException continues and anything else
     * shows 003.
     */
    private void onSafetyNetFailure(Exception e) {
        if (e instanceof ApiException) {
            continueWithDeepLinks();
        } else {
            showErrorDialog(getString(R.string.rooted_device_alert_msg, session.getOrgString("supportEmailBCC"), "003"));
        }
    }

    /**
     * Only stores the token in the field. DomainCheckTask registers it if the token has arrived by
     * the time its background work reaches that step; a failed task leaves the field null.
     */
    private void onFcmTokenReceived(Task task) {
        if (!task.isSuccessful()) return;
        fcmToken = (String) task.getResult();
    }

    /**
     * Used by every error dialog's OK button, so any blocking error ends the splash and with it
     * the launch flow.
     */
    private void dismissAndFinish(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    /**
     * Called from LoginTask's background thread once the login response has set the user id. It
     * does nothing when the email or the user id is empty, and it identifies the user to Segment
     * only when Segment is enabled.
     */
    private void logUserForCrashlytics(String email) {
        if (email == null || email.isEmpty() || objApplicationLevel.getUserId().isEmpty()) {
            return;
        }
        Logger.logWarning("SplashScreenActivity", "within logUserForCrashalytics >> doInBackground start");
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCustomKey("email", email);
        crashlytics.setUserId(objApplicationLevel.getUserId());
        if (objApplicationLevel.isSegmentEnabled()) {
            Analytics.with(this).identify(objApplicationLevel.getUserId(), new Traits().putEmail(email), null);
        }
    }

    /**
     * Loads a book's store entry and opens it in a reader as a sample. On a non-200 status, a
     * thrown request or a JSON error, doInBackground returns null, and onPostExecute then starts
     * nothing and does not call finish.
     */
    private void openEbookFromLink(String bookId) {
        new AsyncTask<Void, Void, BookEntity>() {
            @Override
            protected BookEntity doInBackground(Void... params) {
                // The default object gives the status check below something to read when httpGet
                // throws and the assignment never happens.
                ApiResponse storePageResponse = new ApiResponse("", AppUtils.retryCount);
                Map<String, String> params2 = new HashMap<>();
                try {
                    storePageResponse = ApiClient.httpGet("books/description/" + URLEncoder.encode(bookId, "UTF-8"), params2);
                } catch (IllegalStateException | IOException e) {
                    e.printStackTrace();
                }
                if(storePageResponse.getStatusCode() == 200){
                    JSONObject objJsonPostBody;
                    try {
                        objJsonPostBody = new JSONObject(storePageResponse.getBody());
                        // Only the first element of the "data" array is used; it is parsed as an
                        // "eBooks" store item.
                        return AppUtils.parseStoreItem(objJsonPostBody.getJSONArray("data").getJSONObject(0), "eBooks", null); // fetch detailed data
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
            @Override
            protected void onPostExecute(BookEntity item) {
                super.onPostExecute(item);
                if(item != null){
                    Intent intent = null;
                    // Any book type other than "fixed" opens the reflow reader, and "fixed" opens
                    // the fixed-format reader.
                    if(!item.getBookType().equals("fixed")) {
                        intent = new Intent(SplashScreenActivity.this, ReflowReaderActivity.class);
                    } else if(item.getBookType().equals("fixed")) {
                        intent = new Intent(SplashScreenActivity.this, FixedFormatReaderActivity.class);
                    }
                    if(intent != null) {
                        intent.putExtra("BOOK_ID_EXIST", item.getBookIdExist());
                        intent.putExtra("BOOK_TITLE", item.getTitle());
                        intent.putExtra("BOOK_DOWNLOAD_FLAG", false);
                        // Links always open the sample with downloading off, whereas
                        // openBookFromIntent passes IS_SAMPLE false.
                        intent.putExtra("IS_SAMPLE", true);
                        intent.putExtra("BOOK_WEB_URL", item.getWebUrlId());
                        startActivity(intent);
                    }
                    finish();
                }
            }
        }.execute((Void) null, null, null);
    }

    /**
     * Final navigation step after routing. It checks, in order: the first-launch forced login, a
     * default for targetTab, then a logged-in user (re-login online or home offline), then a
     * logged-out user online (login or home) or offline (referrers or no-connection). Every branch
     * ends with finish() except the LoginTask branch, which returns and leaves
     * LoginTask.onPostExecute to finish.
     */
    private void proceedToLogin() {
        // Only a single-org app with mandatory login on its first launch is sent straight to
        // authentication; the has_welcome_screen_images resource chooses the welcome screen over
        // LoginActivity.
        if(!isGalridexApp && session.isLoginMandatory() && firstLaunch) {
            Intent loginIntent;
            if (hasWelcomeScreen()) {
                loginIntent = new Intent(SplashScreenActivity.this, CourseWelcomeScreenActivity.class);
            } else {
                loginIntent = new Intent(SplashScreenActivity.this, LoginActivity.class);
                loginIntent.putExtra("IS_SIGN_UP", AppUtils.isAuthScreenNotLogin(SplashScreenActivity.this));
            }
            startActivity(loginIntent);
            finish();
            return;
        }

        // Default tab. A "coaching" org gets AppUtils.getDefaultLibrary, otherwise mandatory login
        // gets the landing screen, otherwise STORE. For example, a "school" org without mandatory
        // login opens STORE.
        if(targetTab == null){
            targetTab = session.getOrgType().equals("coaching") ? AppUtils.getDefaultLibrary(this):session.isLoginMandatory() ? AppUtils.getLandingScreen(this): HomeTab.STORE.name();
        }

        if (session.isLoggedIn()) {
            Logger.logWarning("SplashScreenActivity", "within proceedToLogin >> session.isLoggedIn() true");
            sessionMap = session.getUserDetails();
            // Online, the stored credentials are replayed through LoginTask as {email, the
            // "password" entry, organisation_id, user_id}; LoginTask relies on this order.
            if(AppUtils.isNetworkConnected(getApplicationContext())){
                AppUtils.isSyncing = false;
                String emailId = sessionMap.get("email");
                String loginToken = sessionMap.get("password");
                String organisation_id = sessionMap.get("organisation_id");
                String user_id = sessionMap.get("user_id");
                String[] params = {emailId, loginToken, organisation_id, user_id};
                // Cancelling the older task keeps a stale result from navigating after the new one
                // is started.
                if (loginTask != null) {
                    loginTask.cancel(true);
                }
                loginTask = new LoginTask();
                loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                // Skips the finish() at the end so the splash stays until LoginTask.onPostExecute
                // decides where to go.
                return;
            } else {
                // Offline, the stored ids are restored with blank tokens and isSyncing is set.
                // Home opens on STORE or LIBRARY depending on whether the store is enabled, and
                // that extra is set after the launch extras are copied, so it overrides both
                // targetTab and any GO_TO_TAB in the launch intent.
                AppUtils.isSyncing = true;
                objApplicationLevel.setUserId(sessionMap.get("user_id"));
                objApplicationLevel.setOrgId(sessionMap.get("organisation_id"));
                objApplicationLevel.setAuthToken("");
                objApplicationLevel.setMicroserviceAuthToken("");
                objApplicationLevel.setCommunityToken("");

                Intent homeIntent = new Intent(SplashScreenActivity.this, HomeActivity.class);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                homeIntent.putExtras(getIntent());
                homeIntent.putExtra("GO_TO_TAB", (session.isStoreEnabled()? HomeTab.STORE: HomeTab.LIBRARY).name());
                startActivity(homeIntent);
            }
        } else if(AppUtils.isNetworkConnected(getApplicationContext())) {
            AppUtils.isSyncing = false;
            // Coaching orgs, and mandatory-login orgs heading for LIBRARY, must sign in first;
            // every other case browses home as a guest.
            if (session.getOrgType().equals("coaching") || (session.isLoginMandatory() && targetTab.equalsIgnoreCase(HomeTab.LIBRARY.name()))) {
                openLoginScreen();
            } else {
                openHome(targetTab);
            }
        } else {
            AppUtils.isSyncing = true;
            // Offline and logged out, the referrers tab opens if enabled. Otherwise the
            // no-connection screen opens unless back was pressed.
            if (session.isReferrersEnabled()) {
                targetTab = HomeTab.REFERRERS.name();
                openHome(targetTab);
                finish();
            } else if (!this.backPressed) {
                openNoConnection();
            }
        }
        finish();
    }

    /**
     * Runs only on the first launch. It connects to the Play install referrer service and reads
     * UTM pairs from the referrer. For
     * "utm_source=marketing-coms&utm_medium=email&utm_content=x&utm_campaign=c1", the JSON becomes
     * source "marketing-coms", medium "email", content "appInstalled" and campaign "c1", and it is
     * saved as utm_params and sent through CourseApi. Any other utm_source is saved alone under
     * utm_source, and the loop stops there.
     */
    private void readInstallReferrer() {
        referrerClient = InstallReferrerClient.newBuilder(this).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {
                        String installReferrer = referrerClient.getInstallReferrer().getInstallReferrer();
                        if (installReferrer != null) {
                            // The whole string is URL-decoded here, and each key and value is
                            // decoded again below, so a value encoded twice comes out fully
                            // decoded.
                            String decodedReferrer = URLDecoder.decode(installReferrer, "UTF-8");
                            String[] splitReferrer = decodedReferrer.split("&");
                            boolean addToMap = false;
                            String source = "", medium = "", content = "", campaign = "";
                            JSONObject jsonObject = new JSONObject();
                            for (String param : splitReferrer) {
                                if (!TextUtils.isEmpty(param)) {
                                    // A pair splits on "=" if present, otherwise on "-". For
                                    // example, "utm_source-abc" gives ["utm_source","abc"]. Only
                                    // the first two pieces are read, so "k=a=b" keeps "a".
                                    String[] keyValue = param.contains("=") ? param.split("=") :
                                            (param.contains("-") ? param.split("-") : param.split("="));
                                    if (keyValue.length > 1) {
                                        keyValue[0] = URLDecoder.decode(keyValue[0], "UTF-8");
                                        keyValue[1] = URLDecoder.decode(keyValue[1], "UTF-8");

                                        if (keyValue[0].equals("utm_source")) {
                                            source = keyValue[1];
                                            // Only a source containing "marketing-coms" sets
                                            // addToMap, which is the sole trigger for saving and
                                            // uploading the JSON below.
                                            if (keyValue[1].contains("marketing-coms")) {
                                                jsonObject.put("utm_source", keyValue[1]);
                                                addToMap = true;
                                            } else {
                                                session.putString("utm_source", keyValue[1]);
                                                // The break drops any pairs after a non-marketing
                                                // source; pairs that came earlier stay in the JSON
                                                // but are not saved, because addToMap stays false.
                                                break;
                                            }
                                        }
                                        if (keyValue[0].equals("utm_medium")) {
                                            jsonObject.put("utm_medium", keyValue[1]);
                                            medium = keyValue[1];
                                        }
                                        if (keyValue[0].equals("utm_content")) {
                                            // The incoming content value is discarded and the
                                            // constant "appInstalled" is recorded in its place.
                                            content = "appInstalled";
                                            jsonObject.put("utm_content", content);
                                        }
                                        if (keyValue[0].equals("utm_campaign")) {
                                            jsonObject.put("utm_campaign", keyValue[1]);
                                            campaign = keyValue[1];
                                        }
                                    }
                                }
                            }
                            if (addToMap) {
                                session.putString("utm_params", jsonObject.toString());
                                // Both callbacks are empty, so the upload's outcome changes
                                // nothing; the params are already in the session.
                                CourseApi.INSTANCE.updateUtmParams(source, medium, content, campaign, new CourseApi.UtmCallback() {
                                    @Override
                                    public void onSuccess(String authToken) {

                                    }

                                    @Override
                                    public void onError(ApiError error) {

                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The connection is ended after an OK response whether or not parsing threw,
                    // because the catch above swallows every exception.
                    referrerClient.endConnection();
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }

    /**
     * Written on the main thread by onFcmTokenReceived and read by DomainCheckTask on a background
     * thread; it stays null until a token arrives.
     */
    private String fcmToken = null;

    /**
     * Skipped while the activity is finishing, so no dialog window is attached to an activity on
     * its way out. The dialog cannot be cancelled, so OK, which finishes the activity, is the only
     * way out.
     */
    private void showErrorDialog(String message){
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(us.zoom.core.R.string.ok), (dialog, which) -> {
                    dismissAndFinish(dialog, which);
                })
                .show();
    }

    /**
     * A null tab means STORE. REFERRERS clears the whole task, while other tabs only clear the
     * top. GO_TO_TAB is written before the launch extras are copied in, so a GO_TO_TAB in the
     * launch intent wins; for example, a launch extra of "LIBRARY" overrides a tab argument of
     * "STORE".
     */
    private void openHome(String tab) {
        if(tab == null){
            tab = HomeTab.STORE.name();
        }
        Intent homeIntent = new Intent(SplashScreenActivity.this, HomeActivity.class);
        homeIntent.addFlags((tab.equals(HomeTab.REFERRERS.name()) || tab.equals(HomeTab.REFERRERS.name())) ? Intent.FLAG_ACTIVITY_CLEAR_TASK : Intent.FLAG_ACTIVITY_CLEAR_TOP);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        homeIntent.putExtra("GO_TO_TAB", tab);
        homeIntent.putExtras(getIntent());
        startActivity(homeIntent);
    }

    /**
     * Does not finish the splash itself; its caller, proceedToLogin, finishes afterwards.
     */
    private void openLoginScreen(){
        Intent loginIntent = new Intent(SplashScreenActivity.this, LoginActivity.class);
        loginIntent.putExtra("IS_CART_READY", "false");
        loginIntent.putExtra("IS_SIGN_UP", AppUtils.isAuthScreenNotLogin(SplashScreenActivity.this));
        loginIntent.putExtra("GO_TO_TAB", targetTab);
        startActivity(loginIntent);
    }

    public void openNoConnection() {
        Intent noInternetIntent = new Intent(SplashScreenActivity.this, NoConnectionActivity.class);
        startActivity(noInternetIntent);
        finish();
    }

    /**
     * Builds an RSSItem for NewsDetailActivity, with the title also used as the description.
     * cleanRegex has two meanings: for a cover item from a blog it is JSON holding width and
     * height, and otherwise it is stored as the clean regex. routeDeepLink always passes false for
     * both flags, so it takes the second path.
     */
    private void openNewsDetail(String id, String link, String title, String cleanRegex, String pubDate, boolean isFromBlog, boolean isCover){
        Intent detailIntent = new Intent(this, NewsDetailActivity.class);
        detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // build the news item shown by the detail screen
        RSSItem item =  new RSSItem();
        item.setTitle(title);
        item.setLink(link);
        item.setPubdate(pubDate);
        item.setDescription(title);
        item.setId(id);
        item.setCover(isCover);
        if(isCover && isFromBlog){
            // cleanRegex carries the image size as JSON here
            JSONObject objAttributeJsonObject;
            try {
                objAttributeJsonObject = new JSONObject(cleanRegex);
                int imgWidth = objAttributeJsonObject.getInt("width");
                int imgHeight = objAttributeJsonObject.getInt("height");
                item.setImgHeight(imgHeight);
                item.setImgWidth(imgWidth);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            item.setCleanRegex(cleanRegex);
        }
        detailIntent.putExtra("ITEM", item);
        detailIntent.putExtra("IS_OFFLINE", false);
        detailIntent.putExtra("IS_FROM_BLOG", isFromBlog);
        startActivity(detailIntent);
    }

    /**
     * Makes a blocking HTTP call, so it is only called from DomainCheckTask's background thread.
     * The token is saved to the session only on a 200 status; a failed post leaves the saved token
     * empty, so onCreate asks Firebase for a token again on the next launch.
     */
    private void registerFcmToken(String token) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("platform", "ANDROID");
        ApiResponse response = null;
        try {
            response = ApiClient.httpPost("fcm/token", params);
        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
        }
        if (response != null && response.getStatusCode() == 200) {
            session.setFcmToken(token);
        }
    }

    /**
     * Entry point after device checks pass. A "data_url" extra is routed directly as a VIEW link.
     * Otherwise Firebase resolves a dynamic link from the intent, but only while the screen is
     * interactive; with the screen off, routing uses the launch intent as is. isScreenOn defaults
     * to true when no PowerManager is returned.
     */
    private void continueWithDeepLinks() {
        if (getIntent().hasExtra("data_url")) {
            routeDeepLink(Intent.ACTION_VIEW, getIntent().getStringExtra("data_url"));
        } else {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            boolean isScreenOn = true;
            if (powerManager != null) {
                isScreenOn = powerManager.isInteractive();
            }
            if (isScreenOn) {
                FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                        .addOnSuccessListener(this, data -> handleDynamicLink(data))
                        .addOnFailureListener(this, e -> onDynamicLinkFailure(e));
            } else {
                routeDeepLink("", "");
            }
        }
    }

    /**
     * Opens a reader straight from extras when the intent carries BOOK_TYPE, which is compared
     * ignoring case. "fixed" and any unknown type pass the download flag (default true) and
     * IS_SAMPLE false; "pdf" passes only id, title and web URL. onCreate returns right after this
     * call whenever BOOK_TYPE is present.
     */
    private void openBookFromIntent() {
        if (getIntent().hasExtra("BOOK_TYPE")) {
            final String BOOK_TYPE = getIntent().getStringExtra("BOOK_TYPE");
            Intent readerIntent = null;
            if (BOOK_TYPE.equalsIgnoreCase("fixed")) {
                // fixed format book
                readerIntent = new Intent(this, FixedFormatReaderActivity.class);
                readerIntent.putExtra("BOOK_ID_EXIST", getIntent().getStringExtra("BOOK_ID_EXIST"));
                readerIntent.putExtra("BOOK_TITLE", getIntent().getStringExtra("BOOK_TITLE"));
                readerIntent.putExtra("BOOK_DOWNLOAD_FLAG", getIntent().getBooleanExtra("BOOK_DOWNLOAD_FLAG", true));
                readerIntent.putExtra("IS_SAMPLE", false);
                if (getIntent().getStringExtra("BOOK_WEB_URL") != null)
                    readerIntent.putExtra("BOOK_WEB_URL", getIntent().getStringExtra("BOOK_WEB_URL"));
            } else if (BOOK_TYPE.equalsIgnoreCase("pdf")) {
                readerIntent = new Intent(this, MainPdfReaderActivity.class);
                readerIntent.putExtra("BOOK_ID_EXIST", getIntent().getStringExtra("BOOK_ID_EXIST"));
                readerIntent.putExtra("BOOK_TITLE", getIntent().getStringExtra("BOOK_TITLE"));
                readerIntent.putExtra("BOOK_WEB_URL", getIntent().getStringExtra("BOOK_WEB_URL"));
            } else {
                // reflowable book
                readerIntent = new Intent(this, ReflowReaderActivity.class);
                readerIntent.putExtra("BOOK_ID_EXIST", getIntent().getStringExtra("BOOK_ID_EXIST"));
                readerIntent.putExtra("BOOK_TITLE", getIntent().getStringExtra("BOOK_TITLE"));
                readerIntent.putExtra("BOOK_DOWNLOAD_FLAG", getIntent().getBooleanExtra("BOOK_DOWNLOAD_FLAG", true));
                readerIntent.putExtra("IS_SAMPLE", false);
                if (getIntent().getStringExtra("BOOK_WEB_URL") != null)
                    readerIntent.putExtra("BOOK_WEB_URL", getIntent().getStringExtra("BOOK_WEB_URL"));
            }
            startActivity(readerIntent);
            finish();
        }
    }

    /**
     * Builds the attestation nonce as 24 SecureRandom bytes followed by the suffix's bytes in the
     * platform default charset. For a suffix such as "org1" + "123", the result is 24 + 7 = 31
     * bytes. It returns null if a write throws.
     */
    private byte[] buildAttestationNonce(String suffix) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] randomBytes = new byte[24];
        SecureRandom secRandom = new SecureRandom();
        secRandom.nextBytes(randomBytes);
        try {
            bytes.write(randomBytes);
            bytes.write(suffix.getBytes());
        } catch (IOException e) {
            return null;
        }
        return bytes.toByteArray();
    }

    /**
     * Chooses targetTab or a direct screen from the link. Two empty strings mean "use the launch
     * intent's action and the captured deepLinkData". The howler source and a GO_TO_TAB extra are
     * checked before any link. The order of the substring checks matters:
     * "/static/news/description" also contains "/static/news", so the plain news check excludes it
     * explicitly.
     */
    private void routeDeepLink(String action, String deepLinkData){
        Intent appIntent = getIntent();
        if (action.equals("") && deepLinkData.equals("")) {
            action = getIntent().getAction();
            deepLinkData = this.deepLinkData;
        }
        if(isHowlerSource()){
            Log.d("SplashScreenActivity", "checkForDeepLinks: Commuity");
            targetTab = HomeTab.COMMUNITY_CHAT.name();
            proceedToLogin();
        }else if (appIntent.hasExtra("GO_TO_TAB")) {
            // tab requested through an intent extra
            targetTab = appIntent.getStringExtra("GO_TO_TAB");
            proceedToLogin();
        } else if (Intent.ACTION_VIEW.equals(action) &&
                deepLinkData != null && deepLinkData.length() > 0) {
            // The book id is everything after the last slash. For example,
            // ".../store/eBooks/read/42" gives "42", and a trailing query would stay attached, as
            // in "42?x=1".
            if (deepLinkData.contains("/store/eBooks/read")) {
                // open the book reader for the id at the end of the link
                openEbookFromLink(deepLinkData.substring(deepLinkData.lastIndexOf("/") + 1));
                // Returns without proceedToLogin; openEbookFromLink's own callback finishes the
                // activity when the book loads.
                return;
            } else if (deepLinkData.contains("/static/offers")) {
                targetTab = HomeTab.REFERRERS.name();
                proceedToLogin();
            } else if (deepLinkData.contains("/library/books") || deepLinkData.contains("/library/assessments") || deepLinkData.contains("/library/videos")) {
                targetTab = HomeTab.LIBRARY.name();
                proceedToLogin();
            } else if (deepLinkData.contains("/static/news") && !deepLinkData.contains("/static/news/description")) {
                targetTab = HomeTab.REFERRERS.name();
                proceedToLogin();
            } else if (deepLinkData.contains("/discussion")) {
                // Online and logged in, this starts LoginTask directly with the COMMUNITY tab
                // instead of going through proceedToLogin, so the splash stays until LoginTask
                // finishes. Every other case uses proceedToLogin.
                if (AppUtils.isNetworkConnected(this)) {
                    if (session.isLoggedIn()) {
                        sessionMap = session.getUserDetails();
                        targetTab = HomeTab.COMMUNITY.name();
                        AppUtils.isSyncing = false;
                        String emailId = sessionMap.get("email");
                        String loginToken = sessionMap.get("password");
                        String organisation_id = sessionMap.get("organisation_id");
                        String user_id = sessionMap.get("user_id");
                        String[] params = {emailId, loginToken, organisation_id, user_id};
                        if (loginTask != null) {
                            loginTask.cancel(true);
                        }
                        loginTask = new LoginTask();
                        loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                    } else {
                        proceedToLogin();
                    }
                } else {
                    proceedToLogin();
                }
            } else if (deepLinkData.contains("/static/news/description")) {
                // The page_url, title, clean_regex and pub_date query values are decoded, a news
                // detail screen opens without a feed id, and the splash finishes even if decoding
                // throws.
                HashMap<String, String> map = AppUtils.parseQueryParams(deepLinkData);
                try {
                    openNewsDetail("", URLDecoder.decode(map.get("page_url"), "UTF-8"),
                            URLDecoder.decode(map.get("title"), "UTF-8"),
                            URLDecoder.decode(map.get("clean_regex"), "UTF-8"),
                            URLDecoder.decode(map.get("pub_date"), "UTF-8"), false, false);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                finish();
            } else if (deepLinkData.contains("?referCode=")) {
                // store the referral code for users who are not logged in
                if (!session.isLoggedIn()) {
                    String referralCode = deepLinkData.split("/?referCode=")[1];
                    session.setReferralCode(referralCode);
                }
                proceedToLogin();
            } else {
                // Any other link is handed to AppUtils.handleAppLink, and the splash finishes.
                AppUtils.handleAppLink(this, deepLinkData, true);
                finish();
            }
        } else {
            proceedToLogin();
        }
    }

    /**
     * True when the has_welcome_screen_images string resource equals "true", ignoring case.
     */
    private boolean hasWelcomeScreen() {
        if (getResources().getString(R.string.has_welcome_screen_images).equalsIgnoreCase("true")) {
            return true;
        }
        return false;
    }

    /**
     * Asks Play services to update the security provider. A repairable failure posts a
     * notification, and an unavailable provider is ignored, so the launch continues either way.
     */
    private void installSecurityProvider() {
        try {
            ProviderInstaller.installIfNeeded(this);
        } catch (GooglePlayServicesRepairableException e) {
            GoogleApiAvailability.getInstance().showErrorNotification(this, e.getConnectionStatusCode());
        } catch (GooglePlayServicesNotAvailableException e) {

        }
    }

    /**
     * A single-org app counts as cloned when its running package differs from the expected one or
     * when the files directory path contains "999". The multi-org app is never treated as cloned.
     */
    private boolean isClonedApp() {
        boolean isClonedApp = false;

        if (getResources().getBoolean(R.bool.is_galridex_app)) {
            return isClonedApp;
        }

        String completeAppPath = getFilesDir().getPath();

        String androidAppUrl = session.getOrgString("androidAppUrl");

        String osAppPackageName;
        // The expected package comes from the org's Play Store URL. For example, a query of
        // "id=com.a.b&hl=en" yields "com.a.b", because the text after the first "id=" is cut at
        // "&". Without such a URL, the packageName resource is used.
        if (!androidAppUrl.isEmpty() && androidAppUrl.contains("play.google.com/store/apps/details")) {
            osAppPackageName = androidAppUrl.split("id=")[1];

            if (osAppPackageName.contains("&")) {
                osAppPackageName = osAppPackageName.split("&")[0];
            }
        } else {
            osAppPackageName = getString(R.string.packageName);
        }

        if (!osAppPackageName.equalsIgnoreCase(getPackageName()) || completeAppPath.contains("999")) {
            isClonedApp = true;
        }

        return isClonedApp;
    }

    /**
     * True only when the "source" extra is exactly "howler".
     */
    private boolean isHowlerSource() {
        return (getIntent().hasExtra("source")) && (!TextUtils.isEmpty(getIntent().getStringExtra("source"))) && (getIntent().getStringExtra("source").equals("howler"));
    }

    /**
     * Looks for screen casting only when more than one display exists. A display counts when it is
     * on and its name is none of the built-in, pen or screencap names. screencast is overwritten
     * on each match, so the message names the last match. For example, for "Built-in Screen" and
     * "Cast A", the text ",Cast A" becomes "Cast A" after the leading comma is cut off.
     */
    private boolean checkScreenCast() {
        if (DisplayManagerCompat.getInstance(this).getDisplays().length > 1) {
            Display[] presentationDisplays = DisplayManagerCompat.getInstance(this).getDisplays();
            String screencast = "";
            boolean isScreenCast = false;
            for (Display display : presentationDisplays) {
                if (display.getState() == Display.STATE_ON
                        && !display.getName().contains("Built-in")
                        && !display.getName().equalsIgnoreCase("Digital Pen off-screen display")
                        && !display.getName().equalsIgnoreCase("screencap")) {
                    isScreenCast = true;
                    screencast = "," + display.getName();
                }
            }
            if (isScreenCast) {
                String screenCastMessage = getString(R.string.screen_cast_alert, screencast.substring(1));
                // The dialog's OK finishes the activity, so returning true here ends the launch.
                showErrorDialog(screenCastMessage);
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Gate between config loading and routing. It checks, in order: clone or missing FLAG_SECURE,
     * screen casting, admin contact for mandatory-login orgs without app support, then device
     * integrity. Each branch ends in continueWithDeepLinks (directly or from an attestation
     * callback) or in a blocking dialog. The branches that return early are those where a dialog
     * is already shown or a callback will continue.
     */
    public void verifyDeviceIntegrity() {
        boolean blockScreenShotOfMainApp = session.getConfigBoolean("blockScreenshotsCompApp", false);

        objApplicationLevel.setBlockScreenshots(blockScreenShotOfMainApp);
        // Content screenshots are blocked when either flag is set. blockScreenshotsContentScreen
        // defaults to true, so they are allowed only when both keys are set to false.
        objApplicationLevel.setBlockContentScreenshots(session.getConfigBoolean("blockScreenshotsCompApp", false)
                || session.getConfigBoolean("blockScreenshotsContentScreen", true));

        String errorMessage;

        // && binds tighter than ||, so a window without FLAG_SECURE shows the clone alert even in
        // the multi-org app. onCreate sets that flag before any task can reach here.
        if (!isGalridexApp && isClonedApp()
                || (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) == 0) {
            errorMessage = getString(R.string.app_cloned_alert);
        } else if (blockScreenShotOfMainApp && checkScreenCast()) {
            // checkScreenCast has already shown its own dialog, so returning keeps a second dialog
            // from opening.
            return;
        } else {
            boolean galridexAppSupport = session.isFeatureEnabled("galridexAndroidAppSupport");
            // A single-org app with mandatory login may only run when the org enables
            // galridexAndroidAppSupport; otherwise the user is told to contact the admin.
            if (!isGalridexApp && session.isLoginMandatory() && !galridexAppSupport) {
                String adminContactMessage = getString(R.string.contact_app_admin_msg, session.getOrgString("supportEmailBCC"));
                errorMessage = adminContactMessage;
            } else {
                objApplicationLevel.setOrgId(session.getOrgId());
                boolean hasBasicIntegrity = session.isDeviceVerified();
                // isGooglePlayServicesAvailable returns 0 (SUCCESS) only when services are usable.
                // Any other result, for a package name containing this substring, blocks with code
                // 002.
                if (getString(R.string.packageName).contains("examplecoach") &&
                    GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) != 0) {
                    errorMessage = getString(R.string.rooted_device_alert_msg, session.getOrgString("supportEmailBCC"), "002");
                } else if (!session.isStoreEnabled() || hasBasicIntegrity ||
                        session.getConfigBoolean("allowRootedDevices", false) ||
                        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) != 0) {
                    continueWithDeepLinks();
                    return;
                } else if (!AppUtils.isDeviceCompromised(this)) {
                    boolean usePlayIntegrityAPIs = session.getConfigBoolean("playIntegrityAPIsEnabled", false);
                    final SplashScreenActivity self = this;
                    // The nonce suffix is the org id followed by the current milliseconds, placed
                    // after the random prefix.
                    String nonce = session.getOrgId() + System.currentTimeMillis();
                    byte[] nonceData = buildAttestationNonce(nonce);
                    if (usePlayIntegrityAPIs) {
                        // Play Integrity takes the nonce as URL-safe Base64 without wrapping or
                        // padding, while SafetyNet takes the raw bytes.
                        byte[] base64Nonce = Base64.encode(nonceData, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                        Task integrityTask = IntegrityManagerFactory.create(getApplicationContext()).requestIntegrityToken(
                            IntegrityTokenRequest.builder()
                                .setNonce(new String(base64Nonce))
                                .build());
                        integrityTask.addOnSuccessListener((OnSuccessListener<IntegrityTokenResponse>) response -> self.onPlayIntegrityTokenReceived(response));
                        integrityTask.addOnFailureListener(e -> self.onPlayIntegrityFailure(e));
                    } else {
                        SafetyNet.getClient(this).attest(nonceData, getString(R.string.safety_net_key))
                            .addOnSuccessListener(this, response -> self.onSafetyNetResponse(response))
                            .addOnFailureListener(this, e -> self.onSafetyNetFailure(e));
                    }
                    // The outcome arrives later in the success or failure callbacks, which either
                    // continue with deep links or show a dialog.
                    return;
                } else {
                    errorMessage = getString(R.string.rooted_device_alert_msg, session.getOrgString("supportEmailBCC"), "001");
                }
            }
        }

        showErrorDialog(errorMessage);
    }

    @Override
    public void onBackPressed() {
        // Set before super so that any task result arriving after the user leaves can check it.
        backPressed = true;
        super.onBackPressed();
    }

    /**
     * Sets FLAG_SECURE first, because verifyDeviceIntegrity treats its absence as a clone. A
     * pending post-payment bundle takes precedence over everything. Next, the multi-org app with
     * no selected org goes to the welcome screen. The multi-org app otherwise starts Firebase from
     * stored config before the normal splash flow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        ImageView bgImage = (ImageView) findViewById(R.id.splash_screen_bg);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        objApplicationLevel = ApplicationLevel.getInstance();
        session = AppPreferences.getInstance(getApplicationContext());

        // The device category is computed once and kept for later launches.
        if (session.getString("device_category").isEmpty()) {
            session.putString("device_category", AppUtils.getDeviceType(this));
        }

        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) != 0) {
            GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this);
        }

        isGalridexApp = getResources().getBoolean(R.bool.is_galridex_app);

        if (session.getPostPaymentBundle() != null && session.getPostPaymentData() != null) {
            Intent intent = null;
            // With the websiteV2 UI flag, post-payment resumes on the email-OTP login screen,
            // carrying the saved email, course and tab. Otherwise it goes to account creation.
            if (session.getNestedConfigBoolean("UIConfig", "websiteV2", false)) {
                Bundle bundle = session.getPostPaymentBundle();
                intent = new Intent(SplashScreenActivity.this, EmailPhoneLoginActivity.class);
                intent.putExtra("is_login_with_email_otp", true);
                intent.putExtra("is_from_login_page", false);
                intent.putExtra("IS_POST_PAYMENT", true);
                intent.putExtra("SHOW_NAME_FIELD", false);
                intent.putExtra("EMAIL_ID", bundle.getString("EMAIL_ID"));
                intent.putExtra("COURSE_ID", bundle.getString("COURSE_ID"));
                intent.putExtra("GO_TO_TAB", bundle.getString("GO_TO_TAB"));
                intent.putExtra("IS_SIGN_UP", false);
            } else {
                intent = new Intent(SplashScreenActivity.this, CreateNewAccountActivity.class);
            }
            startActivity(intent);
            finish();
            return;
        } else if (isGalridexApp && session.getSelectedOrgId().isEmpty()) {
            Intent intent = new Intent(SplashScreenActivity.this, CourseWelcomeScreenActivity.class);
            startActivity(intent);
            finish();
            return;
        } else {
            // initialize the Firebase app if it is not initialized yet
            if (isGalridexApp) {
                try {
                    // Initialises Firebase only when no app exists, because a second default app
                    // cannot be created. databaseURL is optional; a missing required key throws
                    // JSONException, which is logged, and Firebase then stays uninitialised.
                    if (FirebaseApp.getApps(this).isEmpty()) {
                        JSONObject jsonObject = new JSONObject(session.getFirebaseConfig());
                        FirebaseOptions options = new FirebaseOptions.Builder()
                                .setApiKey(jsonObject.getString("apiKey"))
                                .setApplicationId(jsonObject.getString("appId"))
                                .setProjectId(jsonObject.getString("projectId"))
                                .setDatabaseUrl(jsonObject.optString("databaseURL", ""))
                                .setGcmSenderId(jsonObject.getString("messagingSenderId"))
                                .setStorageBucket(jsonObject.getString("storageBucket"))
                                .build();
                        FirebaseApp.initializeApp(this, options);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        deepLinkData = getIntent().getDataString();
        // The splash flow runs when the intent carries data or was not simply brought to the
        // front. An activity brought to the front without data skips to the else branch and
        // finishes, opening community chat first for the howler source.
        if ((deepLinkData != null && !(deepLinkData.isEmpty()))
                || (getIntent().getFlags()
                & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) {

            if (getString(R.string.is_gif_splash_image).equalsIgnoreCase("true")) {
                Glide.with(this)
                        .load(R.drawable.splash_background)
                        .into(bgImage);
            } else {
                bgImage.setImageResource(R.drawable.splash_background);
            }

            ImageView appLogoImage = (ImageView) findViewById(R.id.SplashImageView);

            if (getResources().getString(R.string.is_full_page_splash_image).equalsIgnoreCase("true")) {
                appLogoImage.setVisibility(View.GONE);
            } else {
                Glide.with(this)
                        .load(R.drawable.bg_splash_screen)
                        .into(appLogoImage);
                appLogoImage.setVisibility(View.VISIBLE);
            }

            if (session.isFeatureEnabled("isGalridexBranding")) {
                findViewById(R.id.galridex_branding_layout).setVisibility(View.VISIBLE);
            }

            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                versionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e2) {
                e2.printStackTrace();
            }
            objApplicationLevel.setDeviceName(AppUtils.getDeviceName());
            objApplicationLevel.setAndroidSdkVersion(AppUtils.getAndroidSdkVersion());

            // The security provider is installed before any network task in this flow starts.
            installSecurityProvider();

            // open a book directly when the intent names one
            openBookFromIntent();
            // openBookFromIntent has already started the reader and finished, so nothing else may
            // run.
            if (getIntent().hasExtra("BOOK_TYPE")) {
                return;
            }

            if (!session.hasLaunchedBefore()) {
                firstLaunch = true;
            }

            // The first launch records itself in the session at once, so a later launch takes the
            // repeat path even if this one fails midway.
            if (firstLaunch) {
                session.setAppLaunched(true);
                session.setFreshInstall(true);
                session.setInstallReferrerPending(true);
                readInstallReferrer();
            }

            // A repeat launch whose installed version is not newer than the saved one only
            // re-checks the domain online, or goes straight to the device checks offline. A first
            // launch or an upgrade reloads the org config, or shows no-connection when offline.
            // For example, a saved version of 41 with an installed 42 takes the reload path.
            if (!firstLaunch && versionCode <= session.getSavedVersionCode()) {
                if (AppUtils.isNetworkConnected(getApplicationContext())) {
                    if (!firstLaunch) {
                        // A token is requested only when the session has none, which is the state
                        // registerFcmToken leaves after a failed post.
                        if (session.getFcmToken().isEmpty()) {
                            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> onFcmTokenReceived(task));
                        }
                    }
                    // with a GIF splash the domain check starts after 5 seconds
                    if (getResources().getString(R.string.is_gif_splash_image).equalsIgnoreCase("true")) {
                        Handler handler = new Handler();
                        handler.postDelayed(() -> startDomainCheckTask(),
                                5000);
                    } else {
                        DomainCheckTask domainCheckerTask = new DomainCheckTask();
                        domainCheckerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } else {
                    verifyDeviceIntegrity();
                }
            } else {
                if (AppUtils.isNetworkConnected(getApplicationContext())) {
                    // The cached org config is cleared before OrgConfigTask fetches it again, so
                    // the fresh response replaces it completely.
                    session.clearOrgConfig();
                    if (getResources().getString(R.string.is_gif_splash_image).equalsIgnoreCase("true")) {
                        Handler handler = new Handler();
                        handler.postDelayed(() -> startOrgConfigTask(),
                                5000);
                    } else {
                        OrgConfigTask orgConfigTask = new OrgConfigTask();
                        orgConfigTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } else {
                    openNoConnection();
                }
            }
        } else {
            if (isHowlerSource()) {
                openHome(HomeTab.COMMUNITY_CHAT.name());
            }
            finish();
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so later getIntent calls see the new extras and data;
        // onCreate's flow is not run again for it.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Prompts again for Play services on every resume while they are unavailable.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) != 0) {
            GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this);
        }
        // Device name and SDK version are filled in again if the shared instance lost them.
        if (!(objApplicationLevel.getDeviceName().length() > 0)) {
            objApplicationLevel.setDeviceName(AppUtils.getDeviceName());
            objApplicationLevel.setAndroidSdkVersion(AppUtils.getAndroidSdkVersion());
        }
    }

    /**
     * Sends the Play Integrity token to the server for validation. It returns "true" only on a 200
     * response whose deviceIntegrityVerified is true. A failed request while offline gives
     * "no_internet"; every other case gives "false".
     */
    private class PlayIntegrityTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String response = "false";
            ApiResponse postIntegrityTaskRequest = new ApiResponse("", AppUtils.retryCount);
            Map<String, String> postData = new HashMap<>();
            postData.put("integrityToken", params[0]);
            try {
                postIntegrityTaskRequest = ApiClient.httpPost("t/api/appbuilder/public/android/play-integrity/validate", postData);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }
            if (postIntegrityTaskRequest.getStatusCode() == 200) {
                boolean devIntegrationVerified = false;
                try {
                    JSONObject body = new JSONObject(postIntegrityTaskRequest.getBody());
                    // A missing or non-boolean deviceIntegrityVerified throws JSONException and
                    // leaves the verdict false.
                    devIntegrationVerified = body.getBoolean("deviceIntegrityVerified");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (devIntegrationVerified)
                    response = "true";
                else
                    response = "false";
            } else if (!AppUtils.isNetworkConnected(SplashScreenActivity.this)) {
                response = "no_internet";
            }
            else{
                response = "false";
            }
            return response;
        }

        @Override
        protected void onPostExecute(String status) {
            // "true" stores the verification and continues. "no_internet" only shows a toast,
            // leaving the splash open with no further step. Anything else shows blocking error
            // 002.
            switch (status) {
                case "true":
                    session.setDeviceVerified();
                    continueWithDeepLinks();
                    break;
                case "no_internet":
                    Toast.makeText(SplashScreenActivity.this, getString(R.string.nointernet), Toast.LENGTH_LONG).show();
                    break;
                default:
                    showErrorDialog(getString(R.string.rooted_device_alert_msg, session.getOrgString("supportEmailBCC"), "002"));
                    break;
            }
        }
    }

    /**
     * Refreshes org details by domain name on repeat launches. It returns "true", "restart",
     * "no_internet" or "false", and onPostExecute moves on to verifyDeviceIntegrity only for
     * "true".
     */
    private class DomainCheckTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String response = "false";
            Map<String, String> data = new HashMap<>();
            ApiResponse orgDetailResponse = new ApiResponse("", AppUtils.retryCount);

            data.clear();
            data.put("domainName", objApplicationLevel.getDomainName());
            try {
                orgDetailResponse = ApiClient.httpGet("/organizations/domainName", data);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }

            if (orgDetailResponse.getStatusCode() == 200) {
                try {
                    // The saved details are stored, and when saveOrgDetails returns true the IP
                    // country is fetched too.
                    boolean rebootRequired = session.saveOrgDetails(orgDetailResponse.getBody(), versionCode);
                    if(TextUtils.isEmpty(objApplicationLevel.userId)){
                        // Analytics are flushed only while no user id is set.
                        Analytics2.INSTANCE.flush();
                    }
                    if (rebootRequired) {
                        try {
                            // The data map is reused without clearing, so this request also
                            // carries domainName alongside token and orgId; OrgConfigTask clears
                            // its map first.
                            data.put("token", "YOUR_IP_COUNTRY_API_TOKEN");
                            data.put("orgId", objApplicationLevel.getDomainName());
                            orgDetailResponse = ApiClient.httpGet("/ip/country/get", data);
                        } catch (IllegalStateException | IOException e) {
                            e.printStackTrace();
                        }

                        if (orgDetailResponse.getStatusCode() == 200) {
                            session.saveIpCountry(orgDetailResponse.getBody());
                        }
                    }

                } catch (JSONException e) {
                    // An org body that cannot be parsed ends the task as "false", so the FCM token
                    // is not registered and the generic error toast is shown.
                    response = "false";
                    return response;
                }

                // The token is registered only if onFcmTokenReceived stored it before this line
                // ran.
                if (fcmToken != null && !fcmToken.isEmpty()) {
                    registerFcmToken(fcmToken);
                }

                if (session.isRestartRequired(SplashScreenActivity.this)) {
                    response = "restart";
                    return response;
                }

                response = "true";
            } else if (!AppUtils.isNetworkConnected(SplashScreenActivity.this)) {
                response = "no_internet";
            }
            return response;

        }

        @Override
        protected void onPostExecute(String response) {
            switch (response) {
                case "true":
                    verifyDeviceIntegrity();
                    break;
                // The restart screen gets IS_FIRST false, and OrgConfigTask passes true, which is
                // how that screen tells the two paths apart. The splash is not finished here.
                case "restart": {
                    Intent noInternetIntent = new Intent(SplashScreenActivity.this, NoConnectionActivity.class);
                    noInternetIntent.putExtra("restart", true);
                    noInternetIntent.putExtra("IS_FIRST", false);
                    startActivity(noInternetIntent);
                    break;
                }
                case "no_internet":
                    Toast.makeText(SplashScreenActivity.this, getString(R.string.nointernet), Toast.LENGTH_LONG).show();
                    break;
                default:
                    Toast.makeText(SplashScreenActivity.this, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Reloads org config on a first launch or after an upgrade. Unlike DomainCheckTask, a JSON
     * error while saving is only logged and the task still reports "true" on a 200 status. Any
     * non-200 status leads to the no-connection screen.
     */
    private class OrgConfigTask extends AsyncTask<Void, Void, String> {
        /**
         * Kept as a field so the IP-country request can reuse it; its status decides whether the
         * country is saved.
         */
        ApiResponse orgDetailResponse = new ApiResponse("", AppUtils.retryCount);

        @Override
        protected String doInBackground(Void... params) {
            String response = "false";
            Map<String, String> parameters = new HashMap<>();
            parameters.put("domainName", objApplicationLevel.getDomainName());

            try {
                orgDetailResponse = ApiClient.httpGet("/organizations/domainName", parameters);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }

            if (orgDetailResponse.getStatusCode() == 200) {

                try {
                    session.saveOrgDetails(orgDetailResponse.getBody(), versionCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                //Save IP country data on splash screen when application is launched the first time
                if (firstLaunch && session.isIpCountryRequired()) {
                    try {
                        parameters.clear();
                        parameters.put("token", "YOUR_IP_COUNTRY_API_TOKEN");
                        parameters.put("orgId", objApplicationLevel.getDomainName());
                        orgDetailResponse = ApiClient.httpGet("/ip/country/get", parameters);
                    } catch (IllegalStateException | IOException e) {
                        e.printStackTrace();
                    }

                    if (orgDetailResponse.getStatusCode() == 200) {
                        session.saveIpCountry(orgDetailResponse.getBody());
                    }
                }

                // A restart is checked only on a first launch; upgrades on this path go straight
                // on to verifyDeviceIntegrity.
                if (firstLaunch && session.isRestartRequired(SplashScreenActivity.this)) {
                    response = "restart";
                    return response;
                }
                response = "true";
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            if (response.equals("true")) {
                verifyDeviceIntegrity();
            } else if (response.equals("restart")) {
                Intent noInternetIntent = new Intent(SplashScreenActivity.this, NoConnectionActivity.class);
                noInternetIntent.putExtra("restart", true);
                noInternetIntent.putExtra("IS_FIRST", true);
                startActivity(noInternetIntent);
            } else {
                openNoConnection();
            }
        }
    }

    /**
     * Re-authenticates a stored user. The params are {email, password or token, orgId, userId}. It
     * returns "login" when the needed stored credential is missing, "true" once both login and the
     * user fetch succeed, "403" with the server message, null on an unexpected exception, and
     * "false" otherwise, including an org id mismatch.
     */
    public class LoginTask extends AsyncTask<String, String, String>
    {
        ApiResponse response = new ApiResponse("", AppUtils.retryCount);
        String errorMessage;
        boolean isSsoLogin = false;

        @Override
        protected String doInBackground(String... param)
        {
            String responseData = null;
            Map<String, String> parameters = new HashMap<>();
            // Stored org and user ids are put on the shared instance before the request and
            // replaced by the response's ids on success.
            objApplicationLevel.setOrgId(param[2]);
            objApplicationLevel.setUserId(param[3]);
            // SSO applies only to the single-org app with ssoEnabled; it sends the SSO token in
            // the email field with an empty password and the SSOTOKEN group.
            if (!isGalridexApp && session.getOrgBoolean("ssoEnabled", false)) {
                isSsoLogin = true;
                if (session.getSsoToken().isEmpty())
                    return "login";
                parameters.put("email", session.getSsoToken());
                parameters.put("password", "");
                parameters.put("group", "SSOTOKEN");
            } else if (!TextUtils.isEmpty(session.getLoginType())) {
                // With an "otp" login type, the stored phone is sent; with any other type, the
                // stored email is sent. Both send the secure loginToken instead of a password.
                if(session.getLoginType().equals("otp")){
                    parameters.put("group", "otp");
                    parameters.put("phone", session.getPhone());
                }else{
                    if (session.getEmail().isEmpty())
                        return "login";
                    parameters.put("email", session.getEmail());
                }
                parameters.put("loginToken", session.getSecureString("loginToken"));
            } else {
                // With no stored login type, this falls back to email and the password from
                // param[1].
                if (session.getEmail().isEmpty())
                    return "login";
                parameters.put("email", session.getEmail());
                parameters.put("password", param[1]);
            }
            parameters.put("app", "android");
            parameters.put("deviceId", AppUtils.getDeviceId(SplashScreenActivity.this));
            parameters.put("model", objApplicationLevel.getModel());
            parameters.put("osversion", objApplicationLevel.getOsVersion());
            if (session.getPubId().length() > 0) {
                parameters.put("pubId", session.getPubId());
            }
            try {
                response = ApiClient.httpPost("login", parameters);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }

            try {
                if (response.getStatusCode() == 200) {
                    // Preset to "false" so that any early exit from the success path, such as an
                    // org mismatch or a failed user fetch, reports failure.
                    responseData = "false";
                    JSONObject receivedRESTData = new JSONObject(response.getBody());
                    String mongoId = receivedRESTData.getString("_id");

                    // The response's _id must equal the stored org id (param[2]); otherwise no
                    // session data is touched, and the result stays "false".
                    if (mongoId.equals(param[2])) {
                        objApplicationLevel.setOrgId(receivedRESTData.getString("_id"));
                        objApplicationLevel.setUserId(receivedRESTData.getString("userId"));
                        objApplicationLevel.setAuthToken(receivedRESTData.getString("authToken"));
                        // The microservice and community tokens are optional; when absent,
                        // optString gives empty strings.
                        objApplicationLevel.setMicroserviceAuthToken(receivedRESTData.optString("microserviceAuthToken"));
                        objApplicationLevel.setCommunityToken(receivedRESTData.optString("communityToken"));
                        Analytics2.INSTANCE.flush();

                        //add last read location in book tracking data object
                        if (receivedRESTData.has("booksLastReadLocation")) {
                            JSONObject booksLastReadLocation = receivedRESTData.getJSONObject("booksLastReadLocation");
                            session.saveLastReadLocations(booksLastReadLocation.toString());
                        }

                        // downloadedBooks takes precedence; downloadedCourses is saved only when
                        // the books key is absent.
                        if (receivedRESTData.has("downloadedBooks")) {
                            JSONArray booksArray = receivedRESTData.getJSONArray("downloadedBooks");
                            session.saveDownloadedBooks(booksArray.toString());
                            session.syncDownloadedBooks(SplashScreenActivity.this, receivedRESTData.getString("userId"));
                        } else if (receivedRESTData.has("downloadedCourses")) {
                            JSONArray downloadedCourses = receivedRESTData.getJSONArray("downloadedCourses");
                            session.saveDownloadedCourses(downloadedCourses.toString());
                        }
                        logUserForCrashlytics(param[0]);

                        try {
                            parameters.clear();
                            // The profile post runs only for a package name containing this
                            // substring, and its response is ignored.
                            if (getString(R.string.packageName).contains("sampleacademy")) {
                                JSONObject userData = new JSONObject();
                                userData.put("cwidevineid", AppUtils.getWidevineId());
                                parameters.put("userData", userData.toString());
                                ApiClient.httpPost("/users/" + objApplicationLevel.getUserId() + "/profile", parameters);
                            }

                            parameters.clear();

                            // The result is "true" only when the user object fetch also returns
                            // 200; the body is saved as the session's user object.
                            response = ApiClient.httpGet("/user/getById", parameters);
                            if (response.getStatusCode() == 200) {
                                Log.e("User_object", response.getBody());
                                session.saveUserObject(response.getBody());
                                responseData = "true";
                                //update sso user info to updated user details
                                if (isSsoLogin) {
                                    String emailId = "";
                                    if (receivedRESTData.has("userEmail"))
                                        emailId = receivedRESTData.getString("userEmail");
                                    String phoneNumber = receivedRESTData.optString("phone", "");

                                    session.saveUserInfo(emailId, "", phoneNumber, "", objApplicationLevel.getUserId(), objApplicationLevel.getAuthToken());
                                }
                                return responseData;
                            } else {
                                responseData = "false";
                            }
                        } catch (IllegalStateException | IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (response.getStatusCode() == 403) {
                    // The server's message is kept for the login screen to show; when absent it
                    // becomes an empty string.
                    JSONObject error = new JSONObject(response.getBody());
                    errorMessage = error.optString("message", "");
                    responseData = "403";
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any other failure, such as a bad JSON body, returns null, which onPostExecute
                // turns into "" so it falls through to the last branch.
                return null;
            }

            return responseData;

        }

        @Override
        protected void onPostExecute(String responseData) {
            super.onPostExecute(responseData);
            if (responseData == null) {
                responseData = "";
            }

            try {
                if (responseData.equalsIgnoreCase("login") && !backPressed) {
                    session.logout(getString(R.string.login_again_msg));
                } else if (responseData.equalsIgnoreCase("true") && !backPressed) {
                    Intent homeIntent = new Intent(SplashScreenActivity.this, HomeActivity.class);

                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    homeIntent.putExtra("GO_TO_TAB", targetTab);
                    homeIntent.putExtras(getIntent());
                    startActivity(homeIntent);

                } else if (responseData.equalsIgnoreCase("false")) {
                    session.logout("");
                } else if (responseData.equals("403") && !SplashScreenActivity.this.isFinishing()) {
                    if (isSsoLogin) {
                        session.logout("bg_sso_login");
                        return;
                    }
                    Intent loginIntent = new Intent(SplashScreenActivity.this, LoginActivity.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    loginIntent.putExtra("IS_CART_READY", "false");
                    loginIntent.putExtra("GO_TO_TAB", targetTab);
                    loginIntent.putExtra("IS_SIGN_UP", AppUtils.isAuthScreenNotLogin(SplashScreenActivity.this));
                    loginIntent.putExtra("ERROR_MESSAGE", errorMessage);
                    // The session is cleared before the login screen opens, so that screen starts
                    // with no stored user.
                    session.clearSession();
                    startActivity(loginIntent);
                } else if (backPressed) {
                    Toast.makeText(SplashScreenActivity.this, getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The remaining results, null or a 403 arriving while finishing, log the user
                    // out: silently for SSO, otherwise with the password-changed message when
                    // online or the no-internet message when offline.
                    if (isSsoLogin) {
                        session.logout("");
                    } else {
                        session.logout(AppUtils.isNetworkConnected(SplashScreenActivity.this) ? getString(R.string.password_changed_alert) : objApplicationLevel.getLocalizedString(R.string.no_internet_connection2, "no_internet_connection2"));
                    }
                }
                // Runs after every branch except the SSO 403 and back-pressed branches, which
                // return first.
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
