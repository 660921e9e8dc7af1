/*
 * Keeps the app's per-device state in one private SharedPreferences file and offers typed reads
 * and writes over it: the login session, organisation settings, download records, course progress
 * reports, reading and course analytics, search history, the cart and post-checkout data. Simple
 * values sit under their own keys, while the user, organisation, report and analytics data are
 * JSON strings that methods parse, change and write back whole. Every write goes through one
 * shared editor, so puts left pending by one method are written by the next commit or apply
 * anywhere in the class. The organisation's "response" object is parsed into a cached field that
 * organisation readers load on demand, saveOrganisation replaces and clearOrgConfig drops. One
 * instance, built by getInstance from the application context, serves all callers, and the closing
 * block forwards many further method names to these core methods.
 */
package util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.SwitchOrgActivity;
import com.galridex.reader.entities.MemberShipConfig;
import com.galridex.reader.entities.ShoppingCartOrderEntity;
import com.galridex.reader.onboarding.activities.LoginActivity;
import com.galridex.reader.utility.CourseDecryptManager;

import api.ApiClient;
import app.util.AppUtils;
import api.ApiResponse;
import app.community3.AppConfig;
import app.localdb.LocalStore;
import app.reader.ui.ShoppingCartDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceHelper {

    /**
     * The application context passed in by getInstance. logout and logoutToLogin start activities
     * from it, which is why their intents carry FLAG_ACTIVITY_NEW_TASK: a non-activity context
     * cannot start an activity into an existing task.
     */
    private Context context;
    /**
     * One editor made in the constructor and shared by every setter. Puts wait on it until some
     * commit or apply, so a commit in one method also writes whatever another method left pending.
     * For example, setEmail2 inside setEmail writes the user JSON and email puts made just before
     * it.
     */
    SharedPreferences.Editor editor;
    /**
     * Reads go straight to this object and see every value already committed or applied through
     * the editor.
     */
    SharedPreferences prefs;
    int counter = 0;
    /**
     * Set on the first getInstance call and reused afterwards.
     */
    private static PreferenceHelper instance;
    /**
     * Parsed "response" object of the stored organisation JSON. It stays null until
     * saveOrganisation sets it or an organisation reader loads it from "organisation_json". After
     * that, readers use the cached copy and do not re-read the preference, so only
     * saveOrganisation and clearOrgConfig change what they see.
     */
    private JSONObject orgResponse;

    /**
     * Protected so a subtype can build the store. It opens the one private preferences file every
     * method uses and creates the shared editor once.
     */
    protected PreferenceHelper(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("himgyansagar", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * The first call builds an app.util.AppPreferences, which the field type shows is a subtype of
     * this class. It uses the application context, so the stored context is not tied to any
     * activity. Later calls return that same object and ignore their argument.
     */
    public static PreferenceHelper getInstance(Context context) {
        if (instance == null)
            instance = new app.util.AppPreferences(context.getApplicationContext());

        return instance;
    }

    /**
     * Written true by saveLoginDetails and saveGroupLogin and false by logout and
     * clearUserSession. A fresh install reads false.
     */
    public boolean isLoggedIn() {
        return prefs.getBoolean("Is_logged_in", false);
    }

    /**
     * Empty when no token has been stored or after logout cleared it.
     */
    public String getFcmToken() {
        return prefs.getString("fcm_push_token", "");
    }

    public void setFcmToken(String fcm_token) {
        editor.putString("fcm_push_token", fcm_token);
        editor.commit();
    }

    /**
     * Signs the user out of the whole organisation: server logout, in-memory tokens, push token,
     * stored session and organisation data, cart, then the organisation picker. Compare
     * logoutToLogin, which keeps the organisation and opens the login screen instead.
     */
    public void logout() {
        ApplicationLevel app = ApplicationLevel.getInstance();
        // The server call only runs when a user id is set. The id is copied before it is blanked,
        // so the background task still has it.
        if (app.getUserId() != null && app.getUserId().length() > 0) {
            String userId = app.getUserId();
            app.setUserId("");
            // The push token is read here, before setFcmToken("") below empties it, so the server
            // is told which token to drop. Swapping the two steps would send an empty token.
            new LogoutTask().execute(userId, getFcmToken());
        }

        app.setSessionToken("");
        app.setMicroToken("");
        app.setCommunityToken("");
        app.setOrganisationId("");
        // Asks Firebase Messaging to invalidate this device's push token, so a later sign-in gets
        // a fresh one.
        FirebaseMessaging.getInstance().deleteToken();
        setFcmToken("");
        editor.putString("affiliate_json", "");
        editor.putString("sso_token", "");
        // Under the SharedPreferences editor contract, putString with null removes the key, so
        // later getString calls return their default, for example "" from getPhone.
        editor.putString("password", null);
        editor.putString("email", null);
        editor.putString("email_2", null);
        editor.putString("session_auth_tocken", null);
        editor.putString("user_id", null);
        editor.putBoolean("Is_logged_in", false);
        editor.putString("phone", null);
        editor.putString("user_json", "");
        editor.putString("organisation_json", "");
        // The per-device download records and the local id lists are cleared too, so the next user
        // starts with no download state. The files on disk are not touched by this method.
        editor.putString("downloaded_books_id_count", "");
        editor.putString("downloaded_courses_id_count", "");
        editor.putString("downloaded_books_id_list", "");
        editor.putString("downloaded_courses_id_list", "");
        // Clearing the chosen domain together with organisation_json means the next start must
        // pick an organisation again. The cached orgResponse field is left as it is.
        editor.putString("galridex_app_org_domain", "");
        // A single commit writes every put above at once.
        editor.commit();
        ShoppingCartDialog.getInstance().clearCart();
        final Intent changePasswordIntent = new Intent(this.context, SwitchOrgActivity.class);
        changePasswordIntent.putExtra("IS_FROM_HOME", true);
        changePasswordIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        changePasswordIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(changePasswordIntent);
    }

    public void resetNotificationCount() {
        editor.putInt("notification_count", 0);
        editor.commit();
    }

    /**
     * Read, add one, write back. With no stored value the count goes from the default 0 to 1.
     */
    public void incrementNotificationCount() {
        int count = prefs.getInt("notification_count", 0);
        count++;
        editor.putInt("notification_count", count);
        editor.commit();
    }

    /**
     * Signed-out users see 0. The stored count itself is kept and shows again after sign-in.
     */
    public int getNotificationCount() {
        if (!isLoggedIn())
            return 0;
        return prefs.getInt("notification_count", 0);
    }

    public void markFirstLogin(){
        editor.putBoolean("Is_first_logged_in", true);
        editor.commit();
    }

    public void markNotFirstLogin(){
        editor.putBoolean("Is_first_logged_in", false);
        editor.commit();
    }

    /**
     * Defaults to false, so a flag never marked reads as not first login.
     */
    public boolean isFirstLogin(){
        return prefs.getBoolean("Is_first_logged_in", false);
    }

    public void saveLiveClassDownloadJson(String liveDownloadArray) {
        editor.putString("live_class_download_json", liveDownloadArray);
        editor.commit();
    }

    public String getLiveClassDownloadJson() {
        return prefs.getString("live_class_download_json", "");
    }

    /**
     * Defaults to true: consent is asked for until setMarketingConsentRequired stores false.
     */
    public Boolean isMarketingConsentRequired() {
        return prefs.getBoolean("IS_MARKETING_CONSENT_REQUIRED", true);
    }

    public void setMarketingConsentRequired(Boolean isMarketingConsentRequired) {
        editor.putBoolean("IS_MARKETING_CONSENT_REQUIRED", isMarketingConsentRequired);
        editor.commit();
    }

    /**
     * Stores the organisation json and derived settings.
     * Returns true when multi-currency is enabled but no country code has been chosen yet.
     */
    public boolean saveOrganisation(String orgJson, int appVersion) throws JSONException {
        boolean isCountryCodeMissing = false;
        // new JSONObject and the getJSONObject/getString calls below throw JSONException on a
        // malformed payload or a missing "response", "type", "_id", "name" or "alias". The
        // exception reaches the caller before the commit at the end.
        JSONObject object = new JSONObject(orgJson);
        // The cache is replaced at once, so organisation readers called later see this
        // organisation without re-parsing.
        orgResponse = object.getJSONObject("response");
        editor.putString("organisation_json", orgJson);
        editor.putInt("app_version", appVersion);
        // Exact, case-sensitive comparison with "publisher-store".
        editor.putBoolean("is_publisher_store", orgResponse.getString("type").equals("publisher-store"));
        editor.putBoolean("is_news_update", orgResponse.optBoolean("newsUpdate", false));
        // Referral marketing is stored true only when both learnerWallet and referralMarketing are
        // true. For example, wallet true and referral false stores false here, while is_wallet
        // below stores true.
        editor.putBoolean("is_referral_marketing", orgResponse.optBoolean("learnerWallet", false) && orgResponse.optBoolean("referralMarketing", false));
        editor.putBoolean("is_wallet", orgResponse.optBoolean("learnerWallet", false));
        editor.putString("organisation_id", orgResponse.getString("_id"));
        editor.putString("organisation_name", orgResponse.getString("name"));
        editor.putString("organisation_type", orgResponse.getString("type"));
        editor.putString("organisation_alias", orgResponse.getString("alias"));
        // All three conditions must hold: both currency flags true and a "multiCurrencyValues"
        // entry present. Otherwise the else branch stores single-currency values from the top
        // level of the response.
        if (orgResponse.optBoolean("multipleCurrencySupportEnabled", false)
                && orgResponse.optBoolean("multiCurrencySupport", false)
                && orgResponse.has("multiCurrencyValues")) {
            editor.putBoolean("is_multi_currency_support", true);
            // getCountryCode returns null, not "", when no country was ever stored, which is what
            // this check tests.
            String countryCode = getCountryCode();
            if (countryCode != null) {
                try {
                    JSONObject pgJson = orgResponse.getJSONObject("multiCurrencyValues");
                    // When the chosen country has no entry, the gateway, currency and country-code
                    // keys keep whatever an earlier save wrote, and is_default_country_code is not
                    // touched.
                    if (pgJson.has(countryCode)) {
                        editor.putString("organisation_payment_gateway", pgJson.getJSONObject(countryCode).optString("paymentGateway", ""));
                        editor.putString("organisation_currency_code", pgJson.getJSONObject(countryCode).optString("currency", ""));
                        // currencyCode falls back to "INR" when the country entry lacks it, while
                        // the gateway and currency fall back to "".
                        editor.putString("organisation_country_code", pgJson.getJSONObject(countryCode).optString("currencyCode", "INR"));
                        // Marks that country-specific values were applied. isMultiCurrency needs
                        // this and is_multi_currency_support both true.
                        editor.putBoolean("is_default_country_code", true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Tells the caller a country is still needed. setCountryCode later writes the
                // gateway and currency for it.
                isCountryCodeMissing = true;
            }
        } else {
            editor.putBoolean("is_multi_currency_support", false);
            editor.putString("organisation_payment_gateway", orgResponse.optString("paymentGateway", ""));
            editor.putString("organisation_currency_code", orgResponse.optString("currency", ""));
            editor.putString("organisation_country_code", orgResponse.optString("currencyCode", "INR"));
        }
        // One commit writes every setting put above.
        editor.commit();
        return isCountryCodeMissing;
    }

    public String getOrgJson() {
        return prefs.getString("organisation_json", "");
    }

    /**
     * Like the other organisation readers, this loads the cache on first use. With no stored
     * organisation, parsing "" throws and the method returns false.
     */
    public boolean isOrgCommunityEnabled() {
        try {
            if (orgResponse == null)
                orgResponse = new JSONObject(getOrgJson()).getJSONObject("response");
            // getBoolean throws if the value is neither a boolean nor "true"/"false" text, which
            // also ends in false.
            if (orgResponse.has("orgCommunityEnabled"))
                return orgResponse.getBoolean("orgCommunityEnabled");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Course-platform organisations always get the store; others need the storeCourses flag.
     */
    public boolean canAccessStore() {
        return isCoursePlatform() || isOrgFlag("storeCourses");
    }

    public String getOrgDomain() {
        return prefs.getString("galridex_app_org_domain", "");
    }

    public void setGalridexDomain(String galridexDomain) {
        editor.putString("galridex_app_org_domain", galridexDomain);
        editor.commit();
    }

    /**
     * The check runs contains on the raw comma-joined id string, not on separate entries.
     */
    public boolean isVideoDownloaded(String id) {
        String ids = prefs.getString("downloaded_video_id_list", "");
        if (ids.contains(id)) return true;
        else return false;
    }

    /**
     * Removes the id together with its leading comma when it has one, else the bare id. For
     * "a,b,c", removing "b" gives "a,c". Removing "a" gives ",b,c", and the step below strips the
     * comma to leave "b,c".
     */
    public void removeDownloadedVideo(String id) {
        String ids = prefs.getString("downloaded_video_id_list", "");
        if (ids.contains("," + id))
            ids = ids.replace("," + id, "");
        else
            ids = ids.replace(id, "");
        if (ids.length() > 0 && ids.charAt(0) == ',')
            ids = ids.substring(1);
        editor.putString("downloaded_video_id_list", ids);
        editor.commit();
    }

    /**
     * Appends without checking for duplicates: "" plus "a" gives "a", then adding "b" gives "a,b".
     */
    public void addDownloadedVideo(String id) {
        String ids = prefs.getString("downloaded_video_id_list", "");
        if (ids.isEmpty())
            ids = id;
        else
            ids += "," + id;

        editor.putString("downloaded_video_id_list", ids);
        editor.commit();
    }

    /**
     * Once set, this flag is never cleared by this class.
     */
    public void setNewDownloadPath() {
        editor.putBoolean("new_download_path", true);
        editor.commit();
    }

    public boolean isNewDownloadPath() {
        return prefs.getBoolean("new_download_path", false);
    }

    /**
     * A null or empty path is ignored. storeType must be non-null: "sdcard" in any letter case
     * writes the sd-card path, and every other value writes the base path.
     */
    public void setDownloadPath(String downloadPath, String storeType) {
        if (downloadPath == null || downloadPath.isEmpty()) return;
        String existingDownloadBasePath = prefs.getString("downloaded_books_base_path", "");
        // If the base path currently holds a content URI (it starts with "content") and no sd-card
        // path exists yet, that URI is copied to the sd-card key first. Overwriting the base path
        // below then does not lose it.
        if (!existingDownloadBasePath.isEmpty() && existingDownloadBasePath.startsWith("content")
                && prefs.getString("sd_card_course_path", "").isEmpty()) {
            editor.putString("sd_card_course_path", existingDownloadBasePath);
        }
        if (storeType.equalsIgnoreCase("sdcard"))
            editor.putString("sd_card_course_path", downloadPath);
        else
            editor.putString("downloaded_books_base_path", downloadPath);

        editor.commit();
    }

    /**
     * For "sdcard", the sd-card path wins when set. For any other type, or an empty sd-card path,
     * the base path is returned, which is "" when neither was stored.
     */
    public String getDownloadBasePath(String storeType) {
        String path = null;
        if (storeType.equalsIgnoreCase("sdcard"))
            path = prefs.getString("sd_card_course_path", "");
        if (path == null || path.isEmpty())
            return prefs.getString("downloaded_books_base_path", "");
        return path;
    }

    /**
     * Skips ids already contained in the list string, then appends like addDownloadedVideo.
     */
    public void addDownloadedBook(String id) {
        String ids = prefs.getString("downloaded_books_id_list", "");
        if (ids.contains(id)) return;
        if (ids.isEmpty())
            ids = id;
        else
            ids += "," + id;
        editor.putString("downloaded_books_id_list", ids);
        editor.commit();
    }


    /**
     * Splits on commas with optional surrounding spaces, removes the first entry equal to id and
     * joins the rest with bare commas. For "a, b,c" and id "b" the result is "a,c". An absent id
     * still rewrites the list in that normalised form; an empty list is left alone.
     */
    public void removeDownloadedBook(String id) {
        String ids = prefs.getString("downloaded_books_id_list", "");
        if (ids.length() > 0) {
            // Copied into a LinkedList because the list from Arrays.asList is fixed-size and its
            // remove would throw.
            List<String> listDownloadBooks = new LinkedList<>(Arrays.asList(ids.split("\\s*,\\s*")));
            try {
                listDownloadBooks.remove(id);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            StringBuilder total = new StringBuilder();
            if (listDownloadBooks.size() > 0) {
                for (int i = 0; i < listDownloadBooks.size(); i++) {
                    if (i != 0)
                        total.append(",");
                    total.append(listDownloadBooks.get(i));
                }
            }
            editor.putString("downloaded_books_id_list", total.toString());
            editor.commit();

        }
    }

    public String getDownloadedBooksIds() {
        return prefs.getString("downloaded_books_id_list", "");
    }

    public void addDownloadedCourse(String id) {
        String ids = prefs.getString("downloaded_courses_id_list", "");
        if (ids.contains(id)) return;
        if (ids.isEmpty())
            ids = id;
        else
            ids += "," + id;
        editor.putString("downloaded_courses_id_list", ids);
        editor.commit();
    }

    /**
     * Same as removeDownloadedBook, except that nothing is written unless the list string contains
     * the id.
     */
    public void removeDownloadedCourse(String id) {
        String ids = prefs.getString("downloaded_courses_id_list", "");
        if (ids.length() > 0 && ids.contains(id)) {
            List<String> listDownloadCourses = new LinkedList<>(Arrays.asList(ids.split("\\s*,\\s*")));
            try {
                listDownloadCourses.remove(id);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            StringBuilder total = new StringBuilder();
            if (listDownloadCourses.size() > 0) {
                for (int i = 0; i < listDownloadCourses.size(); i++) {
                    if (i != 0)
                        total.append(",");
                    total.append(listDownloadCourses.get(i));
                }
            }
            editor.putString("downloaded_courses_id_list", total.toString());
            editor.commit();

        }
    }

    public String getDownloadedCoursesIds() {
        return prefs.getString("downloaded_courses_id_list", "");
    }

    public void setDefaultDownloadQuality(String quality) {
        editor.putString("default_download_quality", quality);
        editor.commit();
    }

    public String getDefaultDownloadQuality() {
        return prefs.getString("default_download_quality", "");
    }

    /**
     * The stored value is the server's JSON array of {"bookId", "deviceId": [...]} entries.
     * Returns true when the matching book lists this device id; an empty or malformed value gives
     * false.
     */
    public boolean isBookDownloadedOnDevice(String bookId, String deviceId) {
        boolean isDownloaded = false;
        String json = prefs.getString("downloaded_books_id_count", "");
        if (json.length() > 0) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    if (object.getString("bookId").equals(bookId)) {
                        JSONArray deviceArray = object.getJSONArray("deviceId");
                        for (int j = 0; j < deviceArray.length(); j++) {
                            if (deviceArray.getString(j).equals(deviceId)) {
                                isDownloaded = true;
                                break;
                            }
                        }
                    }
                    // Stops scanning books once a match is found, so a later entry with the same
                    // bookId is never checked.
                    if (isDownloaded) break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return isDownloaded;
    }

    /**
     * Counts the device ids of the first entry whose bookId matches. Returns 0 when there is no
     * match or the stored JSON cannot be parsed.
     */
    public int getDownloadedBookDeviceCount(String bookId) {
        String json = prefs.getString("downloaded_books_id_count", "");
        int count = 0;
        if (json.length() > 0) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (byte i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    if (object.getString("bookId").equals(bookId)) {
                        JSONArray deviceArray = object.getJSONArray("deviceId");
                        count = (byte) deviceArray.length();
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * Course version of getDownloadedBookDeviceCount, reading "courseId" entries from the course
     * record.
     */
    public int getDownloadedCourseDeviceCount(String courseId) {
        int count = 0;
        String json = prefs.getString("downloaded_courses_id_count", "");
        if (json.length() > 0) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (byte i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    if (object.getString("courseId").equals(courseId)) {
                        JSONArray deviceArray = object.getJSONArray("deviceId");
                        count = (byte) deviceArray.length();
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * Course counterpart of isBookDownloadedOnDevice, reading the course device record.
     */
    public boolean isCourseDownloadedOnDevice(String courseId, String deviceId) {
        boolean isDownloaded = false;
        String json = prefs.getString("downloaded_courses_id_count", "");
        if (json.length() > 0) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    if (object.getString("courseId").equals(courseId)) {
                        JSONArray deviceArray = object.getJSONArray("deviceId");
                        for (int j = 0; j < deviceArray.length(); j++) {
                            if (deviceArray.getString(j).equals(deviceId)) {
                                isDownloaded = true;
                                break;
                            }
                        }
                    }
                    if (isDownloaded) break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return isDownloaded;
    }

    /**
     * Stores the server's course device record whole. removeOfflineRemote also calls it with the
     * array the server returns.
     */
    public void setDownloadedCoursesCount(String json) {
        editor.putString("downloaded_courses_id_count", json);
        editor.commit();
    }

    public void setDownloadedBooksCount(String json) {
        editor.putString("downloaded_books_id_count", json);
        editor.commit();
    }

    /**
     * Reconciles the books cached for courseId on this device with the server's per-device record,
     * then rebuilds downloaded_books_id_list from the books both sides agree on. Books the server
     * lists for this device but that are not cached locally are removed on the server. Books
     * cached locally but missing from the server record lose their local files.
     */
    public void syncDownloadedBooks(Context context, String courseId) {
        String deviceId = AppUtils.getDeviceId(context);
        ArrayList<String> listDownloadedBooksIds = LocalStore.getDownloadedIds(courseId, context);

        String json = prefs.getString("downloaded_books_id_count", "");
        StringBuilder builder = new StringBuilder();
        boolean isUpdated = false;


        // A book named in the pending download record is taken out of the local list first. Its
        // local files are then neither deleted nor kept in the rebuilt list during this pass.
        if (listDownloadedBooksIds.size() > 0) {
            String pendingDownloadJson = getPendingDownloadId();
            if (pendingDownloadJson.length() > 0) {
                String pendingBookId = "";
                try {
                    JSONObject pendingDownloadObj = new JSONObject(pendingDownloadJson);
                    // A pending record without "book_id_exist" throws, is caught, and leaves
                    // pendingBookId empty, so no id is removed.
                    pendingBookId = pendingDownloadObj.getString("book_id_exist");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (pendingBookId.length() > 0) {
                    if (listDownloadedBooksIds.contains(pendingBookId))
                        listDownloadedBooksIds.remove(pendingBookId);
                }
            }
        }

        // With no server record at all, the loop is skipped and every remaining local id is
        // cleared below.
        if (json.length() > 0) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String id = object.getString("bookId");

                    JSONArray deviceArray = object.getJSONArray("deviceId");
                    for (byte j = 0; j < deviceArray.length(); j++) {
                        // An entry counts for this device when it lists this device's id or the
                        // fixed placeholder id in the condition.
                        if (deviceArray.getString(j).equals(deviceId) ||
                                deviceArray.getString(j).equals("02:00:00:00:00:00")) {
                            // Books cached locally are kept: each is appended with a leading comma
                            // and removed from the local list. Whatever remains in that list
                            // afterwards is what the server did not confirm.
                            if (listDownloadedBooksIds.contains(id)) {
                                isUpdated = true;
                                builder.append(",").append(id);
                                listDownloadedBooksIds.remove(id);
                            } else {
                                // Not cached locally, so a background request asks the server to
                                // drop this book from the device's offline record.
                                removeOfflineRemote(id, context, false);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Local ids the server did not confirm have their cached files deleted.
        if (listDownloadedBooksIds.size() > 0) {
            for (String id : listDownloadedBooksIds) {
                removeCourseCache(id, context);
            }
        }
        // The builder holds ",a,b" for kept books a and b, and substring(1) drops the first comma
        // to give "a,b". With nothing kept, the list becomes "".
        if (isUpdated)
            editor.putString("downloaded_books_id_list", builder.substring(1));
        else
            editor.putString("downloaded_books_id_list", "");
        editor.commit();
    }

    /**
     * Tries the file layout first; if no course file or folder was found, it falls back to the
     * LocalStore entries. Returns false when LocalStore holds nothing for id or its chapter list
     * cannot be read.
     */
    private boolean removeCourseCache(String id, Context context) {
        if (deleteCourseFiles(id))
            return true;
        String json = LocalStore.readFile(id, context);
        if (json.length() > 0) {
            JSONArray chapterArray;
            try {
                JSONObject chaptersList = new JSONObject(json);
                chapterArray = chaptersList.getJSONArray("chapterIds");
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
            // The table-of-contents and style entries are deleted before the chapters. An
            // unreadable chapter id ends the method with false after those two are already gone.
            LocalStore.deleteFile(id + "_toc", context);
            LocalStore.deleteFile(id + "_css", context);
            for (int i = 0; i < chapterArray.length(); i++) {
                String chapterId;
                try {
                    chapterId = chapterArray.getString(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return false;
                }
                LocalStore.deleteFile(chapterId, context);
            }
            return true;
        }
        return false;
    }

    /**
     * Uses getDownloadBasePath(""), so only the base path is searched, never the sd-card path.
     * Example: base "/d", user "u1" and course "c9" try the file "/d/u1/c9.spk" first, then the
     * folder "/d/u1/c9". Returns false when the base path is empty or neither exists.
     */
    private boolean deleteCourseFiles(String courseId) {
        String basePath = getDownloadBasePath("");

        if (basePath.length() > 0) {
            String path = basePath + "/" + ApplicationLevel.getInstance().getUserId() + "/" + courseId
                    + ".spk";
            File spkFile = new File(path);
            if (spkFile.exists()) {
                spkFile.delete();
                return true;
            }

            path = basePath + "/" + ApplicationLevel.getInstance().getUserId() + "/" + courseId;
            File courseFolder = new File(path);
            if (courseFolder.exists()) {
                // The folder's contents are deleted first; success means the folder itself is gone.
                return deleteRecursively(courseFolder);
            }
        }
        return false;
    }

    /**
     * Works depth-first. listFiles returns null for plain files, so those go straight to delete.
     * Child results are ignored, but a folder's own delete fails if any child is still there, so
     * the result reflects the whole tree.
     */
    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteRecursively(child);
        }
        return file.delete();
    }

    /**
     * Runs one POST on a background thread and stores the updated device record on the main
     * thread. Books use the book endpoint with deviceId; courses use the course endpoint and add
     * studentUserId.
     */
    private void removeOfflineRemote(final String objectId, final Context context, final boolean isCourse) {
        AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String listDownloadJson = "";

                // Starting from a placeholder response means the status check below still has an
                // object when the POST throws.
                ApiResponse apiResponse = new ApiResponse("", AppUtils.retryCount);
                String deviceId = AppUtils.getDeviceId(context);
                String url = "/offline/bookId/" + objectId + "/remove";
                Map<String, String> map = new HashMap<String, String>();
                map.put("deviceId", deviceId);
                if (isCourse) {
                    url = "/offline/courses/" + objectId + "/remove";
                    map.put("studentUserId", ApplicationLevel.getInstance().getUserId());
                }

                try {
                    apiResponse = ApiClient.httpPost(url, map);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Only a 200 answer is parsed. The record is read from "downloadedCourses" or
                // "downloadedBooks" in the body.
                if (apiResponse.getStatusCode() == 200) {
                    try {
                        JSONArray arrJsonArray;
                        if (isCourse) {
                            arrJsonArray = new JSONObject(apiResponse.getBody()).getJSONArray("downloadedCourses");
                        } else {
                            arrJsonArray = new JSONObject(apiResponse.getBody()).getJSONArray("downloadedBooks");
                        }
                        listDownloadJson = arrJsonArray.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return listDownloadJson;
            }

            @Override
            protected void onPostExecute(String listDownloadJson) {
                super.onPostExecute(listDownloadJson);
                // An empty result, from a non-200 answer or a parse failure, leaves the stored
                // device record unchanged.
                if (listDownloadJson.length() > 0) {
                    if (isCourse) {
                        setDownloadedCoursesCount(listDownloadJson);
                    } else {
                        setDownloadedBooksCount(listDownloadJson);
                    }
                }
            }
        };
        asyncTask.execute(null, null, null);
    }

    public void setUserGuideShownOnStore(boolean userGuideShownOnStore) {
        editor.putBoolean("is_user_guide_shown_on_store", userGuideShownOnStore);
        editor.commit();
    }

    public void setUserGuideShownOnCourse(boolean userGuideShownOnCourse) {
        editor.putBoolean("is_user_guide_shown_on_course", userGuideShownOnCourse);
        editor.commit();
    }

    public void setUserGuideShownOnReader(boolean userGuideShownOnReader) {
        editor.putBoolean("is_user_guide_shown_on_reader", userGuideShownOnReader);
        editor.commit();
    }

    public boolean isUserGuideShownOnReader() {
        return prefs.getBoolean("is_user_guide_shown_on_reader", false);
    }

    /**
     * Gson reads the stored JSON into a raw ArrayList whose elements come back as Strings, since
     * the list was written from Strings. With nothing stored, an empty list is returned.
     */
    public ArrayList<String> getWebinarSearchHistory() {
        ArrayList<String> recentSearches;
        String json = prefs.getString("key_webinar_recent_search_list", null);
        if (json != null) {
            Gson gson = new Gson();
            recentSearches = gson.fromJson(json, ArrayList.class);
        } else {
            recentSearches = new ArrayList<>();
        }
        return recentSearches;
    }

    /**
     * True for 5 or more, the size at which addWebinarSearch and addCourseSearch start dropping
     * entries.
     */
    public boolean isSearchLimitExceeded(int count) {
        return count > 4;
    }

    /**
     * Keeps at most five entries, newest first. With [e,d,c,b,a] stored, adding f drops a from the
     * end and gives [f,e,d,c,b]. Repeated words are not merged, so the same word can appear twice.
     */
    public void addWebinarSearch(String newWord) {
        List<String> recentSearchList = getWebinarSearchHistory();
        if (recentSearchList.size() >= 5) {
            recentSearchList.remove(recentSearchList.size() - 1);
        }
        recentSearchList.add(0, newWord);
        Gson gson = new Gson();
        String json = gson.toJson(recentSearchList);
        editor.putString("key_webinar_recent_search_list", json).apply();
        editor.commit();
    }

    /**
     * Course-search twin of getWebinarSearchHistory, kept under its own key.
     */
    public ArrayList<String> getCourseSearchHistory() {
        ArrayList<String> recentSearches;
        String json = prefs.getString("key_courses_recent_search_list", null);
        if (json != null) {
            Gson gson = new Gson();
            recentSearches = gson.fromJson(json, ArrayList.class);
        } else {
            recentSearches = new ArrayList<>();
        }
        return recentSearches;
    }

    /**
     * Same five-entry, newest-first rule as addWebinarSearch, kept under the course key.
     */
    public void addCourseSearch(String newWord) {
        List<String> recentSearchList = getCourseSearchHistory();
        if (recentSearchList.size() >= 5) {
            recentSearchList.remove(recentSearchList.size() - 1);
        }
        recentSearchList.add(0, newWord);
        Gson gson = new Gson();
        String json = gson.toJson(recentSearchList);
        editor.putString("key_courses_recent_search_list", json).apply();
        editor.commit();
    }

    public boolean isUserGuideShownOnCourse() {
        return prefs.getBoolean("is_user_guide_shown_on_course", false);
    }

    public boolean isUserGuideShownOnStore() {
        return prefs.getBoolean("is_user_guide_shown_on_store", false);
    }

    public String getPhone() {
        return prefs.getString("phone", "");
    }

    public void setEmail(String email) {
        email = getOrgAlias() + "-" + email;
        try {
            JSONObject userJson = new JSONObject();
            // An empty user JSON starts a new object, so the email can still be saved. A malformed
            // one throws and nothing is written.
            if (!TextUtils.isEmpty(prefs.getString("user_json", "")))
                userJson = new JSONObject(prefs.getString("user_json", ""));
            userJson.put("email", email);
            editor.putString("user_json", userJson.toString());
            editor.putString("email", email);
            // setEmail2 commits, which already writes the user JSON and email puts above; the
            // commit after it has nothing new left.
            setEmail2(email);
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getEmail2() {
        return prefs.getString("email_2", "");
    }

    public void setEmail2(String email2) {
        editor.putString("email_2", email2);
        editor.commit();
    }

    /**
     * Keeps a JSON map of course id to validity days. An existing value is replaced only when
     * isUpdateTime is true or the new value is not larger: with 30 stored, 25 updates, while 40
     * does not unless isUpdateTime. Returns whether the value changed; on a change, the course
     * report's timeRemaining is updated too.
     */
    public boolean saveCourseValidity(String courseId, int validityDays, boolean isUpdateTime) {
        boolean isUpdated = false;
        try {
            String json = prefs.getString("course_validity_json", "");
            JSONObject object;
            if (json.length() > 0) {
                object = new JSONObject(json);
                if (object.has(courseId)) {
                    int lastDays = object.getInt(courseId);
                    if (isUpdateTime || validityDays <= lastDays) {
                        object.put(courseId, validityDays);
                        isUpdated = true;
                    }
                } else {
                    object.put(courseId, validityDays);
                    isUpdated = true;
                }
            } else {
                object = new JSONObject();
                object.put(courseId, validityDays);
                isUpdated = true;
            }

            // The map is written back even when nothing changed.
            editor.putString("course_validity_json", object.toString());
            editor.commit();

            if (isUpdated)
                updateTimeRemaining(courseId, validityDays);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isUpdated;
    }

    /**
     * Returns null when the course has no entry, so callers can tell "not stored" from 0. A
     * non-numeric stored value reads as 0.
     */
    public Integer getCourseValidityDays(String courseId) {
        Integer validityDays = null;
        String json = prefs.getString("course_validity_json", "");
        try {
            if (json.length() > 0) {
                JSONObject obj = new JSONObject(json);
                if (obj.has(courseId)) {
                    validityDays = obj.optInt(courseId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return validityDays;
    }

    /**
     * An absent course still rewrites the map unchanged; an empty store is left alone.
     */
    public void removeCourseValidity(String courseId) {
        String json = prefs.getString("course_validity_json", "");
        try {
            if (json.length() > 0) {
                JSONObject obj = new JSONObject(json);
                if (obj.has(courseId))
                    obj.remove(courseId);
                editor.putString("course_validity_json", obj.toString());
                editor.commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void clearCourseValidity() {
        editor.putString("course_validity_json", "");
        editor.commit();
    }

    /**
     * Nothing happens when the course has no stored report. The report is rewrapped as {course_id,
     * report}. Since saveCourseReport replaces the whole entry, any IS_REPORT_UPDATED flag on the
     * earlier entry is not carried over.
     */
    private void updateTimeRemaining(String courseId, int validityDays) {
        try {
            JSONObject reportObj = getCourseReport(courseId);
            if (reportObj == null) return;
            reportObj.put("timeRemaining", validityDays);
            JSONObject object = new JSONObject();
            object.put("course_id", courseId);
            object.put("report", reportObj);
            saveCourseReport(courseId, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Milliseconds since the epoch as decimal text, or "" when never synced.
     */
    public String getLastSyncedDate() {
        return prefs.getString("last_synced_date", "");
    }

    /**
     * The stored time only moves forward: a clock reading earlier than or equal to the stored time
     * leaves it alone.
     */
    public void updateLastSyncedDate() {
        String lastSyncedDate = prefs.getString("last_synced_date", "");
        long currentTimeMillis = System.currentTimeMillis();
        if (lastSyncedDate.isEmpty()) {
            editor.putString("last_synced_date", currentTimeMillis + "");
            editor.commit();
        } else if (currentTimeMillis > Long.parseLong(lastSyncedDate)) {
            editor.putString("last_synced_date", currentTimeMillis + "");
            editor.commit();
        }
    }

    /**
     * Returns true on the first call and whenever the clock reads later than the stored time by
     * any amount, storing the new time. It returns false only when the clock reads the same or
     * earlier; no calendar day is compared.
     */
    public boolean checkLastOpenedDate() {
        boolean newDay = true;
        String lastOpenedDate = prefs.getString("last_opened_date", "");
        long currentTimeMillis = System.currentTimeMillis();
        if (lastOpenedDate.isEmpty()) {
            editor.putString("last_opened_date", currentTimeMillis + "");
            editor.commit();
        } else if (currentTimeMillis > Long.parseLong(lastOpenedDate)) {
            editor.putString("last_opened_date", currentTimeMillis + "");
            editor.commit();
        } else
            newDay = false;
        return newDay;
    }

    /**
     * Adds one entry per course per day, keyed by the course id, a hyphen and the dd-MM-yyyy date.
     * A second call on the same day returns without change, so the entry's start time and title
     * stay from the first call.
     */
    public void addCourseAnalyticsEntry(String courseId, String courseTitle, boolean isOffline) {
        String key = courseId + "-" + AppUtils.formatDate(System.currentTimeMillis(), "dd-MM-yyyy");
        try {
            String json = prefs.getString("course_analytics_json_array", "");
            JSONObject jsonObject;
            // A stored value that begins with "[" is not an object map. It is replaced by a new
            // empty object and its contents are dropped.
            if (!json.isEmpty() && json.startsWith("[")) {
                jsonObject = new JSONObject();
            } else {
                if (json.isEmpty()) {
                    jsonObject = new JSONObject();
                } else {
                    jsonObject = new JSONObject(json);
                }
                if (jsonObject.has(key)) return;
            }
            JSONObject object = new JSONObject();
            object.put("date", System.currentTimeMillis());
            object.put("courseId", courseId);
            object.put("courseTitle", courseTitle);
            // Time starts at 0; addCourseAnalyticsTime adds to it later that day.
            object.put("time", 0);
            object.put("isOffline", isOffline);
            jsonObject.put(key, object);
            editor.putString("course_analytics_json_array", jsonObject.toString());
            editor.commit();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only adds to today's entry for the course. With no entry yet, or nothing stored (parsing ""
     * throws and is caught), nothing changes. Example: a stored time of 120 plus 30 gives 150.
     */
    public void addCourseAnalyticsTime(String courseId, long time) {
        String key = courseId + "-" + AppUtils.formatDate(System.currentTimeMillis(), "dd-MM-yyyy");

        try {
            String json = prefs.getString("course_analytics_json_array", "");

            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has(key)) {
                JSONObject object = jsonObject.getJSONObject(key);
                String storedCourseId = object.getString("courseId");
                if (storedCourseId.equals(courseId)) {
                    Integer validityDays = getCourseValidityDays(courseId);
                    if (validityDays != null) {
                        // The remaining validity, when known, is copied in as text.
                        object.put("timeRemaining", validityDays + "");
                    }
                    long totalTime = object.getLong("time");
                    totalTime += time;
                    object.put("time", totalTime);
                    jsonObject.put(key, object);
                    editor.putString("course_analytics_json_array", jsonObject.toString());
                    editor.commit();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getCourseAnalyticsJson() {
        return prefs.getString("course_analytics_json_array", "");
    }

    public String getUserJson() {
        return prefs.getString("user_json", "");
    }

    public void setUserJson(String json) {
        editor.putString("user_json", json);
        editor.commit();
    }

    /**
     * Copies only the string-valued fields of userJson onto the stored user JSON; numbers,
     * booleans, arrays and objects in the new JSON are ignored. Throws JSONException if either
     * string is not a JSON object, including an empty stored user JSON.
     */
    public void mergeUserJson(String userJson) throws JSONException {
        JSONObject jsonObject = new JSONObject(getUserJson());
        JSONObject newObject = new JSONObject(userJson);
        Iterator<String> iterator = newObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (newObject.get(key) instanceof String)
                jsonObject.put(key, newObject.get(key));
        }
        setUserJson(jsonObject.toString());
    }

    /**
     * The stored value is a JSON array of wrappers holding "course_id", "report" and sometimes
     * "IS_REPORT_UPDATED". Returns the inner report of the first wrapper for courseId, or null
     * when there is none, nothing is stored or parsing fails. Each call parses afresh, so edits to
     * the returned object are kept only after saveCourseReport.
     */
    public JSONObject getCourseReport(String courseId) {
        JSONObject reportJson = null;
        String syncDetails = prefs.getString("course_report_json_array", "");

        if (syncDetails.isEmpty())
            return null;
        try {
            JSONArray jsonArray = new JSONArray(syncDetails);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    if (object.getString("course_id").equals(courseId)) {
                        reportJson = jsonArray.getJSONObject(i).getJSONObject("report");
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return reportJson;
    }

    /**
     * Returns the whole wrapper array, or null when it is empty or unreadable.
     */
    public JSONArray getCourseReportJsonArray() {
        String syncDetails = prefs.getString("course_report_json_array", "");
        if (syncDetails.isEmpty())
            return null;
        try {
            return new JSONArray(syncDetails);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void clearReadAnalytics() {
        editor.putString("read_analytics_json_array", "");
        editor.commit();
    }

    public void clearCourseAnalytics() {
        editor.putString("course_analytics_json_array", "");
        editor.commit();
    }

    /**
     * Returns "" when no user JSON is stored, when it cannot be parsed or when it lacks "fname".
     */
    public String getUserFirstName() {
        try {
            String json = getUserJson();
            if (json.isEmpty()) return "";

            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.optString("fname", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getUserEmail() {
        String email = getUserJsonValue("email");
        int index = getOrgAlias().length() + 1;
        if (!email.isEmpty())
            email = email.substring(index);
        return email;
    }

    public String getUserDefaultLang() {
        return prefs.getString("user_default_lang", "");
    }

    public void setUserDefaultLang(String lang) {
        editor.putString("user_default_lang", lang);
        editor.commit();
    }

    /**
     * The stored value maps user id to device id. Returns "" for a user with no entry; a malformed
     * map throws JSONException to the caller.
     */
    public String getUserDeviceId() throws JSONException {
        String userId = ApplicationLevel.getInstance().getUserId();
        String json = prefs.getString("user_device_id", "");
        if (!json.isEmpty()) {
            JSONObject mainObject = new JSONObject(json);
            if (mainObject.has(userId)) {
                return mainObject.getString(userId);
            }
        }
        return "";
    }

    /**
     * Write-once per user: a user with an entry keeps the first device id, and a blank or null
     * user id writes nothing.
     */
    public void setUserDeviceId(String deviceId) throws JSONException {
        JSONObject object;
        String userId = ApplicationLevel.getInstance().getUserId();
        if (userId == null || userId.equals("")) return;
        String json = prefs.getString("user_device_id", "");
        if (json.length() > 0) {
            object = new JSONObject(json);
            if (object.has(userId)) return;
        } else {
            object = new JSONObject();
        }
        object.put(userId, deviceId);
        editor.putString("user_device_id", object.toString());
        editor.commit();
    }

    /**
     * Shared by many readers below. Missing keys and empty or malformed user JSON all give "", and
     * optString turns a stored number or boolean into its text form.
     */
    public String getUserJsonValue(String key) {
        try {
            String json = getUserJson();
            if (json.isEmpty()) return "";

            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.optString(key, "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * An empty or malformed user JSON makes the parse throw, so nothing is written. This setter
     * and the two like it need a user JSON saved first.
     */
    public void setUserJsonString(String key, String value) {
        try {
            JSONObject jsonObject = new JSONObject(prefs.getString("user_json", ""));
            jsonObject.put(key, value);
            editor.putString("user_json", jsonObject.toString());
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setUserJsonInt(String key, int value) {
        try {
            JSONObject jsonObject = new JSONObject(prefs.getString("user_json", ""));
            jsonObject.put(key, value);
            editor.putString("user_json", jsonObject.toString());
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With no stored version, the default 1 is incremented, so the first call stores 2.
     */
    public void incrementProfilePicVersion() {
        try {
            JSONObject jsonObject = new JSONObject(getUserJson());
            int pic_version = jsonObject.optInt("profilePicVersion", 1);
            jsonObject.put("profilePicVersion", ++pic_version);
            editor.putString("user_json", jsonObject.toString());
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setUserJsonBoolean(String key, boolean value) {
        try {
            JSONObject jsonObject = new JSONObject(prefs.getString("user_json", ""));
            jsonObject.put(key, value);
            editor.putString("user_json", jsonObject.toString());
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false for an absent key or for empty or malformed JSON; optBoolean also accepts
     * "true" as text.
     */
    public boolean getUserBoolean(String key) {
        try {
            String json = getUserJson();
            if (json.isEmpty()) return false;
            JSONObject jsonObject = new JSONObject(json);

            return jsonObject.optBoolean(key, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public int getUserInt(String key, int defaultValue) {
        try {
            String json = getUserJson();
            if (json.isEmpty()) return defaultValue;
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.optInt(key, defaultValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Reads an integer from the cached organisation response, loading it first if needed. An
     * unreadable organisation gives defaultValue.
     */
    public int getOrgInt(String key, int defaultValue) {
        try {
            if (orgResponse == null)
                orgResponse = new JSONObject(getOrgJson()).getJSONObject("response");
            return orgResponse.optInt(key, defaultValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public boolean getOrgBoolean(String key, boolean defaultValue) {
        try {
            if (orgResponse == null)
                orgResponse = new JSONObject(getOrgJson()).getJSONObject("response");
            return orgResponse.optBoolean(key, defaultValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Unlike the other readers, this checks for an empty stored organisation first, so that case
     * returns false without throwing.
     */
    public boolean isOrgFlag(String key) {
        try {
            if (orgResponse == null) {
                String myOrgJson = getOrgJson();
                if (myOrgJson.isEmpty()) return false;
                JSONObject myJson = new JSONObject(myOrgJson);
                orgResponse = myJson.getJSONObject("response");
            }
            return orgResponse.optBoolean(key, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getOrgString(String key) {
        try {
            if (orgResponse == null)
                orgResponse = new JSONObject(getOrgJson()).getJSONObject("response");
            return orgResponse.optString(key, "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads a flag from the organisation's "androidOptions" object, giving defaultValue when that
     * object or the key is absent.
     */
    public boolean getAndroidOption(String key, boolean defaultValue) {
        try {
            if (orgResponse == null)
                orgResponse = new JSONObject(getOrgJson()).getJSONObject("response");
            if (orgResponse.has("androidOptions"))
                return orgResponse.getJSONObject("androidOptions").optBoolean(key, defaultValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Defaults to true, even when the organisation cannot be read, so a password policy is assumed
     * unless the organisation turns it off.
     */
    public boolean isPasswordPolicyRequired() {
        try {
            if (orgResponse == null)
                orgResponse = new JSONObject(getOrgJson()).getJSONObject("response");
            return orgResponse.optBoolean("passwordPolicyRequired", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns the strings of one language from the organisation's "mlangs" object. If that
     * language is absent, getJSONObject throws and the map comes back empty. getOrgJsonObject
     * never returns null, so an unreadable organisation also gives an empty map.
     */
    public Map<String, String> getMultiLangMap(String lang) {
        Map<String, String> multiLangMap = new HashMap<>();
        try {
            JSONObject jsonObject = getOrgJsonObject();
            if (jsonObject.has("mlangs")) {
                JSONObject jsonMainObj = jsonObject.getJSONObject("mlangs");
                JSONObject jsonStringObj = jsonMainObj.getJSONObject(lang);
                Iterator<String> keys = jsonStringObj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = jsonStringObj.getString(key);
                    multiLangMap.put(key, value);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return multiLangMap;
    }

    public String getOrgPaymentGateway() {
        return prefs.getString("organisation_payment_gateway", "");
    }

    public String getOrgCurrencyCode() {
        return prefs.getString("organisation_currency_code", "");
    }

    public String getOrgCountryCode() {
        return prefs.getString("organisation_country_code", "");
    }

    public boolean isPublisherStore() {
        return prefs.getBoolean("is_publisher_store", false);
    }

    public boolean isReferralMarketing() {
        return prefs.getBoolean("is_referral_marketing", false);
    }

    /**
     * The timestamp is the time of this call. A JSONException only leaves the object partly
     * filled, and it is stored either way.
     */
    public void saveAffiliateInfo(String affCode, String type, int days) {
        JSONObject object = new JSONObject();
        try {
            object.put("affCode", affCode);
            object.put("type", type);
            object.put("days", days);
            object.put("timeStamp", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        editor.putString("affiliate_json", object.toString());
        editor.commit();
    }

    public void clearAffiliateJson() {
        editor.putString("affiliate_json", "");
        editor.commit();
    }

    public String getAffiliateJson() {
        return prefs.getString("affiliate_json", "");
    }

    /**
     * Sets isAffiliate true in the user JSON. It needs a user JSON saved first; otherwise nothing
     * is written.
     */
    public void setAffiliate() {
        try {
            JSONObject jsonObject = new JSONObject(prefs.getString("user_json", ""));
            jsonObject.put("isAffiliate", true);
            editor.putString("user_json", jsonObject.toString());
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the session signed in and stores its details in one commit. The password is stored
     * only in the form produced by CourseDecryptManager.encryptSafely, and getLoginCredentials
     * reverses it with decryptSafely.
     */
    public void saveLoginDetails(String emailId, String password, String phone, String instituteLoginPubId, String strUserId, String sessionToken) {

        editor.putBoolean("Is_logged_in", true);
        editor.putString("password", new CourseDecryptManager().encryptSafely(password));
        editor.putString("email", emailId);
        editor.putString("phone", phone);
        editor.putString("user_id", strUserId);
        editor.putString("institute_login_pub_id", instituteLoginPubId);
        editor.putString("session_auth_tocken", sessionToken);
        editor.commit();
    }

    /**
     * Same session keys as saveLoginDetails, with a group in place of the password; the stored
     * password is left as it was.
     */
    public void saveGroupLogin(String emailId, String group, String phone, String instituteLoginPubId, String strUserId, String sessionToken) {

        editor.putBoolean("Is_logged_in", true);
        editor.putString("group", group);
        editor.putString("email", emailId);
        editor.putString("phone", phone);
        editor.putString("user_id", strUserId);
        editor.putString("institute_login_pub_id", instituteLoginPubId);
        editor.putString("session_auth_tocken", sessionToken);
        editor.commit();
    }

    /**
     * The value given is run through encryptSafely before storing, exactly as in saveLoginDetails.
     */
    public void setEncryptedPassword(String encryptedPassword) {
        editor.putString("password", new CourseDecryptManager().encryptSafely(encryptedPassword));
        editor.commit();
    }

    /**
     * The password comes back decrypted; every other field is returned as stored, or "" when
     * absent.
     */
    public HashMap<String, String> getLoginCredentials() {
        HashMap<String, String> credentials = new HashMap<>();
        credentials.put("password", new CourseDecryptManager().decryptSafely(prefs.getString("password", "")));
        credentials.put("email", prefs.getString("email", ""));
        credentials.put("session_auth_tocken", prefs.getString("session_auth_tocken", ""));
        credentials.put("phone", prefs.getString("phone", ""));
        credentials.put("user_id", prefs.getString("user_id", ""));
        credentials.put("organisation_id", prefs.getString("organisation_id", ""));
        return credentials;
    }

    /**
     * The user's own rate comes first, then the organisation's affiliateSettings.affiliateRate. If
     * both are empty, parseDouble("") throws NumberFormatException to the caller.
     */
    public double getAffiliateRate() {
        String rate = getUserJsonValue("affiliateRate");
        if (rate == null || rate.isEmpty())
            rate = getOrgNestedString("affiliateSettings", "affiliateRate");
        return Double.parseDouble(rate);
    }

    public String getUtmSource() {
        return prefs.getString("utm_source", "");
    }

    public String getUtmParams() {
        return prefs.getString("utm_params", "");
    }

    /**
     * Ends the user's session but keeps the organisation: unlike logout, it leaves the
     * organisation JSON, id, domain and push token. It also clears the group and calls
     * LocalStore.clearAll. Nothing is sent to the server and no screen is opened.
     */
    public void clearUserSession() {
        ApplicationLevel application = ApplicationLevel.getInstance();
        application.setSessionToken("");
        application.setMicroToken("");
        application.setCommunityToken("");
        LocalStore.clearAll(application.getApplicationContext());

        editor.putString("affiliate_json", "");
        editor.putString("sso_token", "");
        editor.putString("password", null);
        editor.putString("email", null);
        editor.putString("group", null);
        editor.putString("email_2", null);
        editor.putString("session_auth_tocken", null);
        editor.putString("user_id", null);
        editor.putBoolean("Is_logged_in", false);
        editor.putString("phone", null);
        editor.putString("user_json", "");
        editor.putString("downloaded_books_id_count", "");
        editor.putString("downloaded_courses_id_count", "");
        editor.putString("downloaded_books_id_list", "");
        editor.putString("downloaded_courses_id_list", "");
        editor.commit();
    }

    public void setSsoToken(String sso_token) {
        editor.putString("sso_token", sso_token);
        editor.commit();
    }


    public String getSsoToken() {
        return prefs.getString("sso_token", "");
    }

    public String getGroup() {
        return prefs.getString("group", "");
    }

    public void setGroup(String group) {
        editor.putString("group", group);
        editor.commit();
    }

    public String getReferCode() {
        return prefs.getString("refer_code", "");
    }

    public void setReferCode(String code) {
        editor.putString("refer_code", code);
        editor.commit();
    }

    public void setPendingDownload(boolean flag) {
        editor.putBoolean("is_pending_download", flag);
        editor.commit();
    }

    public boolean isPendingDownload() {
        return prefs.getBoolean("is_pending_download", false);
    }

    /**
     * The value is JSON read by syncDownloadedBooks, which takes "book_id_exist" from it.
     */
    public void setPendingDownloadId(String pendingDownloadId) {
        editor.putString("pending_download_id", pendingDownloadId);
        editor.commit();
    }

    public String getPendingDownloadId() {
        return prefs.getString("pending_download_id", "");
    }

    public void markCourseItem(String courseId, String courseItemId) {
        markCourseItemCompleted(courseId, courseItemId, 0, false);
    }

    /**
     * Updates the stored report for courseId, which must already exist; without one nothing
     * happens. It handles three layouts of "courseItems": absent, a JSON array of items, or an
     * object keyed by item id. Only the array layout recomputes "progress".
     */
    public void markCourseItemCompleted(String courseId, String courseItemId, int courseItemTime, boolean isTime) {
        try {
            JSONObject courseReport = getCourseReport(courseId);
            if (courseReport == null) return;
            if (!courseReport.has("courseItems")) {
                JSONObject courseItems = new JSONObject();
                courseItems.put(courseItemId, buildCourseItem(courseItemId, courseItemTime, true, 0));
                courseReport.put("courseItems", courseItems);
            } else {
                // In the array layout, every item is visited so the completed count covers the
                // whole list. isNew becomes true when the id is found, and that item is marked
                // complete. An item without a "completed" value makes getBoolean throw and
                // abandons the whole update.
                if (courseReport.get("courseItems") instanceof JSONArray) {
                    JSONArray courseItems = courseReport.getJSONArray("courseItems");
                    int count = 0;
                    boolean isNew = false;
                    for (int i = 0; i < courseItems.length(); i++) {
                        JSONObject courseItem = courseItems.getJSONObject(i);
                        String id = courseItem.getString("id");
                        if (id.equals(courseItemId)) {
                            isNew = true;
                            courseItems.getJSONObject(i).put("completed", true);
                        }
                        if (courseItems.getJSONObject(i).getBoolean("completed"))
                            count++;
                    }
                    // A missing item is appended already complete and counted. With 3 stored items
                    // of which 2 are complete, the appended item makes 3 of 4, so progress becomes
                    // 75.
                    if (!isNew) {
                        courseItems.put(buildCourseItem(courseItemId, courseItemTime, true, 0));
                        count++;
                    }
                    courseReport.put("courseItems", courseItems);
                    // The percentage counts a newly appended item as complete and includes it in
                    // the length. Example: 2 of 4 complete gives 50. Item count 0 cannot occur here
                    // because the item was just appended.
                    courseReport.put("progress", (count * 100 / courseItems.length()));
                } else {
                    // In the object layout the item is marked or added, but "progress" is left as
                    // it was.
                    JSONObject courseItems = courseReport.getJSONObject("courseItems");
                    if (courseItems.has(courseItemId))
                        courseItems.getJSONObject(courseItemId).put("completed", true);
                    else
                        courseItems.put(courseItemId, buildCourseItem(courseItemId, courseItemTime, true, 0));
                }

            }
            JSONObject object = new JSONObject();
            object.put("course_id", courseId);
            object.put("report", courseReport);
            // The wrapper carries isTime as IS_REPORT_UPDATED and replaces the whole stored entry
            // for the course.
            object.put("IS_REPORT_UPDATED", isTime);
            saveCourseReport(courseId, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * New items start with androidTime set to the given time and seekTime set to timeSpent.
     * Callers here pass either 0 or a seek position as timeSpent.
     */
    private JSONObject buildCourseItem(String courseItemId, int courseItemTime, boolean completed,
                                       long timeSpent) throws JSONException {
        JSONObject courseItemsObject = new JSONObject();
        courseItemsObject.put("id", courseItemId);
        courseItemsObject.put("androidTime", courseItemTime);
        courseItemsObject.put("completed", completed);
        courseItemsObject.put("seekTime", timeSpent);
        return courseItemsObject;
    }

    /**
     * Adds courseItemTime to the item's androidTime, creating the item as not completed when it is
     * missing: a stored 40 plus 15 gives 55. It requires an existing report and always saves it
     * with IS_REPORT_UPDATED true.
     */
    public void addCourseItemTime(String courseId, String courseItemId, long courseItemTime) {
        try {
            JSONObject courseReport = getCourseReport(courseId);
            if (courseReport == null) return;
            if (!courseReport.has("courseItems")) {
                JSONObject courseItems = new JSONObject();
                // New items take the time narrowed to int; existing items add it as a long.
                courseItems.put(courseItemId, buildCourseItem(courseItemId, (int) courseItemTime, false, 0));
                courseReport.put("courseItems", courseItems);
            } else {
                if (courseReport.get("courseItems") instanceof JSONArray) {
                    JSONArray courseItems = courseReport.getJSONArray("courseItems");
                    boolean isNew = false;

                    for (int i = 0; i < courseItems.length(); i++) {
                        JSONObject courseItem = courseItems.getJSONObject(i);
                        String id = courseItem.getString("id");
                        if (id.equals(courseItemId)) {
                            isNew = true;
                            if (courseItem.has("androidTime")) {
                                long timeInMillis = courseItem.getLong("androidTime");
                                timeInMillis += courseItemTime;
                                courseItem.put("androidTime", timeInMillis);
                            } else
                                courseItem.put("androidTime", courseItemTime);
                            break;
                        }

                    }
                    if (!isNew)
                        courseItems.put(buildCourseItem(courseItemId, (int) courseItemTime, false, 0));
                } else {
                    JSONObject courseItems = courseReport.getJSONObject("courseItems");
                    if (courseItems.has(courseItemId)) {
                        JSONObject courseItem = courseItems.getJSONObject(courseItemId);
                        if (courseItem.has("androidTime")) {
                            long timeInMillis = courseItem.getLong("androidTime");
                            timeInMillis += courseItemTime;
                            courseItem.put("androidTime", timeInMillis);
                        } else
                            courseItem.put("androidTime", courseItemTime);
                    } else
                        courseItems.put(courseItemId, buildCourseItem(courseItemId, (int) courseItemTime, false, 0));
                }
            }
            JSONObject object = new JSONObject();
            object.put("course_id", courseId);
            object.put("report", courseReport);
            object.put("IS_REPORT_UPDATED", true);
            saveCourseReport(courseId, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like addCourseItemTime, but also records seekPosition as the item's seekTime.
     */
    public void updateCourseItemTime(String courseId, String courseItemId, long seekPosition,
                                     int courseItemTime) {
        try {
            JSONObject courseReport = getCourseReport(courseId);
            if (courseReport == null) return;
            // This flag is saved as IS_REPORT_UPDATED. It is true when the item was found, when
            // the report used the object layout or when it had no items. It is false only when the
            // array layout had to append a new item.
            boolean isReportUpdated = true;
            if (!courseReport.has("courseItems")) {
                JSONObject courseItems = new JSONObject();
                courseItems.put(courseItemId, buildCourseItem(courseItemId, courseItemTime, false, seekPosition));
                courseReport.put("courseItems", courseItems);
            } else {
                if (courseReport.get("courseItems") instanceof JSONArray) {
                    JSONArray courseItems = courseReport.getJSONArray("courseItems");
                    isReportUpdated = false;
                    for (int i = 0; i < courseItems.length(); i++) {
                        JSONObject courseItem = courseItems.getJSONObject(i);
                        String id = courseItem.getString("id");
                        if (id.equals(courseItemId)) {
                            isReportUpdated = true;
                            if (courseItem.has("androidTime")) {
                                long androidTime = courseItem.getLong("androidTime");
                                androidTime += courseItemTime;
                                courseItem.put("androidTime", androidTime);
                            } else
                                courseItem.put("androidTime", courseItemTime);
                            courseItem.put("seekTime", seekPosition);
                            break;
                        }

                    }
                    if (!isReportUpdated)
                        courseItems.put(buildCourseItem(courseItemId, courseItemTime, false, seekPosition));
                    courseReport.put("courseItems", courseItems);
                } else {
                    JSONObject courseItems = courseReport.getJSONObject("courseItems");
                    if (courseItems.has(courseItemId)) {
                        JSONObject courseItem = courseItems.getJSONObject(courseItemId);
                        if (courseItem.has("androidTime")) {
                            long androidTime = courseItem.getLong("androidTime");
                            androidTime += courseItemTime;
                            courseItem.put("androidTime", androidTime);
                        } else
                            courseItem.put("androidTime", courseItemTime);
                        courseItem.put("seekTime", seekPosition);
                        courseReport.put("courseItems", courseItems);
                    } else
                        courseItems.put(courseItemId, buildCourseItem(courseItemId, courseItemTime, false, seekPosition));
                }
            }
            JSONObject object = new JSONObject();
            object.put("course_id", courseId);
            object.put("report", courseReport);
            object.put("IS_REPORT_UPDATED", isReportUpdated);
            saveCourseReport(courseId, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the item's "totalTime" plus its local "androidTime"; for example, 300 plus 45 gives
     * 345. Any absent piece gives 0: no report, no "courseItems" (get throws), or, in the object
     * layout, no entry for the item.
     */
    public int getCourseItemTime(String courseId, String courseItemId) {
        int timeFromAws = 0;
        int timeAndroid = 0;
        try {
            JSONObject courseReport = getCourseReport(courseId);
            if (courseReport == null) return 0;
            if (courseReport.get("courseItems") instanceof JSONArray) {
                JSONArray courseItems = courseReport.getJSONArray("courseItems");
                for (int i = 0; i < courseItems.length(); i++) {
                    JSONObject courseItem = courseItems.getJSONObject(i);
                    if (courseItem.getString("id").equals(courseItemId)) {
                        timeFromAws = courseItem.optInt("totalTime", 0);
                        timeAndroid = courseItem.optInt("androidTime", 0);
                        break;
                    }
                }
            } else {
                JSONObject courseItems = courseReport.getJSONObject("courseItems");
                JSONObject courseItem = courseItems.getJSONObject(courseItemId);
                timeFromAws = courseItem.optInt("totalTime", 0);
                timeAndroid = courseItem.optInt("androidTime", 0);
            }
            return timeFromAws + timeAndroid;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Replaces the first wrapper whose course_id matches, in place, or appends report when none
     * does; an empty store starts a new array. report must carry "course_id": a wrapper without it
     * makes getString throw for every later scan that reaches it.
     */
    public void saveCourseReport(String courseId, JSONObject report) {
        try {
            byte i;
            String syncDetails = prefs.getString("course_report_json_array", "");
            if (syncDetails.length() > 0) {
                JSONArray jsonArray = new JSONArray(syncDetails);
                boolean isNew = false;
                for (i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    if (object.getString("course_id").equals(courseId)) {
                        isNew = true;
                        jsonArray.put(i, report);
                        break;
                    }
                }
                if (!isNew) jsonArray.put(report);
                editor.putString("course_report_json_array", jsonArray.toString());
                editor.commit();
            } else {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(report);
                editor.putString("course_report_json_array", jsonArray.toString());
                editor.commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one reading session per call, with no duplicate check. Time "0" marks the session as
     * open until updateReadAnalyticsTime fills it.
     */
    public void addReadAnalyticsEntry(String pycId, String bookTitle) {
        try {
            JSONObject object = new JSONObject();
            object.put("date", System.currentTimeMillis());
            object.put("existId", pycId);
            object.put("bookTitle", bookTitle);
            object.put("time", "0");

            String syncDetails = prefs.getString("read_analytics_json_array", "");
            JSONArray jsonArray;
            if (syncDetails.length() > 0)
                jsonArray = new JSONArray(syncDetails);
            else
                jsonArray = new JSONArray();
            jsonArray.put(object);

            editor.putString("read_analytics_json_array", jsonArray.toString());
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the first open session for pycId with the seconds since it started: an entry started
     * at 1,000,000 ms and closed at 1,125,000 ms gets 125. Sessions closed in under one second are
     * left open, and nothing is written.
     */
    public void updateReadAnalyticsTime(String pycId, String bookTitle) {
        try {
            String syncDetails = prefs.getString("read_analytics_json_array", "");
            if (syncDetails.length() > 0) {
                JSONArray jsonArray = new JSONArray(syncDetails);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String existId = object.getString("existId");
                    String time = object.getString("time");
                    if (existId.equals(pycId) && time.equals("0")) {
                        // getString gives the stored long as text, which parseLong turns back into
                        // milliseconds.
                        long timeStored = Long.parseLong(object.getString("date"));
                        long timeNow = System.currentTimeMillis();
                        long timeSpentInSeconds = (timeNow - timeStored) / 1000;
                        if (timeSpentInSeconds <= 0) return;
                        object.put("time", timeSpentInSeconds + "");
                        object.put("bookTitle", bookTitle);
                        jsonArray.put(i, object);
                        break;
                    }
                }

                editor.putString("read_analytics_json_array", jsonArray.toString());
                editor.commit();
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getReadAnalyticsJson() {
        return prefs.getString("read_analytics_json_array", "");
    }

    public String getReaderSettings() {
        return prefs.getString("reader_settings", "");
    }

    public void setReaderSettings(String json) {
        editor.putString("reader_settings", json);
        editor.commit();
    }

    /**
     * The stored list belongs to the user_id of its first entry. For a signed-in user whose id
     * differs, the list is wiped and "" returned. With no signed-in user, the list is returned as
     * stored.
     */
    public String getRecentBooks() throws JSONException {
        String recentBooks = prefs.getString("recent_books", "");
        if (recentBooks.length() > 0) {
            JSONArray jsonArray = new JSONArray(recentBooks);
            String userId = ApplicationLevel.getInstance().getUserId();
            if (userId != null && userId.length() > 0) {
                if (jsonArray.length() > 0 && jsonArray.getJSONObject(0).getString("user_id").equals(userId))
                    return recentBooks;
                // The stored list belongs to another user, so it is dropped
                editor.putString("recent_books", "");
                editor.commit();
                return "";
            }
        }
        return recentBooks;
    }

    /**
     * Rebuilds the list with this book's entry replaced by a new one: existing copies are skipped,
     * the new entry is appended, and AppUtils.sortRecentBooks orders the result. When the book was
     * not listed, the whole stored list is kept and the new entry added. No size limit is applied
     * here.
     */
    public void saveRecentBook(JSONObject bookJson, String bookId, long timeStamp) throws JSONException {
        String recentBooks = getRecentBooks();
        JSONObject bookObject = new JSONObject();
        JSONArray otherBooks = new JSONArray();
        JSONArray result;
        if (recentBooks.length() > 0) {
            JSONArray storedBooks = new JSONArray(recentBooks);
            boolean isExisting = false;
            for (byte i = 0; i < storedBooks.length(); i++) {
                JSONObject book = storedBooks.getJSONObject(i);
                if (book.getString("book_id").equals(bookId))
                    isExisting = true;
                else
                    otherBooks.put(book);
            }
            bookObject.put("user_id", ApplicationLevel.getInstance().getUserId());
            bookObject.put("book_id", bookId);
            bookObject.put("book_json", bookJson);
            bookObject.put("time_stamp", timeStamp);
            if (!isExisting)
                otherBooks = storedBooks;
            otherBooks.put(bookObject);
            result = AppUtils.sortRecentBooks(otherBooks);
        } else {
            result = new JSONArray();
            bookObject.put("user_id", ApplicationLevel.getInstance().getUserId());
            bookObject.put("book_id", bookId);
            bookObject.put("book_json", bookJson);
            bookObject.put("time_stamp", timeStamp);
            result.put(bookObject);
        }
        editor.putString("recent_books", result.toString());
        editor.commit();
    }

    /**
     * A JSON map of book id to last location, updated one book at a time.
     */
    public void saveLastReadLocationOffline(String bookId, String location) throws JSONException {
        String json = prefs.getString("last_read_location_offline", "");
        JSONObject object;
        if (json.length() > 0)
            object = new JSONObject(json);
        else
            object = new JSONObject();
        object.put(bookId, location);
        editor.putString("last_read_location_offline", object.toString());
        editor.commit();
    }

    /**
     * Returns "" when no location is stored for the book; a malformed map throws.
     */
    public String getLastReadLocationOffline(String bookId) throws JSONException {
        String json = prefs.getString("last_read_location_offline", "");
        if (json.length() > 0)
            return new JSONObject(json).optString(bookId, "");
        return "";
    }

    /**
     * Unlike the offline map, the online map is replaced whole by the caller's JSON.
     */
    public void setLastReadLocationOnline(String json) {
        editor.putString("last_read_location_online", json);
        editor.commit();
    }

    public String getLastReadLocationOnline(String bookId) throws JSONException {
        String json = prefs.getString("last_read_location_online", "");
        if (json.length() > 0)
            return new JSONObject(json).optString(bookId, "");
        return "";
    }

    /**
     * Raw access to any key in the same preferences file.
     */
    public void setStringPref(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public String getStringPref(String key) {
        return prefs.getString(key, "");
    }

    public String getOrgId() {
        return prefs.getString("organisation_id", "");
    }

    public void setCommonFirebaseJson(String firebaseJson) {
        editor.putString("common_app_firebase_json", firebaseJson);
        editor.commit();
    }

    public String getCommonAppFirebaseJson() {
        return prefs.getString("common_app_firebase_json", "");
    }

    /**
     * Returns null when the organisation has no membershipId or cannot be read.
     */
    public String getMembershipId() {
        try {
            if (orgResponse == null)
                orgResponse = new JSONObject(getOrgJson()).getJSONObject("response");
            if (orgResponse.has("membershipId"))
                return orgResponse.optString("membershipId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setLoginToken(String loginToken) {
        editor.putString(LOGIN_TOKEN, loginToken);
        editor.commit();
    }

    /**
     * Parses the user JSON's "membership" object into MemberShipConfig with Gson. Any failure, or
     * no membership, gives null.
     */
    public MemberShipConfig getMembership() {
        try {
            String json = getUserJson();
            if (json.isEmpty()) return null;
            JSONObject jsonObject = new JSONObject(json);
            JSONObject membershipJson = jsonObject.optJSONObject("membership");
            if (membershipJson == null) return null;
            Gson gson = new Gson();
            return gson.fromJson(membershipJson.toString(), MemberShipConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns false when memberships are off for the organisation. Otherwise a missing membership
     * or status counts as stopped, and "Stopped" is matched in any letter case.
     */
    public boolean isMembershipStopped() {
        if (!isMembershipEnabled()) return false;
        MemberShipConfig membershipConfig = getMembership();

        if (membershipConfig == null) return true;
        if (membershipConfig.getStatus() == null) return true;
        return membershipConfig.getStatus().equalsIgnoreCase("Stopped");
    }

    /**
     * Does not check whether memberships are enabled. Any status other than "Stopped", in any
     * letter case, counts as active, while a missing membership or status does not.
     */
    public boolean isMembershipActive() {
        MemberShipConfig membershipConfig = getMembership();

        if (membershipConfig == null) return false;
        if (membershipConfig.getStatus() == null) return false;
        return !membershipConfig.getStatus().equalsIgnoreCase("Stopped");
    }

    public Boolean getFalseFlag() {
        try {
            return Boolean.FALSE;
        } catch (Exception e) {
            e.printStackTrace();
            return Boolean.FALSE;
        }
    }


    public boolean isMemberChatEnabled() {
        try {
            if (orgResponse == null)
                orgResponse = new JSONObject(getOrgJson()).getJSONObject("response");
            if (orgResponse.has("memberChatEnabled"))
                return orgResponse.getBoolean("memberChatEnabled");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads deletionRequest.isValid. Any failure, including an empty user JSON, gives false.
     */
    public boolean hasDeletionRequest() {
        try {
            JSONObject jsonObject = new JSONObject(getUserJson());
            if (jsonObject.has("deletionRequest"))
                return jsonObject.getJSONObject("deletionRequest").optBoolean("isValid");
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Needs the field present in the user JSON. When it is absent or the JSON is empty, getBoolean
     * or the parse throws and the result is false.
     */
    public boolean hasCommunityChatAccess() {
        try {
            JSONObject mainObject = new JSONObject(getUserJson());
            return mainObject.getBoolean("userCommunityChatAccess");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A null bundle removes the stored value. Otherwise each entry is converted with
     * JSONObject.wrap, and entries that cannot be put are skipped.
     */
    public void savePostCheckoutBundles(Bundle intentBundle) {
        if (intentBundle == null) {
            editor.putString(KEY_POST_CHECKOUT_V2_BUNDLES, null);
        } else {
            JSONObject object = new JSONObject();

            for (String key : intentBundle.keySet()) {
                Object value = intentBundle.get(key);
                try {
                    object.put(key, JSONObject.wrap(value));
                } catch (JSONException ignored) {

                }
            }
            editor.putString(KEY_POST_CHECKOUT_V2_BUNDLES, object.toString());
        }
        editor.commit();
    }

    /**
     * Rebuilds only four values from the stored JSON: a fixed IS_POST_PAYMENT true plus the phone
     * number, course id and target tab, each null when absent. EMAIL_ID is added only when the
     * organisation's UIConfig.websiteV2 is on. Returns null when nothing is stored or it cannot be
     * parsed.
     */
    public Bundle getPostCheckoutBundle() {
        String bundleStr = prefs.getString(KEY_POST_CHECKOUT_V2_BUNDLES, "");
        if (!TextUtils.isEmpty(bundleStr)) {
            try {
                JSONObject jsonBundle = new JSONObject(bundleStr);
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_POST_PAYMENT", true);
                bundle.putString("PHONE_NUMBER", jsonBundle.optString("PHONE_NUMBER", null));
                bundle.putString("COURSE_ID", jsonBundle.optString("COURSE_ID", null));
                bundle.putString("GO_TO_TAB", jsonBundle.optString("GO_TO_TAB", null));
                if (getOrgNestedBoolean("UIConfig", "websiteV2", false))
                    bundle.putString("EMAIL_ID", jsonBundle.optString("EMAIL_ID", null));
                return bundle;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * A null request removes the stored user JSON.
     */
    public void setPostCheckoutUser(JSONObject createUserRequest) {
        if (createUserRequest == null) {
            editor.putString(KEY_POST_CHECKOUT_V2_USER_JSON, null);
        } else {
            editor.putString(KEY_POST_CHECKOUT_V2_USER_JSON, createUserRequest.toString());
        }
        editor.commit();
    }

    public JSONObject getPostCheckoutUser() {
        String userJsonString = prefs.getString(KEY_POST_CHECKOUT_V2_USER_JSON, "");
        if (!TextUtils.isEmpty(userJsonString)) {
            try {
                return new JSONObject(userJsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public boolean isMultiCurrencySupported() {
        return prefs.getBoolean("is_multi_currency_support", false);
    }

    /**
     * getOrgType reads the type saved by saveOrganisation; "" never matches.
     */
    public boolean isCoursePlatform() {
        return getOrgType().equalsIgnoreCase("course-platform");
    }

    public int getAppVersion() {
        return prefs.getInt("app_version", 1);
    }

    /**
     * Picks the language in this order: the user's stored choice, when the organisation allows
     * choosing and one is stored; then the organisation's defaultLang; then the device locale.
     * Organisations with multilanguageSupport off always get the device locale.
     */
    public String getLanguage2() {
        if (getOrgBoolean("multilanguageSupport", true)) {
            if (getOrgBoolean("canChooseLang", false) && !getUserDefaultLang().isEmpty())
                return getUserDefaultLang();
            String lang = getOrgString("defaultLang");
            if (!lang.isEmpty()) return lang;
            return Locale.getDefault().getLanguage();
        }
        return Locale.getDefault().getLanguage();
    }

    /**
     * Compares the language picked by the same order as getLanguage2 with
     * LocaleUtils.getAppLanguage, ignoring case. Example: with choosing allowed, user choice "hi"
     * and app language "en", the result is true. When choosing is not allowed, any stored user
     * choice is erased first. With multilanguageSupport off, the result is false.
     */
    public boolean isLanguageChanged(Context context) {
        if (getOrgBoolean("multilanguageSupport", true)) {
            String appLang = LocaleUtils.getAppLanguage(context);
            if (getOrgBoolean("canChooseLang", false)) {
                if (!getUserDefaultLang().isEmpty())
                    return !getUserDefaultLang().equalsIgnoreCase(appLang);
            } else {
                setUserDefaultLang("");
            }
            String lang = getOrgString("defaultLang");
            if (lang.isEmpty()) lang = Locale.getDefault().getLanguage();
            return !lang.equalsIgnoreCase(appLang);
        }

        return false;
    }

    public boolean isCoursesEnabled() {
        return isCoursePlatform() || isOrgFlag("storeCourses") || isOrgFlag("library-courses");
    }

    /**
     * With multi-currency active and a country stored, reads gstRate from that country's entry
     * under countryPG; otherwise it reads the organisation's top level. A missing country entry
     * throws and gives 0, and a missing rate also gives 0.
     */
    public int getGstRate() {
        try {
            JSONObject object;
            String countryCode = getCountryCode();
            if (isMultiCurrency() && countryCode != null) {
                object = getOrgJsonObject().getJSONObject("countryPG").getJSONObject(countryCode);
            } else {
                object = getOrgJsonObject();
            }
            return object.optInt("gstRate", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same lookup as getGstRate, defaulting to "GST".
     */
    public String getTaxLabel() {
        try {
            JSONObject object;
            String countryCode = getCountryCode();
            if (isMultiCurrency() && countryCode != null) {
                object = getOrgJsonObject().getJSONObject("countryPG").getJSONObject(countryCode);
            } else {
                object = getOrgJsonObject();
            }
            return object.optString("taxLabel", "GST");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "GST";
    }

    public String getOrgType() {
        return prefs.getString("organisation_type", "");
    }

    public String getOrgAlias() {
        return prefs.getString("organisation_alias", "");
    }

    public boolean isWallet() {
        return prefs.getBoolean("is_wallet", false);
    }

    /**
     * Returns the cached response, or a new empty object when the organisation cannot be read;
     * that empty object is not cached.
     */
    public JSONObject getOrgJsonObject() {
        try {
            if (orgResponse == null) orgResponse = new JSONObject(getOrgJson()).getJSONObject("response");
            return orgResponse;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    public boolean isNewsUpdate() {
        return prefs.getBoolean("is_news_update", false);
    }

    public void setArchivedCourseFlag() {
        editor.putBoolean("archived_course_flag", true);
        editor.commit();
    }

    public boolean isArchivedCourseFlag() {
        return prefs.getBoolean("archived_course_flag", false);
    }

    /**
     * The store maps course id to a comma list of archived item ids. A stored value that does not
     * start with "{" is erased on read and "" returned.
     */
    public String getArchivedCourseValue(String courseId) {
        String archivedCourses = prefs.getString("archived_courses_id_list", "");
        if (archivedCourses.isEmpty()) return "";
        if (archivedCourses.startsWith("{")) {
            try {
                JSONObject object = new JSONObject(archivedCourses);
                return object.optString(courseId, "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            editor.putString("archived_courses_id_list", "");
            editor.commit();
        }
        return "";
    }

    /**
     * Adds itemId to the course's comma list unless the list text already contains it: with "i1"
     * stored, adding "i2" gives "i1,i2". An empty store starts a new map; a malformed store throws
     * JSONException.
     */
    public void addArchivedCourse(String courseId, String itemId) throws JSONException {
        String archivedCourses = prefs.getString("archived_courses_id_list", "");
        if (archivedCourses == null || archivedCourses.isEmpty()) {
            JSONObject object = new JSONObject();
            object.put(courseId, itemId);
            editor.putString("archived_courses_id_list", object.toString());
            editor.commit();
            return;
        }
        JSONObject object = new JSONObject(archivedCourses);
        String itemIds = object.optString(courseId, "");
        if (itemIds.contains(itemId)) return;
        if (itemIds.isEmpty())
            itemIds = itemId;
        else
            itemIds += "," + itemId;
        object.put(courseId, itemIds);
        editor.putString("archived_courses_id_list", object.toString());
        editor.commit();
    }

    /**
     * Uses the same comma trimming as removeDownloadedVideo: "i1,i2" minus "i1" gives ",i2", then
     * "i2". A course without an entry makes getString throw, and nothing changes.
     */
    public void removeArchivedCourse(String courseId, String itemId) {
        String archivedCourses = prefs.getString("archived_courses_id_list", "");
        if (archivedCourses.isEmpty()) return;
        try {
            JSONObject object = new JSONObject(archivedCourses);
            String itemIds = object.getString(courseId);
            if (itemIds.contains("," + itemId))
                itemIds = itemIds.replace("," + itemId, "");
            else
                itemIds = itemIds.replace(itemId, "");
            if (itemIds.length() > 0 && itemIds.charAt(0) == ',')
                itemIds = itemIds.substring(1);
            object.put(courseId, itemIds);
            editor.putString("archived_courses_id_list", object.toString());
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setLastInAppUpdateShown(Long lastShown) {
        editor.putLong("last_in_app_update_show_at", lastShown);
        editor.commit();
    }

    /**
     * Returns true when the prompt was never shown and when more than seven whole days have
     * passed. Integer division drops the remainder: 8 days gives day 8 and true, while 7 days and
     * 23 hours gives day 7 and false.
     */
    public boolean shouldShowInAppUpdate() {
        Long lastShown = prefs.getLong("last_in_app_update_show_at", 0);
        if (lastShown == null || lastShown == 0)
            return true;

        Date currentDate = new Date();
        Long diffMilliSec = currentDate.getTime() - lastShown;
        long day = diffMilliSec / (24 * 60 * 60 * 1000);
        long hour = diffMilliSec / 60;
        return day > 7;
    }

    /**
     * Reads firstKey.secondKey from the organisation, giving "" when either level is absent. A
     * firstKey that is not an object makes getJSONObject throw, which also gives "".
     */
    public String getOrgNestedString(String firstKey, String secondKey) {
        try {
            if (orgResponse == null)
                orgResponse = new JSONObject(getOrgJson()).getJSONObject("response");
            if (orgResponse.has(firstKey))
                return orgResponse.getJSONObject(firstKey).optString(secondKey, "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public boolean getOrgNestedBoolean(String firstKey, String secondKey, boolean defaultValue) {
        try {
            if (orgResponse == null)
                orgResponse = new JSONObject(getOrgJson()).getJSONObject("response");
            if (orgResponse.has(firstKey))
                return orgResponse.getJSONObject(firstKey).optBoolean(secondKey, defaultValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Hidden unless footerOptions holds a non-empty value for key. It is also hidden when there
     * are no footer options or the organisation cannot be read.
     */
    public boolean isFooterOptionHidden(String key) {
        try {
            if (orgResponse == null)
                orgResponse = new JSONObject(getOrgJson()).getJSONObject("response");
            if (orgResponse.has("footerOptions"))
                return orgResponse.getJSONObject("footerOptions").optString(key, "").isEmpty();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    public String getCreditsAlias() {
        try {
            if (orgResponse == null)
                orgResponse = new JSONObject(getOrgJson()).getJSONObject("response");
            return orgResponse.optString("creditsAlias", "credits");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "credits";
    }

    /**
     * Returns true when membershipEnabled is on and, if a subscription status exists, the status
     * is exactly "active" (case-sensitive). A missing membershipEnabled key gives false.
     */
    public boolean isMembershipEnabled() {
        try {
            if (orgResponse == null)
                orgResponse = new JSONObject(getOrgJson()).getJSONObject("response");
            if (orgResponse.has("membershipEnabled")) {
                boolean hasMembership = orgResponse.optBoolean("membershipEnabled", false);
                if (hasMembership) {
                    if (orgResponse.has("membershipSubscriptionStatus")) {
                        return orgResponse.getString("membershipSubscriptionStatus").equals("active");
                    } else
                        return true;
                } else
                    return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setRegistrationMode(String orgRegistrationType) {
        editor.putString("user_registration_mode", orgRegistrationType);
        editor.commit();
    }

    /**
     * Returns "loggedIn" until setRegistrationMode stores another mode.
     */
    public String getUserRegistrationMode() {
        return prefs.getString("user_registration_mode", "loggedIn");
    }

    public boolean isAffiliateAllowed() {
        try {
            if (orgResponse == null)
                orgResponse = new JSONObject(getOrgJson()).getJSONObject("response");
            if (orgResponse.has("affiliateSettings"))
                return orgResponse.getJSONObject("affiliateSettings").optBoolean("allowLearnerAsAffiliate", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getInstituteLoginPubId() {
        return prefs.getString("institute_login_pub_id", "");
    }

    /**
     * Checks in order the androidOptions switch, a fixed set of account emails that may not buy,
     * then the live app version the organisation reports. Any exception in the version step, such
     * as no appSettings, leaves the answer true.
     */
    public boolean canPurchaseCourses() {
        if (!getAndroidOption("allowCoursePurchases", true))
            return false;
        if (isLoggedIn()) {
            String email = getUserEmail();
            if (!TextUtils.isEmpty(email)) {
                if (email.equals("reviewer.one@mail.example") ||
                        email.equals("reviewer.two@mail.example") ||
                        email.equals("reviewer.three@mail.example") ||
                        email.equals("reviewer.four@mail.example") ||
                        email.equals("reviewer.five@mail.example"))
                    return false;
            }
        }
        try {
            // getAndroidOption at the top has already loaded the organisation cache. If that load
            // failed, this line throws and the exception is caught.
            JSONObject jsonObject = orgResponse.getJSONObject("appSettings");
            if (jsonObject.has("androidLiveVersionCode")) {
                int versionCode = jsonObject.optInt("androidLiveVersionCode", -1);
                // A reported version code from 1 to 403 blocks purchases. -1, used when the value
                // is not a number, and 404 or higher do not.
                if (versionCode > 0 && 404 > versionCode)
                    return false;
            } else if (jsonObject.has("androidLiveVersionName")) {
                String iosLiveVersionName = jsonObject.getString("androidLiveVersionName");
                // Blocks when the reported name is older than 3.22.0. For "3.21.5" the second
                // parts compare 22 to 21, isVersionNewer returns true and purchases are refused.
                if (!TextUtils.isEmpty(iosLiveVersionName) && isVersionNewer("3.22.0", iosLiveVersionName))
                    return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns null, not "", when no country was ever stored; several methods rely on that to tell
     * "unset" apart.
     */
    public String getCountryCode() {
        return prefs.getString("country_code", null);
    }

    /**
     * Saves the country and the payment values that go with it. When the organisation's
     * multiCurrencyValues has an entry for the country, that entry's gateway, currency and code
     * are stored and the country is marked applied; otherwise the organisation's top-level values
     * are stored. If multiCurrencyValues is missing, the exception skips both paths, but the
     * country itself is still saved.
     */
    public void setCountryCode(String countryCode) {
        if (orgResponse == null) {
            try {
                orgResponse = new JSONObject(prefs.getString("organisation_json", "")).getJSONObject("response");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            JSONObject pgJson = orgResponse.getJSONObject("multiCurrencyValues");
            if (pgJson.has(countryCode)) {
                editor.putString("organisation_payment_gateway", pgJson.getJSONObject(countryCode).optString("paymentGateway", ""));
                editor.putString("organisation_currency_code", pgJson.getJSONObject(countryCode).optString("currency", ""));
                editor.putString("organisation_country_code", pgJson.getJSONObject(countryCode).optString("currencyCode", "INR"));
                editor.putBoolean("is_default_country_code", true);
            } else {
                editor.putString("organisation_payment_gateway", orgResponse.optString("paymentGateway", ""));
                editor.putString("organisation_currency_code", orgResponse.optString("currency", ""));
                editor.putString("organisation_country_code", orgResponse.optString("currencyCode", "INR"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        editor.putString("country_code", countryCode);
        editor.commit();
    }

    /**
     * Only the presence of the key is tested; its value does not matter.
     */
    public boolean hasCommunityDiscussions() {
        try {
            if (orgResponse == null) {
                String orgJson = getOrgJson();
                if (orgJson.isEmpty()) return false;
                orgResponse = new JSONObject(orgJson).getJSONObject("response");
            }
            if (orgResponse.has("communityCourseItemDiscussions")) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns false until setDeviceIntegrityPassed stores true; nothing in this class clears it
     * again.
     */
    public boolean isDeviceIntegrityOk() {
        String deviceIntigrityFlag = "device_intigrity_flag";
        return prefs.getBoolean(deviceIntigrityFlag, false);
    }

    public void setDeviceIntegrityPassed() {
        editor.putBoolean("device_intigrity_flag", true);
        editor.commit();
    }

    /**
     * Both the support flag written by saveOrganisation and the applied-country flag must be true.
     */
    public boolean isMultiCurrency() {
        return isMultiCurrencySupported() && prefs.getBoolean("is_default_country_code", false);
    }

    /**
     * Returns the first entry of the organisation's domainName array; an empty array throws and
     * gives "".
     */
    public String getOrgDomainName() {
        try {
            if (orgResponse == null)
                orgResponse = new JSONObject(getOrgJson()).getJSONObject("response");
            if (orgResponse.has("domainName")) {
                JSONArray arrDomain = orgResponse.getJSONArray("domainName");
                return arrDomain.getString(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Compares dot-separated versions part by part as integers, and the first differing part
     * decides. If the shared parts are equal, the longer version is newer. Examples: "3.22.0" vs
     * "3.21.9" gives true, "3.22" vs "3.22.0" gives false, and "3.22.1" vs "3.22" gives true. A
     * non-numeric part throws NumberFormatException.
     */
    public static boolean isVersionNewer(String version1, String version2) {
        List<String> list1 = Arrays.asList(version1.split("\\."));
        List<String> list2 = Arrays.asList(version2.split("\\."));
        int minLength = Math.min(list1.size(), list2.size());
        for (int i = 0; i < minLength; i++) {
            int v1 = Integer.parseInt(list1.get(i));
            int v2 = Integer.parseInt(list2.get(i));
            if (v1 > v2) return true;
            else {
                if (v1 < v2) return false;
            }
        }
        return list1.size() > list2.size();
    }

    /**
     * Gson turns "" into null, so an empty store gives a new empty list.
     */
    public ArrayList<ShoppingCartOrderEntity> getShoppingCart() {
        String json = prefs.getString("shopping_cart_list", "");
        ArrayList<ShoppingCartOrderEntity> list = (new Gson())
                .fromJson(json, new TypeToken<ArrayList<ShoppingCartOrderEntity>>() {
                }.getType());
        if (list == null) return new ArrayList<ShoppingCartOrderEntity>();
        return list;
    }

    /**
     * apply writes to disk in the background, but the in-memory value is updated at once, so a
     * following getShoppingCart already sees it.
     */
    public void saveCart(ArrayList<ShoppingCartOrderEntity> mList) {
        Gson gson = new Gson();
        String json = gson.toJson(mList);
        editor.putString("shopping_cart_list", json);
        editor.apply();
    }

    /**
     * Appends without checking for an entry with the same item id.
     */
    public void addToCart(ShoppingCartOrderEntity orderEntity) {
        ArrayList<ShoppingCartOrderEntity> list = getShoppingCart();
        list.add(orderEntity);
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString("shopping_cart_list", json);
        editor.apply();
    }

    /**
     * Replaces the first entry with the same item id at its position; nothing is saved when no
     * entry matches.
     */
    public void replaceInCart(ShoppingCartOrderEntity orderEntity) {
        ArrayList<ShoppingCartOrderEntity> list = getShoppingCart();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getItemId().equals(orderEntity.getItemId())) {
                list.remove(i);
                list.add(i, orderEntity);
                saveCart(list);
                break;
            }
        }
    }

    /**
     * Removes only the first entry with the same item id.
     */
    public void removeFromCart(ShoppingCartOrderEntity orderEntity) {
        ArrayList<ShoppingCartOrderEntity> list = getShoppingCart();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getItemId().equals(orderEntity.getItemId())) {
                list.remove(i);
                saveCart(list);
                break;
            }
        }
    }

    public void clearCart() {
        saveCart(new ArrayList<>());
    }

    /**
     * Sends two server calls in order: the user's logout, then removal of the push token for the
     * ANDROID platform. params holds the user id and then the token. If the first call throws, the
     * second is skipped.
     */
    private class LogoutTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            Map<String, String> map = new HashMap<>();
            try {
                ApiClient.httpPost("/users/" + params[0] + "/logout", map);

                map.put("token", params[1]);
                map.put("platform", "ANDROID");
                ApiClient.httpPost("fcm/token", map);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Ends the session but keeps the organisation, then opens the login screen. The message
     * "bg_sso_login" means no error text and is_logout false; any other non-empty message is
     * passed as ERROR_MESSAGE. message must not be null.
     */
    public void logoutToLogin(String message) {
        ApplicationLevel app = ApplicationLevel.getInstance();
        if (app.getUserId() != null && app.getUserId().length() > 0) {
            String userId = app.getUserId();
            app.setUserId("");
            new LogoutTask().execute(userId, getFcmToken());
        }
        // clearUserSession also clears the group and calls LocalStore.clearAll. The push
        // registration is dropped only after the login screen has been started.
        clearUserSession();

        final Intent intent = new Intent(this.context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("IS_CART_READY", "false");
        if (message.equals("bg_sso_login")) {
            message = "";
            intent.putExtra("is_logout", false);
        } else {
            intent.putExtra("is_logout", true);
        }
        if (message.length() > 0)
            intent.putExtra("ERROR_MESSAGE", message);
        this.context.startActivity(intent);
        AppConfig.INSTANCE.unregisterPush();
    }

    /**
     * Reads UIConfig.mobileHomeScreenV2, giving false when UIConfig is absent or the organisation
     * cannot be read.
     */
    public boolean isHomeScreenV2() {
        try {
            if (orgResponse == null)
                orgResponse = new JSONObject(getOrgJson()).getJSONObject("response");
            if (orgResponse.has("UIConfig")) {
                return orgResponse.getJSONObject("UIConfig").optBoolean("mobileHomeScreenV2", false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    // ---------------------------------------------------------------------------------------
    // Names the callers use for the members above (the store is known under several names:
    // AppPreferences, app.util.PreferenceHelper, ...). Each forwards to the member it means.
    // ---------------------------------------------------------------------------------------

    public boolean getBoolean(String key) { return getOrgBoolean(key, false); }
    /**
     * getBoolean reads the organisation response, while putBoolean below writes into the user
     * JSON, which getUserBoolean reads.
     */
    public boolean getBoolean(String key, boolean defaultValue) { return getOrgBoolean(key, defaultValue); }
    public void putBoolean(String key, boolean value) { setUserJsonBoolean(key, value); }
    /** A stored value, else the same field of the user JSON. */
    public String getString(String key) {
        String value = prefs.getString(key, "");
        return value == null || value.isEmpty() ? getUserJsonValue(key) : value;
    }
    public void putString(String key, String value) { setStringPref(key, value); }
    public String getPreference(String key) { return getStringPref(key); }
    public String getCachedString(String key) { return getStringPref(key); }
    public String getDeviceValue(String key) { return getStringPref(key); }
    public String getSecureString(String key) { return prefs.getString(key, ""); }
    public String getPrefValue(String key) { return getUserJsonValue(key); }
    public String getStringValue(String key) { return getUserJsonValue(key); }
    public String getProfileValue(String key) { return getUserJsonValue(key); }
    public String getUserDetail(String key) { return getUserJsonValue(key); }
    public String getUserField(String key) { return getUserJsonValue(key); }
    public String getUserInfoByStringKey(String key) { return getUserJsonValue(key); }
    public String getUserString(String key) { return getUserJsonValue(key); }
    public boolean getUserFlag(String key) { return getUserBoolean(key); }
    /**
     * Reads the field as text and parses it. A stored boolean true, or the text "true" in any
     * letter case, gives true; any other non-empty text gives false; an absent field gives
     * defaultValue.
     */
    public boolean getUserBoolean(String key, boolean defaultValue) {
        String value = getUserJsonValue(key);
        return value.isEmpty() ? defaultValue : Boolean.parseBoolean(value);
    }
    public String getUserObj() { return getUserJson(); }
    public String getUserProfile() { return getUserJson(); }
    public String getCachedUserJson() { return getUserJson(); }
    public void setUserObj(String json) { setUserJson(json); }
    public void setUserDetails(String json) { setUserJson(json); }
    public void setUserProfileJson(String json) { setUserJson(json); }
    public void saveUserJson(String json) { setUserJson(json); }
    public void saveUserObject(String json) { setUserJson(json); }
    public HashMap<String, String> getUserDetails() { return getLoginCredentials(); }
    /**
     * Reads the stored "user_id" key written at sign-in, not the user id held by ApplicationLevel
     * that other methods use.
     */
    public String getUserId() { return prefs.getString("user_id", ""); }
    public String organisationId() { return getOrgId(); }
    /**
     * Returns the email without the alias prefix, or the phone when there is no email.
     */
    public String getUserLabel() {
        String email = getUserEmail();
        return email == null || email.isEmpty() ? getPhone() : email;
    }
    public String getUserLocale() { return getUserDefaultLang(); }

    // organisation settings
    public String getOrgSetting(String key) { return getOrgString(key); }
    public String getOrgStringValue(String key) { return getOrgString(key); }
    public String getOrganizationKeyString(String key) { return getOrgString(key); }
    public String getOrganizationConfigByString(String key) { return getOrgString(key); }
    public boolean getOrgBooleanValue(String key) { return getOrgBoolean(key, false); }
    public boolean getOrganizationBoolean(String key) { return getOrgBoolean(key, false); }
    public boolean getOrgSettingBoolean(String key, boolean defaultValue) { return getOrgBoolean(key, defaultValue); }
    public boolean getOrgSettingBoolean(String key, String subKey, boolean defaultValue) { return getOrgNestedBoolean(key, subKey, defaultValue); }
    public String getOrgSettingString(String key, String subKey) { return getOrgNestedString(key, subKey); }
    public String getNestedString(String key, String subKey) { return getOrgNestedString(key, subKey); }
    public boolean getNestedConfigBoolean(String key, String subKey, boolean defaultValue) { return getOrgNestedBoolean(key, subKey, defaultValue); }
    /** androidOptions.key of the organisation. */
    public boolean getConfigBoolean(String key, boolean defaultValue) { return getAndroidOption(key, defaultValue); }
    /**
     * The three-argument form reads a nested organisation flag rather than androidOptions.
     */
    public boolean getConfigBoolean(String key, String subKey, boolean defaultValue) { return getOrgNestedBoolean(key, subKey, defaultValue); }
    public boolean isOrgOptionEnabled(String key, boolean defaultValue) { return getOrgBoolean(key, defaultValue); }
    public boolean isFeatureEnabled(String key) { return isOrgFlag(key); }
    public boolean isEnabled(String key) { return isOrgFlag(key); }
    public boolean isFlagSet(String key) { return isOrgFlag(key); }
    public JSONObject getSettings() { return getOrgJsonObject(); }
    public JSONObject getOrgResponseJson() { return getOrgJsonObject(); }
    public JSONObject getOrgResponse() { return getOrgJsonObject(); }
    public String getAppType() { return getOrgType(); }
    public String getEmailPrefix() { return getOrgAlias(); }
    public String orgPrefix() { return getOrgAlias(); }
    public String getPubId() { return getInstituteLoginPubId(); }
    public String getCreditName() { return getCreditsAlias(); }
    public String getSupportedCourses() { return getOrgString("supportedCourses"); }
    public String getApiHost() { return getOrgDomainName(); }
    public String getStoreDomain() { return getOrgDomainName(); }
    /** The tenant domain chosen in SwitchOrgActivity (platform builds). */
    public String getBaseDomain() { return getOrgDomain(); }
    public String getSelectedOrgId() { return getOrgDomain(); }
    public String getFirebaseConfig() { return getCommonAppFirebaseJson(); }
    public Map<String, String> getLocalizedStrings(String lang) { return getMultiLangMap(lang); }
    public boolean saveOrgDetails(String orgJson, int appVersion) throws JSONException { return saveOrganisation(orgJson, appVersion); }
    public int getSavedVersionCode() { return getAppVersion(); }
    /** Forgets the stored organisation so the next start loads it again. */
    public void clearOrgConfig() {
        // Dropping the cache makes the next organisation reader parse the stored value again. With
        // that value now empty, the parse fails and readers return their defaults.
        orgResponse = null;
        editor.putString("organisation_json", "");
        editor.commit();
    }
    public boolean isLoginMandatory() { return getAndroidOption("loginMandatory", false); }
    public boolean isStoreEnabled() { return canAccessStore(); }
    public boolean isReferrersEnabled() { return isReferralMarketing(); }
    public boolean isReferralEnabled() { return isReferralMarketing(); }
    public boolean isStrictPasswordEnabled() { return isPasswordPolicyRequired(); }
    public boolean isV2Enabled() { return getOrgNestedBoolean("UIConfig", "websiteV2", false); }
    public boolean isLibraryDefault() { return getAndroidOption("libraryDefault", false); }
    public boolean isCartEnabled() { return getOrgBoolean("cartEnabled", true); }
    public boolean isCoursePackageMode() { return isOrgFlag("coursePackage"); }
    public boolean showPoweredByGraphy() { return !isOrgFlag("hidePoweredBy"); }
    public boolean isRestartRequired(Context context) { return isLanguageChanged(context); }
    public boolean hasCourseAccess() { return isCoursesEnabled(); }
    public boolean hasCommunityAccess() { return hasCommunityChatAccess(); }
    public boolean hasCommunitySettings() { return isOrgCommunityEnabled(); }
    public boolean hasActiveMembership() { return isMembershipActive(); }

    // currency and country
    public String getCountry() { return getCountryCode(); }
    /**
     * Both methods return true only for a stored, non-empty country.
     */
    public boolean hasCountry() { return !TextUtils.isEmpty(getCountryCode()); }
    public boolean hasCountryCode() { return !TextUtils.isEmpty(getCountryCode()); }
    public boolean isCountryPricingEnabled() { return isMultiCurrencySupported(); }
    /**
     * getCurrency and getCurrencyCode return the value saved from the organisation's
     * "currencyCode" field; getCurrencySymbol returns the one saved from "currency".
     */
    public String getCurrency() { return getOrgCountryCode(); }
    public String getCurrencyCode() { return getOrgCountryCode(); }
    public String getCurrencySymbol() { return getOrgCurrencyCode(); }
    public String getPaymentGateway() { return getOrgPaymentGateway(); }
    public String getDefaultPaymentGateway() { return getOrgPaymentGateway(); }
    /** A multi-currency organisation needs the visitor's country before prices can be shown. */
    public boolean isIpCountryRequired() { return isMultiCurrencySupported() && TextUtils.isEmpty(getCountryCode()); }
    /** Stores the country of the ip/country/get answer ({"countryCode": ".."} or {"country": ".."}). */
    public void saveIpCountry(String body) {
        // countryCode is preferred and country is the fallback. An empty result stores nothing,
        // and a body that is not JSON is ignored.
        try {
            JSONObject json = new JSONObject(body);
            String code = json.optString("countryCode", json.optString("country", ""));
            if (!code.isEmpty()) setCountryCode(code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // session and login
    public String getPushToken() { return getFcmToken(); }
    public String fcmToken() { return getFcmToken(); }
    public String getEmail() { return prefs.getString("email", ""); }
    /** The prefix the platform puts before a login email ("<org alias>-<email>"). */
    public String getLoginEmail() { return getOrgAlias(); }
    /**
     * Writes the email as given, without the alias prefix that setEmail adds, and leaves the user
     * JSON alone.
     */
    public void setLoginEmail(String email) { editor.putString("email", email); editor.commit(); }
    public void setActiveEmail(String email) { setLoginEmail(email); }
    /**
     * Stores email_2 exactly as passed; no prefix is added here.
     */
    public void saveEmailWithPrefix(String email) { setEmail2(email); }
    public void setLoginPassword(String password) { setEncryptedPassword(password); }
    public void savePassword(String password) { setEncryptedPassword(password); }
    public String getLoginType() { return getGroup(); }
    public String getLoginGroup() { return getGroup(); }
    public void setLoginGroup(String group) { setGroup(group); }
    public void saveLoginToken(String token) { setLoginToken(token); }
    public void saveSession(String email, String password, String phone, String pubId, String userId, String token) {
        saveLoginDetails(email, password, phone, pubId, userId, token);
    }
    public void saveSocialLoginDetails(String email, String group, String phone, String pubId, String userId, String token) {
        saveGroupLogin(email, group, phone, pubId, userId, token);
    }
    public void saveSocialSession(String email, String group, String phone, String pubId, String userId, String token) {
        saveGroupLogin(email, group, phone, pubId, userId, token);
    }
    /** After a silent re-login: the session fields without touching the stored password. */
    public void saveUserInfo(String email, String group, String phone, String pubId, String userId, String token) {
        saveGroupLogin(email, group, phone, pubId, userId, token);
    }
    public void clearSession() { clearUserSession(); }
    public void logout(String message) { logoutToLogin(message); }
    public void signOut(String message) { logoutToLogin(message); }
    public String getSessionHash() { return prefs.getString("session_hash", ""); }
    public boolean isDeviceVerified() { return isDeviceIntegrityOk(); }
    public void setDeviceVerified() { setDeviceIntegrityPassed(); }
    public boolean hasLaunchedBefore() { return prefs.getBoolean("app_launched", false); }
    public void setAppLaunched(boolean launched) { editor.putBoolean("app_launched", launched); editor.commit(); }
    public void setFreshInstall(boolean fresh) { editor.putBoolean("fresh_install", fresh); editor.commit(); }
    public void setInstallReferrerPending(boolean pending) { editor.putBoolean("install_referrer_pending", pending); editor.commit(); }
    public void setReferralCode(String code) { setReferCode(code); }
    public void setSignUpFlag(boolean flag) { editor.putBoolean("sign_up_flag", flag); editor.commit(); }
    public void setSignupCode(String code) { editor.putString("signup_code", code); editor.commit(); }
    public void setSignupToken(String token) { editor.putString("signup_token", token); editor.commit(); }
    public void setSocialLoginPending(boolean pending) { editor.putBoolean("social_login_pending", pending); editor.commit(); }
    /**
     * Clears all four sign-up values in one commit; the null strings remove their keys.
     */
    public void resetSignUpState() {
        editor.putBoolean("sign_up_flag", false);
        editor.putString("signup_code", null);
        editor.putString("signup_token", null);
        editor.putBoolean("social_login_pending", false);
        editor.commit();
    }
    public void setCartId(String id) { editor.putString("cart_id", id); editor.commit(); }
    public void setCartToken(String token) { editor.putString("cart_token", token); editor.commit(); }

    // post-payment hand-over
    public Bundle getPostPaymentBundle() { return getPostCheckoutBundle(); }
    public JSONObject getPostPaymentData() { return getPostCheckoutUser(); }
    public Bundle getPostCheckoutV2Extras() { return getPostCheckoutBundle(); }
    public JSONObject getPostCheckoutV2UserJson() { return getPostCheckoutUser(); }
    public void setPostCheckoutBundles(Bundle bundle) { savePostCheckoutBundles(bundle); }

    // affiliate and utm
    public void markAffiliate() { setAffiliate(); }
    public void acceptAffiliateTerms() { setAffiliate(); }
    public String getAffiliateDetails() { return getAffiliateJson(); }
    public void clearAffiliateDetails() { clearAffiliateJson(); }
    public void saveAffiliateLinking(String code, String type, int days) { saveAffiliateInfo(code, type, days); }
    public String getUtmDetails() { return getUtmParams(); }

    // downloads
    public String getDownloadPath(String storeType) { return getDownloadBasePath(storeType); }
    public void saveDownloadPath(String path, String storeType) { setDownloadPath(path, storeType); }
    public String getStoragePath(String storeType) { return getDownloadBasePath(storeType); }
    public void saveStoragePath(String path, String storeType) { setDownloadPath(path, storeType); }
    public void commitDownloadPath() { setNewDownloadPath(); }
    public void refreshDownloads() { setNewDownloadPath(); }
    public boolean usesNestedDownloadDir() { return isNewDownloadPath(); }
    public int getDownloadCount(String courseId) { return getDownloadedCourseDeviceCount(courseId); }
    public boolean isDownloadedOnDevice(String courseId, String deviceId) { return isCourseDownloadedOnDevice(courseId, deviceId); }
    public void addImportedCourse(String courseId) { addDownloadedCourse(courseId); }
    public void registerDownloadFolder(String bookId) { addDownloadedBook(bookId); }
    public void saveDownloadedBooks(String json) { setDownloadedBooksCount(json); }
    public void setDownloadedBooks(String json) { setDownloadedBooksCount(json); }
    public void saveDownloadedCourses(String json) { setDownloadedCoursesCount(json); }
    public void setDownloadedCourses(String json) { setDownloadedCoursesCount(json); }
    public void markDownloadsRestored() { editor.putBoolean("downloads_restored", true); editor.commit(); }
    /** Registers the book folders already on disk under this user's download folder. */
    public void restoreDownloadedBooks(Context context, String userId) {
        // listFiles returns null when the user folder does not exist, so nothing is added. Each
        // subfolder name goes to addDownloadedBook, which skips names already contained in the
        // list.
        File[] folders = new File(getDownloadBasePath(""), userId).listFiles();
        if (folders == null) return;
        for (File folder : folders) {
            if (folder.isDirectory()) addDownloadedBook(folder.getName());
        }
    }
    public boolean shouldResumeDownloads() { return prefs.getBoolean("resume_downloads", false); }
    public void setResumeDownloads(boolean resume) { editor.putBoolean("resume_downloads", resume); editor.commit(); }
    public void setLiveClassDownloadJson(String json) { saveLiveClassDownloadJson(json); }
    public String getLiveRecordingsJson() { return getLiveClassDownloadJson(); }
    /** Books downloaded with the keys of the older app version (they decrypt with the old keys). */
    public boolean hasOldKeys(String bookId) {
        // The stored value is a comma list, and bookId must equal one entry exactly.
        return Arrays.asList(prefs.getString("old_keys_book_ids", "").split(",")).contains(bookId);
    }

    // reading and course time
    public void addRecentBook(JSONObject bookJson, String bookId, long timeStamp) throws JSONException { saveRecentBook(bookJson, bookId, timeStamp); }
    public String getRecentBooksJson() throws JSONException { return getRecentBooks(); }
    public void saveLastReadLocations(String json) { setLastReadLocationOnline(json); }
    public void setBooksLastReadLocation(String json) { setLastReadLocationOnline(json); }
    public void setLastReadOnline(String json) { setLastReadLocationOnline(json); }
    public Integer getCourseTimeRemaining(String courseId) { return getCourseValidityDays(courseId); }
    public boolean saveCourseTimeRemaining(String courseId, int remaining, boolean isUpdateTime) { return saveCourseValidity(courseId, remaining, isUpdateTime); }

    public int getInt(String key, int defaultValue) { return prefs.getInt(key, defaultValue); }
    public String getDownloadRoot(String storeType) { return getDownloadBasePath(storeType); }
    public boolean setCourseTimeRemaining(String courseId, int remaining, boolean isUpdateTime) { return saveCourseValidity(courseId, remaining, isUpdateTime); }
    public int getItemWatchTime(String courseId, String itemId) { return getCourseItemTime(courseId, itemId); }
    /** Offline playback: the seconds watched are added to the item (the seek position is not kept). */
    public void saveItemWatchTime(String courseId, String itemId, long seekSeconds, int watchSeconds) { addCourseItemTime(courseId, itemId, watchSeconds); }
    /**
     * addCourseAnalyticsTime only adds to today's analytics entry for the course; with no entry,
     * nothing changes.
     */
    public void addCourseWatchTime(String courseId, int seconds) { addCourseAnalyticsTime(courseId, seconds); }
    public void updateItemCompletion(String courseId, String itemId, int time, boolean isTime) { markCourseItemCompleted(courseId, itemId, time, isTime); }
    public void markItemCompleted(String courseId, String itemId) { markCourseItem(courseId, itemId); }

    /** The signed-in user's fields, for analytics events. */
    public JSONObject getUserProperties() {
        // Parsed afresh on each call, so changes to the returned object are not saved; any failure
        // gives an empty object.
        try {
            String json = getUserJson();
            return json.isEmpty() ? new JSONObject() : new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
    public boolean isPackageCoursesEnabled() { return isOrgFlag("packageCourses"); }
    /**
     * Reads the key written by setLoginToken, giving "" before one is stored.
     */
    public String getLoginToken() { return prefs.getString(LOGIN_TOKEN, ""); }
    public String getRegistrationMode() { return getUserRegistrationMode(); }

    /** Members-only (circle) blog posts open in full while the membership is active. */
    public boolean isCircleContentUnlocked() { return isMembershipActive(); }

    /**
     * Key under which savePostCheckoutBundles stores the converted bundle and
     * getPostCheckoutBundle reads it.
     */
    private static final String KEY_POST_CHECKOUT_V2_BUNDLES = "KEY_POST_CHECKOUT_V2_INTENT_BUNDLES";
    /**
     * Key shared by setPostCheckoutUser and getPostCheckoutUser.
     */
    private static final String KEY_POST_CHECKOUT_V2_USER_JSON = "KEY_POST_CHECKOUT_V2_USER_JSON";
    /**
     * Key shared by setLoginToken and getLoginToken.
     */
    private static final String LOGIN_TOKEN = "loginToken";

}
