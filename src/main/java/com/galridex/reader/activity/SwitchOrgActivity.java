/*
 * Lets the user switch to another organisation by website code, as a screen with a text field, a
 * submit button and a label with terms and privacy links. Submitting checks for input and a
 * network connection, then runs OrgLookupTask on a thread pool. The task fetches the
 * organisation's record and returns its domain, or the sentinel "false", and builds the Firebase
 * config to store with it. On success the saved notifications, cached localized strings and FCM
 * token are cleared, the new domain and config are saved, and the app restarts from the splash
 * screen.
 */
package com.galridex.reader.activity;

import app.util.AppUtils;
import util.PreferenceHelper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.civilstaphimachal.courses.R;
import com.github.razir.progressbutton.ButtonTextAnimatorExtensionsKt;
import com.github.razir.progressbutton.DrawableButton;
import com.github.razir.progressbutton.DrawableButtonExtensionsKt;
import com.github.razir.progressbutton.ProgressButtonHolderKt;
import com.github.razir.progressbutton.ProgressParams;
import com.google.android.material.textfield.TextInputLayout;
import com.galridex.applicationlevel.ApplicationLevel;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiResponse;

import kotlin.Unit;

import app.localdb.LocalStore;
import androidx.browser.customtabs.CustomTabsIntent;

public class SwitchOrgActivity extends AppCompatActivity {

    /**
     * Views, singletons and the flag below are set in onCreate; the lookup task reads them, so it
     * must not start before onCreate finishes.
     */
    private TextInputLayout websiteCodeLayout;
    private EditText websiteCodeInput;
    private Button submitButton;
    private ApplicationLevel appLevel;
    private PreferenceHelper preferences;
    /**
     * True when the launching intent carries IS_FROM_HOME; the extra's value is ignored. It
     * decides whether success also ends the process.
     */
    private boolean fromHome = false;

    /**
     * Validates the code and starts the lookup, or shows an inline error or a toast and returns
     * without starting it.
     */
    private void submitWebsiteCode() {
        String websiteCode = websiteCodeInput.getText().toString();
        // The empty check runs on the untrimmed text; trimming happens only when the request path
        // is built.
        if (websiteCode.isEmpty()) {
            websiteCodeLayout.setError(appLevel.getLocalizedString(R.string.valid_website_code_alert, "valid_website_code_alert"));
            focusAndShowKeyboard(websiteCodeInput);
            return;
        }
        if (!AppUtils.isNetworkConnected(this)) {
            Toast.makeText(this, getString(R.string.no_internet_connection2), Toast.LENGTH_SHORT).show();
            return;
        }
        // Uses the shared thread pool, so this lookup is not queued behind other AsyncTasks on the
        // default serial executor.
        new OrgLookupTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, websiteCode);
    }

    private void onSubmitClicked(View view) {
        submitWebsiteCode();
    }

    private void focusAndShowKeyboard(final View view) {
        // The keyboard is forced visible only if the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appLevel = ApplicationLevel.getInstance();
        setContentView(R.layout.activity_switch_org);

        websiteCodeLayout = findViewById(R.id.input_layout_website_code);
        websiteCodeInput = findViewById(R.id.website_code);
        submitButton = findViewById(R.id.submit_button);
        TextView termsAndPrivacyLabel = findViewById(R.id.terms_and_privacy_label);
        preferences = PreferenceHelper.getInstance(this);

        // The label is made into a spannable so that two fixed parts of it become tappable links.
        String text = getString(R.string.terms_and_privacy_label);
        SpannableString ss = new SpannableString(text);

        ClickableSpan termsClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // Opens the page in a Custom Tab when a browser session is available, and
                // otherwise in the in-app WebviewActivity with a title and URL as extras.
                CustomTabsIntent customTabsIntent = AppUtils.getBrowserSession(SwitchOrgActivity.this);
                if(customTabsIntent != null) {
                    customTabsIntent.launchUrl(SwitchOrgActivity.this, Uri.parse("https://platform.example/legal/terms"));
                } else {
                    Intent termsIntent = new Intent(SwitchOrgActivity.this, WebviewActivity.class);
                    termsIntent.putExtra("TITLE", getString(R.string.termsofuse));
                    termsIntent.putExtra("URL", "https://platform.example/legal/terms");
                    startActivity(termsIntent);
                }
            }
        };

        ClickableSpan privacyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                CustomTabsIntent customTabsIntent = AppUtils.getBrowserSession(SwitchOrgActivity.this);
                if(customTabsIntent != null) {
                    customTabsIntent.launchUrl(SwitchOrgActivity.this, Uri.parse("https://platform.example/legal/privacy"));
                } else {
                    Intent privacyIntent = new Intent(SwitchOrgActivity.this, WebviewActivity.class);
                    privacyIntent.putExtra("TITLE", getString(R.string.privacypolicy));
                    privacyIntent.putExtra("URL", "https://platform.example/legal/privacy");
                    startActivity(privacyIntent);
                }
            }
        };

        // Fixed character ranges of the terms and privacy links inside the label text
        ss.setSpan(termsClickableSpan, 54, 70, 0);
        // Offsets must stay in step with the label text resource; setSpan throws if a range runs
        // past the end of the text. The colour and underline spans below reuse the same two
        // ranges.
        ss.setSpan(privacyClickableSpan, 75, 89, 0);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(us.zoom.videomeetings.R.color.colorPrimary)),
                54, 70, 0);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(us.zoom.videomeetings.R.color.colorPrimary)),
                75, 89, 0);
        ss.setSpan(new UnderlineSpan(), 54, 70, 0);
        ss.setSpan(new UnderlineSpan(), 75, 89, 0);

        if (termsAndPrivacyLabel != null) {
            // LinkMovementMethod is what makes the ClickableSpans respond to taps; without it the
            // text would only look like links.
            termsAndPrivacyLabel.setMovementMethod(LinkMovementMethod.getInstance());
            termsAndPrivacyLabel.setText(ss, TextView.BufferType.SPANNABLE);
            termsAndPrivacyLabel.setSelected(true);
        }

        if (getIntent().hasExtra("IS_FROM_HOME")) {
            fromHome = true;
        }

        // The button must be bound before showProgress and hideProgress are used on it, and the
        // text animator smooths the text change between those states.
        ProgressButtonHolderKt.bindProgressButton(this, submitButton);
        ButtonTextAnimatorExtensionsKt.attachTextChangeAnimator(submitButton, params -> Unit.INSTANCE);
        submitButton.setOnClickListener(this::onSubmitClicked);
    }

    /**
     * Inner class so its callbacks can use the activity's views and preferences. Order:
     * onPreExecute locks the button, doInBackground runs off the UI thread, and onPostExecute
     * restores the button and acts on the result.
     */
    private class OrgLookupTask extends AsyncTask<String, Void, String> {

        /**
         * Set in doInBackground only when a domain is returned, then read in onPostExecute on the
         * UI thread.
         */
        JSONObject firebaseConfig = null;

        private static Unit configureProgressButton(ProgressParams params) {
            params.setProgressColor(Color.WHITE);
            params.setGravity(DrawableButton.GRAVITY_CENTER);
            return Unit.INSTANCE;
        }

        /**
         * For input " abc " the request path is "t/api/public/v3/org/abc". Returns the first entry
         * of the domainName array, or "false" on a non-200 status, an empty body or a JSON error.
         */
        protected String doInBackground(String... websiteCode) {
            // If the request throws, this default keeps an empty body, so the check below fails
            // and the task returns "false".
            ApiResponse response = new ApiResponse("", AppUtils.retryCount);
            HashMap<String, String> params = new HashMap<>();
            try {
                response = ApiClient.httpGet("t/api/public/v3/org/"+websiteCode[0].trim(), params);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }
            if (response.getStatusCode() == 200 && !response.getBody().isEmpty()) {
                try {
                    JSONObject orgJsonObject = new JSONObject(response.getBody());
                    // An empty domainName array or a missing key throws JSONException, which ends
                    // in "false".
                    String domainName = orgJsonObject.getJSONArray("domainName").getString(0);
                    // When the flag is absent, the default config built from string resources is
                    // used.
                    boolean useDefaultFirebase = orgJsonObject.optBoolean("useDefaultFirebase", true);
                    if (useDefaultFirebase) {
                        firebaseConfig = new JSONObject();
                        firebaseConfig.put("apiKey", getString(R.string.apiKey));
                        firebaseConfig.put("authDomain", getString(R.string.authDomain));
                        firebaseConfig.put("databaseURL", getString(R.string.databaseURL));
                        firebaseConfig.put("projectId", getString(R.string.projectId));
                        firebaseConfig.put("storageBucket", getString(R.string.storageBucket));
                        firebaseConfig.put("messagingSenderId", getString(R.string.messagingSenderId));
                        firebaseConfig.put("appId", getString(R.string.appId));
                    } else {
                        // Otherwise the organisation supplies its own config object, and a missing
                        // fmcWebConfig also throws and gives "false".
                        firebaseConfig = orgJsonObject.getJSONObject("fmcWebConfig");
                    }
                    return domainName;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return "false";
            }

            return "false";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            submitButton.setEnabled(true);
            // Runs on both outcomes, so the button always gets its submit label back and becomes
            // usable again.
            DrawableButtonExtensionsKt.hideProgress(submitButton, getString(com.paytm.pgsdk.R.string.submit));
            submitButton.setPressed(false);
            submitButton.setEnabled(true);

            // "false" is the only failure signal and is compared case-insensitively.
            if (!result.equalsIgnoreCase("false")) {
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // Data tied to the previous organisation is cleared before the new domain and
                // config are stored.
                LocalStore.clearNotifications(SwitchOrgActivity.this);
                appLevel.clearLocalizedStrings();
                preferences.setFcmToken("");
                preferences.setGalridexDomain(result);
                // Not null here, because every path that returns a domain first assigns
                // firebaseConfig.
                preferences.setCommonFirebaseJson(firebaseConfig.toString());
                if(fromHome) {
                    Intent intent = new Intent(SwitchOrgActivity.this, SplashScreenActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                    // Ends the process after the splash screen is launched in a new task, so
                    // in-memory state from the previous organisation is discarded rather than
                    // reused.
                    Runtime.getRuntime().exit(0);
                } else {
                    Intent intent = new Intent(SwitchOrgActivity.this, SplashScreenActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else {
                // Shows a not-found dialog, and the user can edit the code and submit again.
                AppUtils.showAlertDialog(SwitchOrgActivity.this, appLevel.getLocalizedString(R.string.website_not_found, "website_not_found"), appLevel.getLocalizedString(R.string.error_website_not_found, "error_website_not_found"));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The button is disabled while the lookup runs, so repeated taps cannot start parallel
            // lookups.
            submitButton.setPressed(true);
            DrawableButtonExtensionsKt.showProgress(submitButton, params -> configureProgressButton(params));
            submitButton.setEnabled(false);
        }

    }

}
