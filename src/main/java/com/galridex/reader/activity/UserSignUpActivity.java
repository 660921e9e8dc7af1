/*
 * Runs the sign-up screen: it builds a form whose extra fields come from the organisation's
 * userProfileFields list, checks the input, can verify the phone with a one-time code, then
 * creates the account, logs in and routes the user onward. A tap on sign up calls submitSignUp.
 * That method validates the form, copies each configured field into the shared userJson, and then
 * either starts SendOtpTask with an OtpDialogFragment or starts SignUpTask directly. The OTP
 * callbacks call submitSignUp again with phone checking off once the typed code matches
 * expectedOtp. File fields go through pickImage, onActivityResult and uploadImage, which record
 * server file names in uploadedFileNames for submitSignUp to send. Dynamic views are found again
 * by their field-key tag, so only the first view with a given key is ever read.
 */
package com.galridex.reader.activity;

import app.util.AppPreferences;
import app.util.AppUtils;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.civilstaphimachal.courses.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.segment.analytics.Traits;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.home.activities.HomeActivity;
import com.galridex.reader.onboarding.activities.LoginActivity;

import app.reader.ui.OtpDialogFragment;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiResponse;
import androidx.browser.customtabs.CustomTabsIntent;
import home.HomeTab;

/**
 * Implements OtpListener so the code dialog can report an entered code or a retry request back
 * into the submit flow.
 */
public class UserSignUpActivity extends AppCompatActivity implements OtpDialogFragment.OtpListener {

    private ApplicationLevel appLevel;
    /**
     * Kept so onDestroy can cancel a sign-up that is still running.
     */
    private SignUpTask signUpTask;
    private EditText nameEdit, emailEdit, phoneEdit, passwordEdit, referralEdit;
    private CountryCodePicker countryCodePicker;
    private LinearLayout container;
    private CheckBox consentCheckBox;
    private CheckBox marketingConsentCheckBox;
    private TextInputLayout emailLayout;
    private TextInputLayout passwordLayout;
    private TextInputLayout nameLayout;
    private AppPreferences userPrefs;
    /**
     * Passed through as a string, and only the exact value "true" sends a successful sign-up to
     * billing.
     */
    private String isCartReady;
    /**
     * When true, and there is no course URL and no ready cart, a successful sign-up only finishes
     * this screen instead of opening home.
     */
    private boolean bookEntityFlag;
    private String goToTab;
    /**
     * When set, success opens the course landing screen with this URL, and this activity is not
     * finished on that route.
     */
    private String courseWebUrl;
    /**
     * Set to today's date each time the date picker opens, and used as the picker's starting date.
     */
    private int pickerYear;
    private int pickerMonth;
    private int pickerDay;
    /**
     * Kept so a new send can cancel the previous one before it reports back.
     */
    private SendOtpTask sendOtpTask;

    /**
     * True when the intent carries any "group" extra. Name, email and token then come from intent
     * extras, and no password is asked for.
     */
    private Boolean isGroupSignUp = false;

    /**
     * Shared by SignUpTask and the upload task. Whichever task creates it sets its message, and
     * only the upload task sets it back to null after dismissing.
     */
    public ProgressDialog progressDialog;
    /**
     * Set in onCreate when any configured field is marked isPartOfSignup, which makes submitSignUp
     * walk the field list again to collect values.
     */
    private boolean hasProfileFields = false;
    /**
     * True when the field list has a "phone" entry. The fixed phone container is then shown and
     * the phone checks in submitSignUp apply.
     */
    private boolean hasPhoneField = false;
    String privacyUrl = "";
    String termsUrl = "";
    String phoneLabel = "";
    /**
     * Request body filled across submitSignUp and SignUpTask. It is a field and is never reset
     * here, so keys put during an earlier attempt are still present in later ones.
     */
    JSONObject userJson = new JSONObject();
    /**
     * Turns on both the ten-character phone filter and the zero-or-ten length check in
     * submitSignUp.
     */
    private boolean phoneLengthLimited = false;
    private boolean isPhoneRequired = false;
    /**
     * Maps a file field key to the file name returned by the upload endpoint. submitSignUp sends
     * this value, not the text shown in the field.
     */
    private final HashMap<String, String> uploadedFileNames = new HashMap<>();
    /**
     * Key of the file field whose upload button was tapped last. onActivityResult uploads the
     * picked image under this key.
     */
    private String pendingUploadKey;
    /**
     * Reused across sends, and set to null when the dialog is closed after a retry or a failed
     * send.
     */
    private OtpDialogFragment otpDialog;
    /**
     * Code returned by the send-OTP endpoint, which onOtpEntered compares with the typed input. It
     * stays null until a send succeeds.
     */
    private String expectedOtp;
    /**
     * Set when the user asks for a new code and cleared by SendOtpTask when that send finishes, so
     * the new dialog is told the code was resent.
     */
    boolean isOtpVerified = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        userPrefs = AppPreferences.getInstance(getApplicationContext());
        appLevel = ApplicationLevel.getInstance();
        // While a token refresh is reported, FLAG_SECURE keeps the window out of screenshots and
        // off non-secure displays.
        if (appLevel.isTokenRefreshing()) {

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        Intent loginIntent = getIntent();
        // Any non-null group extra marks a group sign-up. Its value is later sent as both the type
        // and the group.
        isGroupSignUp = loginIntent.getStringExtra("group") != null;
        isCartReady = loginIntent.getStringExtra("IS_CART_READY");

        // Optional extras are read only when present, so missing ones leave these fields false or
        // null, and that decides navigation after success.
        if (loginIntent.hasExtra("BOOK_ENTITY_FLAG")) {
            bookEntityFlag = getIntent().getBooleanExtra("BOOK_ENTITY_FLAG", false);
        }
        if (loginIntent.hasExtra("COURSE_WEB_URL")) {
            courseWebUrl = loginIntent.getStringExtra("COURSE_WEB_URL");
        }
        if (loginIntent.hasExtra("GO_TO_TAB")) {
            goToTab = loginIntent.getStringExtra("GO_TO_TAB");
        }
        // With SSO on, the routing extras and the SSO sign-up URL go to SSOActivity and this
        // screen finishes. The course URL is forwarded only when bookEntityFlag is set.
        if (userPrefs.getOrgBoolean("ssoEnabled", false)) {

            Intent intent = new Intent(this, SSOActivity.class);
            intent.putExtra("IS_CART_READY", isCartReady);
            intent.putExtra("GO_TO_TAB", goToTab);
            intent.putExtra("URL", userPrefs.getOrgString("ssoSignupUrl"));
            if (bookEntityFlag && loginIntent.hasExtra("COURSE_WEB_URL")) {
                intent.putExtra("COURSE_WEB_URL", loginIntent.getStringExtra("COURSE_WEB_URL"));
            }
            startActivity(intent);
            finish();
        }
        setContentView(R.layout.activity_user_sign_up);

        // Storage permission is requested up front, so a later image pick from a file field can
        // open the gallery straight away.
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!AppUtils.hasPermissions(this, permissions))
            ActivityCompat.requestPermissions(this, permissions, 1);

        passwordEdit = (EditText) findViewById(R.id.signup_password);
        emailEdit = (EditText) findViewById(R.id.signup_email);
        nameEdit = (EditText) findViewById(R.id.fname);
        container = findViewById(R.id.inner_container);
        LinearLayout phoneNumberContainer = findViewById(R.id.phone_number_container);
        phoneEdit = findViewById(R.id.phone_number_edt);
        countryCodePicker = findViewById(R.id.ccp);
        consentCheckBox = findViewById(R.id.terms_of_use);
        marketingConsentCheckBox = findViewById(R.id.marketing_consent);
        Button signUp = (Button) findViewById(R.id.signup_button);
        Button alreadyMember = (Button) findViewById(R.id.already_user_button);
        LinearLayout referrerCodeLayout = (LinearLayout) findViewById(R.id.referral_code_layout);
        CheckBox referralCodeCheckbox = (CheckBox) findViewById(R.id.referral_checkbox);
        referralEdit = (EditText) findViewById(R.id.referral_code);
        emailLayout = (TextInputLayout) findViewById(R.id.input_layout_signup_email);
        nameLayout = (TextInputLayout) findViewById(R.id.input_layout_fname);
        passwordLayout = (TextInputLayout) findViewById(R.id.input_layout_signup_password);
        TextView referralCodeLabel = (TextView) findViewById(R.id.referral_label);
        TextView header = (TextView) findViewById(R.id.header);

        // Each label comes from the localized lookup, with the resource key name given as the
        // second argument.
        emailEdit.setHint(appLevel.getLocalizedString(R.string.email, "email"));
        passwordEdit.setHint(appLevel.getLocalizedString(R.string.createpassword, "createpassword"));
        nameEdit.setHint(appLevel.getLocalizedString(R.string.name, "name"));
        phoneEdit.setHint(appLevel.getLocalizedString(R.string.phone, "phone"));
        referralEdit.setHint(appLevel.getLocalizedString(R.string.signup_ref_code, "signup_ref_code"));

        signUp.setText(appLevel.getLocalizedString(R.string.sign_up, "sign_up"));
        alreadyMember.setText(appLevel.getLocalizedString(R.string.alreadyuser, "alreadyuser"));
        referralCodeLabel.setText(appLevel.getLocalizedString(R.string.signup_have_code, "signup_have_code"));
        header.setText(appLevel.getLocalizedString(R.string.signup, "signup"));

        // Password and email are validated again on every edit. The name box gets a watcher too,
        // but FieldValidationWatcher ignores that view's id.
        passwordEdit.addTextChangedListener(new FieldValidationWatcher(passwordEdit));
        emailEdit.addTextChangedListener(new FieldValidationWatcher(emailEdit));
        nameEdit.addTextChangedListener(new FieldValidationWatcher(nameEdit));

        // A package-name check turns on the ten-character phone limit for that build.
        if (getResources().getString(R.string.packageName).contains("vidyalankar")) {
            phoneLengthLimited = true;
        }

        // In group sign-up, name and email are filled from the intent and locked, the password box
        // is hidden, and the button and header read as profile completion.
        if (isGroupSignUp) {
            nameEdit.setText(getIntent().getStringExtra("FNAME"));
            emailEdit.setText(getIntent().getStringExtra("EMAIL_ID"));
            emailEdit.setEnabled(false);
            nameEdit.setEnabled(false);
            passwordLayout.setVisibility(View.GONE);
            header.setText("Complete your profile");
            findViewById(R.id.divider).setVisibility(View.GONE);
            findViewById(R.id.already_user_button).setVisibility(View.GONE);
            signUp.setText("Continue");
        }

        String url = userPrefs.getOrgDomainName();
        if (!url.startsWith("http"))
            url = "https://" + userPrefs.getOrgDomainName();

        termsUrl = url + "/termsofuse?mobile";
        privacyUrl = url + "/privacypolicy?mobile";
        final SpannableString consent = new SpannableString(getString(R.string.terms_and_condition_lable));

        // Opens the terms page in a custom tab when a browser session is available, and otherwise
        // in WebviewActivity with a title.
        ClickableSpan clickableTermsOfUse = new ClickableSpan() {
            @Override
            public void onClick(View textView) {

                CustomTabsIntent customTabsUriHandler = AppUtils.getBrowserSession(UserSignUpActivity.this);
                if (customTabsUriHandler != null) {

                    customTabsUriHandler.launchUrl(UserSignUpActivity.this, Uri.parse(termsUrl));
                } else {

                    Intent intent = new Intent(UserSignUpActivity.this, WebviewActivity.class);
                    intent.putExtra("TITLE", getString(R.string.termsofuse));
                    intent.putExtra("URL", termsUrl);
                    startActivity(intent);
                }
            }
        };

        // Makes the same custom-tab or WebviewActivity choice as the terms link, for the privacy
        // page.
        ClickableSpan clickablePrivacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                CustomTabsIntent customTabsUriHandler = AppUtils.getBrowserSession(UserSignUpActivity.this);
                if (customTabsUriHandler != null) {

                    customTabsUriHandler.launchUrl(UserSignUpActivity.this, Uri.parse(privacyUrl));
                } else {

                    Intent intent = new Intent(UserSignUpActivity.this, WebviewActivity.class);
                    intent.putExtra("TITLE", getString(R.string.privacypolicy));
                    intent.putExtra("URL", privacyUrl);
                    startActivity(intent);
                }
            }
        };

        // Fixed character ranges 15 to 27 and 32 to 46 of the consent label get the terms and
        // privacy spans. If the label text changes, these offsets must move with it, and setSpan
        // throws when the text is shorter than 46 characters.
        consent.setSpan(clickableTermsOfUse, 15, 27, 0);
        consent.setSpan(clickablePrivacyPolicy, 32, 46, 0);
        consent.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.galridex_blue)), 15, 27, 0);
        consent.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.galridex_blue)), 32, 46, 0);
        consent.setSpan(new UnderlineSpan(), 15, 27, 0);
        consent.setSpan(new UnderlineSpan(), 32, 46, 0);

        if (consentCheckBox != null) {
            // LinkMovementMethod is what lets the ClickableSpans receive taps inside the checkbox
            // text.
            consentCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
            consentCheckBox.setText(consent, TextView.BufferType.SPANNABLE);
            consentCheckBox.setSelected(true);
        }
        // Referral input is shown only with referral marketing on. A stored referral code fills
        // the box, shows it and ticks the checkbox.
        if (userPrefs.isReferralMarketing()) {
            referrerCodeLayout.setVisibility(View.VISIBLE);
            referralCodeCheckbox.setOnClickListener(this::onReferralCheckChanged);

            if (!userPrefs.getReferCode().isEmpty()) {
                String referCode = userPrefs.getReferCode();
                referralEdit.setText(referCode);
                referralCodeCheckbox.setChecked(true);
                referralEdit.setVisibility(View.VISIBLE);
            }
        } else
            referrerCodeLayout.setVisibility(View.GONE);

        try {
            // Builds one view per userProfileFields entry marked isPartOfSignup. Each view is
            // tagged with its field key so submitSignUp and uploadImage can find it again.
            JSONObject orgJson = userPrefs.getOrgJsonObject();
            if (orgJson.has("userProfileFields")) {

                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                JSONArray fields = orgJson.getJSONArray("userProfileFields");

                // Shared width and 40dp height for spinner and file rows. Radio groups build their
                // own wrap-content parameters.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(this, getResources().getInteger(R.integer.login_screen_editbox_width)), AppUtils.dpToPx(this, 40));
                params.setMargins(0, 25, 0, 0);

                for (byte i = 0; i < fields.length(); i++) {

                    JSONObject field = fields.getJSONObject(i);
                    if (field.optBoolean("isPartOfSignup", false)) {

                        hasProfileFields = true;

                        String fieldKey = field.getString("key");

                        // Phone is not built here; it uses the fixed phone container, and only
                        // whether it is required and its label are recorded. fname is skipped
                        // because the fixed name box already covers it.
                        if (fieldKey.equalsIgnoreCase("phone")) {
                            hasPhoneField = true;
                            isPhoneRequired = field.optBoolean("isRequired", false);
                            phoneLabel = field.getString("displayName");
                        } else if (fieldKey.equalsIgnoreCase("fname")) {
                            continue;
                        } else if (field.has("type") && (field.getString("type")).equalsIgnoreCase("list")) {

                            // List fields become a spinner whose first entry is the displayName.
                            // That entry stands for "nothing chosen" in the check in submitSignUp.
                            LinearLayout spinnerContainer = (LinearLayout) inflater.inflate(R.layout.dynamic_spinner, null);
                            spinnerContainer.setLayoutParams(params);
                            Spinner spinner = spinnerContainer.findViewById(R.id.list_spinner);
                            spinner.setTag(fieldKey);
                            List<String> spinnerItems = AppUtils.prependToList(field.getString("displayName"), field.getJSONArray("listValues"));

                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, spinnerItems);
                            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner.setAdapter(spinnerArrayAdapter);
                            container.addView(spinnerContainer);
                        } else if (field.has("type") && (field.getString("type")).equalsIgnoreCase("radio")) {

                            // Radio fields become a labelled RadioGroup tagged with the key, with
                            // one button per listValues entry. Each button gets a generated id so
                            // getCheckedRadioButtonId can report the choice.
                            LinearLayout layoutContainer = (LinearLayout) inflater.inflate(R.layout.dynamic_radio_button_container, null);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(this, getResources().getInteger(R.integer.login_screen_editbox_width)), ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(10, 25, 0, 0);

                            layoutContainer.setLayoutParams(layoutParams);
                            TextView radioButtonLabel = layoutContainer.findViewById(R.id.radio_button_label);
                            radioButtonLabel.setText(field.getString("displayName"));
                            RadioGroup radioGroup = layoutContainer.findViewById(R.id.radio_group);
                            radioGroup.setTag(fieldKey);
                            JSONArray options = field.getJSONArray("listValues");

                            for (int j = 0; j < options.length(); j++) {

                                RadioButton button = new RadioButton(this);
                                button.setId(View.generateViewId());
                                button.setText(String.valueOf(options.getString(j)));
                                radioGroup.addView(button);
                            }

                            container.addView(layoutContainer);
                        } else if (field.has("type") && (field.getString("type")).equalsIgnoreCase("file")) {

                            // File fields get a text box tagged with the key and an upload button
                            // that starts an image pick for that key. The box is filled only after
                            // a successful upload.
                            LinearLayout layoutContainer = (LinearLayout) inflater.inflate(R.layout.dynamic_file_upload_container, null);
                            layoutContainer.setLayoutParams(params);
                            EditText editText = layoutContainer.findViewById(R.id.upload_button_label);
                            Button uploadButton = layoutContainer.findViewById(R.id.dynamic_upload_button);
                            editText.setHint(field.getString("displayName"));
                            editText.setTag(fieldKey);
                            uploadButton.setOnClickListener(newView -> onUploadClicked(fieldKey, newView));
                            container.addView(layoutContainer);
                        } else {
                            // Any other type, or none, becomes a plain text box. "number" gets a
                            // numeric keyboard, and "date" opens a picker instead of taking typed
                            // text.
                            View editTextView = inflater.inflate(R.layout.dynamic_edit_text, null);
                            EditText editText = editTextView.findViewById(R.id.edit_text_view);
                            editText.setHint(field.getString("displayName"));
                            editText.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            editText.setTag(fieldKey);

                            if ((field.optString("type")).equalsIgnoreCase("number")) {
                                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                            }
                            if ((field.optString("type")).equalsIgnoreCase("date")) {
                                // The date box is made unfocusable so a tap reaches the click
                                // listener and only the picker writes its value.
                                editText.setFocusable(false);
                                editText.setOnClickListener(newView -> showDatePicker(editText, newView));
                            }

                            container.addView(editTextView);
                        }
                    }
                }
            }
        } catch (JSONException e) {

            // A malformed entry stops the loop at that point, and views already added for earlier
            // fields stay on screen.
            e.printStackTrace();
        }

        if (hasPhoneField) {

            // The country picker is linked to the phone box and set to the device's country code.
            countryCodePicker.registerPhoneNumberTextView(phoneEdit);
            countryCodePicker.setDefaultCountryUsingNameCodeAndApply(AppUtils.getCountryCode(this));
            phoneEdit.setHint(phoneLabel);
            phoneNumberContainer.setVisibility(View.VISIBLE);
            if (phoneLengthLimited) {

                limitPhoneLength();
            }
        } else {

            phoneNumberContainer.setVisibility(View.GONE);
        }

        signUp.setOnClickListener(this::onSignUpClicked);
        alreadyMember.setOnClickListener(this::onAlreadyUserClicked);

        // The marketing consent box appears only when the organisation requires it, and SignUpTask
        // sends its state under the same flag.
        if (userPrefs.isOrgFlag("marketingConsentRequired")) {

            marketingConsentCheckBox.setVisibility(View.VISIBLE);
        } else {

            marketingConsentCheckBox.setVisibility(View.GONE);
        }
    }

    /**
     * checkPhoneVerified asks for an OTP before the account is created, and phoneVerified is the
     * value sent as phoneVerified. A button tap passes true, false; a matching OTP passes false,
     * true, so the code step is skipped and the phone is marked verified.
     */
    private void submitSignUp(boolean checkPhoneVerified, boolean phoneVerified) {

        String email = "";
        String password = "";
        String fullName = "";

        // Group sign-ups skip these checks because name and email come from the intent and no
        // password is used.
        if (!isGroupSignUp) {

            if (!validateName()) {

                return;
            }
            if (!validateEmail()) {
                return;
            }
            if (!validatePassword()) {

                return;
            }
        }

        // There are three phone outcomes. A required but empty phone stops with a toast. With the
        // length limit on, a non-empty phone must have exactly 10 characters, so 9 falls to the
        // last else. Everything else goes on.
        if (hasPhoneField && isPhoneRequired && phoneEdit.getText().toString().isEmpty()) {

            Toast.makeText(this, appLevel.getLocalizedString(R.string.valid_phone_number_alert, "valid_phone_number_alert"), Toast.LENGTH_SHORT).show();
        } else if (!phoneLengthLimited || !hasPhoneField || phoneEdit.getText().length() == 0 || phoneEdit.getText().length() == 10) {

            email = emailEdit.getText().toString().trim();
            password = passwordEdit.getText().toString();
            fullName = nameEdit.getText().toString();
            // Gathers the display names of required fields left empty, each with a comma in front.
            StringBuilder fieldsMissing = new StringBuilder("");

            // A non-empty email must still pass the format check before anything is sent.
            if (!isGroupSignUp && !AppUtils.isValidEmail(email)) {

                emailLayout.setError(appLevel.getLocalizedString(R.string.valid_email_id_alert, "valid_email_id_alert"));
                focusAndShowKeyboard(emailEdit);
                return;
            }

            if (hasProfileFields) {

                try {
                    // The field list is read again from preferences, so values are gathered with
                    // the same keys that tagged the views.
                    JSONArray profileFields = userPrefs.getOrgJsonObject().getJSONArray("userProfileFields");

                    for (byte i = 0; i < profileFields.length(); i++) {

                        JSONObject field = profileFields.getJSONObject(i);
                        if (field.optBoolean("isPartOfSignup", false)) {

                            String fieldKey = field.getString("key");
                            boolean isRequired = field.optBoolean("isRequired", false);

                            if (fieldKey.equalsIgnoreCase("fname")) {

                                continue;
                            } else if (fieldKey.equalsIgnoreCase("phone")) {

                                if (!phoneEdit.getText().toString().isEmpty()) {

                                    // The selected dialing code is joined to the typed number and
                                    // spaces are removed, so "+44" and "20 7946" give "+44207946".
                                    String phone = countryCodePicker.getSelectedCountryCodeWithPlus() + phoneEdit.getText();
                                    userJson.put(fieldKey, phone.replaceAll(" ", ""));
                                    userJson.put("phoneVerified", phoneVerified);
                                } else {

                                    // An empty optional phone is sent as an empty string.
                                    userJson.put("phone", "");
                                }
                            } else {

                                // Views are looked up by the key tag set in onCreate. File boxes
                                // are tested first because they are EditTexts too.
                                View signUpField = container.findViewWithTag(fieldKey);
                                if (signUpField instanceof EditText && field.has("type") && field.getString("type").equalsIgnoreCase("file")) {

                                    EditText editText = (EditText) signUpField;
                                    // A file box has text only after a successful upload, and the
                                    // server name from uploadedFileNames is what gets sent.
                                    if (editText.getText().length() > 0) {

                                        userJson.put(fieldKey, uploadedFileNames.get(fieldKey));
                                    } else if (isRequired) {

                                        fieldsMissing.append(", ").append(field.getString("displayName"));
                                    }
                                } else if (signUpField instanceof EditText) {

                                    EditText editText = (EditText) signUpField;
                                    if (editText.getText().length() > 0) {

                                        userJson.put(fieldKey, editText.getText());
                                    } else if (isRequired) {

                                        fieldsMissing.append(", ").append(field.getString("displayName"));
                                    }
                                } else if (signUpField instanceof Spinner) {

                                    Spinner spinner = (Spinner) signUpField;
                                    // The spinner counts as answered only when its selection
                                    // differs from the displayName entry prepended in onCreate.
                                    if (!spinner.getSelectedItem().toString().equalsIgnoreCase(field.getString("displayName"))) {

                                        userJson.put(fieldKey, spinner.getSelectedItem().toString());
                                    } else if (isRequired) {

                                        fieldsMissing.append(", ").append(field.getString("displayName"));
                                    }
                                } else if (signUpField instanceof RadioGroup) {

                                    RadioGroup container = (RadioGroup) signUpField;
                                    // With nothing checked, the lookup finds no button and returns
                                    // null, which marks the field unanswered.
                                    RadioButton radioButton = container.findViewById(container.getCheckedRadioButtonId());
                                    if (radioButton != null) {

                                        userJson.put(fieldKey, radioButton.getText().toString());
                                    } else if (isRequired) {

                                        fieldsMissing.append(", ").append(field.getString("displayName"));
                                    }
                                }
                            }
                        }
                    }

                    // substring(1) drops the first comma, so ", City, Grade" becomes " City,
                    // Grade" in the please-enter message, and sign-up stops.
                    if (fieldsMissing.length() != 0) {

                        StringBuilder builder = new StringBuilder(appLevel.getLocalizedFormat(R.string.please_enter_s, "please_enter_s", fieldsMissing.substring(1)));
                        AppUtils.showAlertDialog(this, appLevel.getLocalizedString(R.string.error, "error"), builder.toString());
                        return;
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }

            // Terms consent gates both the OTP step and account creation.
            if (consentCheckBox.isChecked()) {

                boolean isValidated = true;
                // Verification runs only when asked for, with a phone field present and the
                // organisation flag set. An empty optional phone goes straight on; a non-empty one
                // sends an OTP and waits for the dialog.
                if (checkPhoneVerified && hasPhoneField && userPrefs.isOrgFlag("userMobileVerify")) {

                    String phoneNumber = phoneEdit.getText().toString();
                    if (phoneNumber.isEmpty()) {
                        if (!isPhoneRequired) {

                            isValidated = true;
                        } else {

                            isValidated = false;
                            AppUtils.showAlertDialog(this, appLevel.getLocalizedString(R.string.error, "error"), appLevel.getLocalizedString(R.string.valid_phone_number_alert, "valid_phone_number_alert"));
                        }
                    } else {

                        phoneNumber = countryCodePicker.getSelectedCountryCodeWithPlus() + phoneNumber;
                        sendOtp(phoneNumber, email);
                        // Creation is put off here, and onOtpEntered calls back in with
                        // checkPhoneVerified false.
                        isValidated = false;
                    }
                }

                if (isValidated) {

                    signUpTask = new SignUpTask();
                    // Arguments go in as email, password and full name, matching params 0, 1 and 2
                    // in SignUpTask.
                    signUpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, email, password, fullName);
                }
            } else {

                Toast.makeText(this, appLevel.getLocalizedString(R.string.accept_terms_and_privacy, "accept_terms_and_privacy"), Toast.LENGTH_SHORT).show();
            }
        } else {

            // Reached only when the length limit is on and the phone has neither 0 nor 10
            // characters.
            Toast.makeText(this, appLevel.getLocalizedString(R.string.valid_10_digit_phone_number_alert, "valid_10_digit_phone_number_alert"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the referral box while the checkbox is ticked. SignUpTask reads the box's text whether
     * it is shown or not.
     */
    private void onReferralCheckChanged(View view) {

        if (((CheckBox) view).isChecked()) {

            referralEdit.setVisibility(View.VISIBLE);
        } else {

            referralEdit.setVisibility(View.GONE);
        }
    }

    private void onUploadClicked(String key, View view) {

        pickImage(key);
    }

    /**
     * Formats the picked date as year-month-day with zero padding. DatePicker months start at 0,
     * so month 0 and day 5 give "-01-05" after the year.
     */
    private static void setDateText(EditText editText, DatePicker datePicker, int year, int month, int day) {
        String monthComponent = (month + 1) < 10 ? "0" + (month + 1) : "" + (month + 1);
        String dayComponent = day < 10 ? "0" + day : day + "";
        editText.setText(year + "-" + monthComponent + "-" + dayComponent);
    }

    /**
     * The picker starts at today every time, and the chosen date replaces the box's text.
     */
    private void showDatePicker(EditText editText, View view) {

        final Calendar c = Calendar.getInstance();
        pickerYear = c.get(Calendar.YEAR);
        pickerMonth = c.get(Calendar.MONTH);
        pickerDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, ((datePicker, year, month, day) -> setDateText(editText, datePicker, year, month, day)), pickerYear, pickerMonth, pickerDay);
        datePickerDialog.show();
    }

    /**
     * A button tap always asks for phone verification where it is configured, with phoneVerified
     * starting false.
     */
    private void onSignUpClicked(View view) {

        submitSignUp(true, false);
    }

    /**
     * Passes the same routing extras to LoginActivity, so the login path ends where this sign-up
     * would have.
     */
    private void onAlreadyUserClicked(View view) {

        Intent intent = new Intent(UserSignUpActivity.this, LoginActivity.class);
        intent.putExtra("IS_CART_READY", isCartReady);
        intent.putExtra("BOOK_ENTITY_FLAG", bookEntityFlag);
        if (goToTab != null)
            intent.putExtra("GO_TO_TAB", goToTab);
        if (courseWebUrl != null)
            intent.putExtra("COURSE_WEB_URL", courseWebUrl);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
    }

    private void focusAndShowKeyboard(View view) {

        // The soft keyboard is forced visible only when focus actually moved to the view.
        if (view.requestFocus())
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void pickImage(String key) {

        // The key is stored before the permission check so onActivityResult knows which field the
        // image belongs to. Without permission only the request is made and no picker opens.
        pendingUploadKey = key;
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!AppUtils.hasPermissions(this, permissions)) {

            ActivityCompat.requestPermissions(this, permissions, 1);
        } else {

            Intent lviGallery = new Intent();
            lviGallery.setType("image/*");
            lviGallery.setAction(Intent.ACTION_PICK);// Opens the gallery to pick an image
            // Uses request code 0. onActivityResult does not check the code, so any OK result is
            // handled as a picked image.
            startActivityForResult(Intent.createChooser(lviGallery, appLevel.getLocalizedString(R.string.select_image, "select_image")), 0);
        }
    }

    /**
     * Checks only that the email is not empty; the format is checked in submitSignUp. Also runs on
     * every email edit, so the error clears as the user types.
     */
    private boolean validateEmail() {
        String email = emailEdit.getText().toString().trim();
        if (email.isEmpty()) {
            emailLayout.setError(appLevel.getLocalizedString(R.string.valid_email_id_alert, "valid_email_id_alert"));
            focusAndShowKeyboard(emailEdit);
            return false;
        } else {
            emailLayout.setError(null);
            emailLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Checks only that the trimmed name is not empty, and clears the error label once it is.
     */
    private boolean validateName() {
        String fullName = nameEdit.getText().toString().trim();
        if (fullName.isEmpty()) {
            nameLayout.setError(appLevel.getLocalizedString(R.string.valid_name_alert, "valid_name_alert"));
            focusAndShowKeyboard(nameEdit);
            return false;
        } else {
            nameLayout.setError(null);
            nameLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Empty and rule-breaking passwords get different messages. The rule is
     * AppUtils.isValidPassword applied to the trimmed text.
     */
    private boolean validatePassword() {
        String password = passwordEdit.getText().toString().trim();
        if (password.isEmpty()) {
            passwordLayout.setError(appLevel.getLocalizedString(R.string.please_enter_password, "please_enter_password"));
            focusAndShowKeyboard(passwordEdit);
            return false;
        } else {
            if (AppUtils.isValidPassword(password)) {
                passwordLayout.setError(null);
                passwordLayout.setErrorEnabled(false);
                return true;
            } else {
                passwordLayout.setError(appLevel.getLocalizedString(R.string.error_password_character, "error_password_character"));
                focusAndShowKeyboard(passwordEdit);
                return false;
            }
        }
    }

    private void sendOtp(String phoneNumber, String email) {
        // An earlier send is cancelled, so only the latest request's result updates the dialog.
        if (sendOtpTask != null) {
            sendOtpTask.cancel(true);
        }
        sendOtpTask = new SendOtpTask();
        sendOtpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, phoneNumber, email);

        // A dialog that is already shown is dismissed and shown again as non-cancellable, with
        // this activity as its listener.
        if (otpDialog == null) {
            otpDialog = new OtpDialogFragment();
        } else if (otpDialog.isAdded()) {
            otpDialog.dismiss();
        }
        otpDialog.setOtpListener(this);
        otpDialog.setCancelable(false);
        otpDialog.show(getSupportFragmentManager(), otpDialog.getTag());
    }

    /**
     * Closes the dialog and submits again with verification on, which sends a new code in a fresh
     * dialog. isOtpVerified tells SendOtpTask to call onOtpResent on that dialog.
     */
    @Override
    public void onOtpRetry() {

        if (otpDialog != null) {

            otpDialog.getDialog().dismiss();
            otpDialog = null;
        }

        isOtpVerified = true;
        submitSignUp(true, false);
    }

    /**
     * Reads the file path from the DATA column of the returned URI, decodes a scaled bitmap,
     * encodes it as JPEG at quality 100 and uploads it under pendingUploadKey.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Bitmap bitmap = null;
            String fileName = "";
            if (data.getData() != null) {

                Uri imageUri = data.getData();
                String[] filePath = {MediaStore.Files.FileColumns.DATA};
                Cursor c = getContentResolver().query(imageUri, filePath, null, null, null);
                if (c != null) {
                    String picturePath = null;
                    try {
                        // A provider without the DATA column throws here, which leaves picturePath
                        // null. The cursor is closed in every case.
                        int columnIndex = c.getColumnIndexOrThrow(filePath[0]);
                        if (c.moveToFirst()) {
                            picturePath = c.getString(columnIndex);
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } finally {
                        c.close();
                    }
                    if (picturePath != null && picturePath.length() > 0) {
                        // fileName is the last path segment, so "/a/b/pic.jpg" gives "pic.jpg".
                        fileName = picturePath.substring(picturePath.lastIndexOf("/") + 1);
                        // Bounds are decoded first without pixels so a sample size aimed at
                        // 120x120 can be chosen before the real decode. It is capped at 8, so a
                        // computed 16 becomes 8.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(picturePath, options);
                        int sampleSize = AppUtils.calculateInSampleSize(options, 120, 120);
                        options.inSampleSize = sampleSize > 8 ? 8 : sampleSize;
                        // inSampleSize need to be int x, as powers of two (2, 4, 8, 16, 32…)
                        options.inJustDecodeBounds = false;
                        bitmap = BitmapFactory.decodeFile(picturePath, options);
                    }
                }

                // The content resolver's MIME type for the URI is sent as the upload's content
                // type.
                String mimeType = getContentResolver().getType(data.getData());

                if (bitmap != null && !fileName.isEmpty()) {

                    if (pendingUploadKey != null && pendingUploadKey.length() > 0) {

                        uploadImage(pendingUploadKey, fileName, mimeType, AppUtils.bitmapToJpegBytes(bitmap, 100));
                    }
                }
            }

            // A missing URI, an unreadable path or an undecodable file all leave bitmap null and
            // show the unsupported-file toast.
            if (bitmap == null) {

                Toast.makeText(this, appLevel.getLocalizedString(R.string.unsupported_file_alert, "unsupported_file_alert"), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels a running sign-up so its result goes to onCancelled, not onPostExecute, on a
        // destroyed screen.
        if (signUpTask != null) {

            signUpTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onOtpEntered(String otp) {
        // A match submits again with checkPhoneVerified false and phoneVerified true, so the form
        // is checked and read again at that point.
        if (expectedOtp != null && expectedOtp.equals(otp)) {

            submitSignUp(false, true);
        } else {

            Toast.makeText(this, appLevel.getLocalizedString(R.string.invalid_otp, "invalid_otp"), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns "true" when a code was sent; "false" when the request fails or the status is not
     * 200; or the server's message when its response flag is false.
     */
    private class SendOtpTask extends AsyncTask<String, Void, String> {

        String phoneNumber;

        @Override
        protected void onPostExecute(String requestStatus) {

            // After a retry, the new dialog is told the code was resent.
            if (isOtpVerified) {
                isOtpVerified = false;
                otpDialog.onOtpResent();
            }
            // "true" shows the sent-to message in the dialog. "false" closes the dialog with a
            // generic toast, and any other text is shown as the toast after the dialog closes.
            if (requestStatus.equals("true")) {

                otpDialog.setStatusMessage(appLevel.getLocalizedFormat(R.string.otp_sent_on, "otp_sent_on", phoneNumber));
            } else if (requestStatus.equals("false")) {

                if (otpDialog != null && otpDialog.getDialog() != null) {
                    otpDialog.getDialog().dismiss();
                    otpDialog = null;
                }
                Toast.makeText(UserSignUpActivity.this, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT).show();
            } else {

                if (otpDialog != null && otpDialog.getDialog() != null) {
                    otpDialog.getDialog().dismiss();
                    otpDialog = null;
                }

                Toast.makeText(UserSignUpActivity.this, requestStatus, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... params) {

            String responseMessage = "false";
            // The response is set up front so that, after a network exception, there is still an
            // object whose status can be checked.
            ApiResponse response = new ApiResponse("", AppUtils.retryCount);
            Map<String, String> headerParams = new HashMap<>();
            // phoneNumber is kept for the sent-to message, while the header copy has its spaces
            // removed.
            phoneNumber = params[0];
            headerParams.put("email", params[1]);
            headerParams.put("phone", params[0].replaceAll(" ", ""));
            headerParams.put("token", "YOUR_OTP_SERVICE_TOKEN");

            try {

                response = ApiClient.httpPost("signup/mobile/sendotp", headerParams);
            } catch (IllegalStateException | IOException e) {

                e.printStackTrace();
            }

            if (response.getStatusCode() == 200) {

                try {

                    JSONObject responseJson = new JSONObject(response.getBody());
                    // A false response flag returns the server message for display instead of
                    // storing a code.
                    if (!responseJson.getBoolean("response")) {

                        return responseJson.getString("message");
                    }
                    expectedOtp = responseJson.getString("otp");
                } catch (JSONException e) {

                    e.printStackTrace();
                }
                // Any status 200 that did not return early ends as "true", even when the code
                // could not be parsed.
                responseMessage = "true";
            }

            return responseMessage;
        }
    }

    /**
     * On a background thread and in this order, creates the account, logs in with the new
     * credentials, then fetches the user record. The result string tells onPostExecute what to
     * show.
     */
    private class SignUpTask extends AsyncTask<String, Void, String> {

        String errorMessage = "";
        String referralCode = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The referral text is read on the UI thread before the background work starts.
            referralCode = referralEdit.getText().toString();
            if (progressDialog == null) {

                progressDialog = new ProgressDialog(UserSignUpActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(appLevel.getLocalizedString(R.string.signing_up_message, "signing_up_message"));
            }
            if (!progressDialog.isShowing())
                progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // Result codes: "200" means every step succeeded, and "202" means account and login
            // worked but the user fetch did not. "400" means the server rejected the request and
            // errorMessage is set. "failure" covers everything else.
            String responseMessage = "failure";
            ApiResponse response = new ApiResponse("", AppUtils.retryCount);
            Map<String, String> headerParams = new HashMap<>();
            String userOrgId = "";
            String alias = "";
            try {

                userPrefs.clearCourseValidity();
                userOrgId = userPrefs.getOrgId();
                // Emails get the organisation alias and a hyphen in front, so alias "abc" and
                // email "u" give "abc-u".
                alias = userPrefs.getOrgAlias() + "-";
                if (userPrefs.isOrgFlag("marketingConsentRequired")) {

                    userJson.put("provideMarketingConsent", marketingConsentCheckBox.isChecked());
                }
                // Ordinary sign-ups send the typed credentials as type "external". Group sign-ups
                // send the group as type and add its token extras: accessToken and userID for
                // "fb", and id_token otherwise.
                if (!isGroupSignUp) {
                    userJson.put("password", params[1]);
                    userJson.put("email", alias + params[0]);
                    userJson.put("fname", params[2]);
                    userJson.put("type", "external");
                } else {
                    userJson.put("type", getIntent().getStringExtra("group"));
                    userJson.put("email", alias + getIntent().getStringExtra("EMAIL_ID"));
                    userJson.put("fname", getIntent().getStringExtra("FNAME"));
                    userJson.put("group", getIntent().getStringExtra("group"));
                    if (getIntent().getStringExtra("group").equals("fb")) {

                        userJson.put("accessToken", getIntent().getStringExtra("accessToken"));
                        userJson.put("userID", getIntent().getStringExtra("userID"));
                    } else {

                        userJson.put("id_token", getIntent().getStringExtra("id_token"));
                    }

                }
                // The role is always student. Referral code and UTM source are added only when
                // present.
                userJson.put("role", "student");
                if (userPrefs.isReferralMarketing() && !referralCode.isEmpty()) {

                    userJson.put("referralCode", referralCode);
                }
                if (!userPrefs.getUtmSource().isEmpty()) {

                    userJson.put("utmSource", userPrefs.getUtmSource());
                }
            } catch (JSONException e) {

                e.printStackTrace();
            }

            // The whole user object travels as one JSON string under the "user" key, with
            // SendEmail and the device id.
            headerParams.put("user", userJson.toString());
            headerParams.put("SendEmail", "true");
            headerParams.put("deviceId", AppUtils.getDeviceId(UserSignUpActivity.this));
            // The organisation id is set before the request, and the login response later replaces
            // it with its "_id".
            appLevel.setOrganisationId(userOrgId);
            try {

                response = ApiClient.httpPost("users", headerParams);
            } catch (IllegalStateException | IOException e) {

                e.printStackTrace();
            }

            if (response.getStatusCode() == 200) {

                // A used referral code is cleared from preferences so it is not filled in again.
                if (userPrefs.isReferralMarketing() && !referralCode.isEmpty()) {

                    userPrefs.setReferCode("");
                }

                userPrefs.setEmail2(alias + params[0]);
                headerParams.clear();
                // Login uses the same prefixed email. Group logins send the token extras instead
                // of a password.
                if (!isGroupSignUp) {
                    headerParams.put("email", alias + params[0]);
                    headerParams.put("password", params[1]);
                } else {

                    headerParams.put("email", alias + getIntent().getStringExtra("EMAIL_ID"));
                    headerParams.put("fname", getIntent().getStringExtra("FNAME"));
                    headerParams.put("group", getIntent().getStringExtra("group"));
                    if (getIntent().getStringExtra("group").equals("fb")) {

                        headerParams.put("accessToken", getIntent().getStringExtra("accessToken"));
                        headerParams.put("userID", getIntent().getStringExtra("userID"));
                    } else {

                        headerParams.put("id_token", getIntent().getStringExtra("id_token"));
                    }

                }
                headerParams.put("app", "android");
                headerParams.put("deviceId", AppUtils.getDeviceId(UserSignUpActivity.this));
                headerParams.put("model", appLevel.getDeviceUuid());
                headerParams.put("osversion", appLevel.getClientVersion());

                // The institute pubId is sent only when one is stored.
                if (userPrefs.getInstituteLoginPubId().length() > 0)
                    headerParams.put("pubId", userPrefs.getInstituteLoginPubId());

                try {

                    response = ApiClient.httpPost("login", headerParams);

                    if (response.getStatusCode() == 200) {

                        // A userEmail from the server wins over the locally built alias email.
                        JSONObject responseJson = new JSONObject(response.getBody());
                        String email = "";
                        if (responseJson.has("userEmail"))
                            email = responseJson.getString("userEmail");
                        else
                            email = alias + params[0];

                        // Session values are stored before the getById request, which goes out
                        // with empty params.
                        appLevel.setOrganisationId(responseJson.getString("_id"));
                        appLevel.setUserId(responseJson.getString("userId"));
                        appLevel.setSessionToken(responseJson.getString("authToken"));
                        appLevel.setMicroToken(responseJson.optString("microserviceAuthToken"));
                        appLevel.setCommunityToken(responseJson.optString("communityToken"));

                        // Only one of downloadedBooks or downloadedCourses is recorded, with books
                        // first. Books are also synced for the user.
                        if (responseJson.has("downloadedBooks")) {
                            userPrefs.setDownloadedBooksCount(responseJson.getJSONArray("downloadedBooks").toString());
                            userPrefs.syncDownloadedBooks(UserSignUpActivity.this, responseJson.getString("userId"));

                        } else if (responseJson.has("downloadedCourses")) {

                            userPrefs.setDownloadedCoursesCount(responseJson.getJSONArray("downloadedCourses").toString());
                        }

                        userPrefs.saveLoginDetails(email, params[1], responseJson.optString("phone", ""), "", responseJson.getString("userId"), responseJson.getString("authToken"));

                        userPrefs.setGroup(getIntent().getStringExtra("group"));
                        AppUtils.registerFcmToken(userPrefs.getFcmToken());
                        headerParams.clear();

                        // The response is replaced so a failed getById cannot be judged on the
                        // earlier status-200 login response.
                        response = new ApiResponse("", AppUtils.retryCount);
                        try {

                            response = ApiClient.httpGet("/user/getById", headerParams);
                        } catch (IllegalStateException | IOException e) {

                            e.printStackTrace();
                        }

                        if (response.getStatusCode() == 200) {

                            JSONObject jsonResponse = new JSONObject(response.getBody());
                            // loginToken is stored only when the user record carries one. The
                            // whole record is saved for the analytics lookups after success.
                            if (jsonResponse.has("loginToken")) {

                                userPrefs.setLoginToken(jsonResponse.getString("loginToken"));
                            }
                            userPrefs.setUserJson(jsonResponse.toString());
                            responseMessage = "200";
                        } else {

                            responseMessage = "202";
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            } else if (response.getStatusCode() == 400) {

                // On 400 the raw body is kept and later shown as the toast text.
                errorMessage = response.getBody();
                responseMessage = "400";
            }

            return responseMessage;
        }

        @Override
        protected void onPostExecute(String responseMessage) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Only "200" moves on. "202", "400" and "failure" show a toast and keep the screen
            // open.
            if (responseMessage.equals("200")) {

                String name = userPrefs.getUserJsonValue("fname");
                String email = userPrefs.getUserEmail();
                String phone = userPrefs.getUserJsonValue("phone");
                // The sign-up time as local text, used for the analytics traits and properties.
                String currentDate = AppUtils.formatTimestamp(System.currentTimeMillis(), "dd/MM/yyyy hh:mm aaa");
                String utmSource = userPrefs.getUtmSource();

                // Firebase always logs the sign-up. Segment identify and track run only when they
                // are enabled.
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(UserSignUpActivity.this);
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "User Sign");
                params.putString(FirebaseAnalytics.Param.ITEM_ID, email);
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, params);

                if (appLevel.isSegmentEnabled()) {

                    Analytics.with(UserSignUpActivity.this).identify(appLevel.getUserId(),
                            new Traits()
                                    .putName(name)
                                    .putEmail(email)
                                    .putPhone(phone)
                                    .putCreatedAt(currentDate),
                            null);

                    Analytics.with(UserSignUpActivity.this).track("user_sign_up",
                            new Properties()
                                    .putValue("name", name)
                                    .putValue("phone", phone)
                                    .putValue("email", email)
                                    .putValue("createdAt", currentDate)
                                    .putValue("deviceCategory",userPrefs.getStringPref("device_category"))
                                    .putValue("utmSource", utmSource)
                                    .putValue("deviceType", "Android"));
                }

                // Hide the keyboard if a view has focus
                View view = getCurrentFocus();
                // The keyboard is hidden before leaving so it does not stay over the next screen.
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                // Routes in this order: course URL first, then a ready cart to billing, then home
                // unless bookEntityFlag is set. Only the course route keeps this activity open.
                if (courseWebUrl != null) {

                    Intent intent = AppUtils.getCourseLandingIntent(UserSignUpActivity.this);
                    intent.putExtra("COURSE_WEB_URL", courseWebUrl);
                    startActivity(intent);
                } else {
                    if (isCartReady != null && isCartReady.equals("true")) {

                        Intent intent = new Intent(UserSignUpActivity.this, BillingDetailsActivity.class);
                        startActivity(intent);
                    } else if (!bookEntityFlag) {

                        Intent intent = new Intent(UserSignUpActivity.this, HomeActivity.class);
                        // Tab choice: the requested tab; else the landing screen when the user has
                        // course access; else the store tab for publisher stores; else the default
                        // library.
                        intent.putExtra("GO_TO_TAB", goToTab != null ? goToTab : (userPrefs.hasCourseAccess() ? AppUtils.getLandingScreen(UserSignUpActivity.this) : (userPrefs.isPublisherStore() ? HomeTab.STORE.name() : AppUtils.getDefaultLibrary(UserSignUpActivity.this))));
                        intent.putExtra("IS_FROM_LOGIN_REGISTER", true);
                        startActivity(intent);
                    }
                    finish();
                }
            } else {

                // A 400 with a body shows the server's text, and every other failure uses the
                // generic message.
                Toast.makeText(UserSignUpActivity.this, responseMessage.equalsIgnoreCase("400") && !errorMessage.isEmpty() ? errorMessage : appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Replaces any filters on the phone box with a single 10-character limit, matching the length
     * check in submitSignUp.
     */
    public void limitPhoneLength() {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(10);
        phoneEdit.setFilters(FilterArray);
    }

    /**
     * Uploads the bytes to /myprofile/upload/ plus the key. On success the server file name goes
     * into uploadedFileNames and the local file name into the tagged box, which makes the field
     * count as filled.
     */
    public void uploadImage(final String fileKey, final String fileName, final String contentType, final byte[] fileContents) {

        AsyncTask<Void, Void, String> uploadFileTask = new AsyncTask<Void, Void, String>() {

            String uploadedFileName;

            @Override
            protected String doInBackground(Void... params) {

                String result = "false";
                try {

                    ApiResponse response = ApiClient.uploadFile("/myprofile/upload/" + fileKey, new HashMap<>(), fileContents, fileName, contentType);
                    if (response.getStatusCode() == 200) {

                        JSONObject responseJson = new JSONObject(response.getBody());
                        // The server's fileName, not the local one, is what submitSignUp later
                        // sends for this key.
                        uploadedFileName = responseJson.getString("fileName");
                        result = "true";
                    }
                } catch (Exception ex) {
                    // Any exception, bad JSON included, ends as "false".
                    ex.printStackTrace();
                    return "false";
                }
                return result;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (progressDialog == null) {

                    progressDialog = new ProgressDialog(UserSignUpActivity.this);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    // The "updating" message is set only when this task creates the dialog.
                    progressDialog.setMessage(appLevel.getLocalizedString(R.string.updating, "updating"));
                }
                if (!progressDialog.isShowing())
                    progressDialog.show();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    // Setting it to null lets the next task build its own dialog with its own
                    // message.
                    progressDialog = null;
                }

                if (!result.equalsIgnoreCase("true")) {

                    Toast.makeText(UserSignUpActivity.this, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_LONG).show();
                } else {

                    uploadedFileNames.put(fileKey, uploadedFileName);
                    // The box is found by the same key tag set in onCreate.
                    EditText editText = container.findViewWithTag(fileKey);
                    editText.setText(fileName);
                }
            }
        };

        // Runs on the default executor, while the sign-up and OTP tasks use the thread pool.
        uploadFileTask.execute(null, null, null);
    }

    /**
     * Runs the matching validator again after each edit of its view, so error labels appear and
     * clear while typing.
     */
    private class FieldValidationWatcher implements TextWatcher
    {
        private View view;

        private FieldValidationWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            // Chooses by view id. The name box and any other view fall to default and are not
            // checked here.
            switch (view.getId()) {
                case R.id.signup_password: {

                    validatePassword();
                    break;
                }
                case R.id.signup_email: {

                    validateEmail();
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }
}
