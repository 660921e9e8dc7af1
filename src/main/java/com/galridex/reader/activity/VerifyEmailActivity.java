/*
 * Runs a two-step verification screen for either an email address or a phone number, chosen by
 * whether the launching intent carries an IS_MOBILE extra. The first step reads the contact,
 * checks it and starts a background task that asks the server to send a code; on success the
 * ViewFlipper moves from the entry page to the code page. The second step checks the entered code:
 * email codes go to the server, while phone codes are compared with the OTP the send task stored,
 * and then the number is written to the user's profile. All tasks share one progress dialog and
 * the pendingContact and expectedOtp fields, so a code can only be checked after sendCode has run.
 * A successful check is recorded in AppPreferences and the activity finishes.
 */
package com.galridex.reader.activity;

import app.util.AppPreferences;
import app.util.AppUtils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;

import com.civilstaphimachal.courses.R;
import com.google.android.material.textfield.TextInputLayout;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;
import com.galridex.applicationlevel.ApplicationLevel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiResponse;

public class VerifyEmailActivity extends AppCompatActivity {
    /**
     * Set once in onCreate from the intent and never changed afterwards; every branch that splits
     * phone handling from email handling reads it.
     */
    private boolean isMobileFlow = false;
    /**
     * Kept only so that a new phone send can cancel the previous request still in flight.
     */
    private SendPhoneOtpTask phoneOtpTask;
    private TextView sentMessageLabel;
    private EditText emailEditText, codeEditText, phoneEditText;
    private ApplicationLevel appLevel;
    /**
     * One dialog shared by all four tasks: each onPreExecute creates it when null and shows it,
     * and each onPostExecute dismisses it and clears the field.
     */
    private ProgressDialog progressDialog;
    /**
     * expectedOtp is written on a worker thread by SendPhoneOtpTask from the server reply and read
     * in verifyCode; it stays null until a send succeeds, so any phone code entered before then is
     * rejected. pendingContact is captured in sendCode and read by the later tasks, so edits to
     * the input after sending do not change what gets stored.
     */
    private String expectedOtp, pendingContact;
    private ViewFlipper viewFlipper;
    private TextInputLayout emailInputLayout, codeInputLayout;
    /**
     * When true, both skip buttons are hidden and back presses are ignored; onCreate always sets
     * it in the phone flow and reads it from preferences in the email flow.
     */
    private boolean emailVerifyCompulsory = false;
    private CountryCodePicker countryCodePicker;
    private AppPreferences userSession;

    /**
     * In the phone flow the check is purely local: the code must equal expectedOtp exactly, and
     * only then is the profile update sent. In the email flow the code is sent unchanged to the
     * server for checking.
     */
    private void verifyCode(String code) {
        if (isMobileFlow) {
            if (expectedOtp != null && expectedOtp.equals(code)) {
                UpdatePhoneTask updatePhoneTask = new UpdatePhoneTask();
                // Passes pendingContact, which is the number as typed without the dial code, e.g.
                // "5551234" rather than "+15551234".
                updatePhoneTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pendingContact);
            } else {
                Toast.makeText(this, appLevel.getLocalizedString(R.string.invalid_otp, "invalid_otp"), Toast.LENGTH_LONG).show();
            }
        } else {
            VerifyEmailCodeTask verifyEmailCodeTask = new VerifyEmailCodeTask();
            verifyEmailCodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, code);
        }
    }

    /**
     * Needs the focused view's window token; if nothing has focus, the keyboard is left as it is.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Both skip buttons only close the screen; they can be reached only when verification is not
     * compulsory, since onCreate hides them otherwise.
     */
    private void onSkipClick(View v) {
        hideKeyboard();
        finish();
    }

    private void onSkipAltClick(View v) {
        hideKeyboard();
        finish();
    }

    private void onSendCodeClick(View v) {
        sendCode();
    }

    private void onVerifyClick(View v) {
        // The text is passed untrimmed, so in the phone flow a stray space makes the equals
        // comparison with expectedOtp fail.
        verifyCode(codeEditText.getText().toString());
    }

    private void focusAndShowKeyboard(View view) {
        // The soft input mode is changed only when the focus request actually succeeded.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void sendCode() {
        if (isMobileFlow) {
            // Captured before validation so that the tasks and their success handlers use the
            // value from the moment of sending.
            pendingContact = phoneEditText.getText().toString();
            // The only phone check is emptiness; any non-empty text is sent as it is.
            if (pendingContact.isEmpty()) {
                AppUtils.showAlertDialog(VerifyEmailActivity.this, appLevel.getLocalizedString(R.string.error, "error"), appLevel.getLocalizedString(R.string.valid_phone_number_alert, "valid_phone_number_alert"));
            } else {
                if (phoneOtpTask != null) {
                    // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so only the
                    // newest request shows its toast or flips the page.
                    phoneOtpTask.cancel(true);
                }
                // Joins the picker's dial code and the typed number, e.g. "+1" and "5551234" give
                // "+15551234"; any spaces are removed later in the task.
                String mobile = countryCodePicker.getSelectedCountryCodeWithPlus() + pendingContact;
                phoneOtpTask = new SendPhoneOtpTask();
                phoneOtpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mobile);
            }
        } else {
            pendingContact = emailEditText.getText().toString();
            if (!AppUtils.isValidEmail(pendingContact)) {
                // An invalid address sets the error on the input layout and puts focus back on the
                // field instead of sending anything.
                emailInputLayout.setError(appLevel.getLocalizedString(R.string.valid_email_id_alert, "valid_email_id_alert"));
                focusAndShowKeyboard(emailEditText);
            } else {
                SendEmailCodeTask codeTask = new SendEmailCodeTask();
                // Started without arguments because SendEmailCodeTask reads pendingContact
                // directly.
                codeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Called by ValidationWatcher after every edit of the email field, and its return value is
     * ignored there. Blank or whitespace-only text sets an error; otherwise the error is cleared
     * and the error area is disabled, so the message disappears as soon as the user types.
     */
    private boolean validateEmail() {
        if (emailEditText.getText().toString().trim().isEmpty()) {
            emailInputLayout.setError(isMobileFlow
                    ? appLevel.getLocalizedString(R.string.valid_phone_number_alert, "valid_phone_number_alert")
                    : appLevel.getLocalizedString(R.string.valid_email_id_alert, "valid_email_id_alert"));
            focusAndShowKeyboard(emailEditText);
            return false;
        } else {
            emailInputLayout.setError(null);
            emailInputLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Same pattern as validateEmail but for the code field, with the error message chosen by the
     * current flow.
     */
    private boolean validateCode() {
        if (codeEditText.getText().toString().trim().isEmpty()) {
            codeInputLayout.setError(isMobileFlow
                    ? appLevel.getLocalizedString(R.string.please_enter_verification_code, "please_enter_verification_code")
                    : appLevel.getLocalizedString(R.string.enter_otp_alert, "enter_otp_alert"));
            focusAndShowKeyboard(codeEditText);
            return false;
        } else {
            codeInputLayout.setError(null);
            codeInputLayout.setErrorEnabled(false);
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the compulsory check, so it closes even when the back
        // press itself is swallowed.
        hideKeyboard();
        // Within this class, a compulsory screen can then only close through a successful
        // verification or the auth-mismatch path in a task.
        if (emailVerifyCompulsory) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appLevel = ApplicationLevel.getInstance();

        if (appLevel.isSecureFlagEnabled()) {
            // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_verify_email);

        viewFlipper = findViewById(R.id.verify_email_view_flipper);

        Button skip = findViewById(R.id.skip_button);
        Button skipbtn = findViewById(R.id.skip_button2);
        Button verifyBtn = findViewById(R.id.verify_code_button);
        Button sendBtn = findViewById(R.id.send_code_button);
        sentMessageLabel = findViewById(R.id.text_label);
        TextView label = findViewById(R.id.label);
        TextView remark = findViewById(R.id.remark);
        codeEditText = findViewById(R.id.verification_code);
        emailEditText = findViewById(R.id.email_id);
        phoneEditText = findViewById(R.id.phone_number_edit);
        countryCodePicker = findViewById(R.id.ccp);
        emailInputLayout = findViewById(R.id.input_layout_email);
        LinearLayout phoneNumberContainer = findViewById(R.id.phone_number_container);
        codeInputLayout = findViewById(R.id.input_layout_verify_code);

        emailEditText.setHint(appLevel.getLocalizedString(R.string.enter_email_id, "enter_email_id"));
        phoneEditText.setHint(appLevel.getLocalizedString(R.string.enter_phone_number, "enter_phone_number"));
        skip.setText(appLevel.getLocalizedString(R.string.skip, "skip"));
        skipbtn.setText(appLevel.getLocalizedString(R.string.skip, "skip"));
        sendBtn.setText(appLevel.getLocalizedString(R.string.send_code, "send_code"));
        verifyBtn.setText(appLevel.getLocalizedString(com.paytm.pgsdk.R.string.submit, "submit"));

        // The watchers re-run validation on each edit, so an error shown earlier clears once the
        // field has text.
        emailEditText.addTextChangedListener(new ValidationWatcher(emailEditText));
        codeEditText.addTextChangedListener(new ValidationWatcher(codeEditText));

        userSession = AppPreferences.getInstance(this);

        // Only the presence of the extra matters; its value is never read.
        if (getIntent().hasExtra("IS_MOBILE")) {
            isMobileFlow = true;
        }

        if (isMobileFlow) {
            // The phone flow is always compulsory, whatever the stored preference says.
            emailVerifyCompulsory = true;
            label.setText(appLevel.getLocalizedString(R.string.verify_phone_label, "verify_phone_label"));
            remark.setText(appLevel.getLocalizedString(R.string.verify_phone_remark, "verify_phone_remark"));
            countryCodePicker.registerPhoneNumberTextView(phoneEditText);
            countryCodePicker.setDefaultCountryUsingNameCodeAndApply(AppUtils.getRegionCode(this));
            String phone = userSession.getString("phone");

            // A stored number that starts with the current dial code is shown without it, e.g.
            // stored "+15551234" with "+1" shows "5551234"; any other stored number is shown
            // whole.
            if (!phone.isEmpty()) {
                String countryCode = countryCodePicker.getSelectedCountryCodeWithPlus();
                if (phone.startsWith(countryCode)) {
                    phoneEditText.setText(phone.replace(countryCode, ""));
                } else {
                    phoneEditText.setText(phone);
                }
            }
            codeEditText.setHint(appLevel.getLocalizedString(R.string.enter_otp_alert, "enter_otp_alert"));
            codeEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            emailEditText.setVisibility(View.GONE);
            phoneNumberContainer.setVisibility(View.VISIBLE);
        } else {
            label.setText(appLevel.getLocalizedString(R.string.verify_email_label, "verify_email_label"));
            remark.setText(appLevel.getLocalizedString(R.string.verify_email_remark, "verify_email_remark"));
            emailEditText.setText(userSession.getEmail());
            codeEditText.setHint(appLevel.getLocalizedString(R.string.enter_verification_code, "enter_verification_code"));
            codeEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            emailEditText.setVisibility(View.VISIBLE);
            phoneNumberContainer.setVisibility(View.GONE);
            // In the email flow, whether the user may skip is decided by the stored
            // userEmailVerifyCompulsory flag.
            emailVerifyCompulsory = userSession.getBoolean("userEmailVerifyCompulsory");
        }

        if (emailVerifyCompulsory) {
            skip.setVisibility(View.GONE);
            skipbtn.setVisibility(View.GONE);
        }

        // Listeners are attached last, after the flow, visibility and prefilled values have all
        // been set.
        skip.setOnClickListener(v -> onSkipClick(v));
        skipbtn.setOnClickListener(v -> onSkipAltClick(v));
        sendBtn.setOnClickListener(v -> onSendCodeClick(v));
        verifyBtn.setOnClickListener(v -> onVerifyClick(v));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no menu items appear.
        return true;
    }

    @Override
    public void onDestroy() {
        // Only drops the reference; the dialog itself is dismissed in onPause, which runs before
        // this.
        progressDialog = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the shared dialog when the screen leaves the foreground but keeps the field
        // set, so the next task's onPreExecute reuses it with the message it was created with.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Verifies an emailed code with the server and maps the reply to a marker string for
     * onPostExecute: the auth-mismatch body, "true", "ERROR" with errorMessage, "409", "false",
     * "no_internet", or an empty string when the body is not JSON.
     */
    private class VerifyEmailCodeTask extends AsyncTask<String, String, String> {

        /**
         * Written on the worker thread and read on the UI thread only when the result is "ERROR".
         */
        String errorMessage = "";

        @Override
        protected String doInBackground(String... code) {
            String apiResult = "", result;

            if (!AppUtils.isNetworkConnected(VerifyEmailActivity.this)) {
                result = "no_internet";
            } else {
                // Default response that remains in use if httpPost throws, so the status checks
                // below still run against it.
                ApiResponse response = new ApiResponse("", AppUtils.retryCount);
                Map<String, String> params = new HashMap<>();
                params.put("code", code[0]);
                params.put("deviceId", AppUtils.getDeviceId(VerifyEmailActivity.this));
                try {
                    response = ApiClient.httpPost("/users/emailVerify/verifyCode", params);
                } catch (IllegalStateException | IOException e) {
                    e.printStackTrace();
                }
                try {
                    // The auth-mismatch reply is plain text, so it is checked before JSON parsing,
                    // which would otherwise throw on it.
                    if (response.getStatusCode() == 200 && response.getBody().trim().equals("Auth token do not match")) {
                        return response.getBody();
                    }
                    // If this parse throws, apiResult is still empty, so the task returns "" and
                    // onPostExecute shows the generic error toast.
                    JSONObject jObjResponse = new JSONObject(response.getBody());
                    if (response.getStatusCode() == 200) {
                        //Success
                        apiResult = response.getBody();

                        // A reply without a "response" key counts as success because the default
                        // here is true.
                        boolean res = jObjResponse.optBoolean("response", true);

                        if (res) {
                            //true response
                            return "true";
                        } else {
                            errorMessage = jObjResponse.optString("message", appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"));
                        }
                    } else {
                        // A 500 keeps the server's message and falls through to "ERROR"; a 409
                        // returns "409"; every other status returns "false".
                        if (response.getStatusCode() == 500) {
                            //server error
                            errorMessage = jObjResponse.optString("message", appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"));
                        } else {
                            if (response.getStatusCode() == 409) {
                                return "409";
                            }

                            return "false";
                        }
                    }
                    // Reached only from a 200 whose response is false and from a 500, both of
                    // which have set errorMessage.
                    result = "ERROR";
                } catch (JSONException e) {
                    e.printStackTrace();
                    result = apiResult;
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (progressDialog != null) {
                // Dismissed only when showing; if onPause already dismissed it, the field stays
                // set and is reused by the next task.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
            if (result.equals("Auth token do not match")) {
                // Cancels this task, shows the second-login message and closes the screen even
                // when verification is compulsory.
                cancel(true);
                AppUtils.showSecondLoginMessage(VerifyEmailActivity.this);
                finish();
                return;
            }
            if (result.equals("409")) {
                Toast.makeText(VerifyEmailActivity.this, appLevel.getLocalizedString(R.string.email_already_exists_alert, "email_already_exists_alert"), Toast.LENGTH_SHORT).show();
            } else {
                if (result.equals("ERROR")) {
                    Toast.makeText(VerifyEmailActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                } else {
                    if (result.equals("true")) {

                        // Guards the case where no address was captured, so an empty email is
                        // never stored as verified.
                        if (pendingContact == null || pendingContact.isEmpty()) {
                            Toast.makeText(VerifyEmailActivity.this, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        hideKeyboard();

                        userSession.putBoolean("emailVerified", true);
                        // Stores the address that the code was sent to, not whatever the input
                        // field holds now.
                        userSession.setEmail(pendingContact);
                        Toast.makeText(VerifyEmailActivity.this, appLevel.getLocalizedString(R.string.email_verified_successfully, "email_verified_successfully"), Toast.LENGTH_LONG).show();

                        finish();
                    } else if (result.equals("no_internet")) {
                        Toast.makeText(VerifyEmailActivity.this, appLevel.getLocalizedString(R.string.nointernet, "nointernet"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(VerifyEmailActivity.this, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog message is set only when the dialog is created, so a dialog reused from
            // an earlier task keeps that task's message.
            if (progressDialog == null) {
                //dialog setting
                progressDialog = new ProgressDialog(VerifyEmailActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(appLevel.getLocalizedString(R.string.verifying_your_email, "verifying_your_email"));
            }

            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * Asks the server to email a code to pendingContact and maps the reply to "true", "409",
     * "false", "no_internet" or the auth-mismatch body.
     */
    private class SendEmailCodeTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... contact) {
            String apiResult, result;

            if (!AppUtils.isNetworkConnected(VerifyEmailActivity.this)) {
                result = "no_internet";
            } else {
                apiResult = "";
                ApiResponse response = new ApiResponse("", AppUtils.retryCount);
                Map<String, String> params = new HashMap<>();
                params.put("email", pendingContact);
                // pubId is sent only when the stored value is non-empty.
                if (userSession.getPubId().length() > 0) {
                    params.put("pubId", userSession.getPubId());
                }
                try {
                    response = ApiClient.httpPost("/users/emailVerify/sendEmail", params);
                } catch (IllegalStateException | IOException e) {
                    e.printStackTrace();
                }
                // Any 200 body other than the auth-mismatch text counts as success without being
                // parsed; a non-200 status becomes "409" or "false".
                if (response.getStatusCode() == 200) {
                    //Success
                    apiResult = response.getBody();

                    if (apiResult.trim().equals("Auth token do not match")) {
                        return apiResult;
                    }

                    result = "true";
                } else {
                    result = response.getStatusCode() == 409 ? "409" : "false";
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
            // Turns each marker into a toast; only "true" changes the page, and only the
            // auth-mismatch case closes the screen.
            switch (result) {
                case "Auth token do not match":
                    cancel(true);
                    AppUtils.showSecondLoginMessage(VerifyEmailActivity.this);
                    finish();
                    break;
                case "no_internet":
                    Toast.makeText(VerifyEmailActivity.this, appLevel.getLocalizedString(R.string.nointernet, "nointernet"), Toast.LENGTH_SHORT).show();
                    break;
                case "true":
                    Toast.makeText(VerifyEmailActivity.this, appLevel.getLocalizedString(R.string.code_sent, "code_sent"), Toast.LENGTH_SHORT).show();

                    String label;

                    if (isMobileFlow) {
                        label = appLevel.getFormattedString(R.string.otp_sent_on, "otp_sent_on", pendingContact);
                    } else {
                        String code_sent_on_email = appLevel.getLocalizedString(R.string.code_sent_on_email_label, "code_sent_on_email_label");
                        String check_spam_folder_label = appLevel.getLocalizedString(R.string.check_spam_folder_label, "check_spam_folder_label");
                        // The address is shown in bold and the spam-folder note in italics, both
                        // rendered by Html.fromHtml on the next line.
                        label = "<p>" + code_sent_on_email + "<b>" + pendingContact + "</b>.</p><p><i>" + check_spam_folder_label + "</i></p>";
                    }

                    sentMessageLabel.setText(Html.fromHtml(label));
                    // Moves from the entry page to the code page, where verifyCode becomes
                    // reachable through the verify button.
                    viewFlipper.showNext();
                    break;
                case "409":
                    Toast.makeText(VerifyEmailActivity.this, appLevel.getLocalizedString(R.string.email_already_exists_alert, "email_already_exists_alert"), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(VerifyEmailActivity.this, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (progressDialog == null) {
                //dialog setting
                progressDialog = new ProgressDialog(VerifyEmailActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(appLevel.getLocalizedString(R.string.sending_verification_code, "sending_verification_code"));
            }

            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * Asks the server to send an SMS OTP and keeps the OTP from the reply in expectedOtp. It
     * returns "true", "123" when the server reports failure with a message, "false" on a bad
     * status or JSON, or "no_internet".
     */
    private class SendPhoneOtpTask extends AsyncTask<String, Void, String> {

        String errorMessage;

        @Override
        protected String doInBackground(String... mobileNumber) {
            String result;

            if (!AppUtils.isNetworkConnected(VerifyEmailActivity.this)) {
                result = "no_internet";
            } else {

                ApiResponse response = new ApiResponse("", AppUtils.retryCount);

                Map<String, String> params = new HashMap<>();
                // Removes every space, e.g. "+1 555 1234" becomes "+15551234".
                params.put("phone", mobileNumber[0].replaceAll(" ", ""));
                params.put("token", "YOUR_API_TOKEN");

                try {
                    response = ApiClient.httpPost("signup/mobile/sendotp", params);
                } catch (IllegalStateException | IOException e) {
                    e.printStackTrace();
                }

                if (response.getStatusCode() == 200) {
                    try {
                        JSONObject object = new JSONObject(response.getBody());
                        // Here a missing "response" key counts as failure, because optBoolean
                        // defaults to false, unlike the email check.
                        boolean res = object.optBoolean("response");
                        if (res) {
                            // getString throws when "otp" is absent, which leads to "false" and
                            // leaves any earlier expectedOtp unchanged.
                            expectedOtp = object.getString("otp");
                            result = "true";
                        } else {

                            errorMessage = object.optString("message", appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"));

                            // "123" only marks this branch for onPostExecute, which then shows the
                            // server's errorMessage.
                            result = "123";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        result = "false";
                    }
                } else {
                    result = "false";
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
            switch (result) {
                case "Auth token do not match":
                    cancel(true);
                    AppUtils.showSecondLoginMessage(VerifyEmailActivity.this);
                    finish();
                    break;
                case "no_internet":
                    Toast.makeText(VerifyEmailActivity.this, appLevel.getLocalizedString(R.string.nointernet, "nointernet"), Toast.LENGTH_SHORT).show();
                    break;
                case "true":
                    Toast.makeText(VerifyEmailActivity.this, appLevel.getLocalizedString(R.string.code_sent, "code_sent"), Toast.LENGTH_SHORT).show();
                    // pendingContact holds the number without the dial code, so the label shows it
                    // as the user typed it.
                    sentMessageLabel.setText(appLevel.getFormattedString(R.string.otp_sent_on, "otp_sent_on", pendingContact));
                    viewFlipper.showNext();
                    break;
                case "123":
                    Toast.makeText(VerifyEmailActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(VerifyEmailActivity.this, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (progressDialog == null) {
                //dialog setting
                progressDialog = new ProgressDialog(VerifyEmailActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(appLevel.getLocalizedString(R.string.sending_verification_code, "sending_verification_code"));
            }

            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * After a local OTP match, sends phoneVerified true and the number to the user's profile and,
     * on a 200, records both locally.
     */
    private class UpdatePhoneTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... phone) {
            String result;
            if (!AppUtils.isNetworkConnected(VerifyEmailActivity.this)) {
                result = "no_internet";
            } else {
                result = "";
                Map<String, String> params = new HashMap<String, String>();
                JSONObject userData = new JSONObject();
                try {
                    userData.put("phoneVerified", true);
                    userData.put("phone", phone[0]);
                    // The profile fields travel as one JSON string under the single form parameter
                    // "userData".
                    params.put("userData", userData.toString());
                    // The user id from ApplicationLevel is placed in the path, so the update goes
                    // to the current user's profile.
                    ApiResponse response = ApiClient.httpPost("/users/" + appLevel.getUserId() + "/profile", params);
                    if (response.getStatusCode() == 200) {
                        result = "true";
                    } else {
                        result = "false";
                    }
                } catch (Exception e) {
                    result = "false";
                    e.printStackTrace();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
            if (result.equals("true")) {

                hideKeyboard();

                userSession.putBoolean("phoneVerified", true);
                // Stores the same pendingContact value that was sent to the server as phone[0].
                userSession.putString("phone", pendingContact);
                Toast.makeText(VerifyEmailActivity.this, appLevel.getLocalizedString(R.string.phone_verified_successfully, "phone_verified_successfully"), Toast.LENGTH_LONG).show();

                finish();
            } else if (result.equals("no_internet")) {
                Toast.makeText(VerifyEmailActivity.this, appLevel.getLocalizedString(R.string.nointernet, "nointernet"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(VerifyEmailActivity.this, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (progressDialog == null) {
                //dialog setting
                progressDialog = new ProgressDialog(VerifyEmailActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(appLevel.getLocalizedString(R.string.verifying_your_phone, "verifying_your_phone"));
            }

            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * One watcher per field that picks the validator from the watched view's id; only
     * afterTextChanged does any work.
     */
    private class ValidationWatcher implements TextWatcher {

        private final View view;

        private ValidationWatcher(View view) {
            this.view = view;
        }

        public void afterTextChanged(Editable editable) {
            // Views whose id matches neither field are ignored, so attaching this watcher
            // elsewhere has no effect.
            int id = view.getId();
            if (id == R.id.email_id) {
                validateEmail();
            } else if (id == R.id.verification_code) {
                validateCode();
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
