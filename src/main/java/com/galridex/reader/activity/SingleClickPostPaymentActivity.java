/*
 * Shows the screen that follows a successful payment, reports the purchase to analytics and signs
 * the buyer in so they can carry on. onCreate reads the order details and a user JSON from the
 * launching intent. That JSON supplies the email and sometimes the password; when the password is
 * present, a single tap logs in. The continue button runs onContinueClicked, then login, then
 * LoginTask, which stores the session and user data in ApplicationLevel and PreferenceHelper
 * before opening the next screen. The forgot-password link asks for confirmation and then runs
 * ResetPasswordTask, and both tasks share the one progressDialog field.
 */
package com.galridex.reader.activity;

import app.util.AnalyticsLogger;
import app.util.Analytics2;
import app.util.AppUtils;
import util.PreferenceHelper;
import app.util.StoreKeys;
import app.util.SupportContact;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.civilstaphimachal.courses.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.home.activities.HomeActivity;

import api.ApiClient;
import api.ApiResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import home.HomeTab;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleClickPostPaymentActivity extends AppCompatActivity {

    private ApplicationLevel appLevel;
    private PreferenceHelper prefManager;

    private EditText passwordField;
    /**
     * Set in onCreate from the user JSON and passed to both tasks. ResetPasswordTask may overwrite
     * it with the email the server returns.
     */
    String email;
    /**
     * Picks the back-press reminder and the screen opened after login. onCreate sets it to true
     * only when the user JSON carries a password.
     */
    private boolean completeProfile = true;
    /**
     * Stays null until the user JSON or the password field supplies it. Once it is set,
     * onContinueClicked no longer reads the field.
     */
    String password;

    /**
     * Shared by LoginTask and ResetPasswordTask: onPreExecute creates or reuses it, and
     * onPostExecute dismisses it and sets it back to null so the next task builds a fresh one.
     */
    private ProgressDialog progressDialog;

    /**
     * Starts LoginTask with the email and password fields when a network is available, and
     * otherwise only shows a toast.
     */
    private void login() {
        if (AppUtils.isNetworkConnected(getApplicationContext())) {

            // Hides the soft keyboard first so the progress dialog and any error toast are not
            // covered.
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            LoginTask httpTask = new LoginTask();

            // Order matters: LoginTask.doInBackground reads index 0 as the email and index 1 as
            // the password.
            String[] loginCredentials = {
                    email,
                    password
            };

            httpTask.execute(loginCredentials);
        } else {
            Toast.makeText(SingleClickPostPaymentActivity.this, appLevel.getLocalizedString(R.string.no_internet_connection2, "no_internet_connection2"), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Takes the password from the field only when none is known yet. An empty field stops here
     * with a toast, and no request is sent.
     */
    private void onContinueClicked(View v) {

        if (password == null) {
            if (passwordField.getText().toString().isEmpty()) {
                Toast.makeText(SingleClickPostPaymentActivity.this, appLevel.getLocalizedString(R.string.please_enter_password, "please_enter_password"), Toast.LENGTH_SHORT).show();
                return;
            } else {
                password = passwordField.getText().toString();
            }
        }

        login();
    }

    private static void onResetCancelled(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    /**
     * The dialog is dismissed only when a network is available. Offline, it stays open behind the
     * toast, so the user can retry.
     */
    private void onResetConfirmed(DialogInterface dialog, int id) {
        if (AppUtils.isNetworkConnected(SingleClickPostPaymentActivity.this)) {
            dialog.dismiss();
            ResetPasswordTask resetPasswordTask = new ResetPasswordTask();
            String[] resetPasswordParams = {email};
            resetPasswordTask.execute(resetPasswordParams);
        } else {
            Toast.makeText(SingleClickPostPaymentActivity.this, appLevel.getLocalizedString(R.string.no_internet_connection2, "no_internet_connection2"), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks the user to confirm before a reset request is sent. "No" only closes the dialog, and
     * "Yes" goes to onResetConfirmed.
     */
    private void showResetPasswordDialog(View v) {
        new AlertDialog.Builder(this)
                .setTitle(appLevel.getLocalizedString(R.string.reset_password, "reset_password"))
                .setMessage(appLevel.getLocalizedString(R.string.resetpasswordconfmsg, "resetpasswordconfmsg"))
                .setCancelable(true)
                .setNegativeButton(appLevel.getLocalizedString(R.string.no, "no"), (dialog, id) -> onResetCancelled(dialog, id))
                .setPositiveButton(appLevel.getLocalizedString(R.string.yes, "yes"), (dialog, id) -> onResetConfirmed(dialog, id))
                .show();
    }

    /**
     * Called from LoginTask.doInBackground on the worker thread after the session token is stored.
     * The response is ignored and exceptions are only printed, so a failed registration never
     * stops the login.
     */
    private void registerFcmToken(String fcmToken) {
        Map<String, String> params = new HashMap<>();
        params.put("token", fcmToken);
        params.put("platform", "ANDROID");
        try {
            ApiClient.httpPost("fcm/token", params);
        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not call super, so the back button never leaves this screen. It only shows a reminder:
     * complete_profile_alert when completeProfile is true, enter_password_alert otherwise.
     */
    @Override
    public void onBackPressed() {
        Toast.makeText(SingleClickPostPaymentActivity.this, completeProfile ? appLevel.getLocalizedString(R.string.complete_profile_alert, "complete_profile_alert") : appLevel.getLocalizedString(R.string.enter_password_alert, "enter_password_alert"), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        appLevel = ApplicationLevel.getInstance();

        // FLAG_SECURE blocks screenshots and hides the window content in the recent-apps view; it
        // is applied only while ApplicationLevel reports a token refresh.
        if (appLevel.isTokenRefreshing()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        setContentView(R.layout.activity_single_click_post_payment);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.green_button));
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(appLevel.getLocalizedString(R.string.payment_successful, "payment_successful"));
        }

        getWindow().setStatusBarColor(getResources().getColor(R.color.green_button_dark));

        prefManager = PreferenceHelper.getInstance(this);

        TextView pos_payment_status = findViewById(R.id.pos_payment_status);
        TextView payment_remark = findViewById(R.id.payment_remark);
        TextView forgot_password = findViewById(R.id.forgot_password);
        Button continue_button = findViewById(R.id.continue_button);

        passwordField = findViewById(R.id.password);
        TextView orderIdText = findViewById(R.id.orderIdText);
        TextView subTotalText = findViewById(R.id.subTotalText);
        TextView subTotalLabel = findViewById(R.id.subTotalLabel);

        subTotalLabel.setText(appLevel.getLocalizedString(R.string.amount, "amount"));
        continue_button.setText(appLevel.getLocalizedString(R.string.continue_label, "continue_label"));
        forgot_password.setHint(appLevel.getLocalizedString(R.string.forgotpassword, "forgotpassword"));

        Intent intent = getIntent();

        String orderId = intent.getStringExtra("ORDER_ID");
        orderIdText.setText(orderId);

        subTotalText.setText(intent.getStringExtra("SUB_TOTAL"));
        pos_payment_status.setText(intent.getStringExtra("MESSAGE"));

        // The email comes from "email" if present, else from "userEmail". If neither key exists,
        // getString throws, the exception is only printed and email stays null.
        try {
            JSONObject user = new JSONObject(intent.getStringExtra("USER_JSON"));
            email = user.has("email") ? user.getString("email") : user.getString("userEmail");
            if (user.has("password")) {
                completeProfile = true;
                password = user.getString("password");
            } else {
                completeProfile = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Uses the organisation's support address when one is stored, and otherwise falls back to
        // SupportContact.supportEmail.
        String supportEmail = prefManager.getOrgString("supportEmailBCC");
        supportEmail = supportEmail.isEmpty() ? SupportContact.supportEmail : supportEmail;

        payment_remark.setText(appLevel.getLocalizedFormat(R.string.post_payment_support_msg2, "post_payment_support_msg2", email, supportEmail));

        // With a known password there is nothing to type or reset, so the field and the forgot
        // link are hidden and the button becomes a one-tap continue.
        if (password != null) {
            forgot_password.setVisibility(View.GONE);
            passwordField.setVisibility(View.GONE);
            continue_button.setText(appLevel.getLocalizedString(R.string.click_to_continue, "click_to_continue"));
        }

        continue_button.setOnClickListener(v -> onContinueClicked(v));
        forgot_password.setOnClickListener(v -> showResetPasswordDialog(v));

        // Missing double extras default to 0 and missing boolean extras to false, so an absent
        // amount is reported as zero rather than failing.
        Analytics2.instance.trackPurchase(new Bundle[]{intent.getBundleExtra("ITEMS")}, prefManager.getOrgCountryCode(), String.valueOf(intent.getDoubleExtra("TOTAL_PAYABLE_AMOUNT", 0)), null, orderId, true, null, getIntent().getStringExtra(StoreKeys.INSTANCE.getMembershipId()),
                getIntent().getStringExtra(StoreKeys.INSTANCE.getCourseId()),
                getIntent().getStringExtra(StoreKeys.INSTANCE.getPackageId()),
                getIntent().getStringExtra(StoreKeys.INSTANCE.getItemPurchasedType()),
                getIntent().getDoubleExtra(StoreKeys.INSTANCE.getFinalPrice(), 0),
                getIntent().getDoubleExtra(StoreKeys.INSTANCE.getAmountSaved(), 0),
                getIntent().getBooleanExtra(StoreKeys.INSTANCE.getWalletCoinsApplied(), false),
                getIntent().getBooleanExtra(StoreKeys.INSTANCE.getPromoCodeApplied(), false),
                getIntent().getStringExtra(StoreKeys.INSTANCE.getPlanType()));

        // Firebase purchase event: currency is the organisation country code, value is the total
        // payable amount and the transaction id is the order id.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, prefManager.getOrgCountryCode());
        bundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, new Bundle[]{intent.getBundleExtra("ITEMS")});
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, intent.getDoubleExtra("TOTAL_PAYABLE_AMOUNT", 0));
        bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, orderId);
        AnalyticsLogger.logEvent(SingleClickPostPaymentActivity.this, bundle, FirebaseAnalytics.Event.PURCHASE);

        // Turns the single ITEMS bundle into one Segment item, mapping item_id, item_name and
        // price to courseId, courseName and value. The event is sent only when Segment is enabled.
        Bundle bFire = intent.getBundleExtra("ITEMS");
        JSONArray items = new JSONArray();
        try {
            JSONObject course = new JSONObject();
            course.put("courseId", bFire.getString("item_id"));
            course.put("courseName", bFire.getString("item_name"));
            course.put("value", bFire.getDouble("price"));
            items.put(course);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        if (appLevel.isSegmentEnabled()) {
            Analytics.with(SingleClickPostPaymentActivity.this).track("purchase_completed", new Properties()
                    .putValue("items", items)
                    .putValue("transaction_id", orderId));
        }
    }

    /**
     * The result string drives onPostExecute: "true" on full success, "403" with errorMessage and
     * errorCode filled in, and "false" or "login" otherwise, both of which end in the generic
     * error toast.
     */
    private class LoginTask extends AsyncTask<String, String, String> {

        String errorMessage;
        int errorCode;
        /**
         * Starts as a placeholder response, so the status checks below still have an object when
         * httpPost throws.
         */
        ApiResponse response = new ApiResponse("", AppUtils.retryCount);
        /**
         * These are the task's own copies, separate from the activity fields, and are what
         * saveLoginDetails stores after a successful login.
         */
        String email = "";
        String password = "";
        boolean ssoEnabled = false;


        @Override
        protected String doInBackground(String... name) {
            Map<String, String> params = new HashMap<>();
            // SSO login sends the stored SSO token as the email, an empty password and group
            // SSOTOKEN. With no token stored the task returns "login" and sends no request.
            if (prefManager.getOrgBoolean("ssoEnabled", false)) {
                ssoEnabled = true;
                password = "";
                if (prefManager.getSsoToken().isEmpty()) {
                    return "login";
                }
                else
                {
                    params.put("email", (prefManager.getSsoToken()));
                    params.put("password", ("" ));
                    params.put("group", "SSOTOKEN");
                }
            } else {
                String orgAlias = prefManager.getOrgAlias()+"-";
                email = orgAlias + name[0];
                prefManager.setEmail2(email);
                password = name[1];
                params.put("email", orgAlias + name[0]);
                params.put("password", (name[1]));
            }

            params.put("app", "android");
            params.put("model", appLevel.getDeviceUuid());
            params.put("deviceId", AppUtils.getDeviceId(SingleClickPostPaymentActivity.this));
            params.put("osversion", appLevel.getClientVersion());

            // pubId is sent only when a non-empty value is stored.
            String pubId = prefManager.getInstituteLoginPubId();
            if (pubId.length() > 0) {
                params.put("pubId", pubId);
            }

            try {
                response = ApiClient.httpPost("login", params);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }

            // On 200, the ids and tokens are copied into ApplicationLevel. If "_id", "userId" or
            // "authToken" is missing, getString throws, the outer catch runs and the task returns
            // "false".
            try {
                if (response.getStatusCode() == 200) {
                    JSONObject json = new JSONObject(response.getBody());
                    if (json.has("userEmail")) {
                        email = json.getString("userEmail");
                    }
                    appLevel.setOrganisationId(json.getString("_id"));
                    appLevel.setUserId(json.getString("userId"));
                    appLevel.setSessionToken(json.getString("authToken"));
                    appLevel.setMicroToken(json.optString("microserviceAuthToken"));

                    if (json.has("communityToken")) {
                        appLevel.setCommunityToken(json.optString("communityToken"));
                    }

                    if (json.has("booksLastReadLocation")) {
                        prefManager.setLastReadOnline(json.getJSONObject("booksLastReadLocation").toString());
                    }

                    // Downloaded books take precedence: the downloaded-courses count is stored
                    // only when the response has no "downloadedBooks".
                    if (json.has("downloadedBooks")) {
                        prefManager.setDownloadedBooksCount(json.getJSONArray("downloadedBooks").toString());
                        prefManager.syncDownloadedBooks(SingleClickPostPaymentActivity.this, json.getString("userId"));
                    } else if (json.has("downloadedCourses")) {
                        prefManager.setDownloadedCoursesCount(json.getJSONArray("downloadedCourses").toString());
                    }


                    // For SSO, the address comes only from the server, and it is blank when the
                    // server sends none, since no email was typed.
                    if (ssoEnabled == true) {
                        if (json.has("userEmail")) {
                            email = json.getString("userEmail");
                        } else {
                            email = "";
                        }
                    }
                    // Must come after setUserId, because the user id is read back from
                    // ApplicationLevel here.
                    prefManager.saveLoginDetails(email, password, json.optString("phone", ""), "", appLevel.getUserId(), appLevel.getSessionId());

                    registerFcmToken(prefManager.getFcmToken());

                    // The params and response are reset so the profile request sends no login
                    // fields and cannot reuse the login response.
                    params.clear();
                    response = new ApiResponse("", AppUtils.retryCount);
                    try {
                        response = ApiClient.httpGet("user/getById", params);
                    } catch (IllegalStateException | IOException e) {
                        e.printStackTrace();
                    }
                    // The task succeeds only when both the login and the profile fetch return 200;
                    // the profile JSON is then cached through setUserJson.
                    if (response.getStatusCode() == 200) {
                        JSONObject userJson = new JSONObject(response.getBody());
                        prefManager.setUserJson(userJson.toString());
                        return "true";
                    } else {
                        return "false";
                    }
                } else if (response.getStatusCode() == 403) {
                    // A 403 body must contain "message" and "errorCode"; otherwise the catch below
                    // turns the result into "false".
                    errorMessage = (new JSONObject(response.getBody())).getString("message");
                    errorCode = (new JSONObject(response.getBody())).getInt("errorCode");
                    return "403";
                } else {
                    return "false";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "false";
        }

        /**
         * Runs on the main thread and clears the shared progress dialog before choosing the
         * outcome.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            if (result.equals("true")) {

                Intent nextActivity;

                // completeProfile true opens CompleteUserDetailsActivity. Otherwise HomeActivity
                // opens on the library tab, and the cleared task removes the purchase screens from
                // the back stack.
                if (completeProfile) {
                    nextActivity = new Intent(SingleClickPostPaymentActivity.this, CompleteUserDetailsActivity.class);
                } else {
                    nextActivity = new Intent(SingleClickPostPaymentActivity.this, HomeActivity.class);
                    nextActivity.putExtra("GO_TO_TAB", HomeTab.LIBRARY.name());
                    nextActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }

                startActivity(nextActivity);

                // Finishing this screen means back from the next screen cannot return to this one.
                finish();
            } else {
                if (result.equals("404")) {
                    Toast.makeText(SingleClickPostPaymentActivity.this, appLevel.getLocalizedString(R.string.wrong_password2, "wrong_password2"), Toast.LENGTH_LONG).show();
                } else if (result.equals("403") && !isFinishing()) {
                    if (errorCode == 100 || errorCode == 101 || errorCode == 102) {
                        AppUtils.showAlertDialog(SingleClickPostPaymentActivity.this,
                                appLevel.getLocalizedString(R.string.error, "error"),
                                errorMessage);
                    }
                } else {
                    Toast.makeText(SingleClickPostPaymentActivity.this, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_LONG).show();
                }
            }
        }

        /**
         * A dialog that already exists is reused with its current message, and it is shown only if
         * it is not already visible.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(SingleClickPostPaymentActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(appLevel.getLocalizedString(R.string.loading, "loading"));
            }

            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * Sends a reset request for the current email and reports the result in an alert, or in a
     * toast if the activity is closing.
     */
    private class ResetPasswordTask extends AsyncTask<String, Void, String> {

        String message = "";

        @Override
        protected String doInBackground(String... params) {
            ApiResponse response = new ApiResponse("", AppUtils.retryCount);
            Map<String, String> postParams = new HashMap<>();
            String resetPasswordPath;

            // Course platforms use the v2 endpoint, and everything else uses v1. Both get the
            // alias-prefixed email, as in login.
            if (prefManager.isCoursePlatform()) {
                resetPasswordPath = "users/resetPassword/v2";
            } else {
                resetPasswordPath = "users/resetPassword/v1";
            }
            String orgAlias = prefManager.getOrgAlias()+"-";
            postParams.put("email", orgAlias + params[0]);
            try {
                response = ApiClient.httpPost(resetPasswordPath, postParams);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }

            // Any 200 counts as success, even if the body cannot be parsed. Any other status,
            // including a failed call that leaves the placeholder response, returns "500".
            if (response.getStatusCode() == 200) {

                try {
                    JSONObject jsonObject = new JSONObject(response.getBody());
                    // A server "message" overrides the status-123 alert text because it is
                    // assigned later. An empty message is filled in onPostExecute.
                    if (jsonObject.has("status") && (jsonObject.getString("status").equals("123")))
                        message = (appLevel.getLocalizedString(R.string.valid_user_alert, "valid_user_alert"));
                    if (jsonObject.has("email")) {
                        // Writes the activity's email field, so the success text and later
                        // requests use the address the server returned.
                        email = jsonObject.getString("email");
                    }
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return "true";
            } else {
                return "500";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            SingleClickPostPaymentActivity context = SingleClickPostPaymentActivity.this;
            String title;

            if (result.equals("true")) {
                title = appLevel.getLocalizedString(R.string.reset_password, "reset_password");

                if (message.isEmpty()) {
                    message = appLevel.getLocalizedFormat(R.string.reset_password_success_msg, "reset_password_success_msg", email);
                }

                // A dialog cannot be shown on a finishing activity, so a toast carries the same
                // message.
                if (isFinishing()) {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                } else {
                    AppUtils.showAlertDialog(context, title, message);
                }
            } else if (result.equals("500")) {
                title = appLevel.getLocalizedString(R.string.error, "error");
                message = appLevel.getLocalizedString(R.string.no_user_exist_msg, "no_user_exist_msg");
                AppUtils.showAlertDialog(context, title, message);
            } else {
                title = appLevel.getLocalizedString(R.string.error, "error");
                message = appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong");
                AppUtils.showAlertDialog(context, title, message);
            }
        }

        /**
         * Same dialog handling as LoginTask, except that a new dialog gets the resetting_password
         * text; an existing one keeps its current message.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (progressDialog == null) {
                progressDialog = new ProgressDialog(SingleClickPostPaymentActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(appLevel.getLocalizedString(R.string.resetting_password, "resetting_password"));
            }

            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }
}
