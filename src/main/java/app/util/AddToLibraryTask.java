/*
 * Adds a video, assessment, book, package or course to the signed-in user's library with a
 * background POST, then reports the outcome in a dialog or toast. onPreExecute shows a progress
 * dialog the user cannot cancel. doInBackground can first log in again with the stored credentials
 * and then calls addItem. onPostExecute dismisses the progress dialog and offers to open the
 * library tab. The action string picks the request parameters and is also the last part of the
 * endpoint path, and a successful add logs a purchase event with the order id the server returns.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.BookEntity;
import com.galridex.reader.home.activities.HomeActivity;

import api.ApiClient;
import api.ApiResponse;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import home.HomeTab;

import org.json.JSONException;
import org.json.JSONObject;

public class AddToLibraryTask extends AsyncTask<Void, Void, String> {

    /**
     * Held weakly so the task does not keep a closed screen alive, so each use must cope with
     * get() returning null or a finishing activity.
     */
    private final WeakReference<Context> contextRef;
    private final boolean syncLogin;
    private final ApplicationLevel app;
    private final AppPreferences settings;
    private final BookEntity book;
    private ProgressDialog progressDialog;
    /**
     * Selects both endpoint and parameter: "addCourse" posts to "/bs/users/addCourse" with a
     * courseId parameter, and onPreExecute drops its first three characters to label the progress
     * text.
     */
    public String action;
    /**
     * Filled from the ORDERID field of a successful response and otherwise left empty; both
     * analytics calls send it as the transaction id.
     */
    public String orderId = "";
    /**
     * Set on the background thread when any UTM value is sent, then read on the main thread so the
     * stored UTM parameters are cleared after one successful add.
     */
    private boolean utmTracked = false;

    public AddToLibraryTask(Context context, boolean syncLogin, BookEntity book, String action) {
        contextRef = new WeakReference<>(context);
        this.syncLogin = syncLogin;
        app = ApplicationLevel.getInstance();
        settings = AppPreferences.getInstance(context);
        this.book = book;
        this.action = action;
    }

    /**
     * Builds the parameters for the current action and posts them, returning "true" only on HTTP
     * 200. The item id always comes from book.getBookId(), whatever the item kind.
     */
    private String addItem() {
        // Starts with a default response so apiResponse is never null at the status check, even
        // when the post throws.
        ApiResponse apiResponse = new ApiResponse("", AppUtils.retryCount);
        Map<String, String> params = new HashMap<>();
        params.put("userId", app.getUserId());
        switch (action) {
            case "addVideo":
                params.put("videoId", book.getBookId());
                break;
            case "addAssessment":
                params.put("assessmentId", book.getBookId());
                break;
            case "addBook":
                params.put("bookId", book.getBookId());
                break;
            case "addPackage":
                params.put("packageId", book.getBookId());
                break;
            // Only courses carry extra fields: country for multi-currency orgs, product variant
            // ids, an affiliate code and UTM values.
            case "addCourse":
                params.put("courseId", book.getBookId());
                if (settings.isMultiCurrency() && settings.getCountryCode() != null)
                    params.put("country", settings.getCountryCode());

                // Variant ids are read from the item's JSON, and a missing key stops the copying
                // at that point, so pid can be sent without vid.
                if(book.isProductVariant()) {
                    try {
                        JSONObject productVariantJSON = new JSONObject(book.getBookJsonObject());
                        params.put("pid",productVariantJSON.getString("pid"));
                        params.put("vid",productVariantJSON.getString("vid"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String affiliateCode = settings.getAffiliateJson();
                if (!affiliateCode.isEmpty()) {
                    try {
                        JSONObject affObject = new JSONObject(affiliateCode);
                        // A "lifelong" affiliate code is always sent. Any other type expires
                        // "days" days (default 1) after its stored timeStamp.
                        if (affObject.has("type") && affObject.getString("type").equalsIgnoreCase("lifelong")) {
                            params.put("affiliateCode", affObject.getString("affCode"));
                        } else {
                            int expiryInDays = affObject.optInt("days", 1);
                            long timeStamp = affObject.getLong("timeStamp");
                            // Counts whole hours since the code was stored. With days 2 and a code
                            // stored 30 hours ago, 30 < 48 so the code is sent; at 50 hours it is
                            // cleared from preferences instead.
                            long diff = (System.currentTimeMillis() - timeStamp) / (1000 * 60 * 60);
                            if (diff < 24 * expiryInDays) {
                                params.put("affiliateCode", affObject.getString("affCode"));
                            } else {
                                settings.clearAffiliateJson();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Each UTM key that is present marks the purchase as tracked, and utm_content is
                // sent as the fixed value "course", not the stored one.
                String utmParams = settings.getUtmParams();
                try {
                    if (!utmParams.isEmpty()) {
                        JSONObject utmJson = new JSONObject(utmParams);
                        if (utmJson.has("utm_source")) {
                            utmTracked = true;
                            params.put("utmSource", utmJson.getString("utm_source"));
                        }
                        if (utmJson.has("utm_medium")) {
                            utmTracked = true;
                            params.put("utmMedium", utmJson.getString("utm_medium"));
                        }
                        if (utmJson.has("utm_content")) {
                            utmTracked = true;
                            params.put("utmContent", "course");
                        }
                        if (utmJson.has("utm_campaign")) {
                            utmTracked = true;
                            params.put("utmCampaign", utmJson.getString("utm_campaign"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
                break;
        }
        try {
            // IO or state errors are printed and leave the default response in place, so the
            // method returns "false".
            apiResponse = ApiClient.httpPost("/bs/users/" + this.action, params);
        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
        }

        if (apiResponse.getStatusCode() == 200) {
            try {
                // A body that cannot be parsed still counts as success; only orderId stays empty.
                JSONObject responseJson = new JSONObject(apiResponse.getBody());
                orderId = responseJson.optString("ORDERID", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Analytics is logged on the background thread before the result is returned.
            trackPurchase();
            return "true";
        }
        return "false";
    }

    /**
     * Logs in again with the stored credentials and refreshes the organisation id, user id,
     * session token and micro token on ApplicationLevel before addItem reads app.getUserId().
     * Returns "true" only when the user profile is fetched too, and doInBackground does not use
     * the returned value.
     */
    private String loginAndSync() throws JSONException {
        boolean isSSOEnabled;
        AppUtils.isSyncing = false;
        app.setOrganisationId(settings.getOrgId());
        HashMap<String, String> credentials = settings.getLoginCredentials();
        ApiResponse apiResponse = new ApiResponse("", AppUtils.retryCount);
        Map<String, String> params = new HashMap<>();
        // Replaces the org id just taken from settings with the one saved alongside the
        // credentials.
        app.setOrganisationId(credentials.get("organisation_id"));
        app.setUserId(credentials.get("user_id"));

        isSSOEnabled = settings.getOrgBoolean("ssoEnabled", false);
        // With SSO, the stored SSO token goes in the email field with an empty password and group
        // SSOTOKEN. When there is no token, the method returns before any network call.
        if (isSSOEnabled) {
            if (settings.getSsoToken().isEmpty()) return "false";
            params.put("email", settings.getSsoToken());
            params.put("password", "");
            params.put("group", "SSOTOKEN");
        } else {
            params.put("email", credentials.get("email"));
            params.put("password", credentials.get("password"));
        }
        params.put("app", "android");
        params.put("deviceId", AppUtils.getDeviceId(app.getApplicationContext()));
        params.put("model", app.getDeviceUuid());
        params.put("osversion", app.getClientVersion());
        if (settings.getInstituteLoginPubId().length() > 0) {
            params.put("pubId", settings.getInstituteLoginPubId());
        }
        try {
            apiResponse = ApiClient.httpPost("login", params);
        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
        }
        if (apiResponse.getStatusCode() == 200) {
            JSONObject jsonObject = new JSONObject(apiResponse.getBody());
            // The login is accepted only when the returned organisation id matches the stored one.
            // Otherwise ApplicationLevel keeps only the ids set from the credentials above.
            if (jsonObject.getString("_id").equals(credentials.get("organisation_id"))) {
                app.setOrganisationId(jsonObject.getString("_id"));
                app.setUserId(jsonObject.getString("userId"));
                app.setSessionToken(jsonObject.getString("authToken"));
                app.setMicroToken(jsonObject.optString("microserviceAuthToken"));
                // The profile is fetched again for SSO logins, using the email from the login
                // response, or when the cached user email differs from the credentials. When
                // neither holds, the method returns "false" even though the tokens were refreshed.
                if (isSSOEnabled || !settings.getUserJsonValue("email").equalsIgnoreCase(credentials.get("email"))) {
                    params.clear();
                    apiResponse = new ApiResponse("", AppUtils.retryCount);
                    params.put("email", isSSOEnabled ? jsonObject.getString("userEmail") : credentials.get("email"));
                    try {
                        apiResponse = ApiClient.httpGet("/user/get", params);
                    } catch (IllegalStateException | IOException e) {
                        e.printStackTrace();
                    }
                    if (apiResponse.getStatusCode() == 200) {
                        JSONObject userJson = new JSONObject(apiResponse.getBody());
                        settings.setUserJson(userJson.toString());
                        return "true";
                    }
                    return "false";
                }
            }
        }
        return "false";
    }

    @Override
    protected String doInBackground(Void... voids) {
        // The sync runs only when it was requested and a user is logged in. Its errors are
        // printed, and addItem runs either way.
        String result = "";
        if (syncLogin && settings.isLoggedIn()) {
            try {
                loginAndSync();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        result = addItem();
        return result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // "addCourse" becomes "Course", which is swapped for the localized course label; other
        // kinds show the raw suffix, such as "Video".
        String bookType = action.substring(3);

        // progressDialog exists only from here until onPostExecute sets it back to null.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(contextRef.get());
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        if (bookType.equalsIgnoreCase("course")) {
            progressDialog.setMessage(app.getLocalizedFormat(R.string.adding_item_to_library, "adding_item_to_library", app.getLocalizedString(R.string.course_label, "course_label")));
        } else {
            progressDialog.setMessage(app.getLocalizedFormat(R.string.adding_item_to_library, "adding_item_to_library", bookType));
        }

        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    @Override
    protected void onPostExecute(String result) {
        // dismiss can throw IllegalArgumentException once the window is detached, and the finally
        // block clears the reference in both cases.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (final IllegalArgumentException e) {
            // ignoring exception
        } finally {
            progressDialog = null;
        }
        if (result.equals("true")) {
            String msg = "", bookType = "";
            // Picks the item label for the success message. "addBook" leaves msg empty, and any
            // action not listed falls to default and is labelled "Package".
            switch (action) {
                case "addVideo":
                    bookType = "Book";
                    msg = app.getLocalizedFormat(R.string.adding_item_to_library_msg, "adding_item_to_library_msg", bookType);
                    break;
                case "addAssessment":
                    bookType = "Assessment";
                    msg = app.getLocalizedFormat(R.string.adding_item_to_library_msg, "adding_item_to_library_msg", bookType);
                    break;
                case "addBook":
                    bookType = "";
                    break;
                default:
                    bookType = "Package";
                    msg = app.getLocalizedFormat(R.string.adding_item_to_library_msg, "adding_item_to_library_msg", bookType);
                    break;
                case "addCourse":
                    bookType = app.getLocalizedString(R.string.course_label, "course_label");
                    msg = app.getLocalizedFormat(R.string.adding_item_to_library_msg, "adding_item_to_library_msg", bookType);
                    break;
            }

            // Stored UTM parameters are cleared only after a successful add that sent them.
            if (utmTracked) settings.setStringPref("utm_params", "");
            Context context = contextRef.get();
            // No dialog is built when the screen is gone or finishing, because AlertDialog needs a
            // live window.
            if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) return;
            new AlertDialog.Builder(context)
                    .setTitle(app.getLocalizedString(R.string.success, "success"))
                    .setMessage(msg)
                    .setCancelable(true)
                    .setPositiveButton(app.getLocalizedString(R.string.gotolibrary, "gotolibrary"), (dialog, which) -> goToLibrary(dialog, which))
                    .setNegativeButton(app.getLocalizedString(R.string.later, "later"), (dialog, which) -> dismissDialog(dialog, which))
                    .show();
        } else {
            // Failures, including a non-200 status or a post that threw, show a generic localized
            // toast.
            Context context = contextRef.get();
            if (context != null)
                Toast.makeText(context, app.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Finishes the current activity and starts HomeActivity as a new task on the library tab.
     * Books, packages and any other action that reaches default also open the "All eBooks" sub
     * tab. The context is cast to Activity, so the task must have been built with an activity.
     */
    private void goToLibrary(DialogInterface dialog, int which) {
        ((Activity) contextRef.get()).finish();
        dialog.dismiss();
        Intent intent = new Intent(contextRef.get(), HomeActivity.class);
        // CLEAR_TASK together with NEW_TASK drops the existing back stack, so Back does not return
        // to the finished screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("GO_TO_TAB", HomeTab.LIBRARY.name());
        switch (action) {
            case "addCourse":
            case "addVideo":
            case "addAssessment":
                break;
            default:
                intent.putExtra("GO_TO_SUB_TAB", "All eBooks");
                break;
        }
        contextRef.get().startActivity(intent);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Reports the purchase twice, once through Analytics2 and once as a Firebase "purchase" event,
     * with quantity 1 and the org's currency code. The price string is parsed as a double, so it
     * must be numeric.
     */
    private void trackPurchase() {
        if (book != null && contextRef != null) {
            String currencyCode = settings.getOrgCountryCode();
            Bundle itemBundle = new Bundle();
            itemBundle.putString("item_id", book.getBookId());
            itemBundle.putString("item_name", book.getTitle());
            itemBundle.putString("item_category", book.getCategory());
            itemBundle.putDouble("price", Double.parseDouble(book.getPrice()));
            itemBundle.putString("currency", currencyCode);
            itemBundle.putInt("quantity", 1);
            Analytics2.AnalyticsBridge.logPurchase(new Bundle[]{itemBundle}, currencyCode, String.valueOf(book.getPrice()), null, orderId, Boolean.TRUE, null, null, null, null, null, null, null, null, null, null);
            Bundle bundle = new Bundle();
            bundle.putString("currency", currencyCode);
            bundle.putParcelableArray("items", new Bundle[]{itemBundle});
            bundle.putDouble("value", Double.parseDouble(book.getPrice()));
            bundle.putString("transaction_id", orderId);
            AnalyticsLogger.logEvent(contextRef.get(), bundle, "purchase");
        }
    }

}
