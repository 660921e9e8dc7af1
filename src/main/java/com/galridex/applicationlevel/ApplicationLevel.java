/*
 * Holds the process-wide session, device and locale state for the app, and brings up the shared
 * services when the process starts. Each session setter writes its field and a preference key. The
 * matching getter reloads from that key whenever the field is empty, so values survive a restart.
 * onCreate stores the singleton, opens preferences and configures Stetho, a ChannelRepository
 * handed to FirebaseEventLogger, the Facebook SDK and, when a snippet is stored, Segment. It then
 * restarts DownloadService if downloads are pending. Localized lookups prefer a per-language map
 * from preferences over resources, and a block of one-line aliases forwards to these members.
 */
package com.galridex.applicationlevel;

import app.community3.AppConfig;
import app.util.Analytics2;
import app.util.AppUtils;
import util.LocaleUtils;
import util.PreferenceHelper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.civilstaphimachal.courses.R;
import com.community.activities.MessageActivity;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.stetho.Stetho;
import com.segment.analytics.Analytics;
import com.galridex.reader.reciever.DownloadService;

import di.ChannelRepository;
import di.Download;
import di.DownloadStatus;
import di.FirebaseEventLogger;

import java.util.List;
import java.util.Map;

import com.google.android.exoplayer2.util.Util;


public class ApplicationLevel extends MultiDexApplication {

    public static final String TAG = ApplicationLevel.class.getSimpleName();
    /**
     * Assigned in onCreate, which makes it the object that getInstance hands out.
     */
    private static ApplicationLevel instance;
    public String userId = "";
    public String organisationId = "";
    public String sessionToken = "";
    public String microToken = "";
    public String communityToken = "";
    public String cloudfrontBase = "";
    public String deviceId = "";
    public String deviceUuid = "";
    public String clientVersion = "";
    /**
     * Filled in onCreate with ExoPlayer's Util.getUserAgent, built from the app context and a
     * fixed application name.
     */
    protected String exoCacheName;
    /**
     * Assigned in onCreate, so getPreferences returns null until onCreate has run.
     */
    PreferenceHelper preferences;
    /**
     * Loaded lazily for the current language on the first localized lookup; clearLocalizedStrings
     * sets it back to null so the next lookup reloads it.
     */
    private Map<String, String> localizedStrings;
    private boolean segmentEnabled = false;
    /**
     * Set by checkQueuedDownloads and read when onCreate decides whether to resume downloads;
     * nothing in this class sets it back to false.
     */
    private boolean hasQueuedDownloads = false;
    private boolean tokenRefreshing = false;
    /**
     * Starts true, so every isSecure…/isScreenCaptureDisabled alias below reports true until
     * setSessionValid(false) is called.
     */
    private boolean sessionValid = true;

    /**
     * Synchronized, and returns the object stored by onCreate; it constructs one itself only when
     * no instance has been stored yet.
     */
    public static synchronized ApplicationLevel getInstance() {
        if (instance == null) {
            instance = new ApplicationLevel();
        }
        return instance;
    }

    /**
     * Passed as the callback in initReader. It starts MessageActivity from the application
     * context, which Android only allows with FLAG_ACTIVITY_NEW_TASK.
     */
    private void openCommunity(){
        Log.d(TAG, "openCommunity: ");
        Intent intent = new Intent(getApplicationContext(), MessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                | Intent.FLAG_FROM_BACKGROUND);
        startActivity(intent);
    }

    /**
     * Receives a raw list and casts each element to Download. It stops at the first QUEUED entry,
     * so an empty list, or one with no queued entry, leaves the flag as it was.
     */
    private void checkQueuedDownloads(List downloads){
        for (Download download : (List<Download>)downloads){
            if(download.getStatus()== DownloadStatus.QUEUED){
                hasQueuedDownloads = true;
                return;
            }
        }
    }

    /**
     * Persisting under the same key that getCommunityToken reads lets the token be recovered after
     * the process restarts; the other persisting setters follow the same pattern with their own
     * keys.
     */
    public void setCommunityToken(String communityToken) {
        this.communityToken = communityToken;
        PreferenceHelper.getInstance(this).setStringPref("session_community_token", communityToken);
    }

    /**
     * Kept in memory only; getDeviceUuid regenerates a value whenever this field is empty.
     */
    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public void setMicroToken(String microToken) {
        this.microToken = microToken;
        PreferenceHelper.getInstance(this).setStringPref("session_micro_token", microToken);
    }

    public void setOrganisationId(String organisationId) {
        this.organisationId = organisationId;
        PreferenceHelper.getInstance(this).setStringPref("organisation_id", organisationId);
    }

    /**
     * In memory only; getClientVersion falls back to AppUtils when the field is empty.
     */
    public void setClientVersion(String versionName) {
        this.clientVersion = versionName;
    }

    public void setSegmentEnabled(boolean segmentEnabled) {
        this.segmentEnabled = segmentEnabled;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
        PreferenceHelper.getInstance(this).setStringPref("session_auth_tocken", sessionToken);
    }
    public void setUserId(String userId) {
        this.userId = userId;
        PreferenceHelper.getInstance(this).setStringPref("user_id", userId);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped with the saved language before it is attached, so resources
        // loaded through this Application resolve in that language.
        super.attachBaseContext(LocaleUtils.updateLocale(base, LocaleUtils.getLanguage(base)));
        startup.ContextInstaller.install(this);
    }

    /**
     * Computed once through AppUtils and cached; later calls return the cached id.
     */
    public String getDeviceId(){
        if(deviceId.isEmpty()){
            deviceId = AppUtils.getDeviceId(this);
        }
        return deviceId;
    }

    /**
     * A null or empty field triggers a read of the stored value, and a null from storage becomes
     * "", so callers never get null.
     */
    public String getCommunityToken() {
        if(communityToken==null || communityToken.equals("")){
            communityToken = PreferenceHelper.getInstance(this).getStringPref("session_community_token");
        }
        return communityToken != null ? communityToken : "";
    }

    public String getDeviceUuid(){
        if(deviceUuid.isEmpty()){
            deviceUuid = AppUtils.getDeviceUuid();
        }
        return deviceUuid;
    }

    /**
     * Not cached; it reads preferences on every call.
     */
    public  String getSessionHash(){
       return  PreferenceHelper.getInstance(this).getSessionHash();
    }

    public String getMicroToken() {
        if (microToken == null || microToken.equals("")) {
            microToken = PreferenceHelper.getInstance(this).getStringPref("session_micro_token");
        }
        return microToken != null ? microToken : "";
    }

    public String getBaseDomain(){
        // Galridex builds read the domain stored at run time; other builds use the fixed resource.
        if(getResources().getBoolean(R.bool.is_galridex_app)) {
            return PreferenceHelper.getInstance(this).getBaseDomain();
        }else{
            return getString(R.string.org_domain_name);
        }
    }

    /**
     * TextUtils.isEmpty covers both null and "". Unlike the token getters, this returns whatever
     * storage yields without substituting "".
     */
    public String getOrganisationId() {
        if (TextUtils.isEmpty(organisationId)) {
            organisationId = PreferenceHelper.getInstance(this).getStringPref("organisation_id");
        }
        return organisationId;
    }

    public String getClientVersion(){
        if(clientVersion.isEmpty()){
            clientVersion = AppUtils.getClientVersion();
        }
        return clientVersion;
    }

    public String getSessionId() {
        Log.d(TAG, "getSessionId: ");
        // A null sessionToken is treated like an empty one, so the stored value is read.
        if (sessionToken == null || sessionToken.equals("")) {
            sessionToken = PreferenceHelper.getInstance(this).getStringPref("session_auth_tocken");
            Log.d(TAG, "getSessionId: ");
        }
        // If the field was empty and no token was stored, the result is "" rather than null.
        return sessionToken !=null?sessionToken:"";
    }

    public PreferenceHelper getPreferences() {
        return preferences;
    }

    /**
     * A key present in the stored map wins, even when its value is empty. For example, with no
     * entry for "title", the call returns getString(resId).
     */
    public String getLocalizedString(int resId, String key) {
        if (localizedStrings == null) {
            localizedStrings = PreferenceHelper.getInstance(this).getLocalizedStrings(LocaleUtils.getLanguage(this));
        }
        if (localizedStrings.containsKey(key)) {
            return localizedStrings.get(key);
        } else {
            return getString(resId);
        }
    }

    /**
     * Stored templates are formatted with String.format in the default locale, while the fallback
     * formats the resource through getString(resId, args).
     */
    public String getLocalizedFormat(int resId, String key, Object... args) {
        if (localizedStrings == null) {
            localizedStrings = PreferenceHelper.getInstance(this).getLocalizedStrings(LocaleUtils.getLanguage(this));
        }
        if (localizedStrings.containsKey(key)) {
            return String.format(localizedStrings.get(key), args);
        } else {
            return getString(resId, args);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so code run later in onCreate can reach this object through
        // getInstance.
        instance = this;

        exoCacheName = Util.getUserAgent(ApplicationLevel.this, "ExoPlayerDemo");

        // Must come before the snippet read and the resume-downloads check below, which both use
        // this field.
        preferences = PreferenceHelper.getInstance(ApplicationLevel.this);

        Stetho.initializeWithDefaults(this);
        // The repository is built with three threads, debug enabled and a cache size of 10, then
        // handed to the event client.
        ChannelRepository mainRepository = new ChannelRepository.Builder(this)
                .setThreads(3)
                .setDebug(true)
                .setCacheSize(10)
                .build();

        FirebaseEventLogger.Client client = FirebaseEventLogger.INSTANCE;
        client.configure(mainRepository);
        // Each list the task delivers is scanned for queued downloads. The check further down only
        // sees the result if the listener has already fired by that point.
        client.getTask().setListener((it)-> ApplicationLevel.this.checkQueuedDownloads(it));

        FacebookSdk.setAutoLogAppEventsEnabled(true);

        FacebookSdk.fullyInitialize();

        AppEventsLogger.activateApp(this);
        // A non-empty snippet turns Segment on as the singleton, tracking lifecycle events and
        // screen views. An empty snippet leaves segmentEnabled at its current value.
        final String segmentSnippet = this.preferences.getNestedString("segmentSnippet", "androidId");
        if (!segmentSnippet.isEmpty()) {
            segmentEnabled = true;
            Analytics.setSingletonInstance(new Analytics
                    .Builder(ApplicationLevel.this, segmentSnippet)
                    .trackApplicationLifecycleEvents()
                    .recordScreenViews()
                    .build());
        }

        if (hasQueuedDownloads || preferences.shouldResumeDownloads()) {
            // The stored flag is cleared before the service starts, so a start that fails is not
            // retried on the next launch.
            preferences.setResumeDownloads(false);
            try {
                Intent intent = new Intent(ApplicationLevel.this, DownloadService.class);
                intent.putExtra("RESUME_DOWNLOAD", true);
                startService(intent);
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
        }

        Analytics2.AnalyticsBridge.initialize(ApplicationLevel.this);
        // Reads the same key that setCloudfrontBase writes.
        cloudfrontBase = this.preferences.getStringPref("cloudfront_base");
        AppConfig.INSTANCE.installEmojiProvider();
    }

    public String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            userId = PreferenceHelper.getInstance(this).getStringPref("user_id");
        }
        return userId;
    }

    /**
     * Each getter here first fills its field from preferences if empty, so the reader receives the
     * stored session values together with openCommunity as its callback.
     */
    public void initReader() {
        AppConfig.INSTANCE.initialize(this, getOrganisationId(), getSessionId(), getMicroToken(), getDeviceId(),
                "https://servers.example/readerapi/", getSessionHash(), getCommunityToken(), getUserId(),
                PreferenceHelper.getInstance(this).getPrefValue("role"), PreferenceHelper.getInstance(this).getFcmToken(),isTokenRefreshing(), this::openCommunity);

    }

    public boolean isTokenRefreshing() {
        return tokenRefreshing;
    }

    public boolean isSessionValid() {
        return sessionValid;
    }

    public boolean isSegmentEnabled() {
        return segmentEnabled;
    }

    public void clearLocalizedStrings() {
        localizedStrings = null;
    }

    public void setTokenRefreshing(boolean value) {
        tokenRefreshing = value;
    }

    public void setSessionValid(boolean value) {
        sessionValid = value;
    }

    public void setCloudfrontBase(String value) {
        cloudfrontBase = value;
        PreferenceHelper.getInstance(this).setStringPref("cloudfront_base", value);
    }

    // Names the callers use for the members above.

    private String deviceName = "";
    /**
     * Both fields live in memory only and stay "" until their setters run.
     */
    private String androidSdkVersion = "";

    /**
     * A call with only resId and key binds to this fixed-arity overload, because Java prefers it
     * over the varargs form below.
     */
    public String getSpString(int resId, String key) { return getLocalizedString(resId, key); }
    public String getSpString(int resId, String key, Object... args) { return getLocalizedFormat(resId, key, args); }
    public String getLabel(int resId, String key) { return getLocalizedString(resId, key); }
    public String getFormattedLabel(int resId, String key, Object... args) { return getLocalizedFormat(resId, key, args); }
    public String getFormattedString(int resId, String key, Object... args) { return getLocalizedFormat(resId, key, args); }
    public String getLocalizedFormattedString(int resId, String key, Object... args) { return getLocalizedFormat(resId, key, args); }

    public String getAuthToken() { return getSessionId(); }
    public void setAuthToken(String token) { setSessionToken(token); }
    public String getOrgId() { return getOrganisationId(); }
    public void setOrgId(String orgId) { setOrganisationId(orgId); }
    public void setMicroserviceAuthToken(String token) { setMicroToken(token); }
    public String getMircoToken() { return getMicroToken(); }

    /** The tenant domain sent as domainName= to the org look-up. */
    public String getDomainName() { return getBaseDomain(); }
    public String getOrgDomain() { return getBaseDomain(); }
    /**
     * Prefixes the https scheme to getBaseDomain, so for a domain "a.b" the result is that scheme
     * followed by "a.b".
     */
    public String getDomainUrl() { return "https://" + getBaseDomain(); }
    public void setCloudFrontDomain(String value) { setCloudfrontBase(value); }
    /** Downloads are kept per user: <storage path>/<user id>/<course id>. */
    public String getStorageFolderName() { return getUserId(); }
    public String getUserFolderName() { return getUserId(); }

    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    /**
     * Both model getters return deviceName, the value set through setDeviceName.
     */
    public String getModel() { return deviceName; }
    public String getDeviceModel() { return deviceName; }
    /**
     * Returns whatever setAndroidSdkVersion last stored, or "" if it was never called.
     */
    public String getOsVersion() { return androidSdkVersion; }
    public void setAndroidSdkVersion(String version) { this.androidSdkVersion = version; }

    // Screenshot blocking: the app-screens flag is kept in tokenRefreshing and the content-screens
    // flag in sessionValid (the names HomeScreenActivity and the readers use).
    public void setBlockScreenshots(boolean block) { setTokenRefreshing(block); }
    public void setBlockContentScreenshots(boolean block) { setSessionValid(block); }
    /**
     * These two aliases read tokenRefreshing, the app-screens flag, which starts false.
     */
    public boolean isScreenshotDisabled() { return isTokenRefreshing(); }
    public boolean isSecureFlagEnabled() { return isTokenRefreshing(); }
    public boolean isScreenCaptureDisabled() { return isSessionValid(); }
    public boolean isSecureScreenEnabled() { return isSessionValid(); }
    public boolean isSecureWindowEnabled() { return isSessionValid(); }
    public boolean isSecureModeEnabled() { return isSessionValid(); }
    /**
     * True after onCreate found a Segment snippet or after setSegmentEnabled(true).
     */
    public boolean isAnalyticsEnabled() { return isSegmentEnabled(); }

    /**
     * Returns the AppPreferences singleton, a different store from the PreferenceHelper used by
     * the rest of this class.
     */
    public app.util.AppPreferences getSessionUtility() { return app.util.AppPreferences.getInstance(this); }
}
