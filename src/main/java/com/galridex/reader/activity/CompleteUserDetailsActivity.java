/*
 * Collects the remaining profile details of a signed-in user (name, password, an optional phone
 * number and any organisation-defined signup fields) and submits them to the server. onCreate
 * builds the form: fixed views come from the layout, and extra views are generated from the
 * "userProfileFields" array and tagged with each field's key. submitDetails later finds those
 * views by the same tags and copies their values into the shared userData JSON. When the
 * organisation requires mobile verification, an OTP round trip through SendOtpTask and the OTP
 * dialog must succeed before submission. The flow then fetches IP info, SignUpTask posts userData,
 * stores the returned user, and opens the home screen.
 */
package com.galridex.reader.activity;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.CourseApi;

import android.Manifest.permission;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.Target;
import com.civilstaphimachal.courses.R;
import com.google.android.material.textfield.TextInputLayout;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.home.activities.HomeActivity;

import app.reader.ui.OtpDialogFragment;

import api.ApiClient;
import api.ApiResponse;

import errors.ApiError;
import home.HomeTab;
import imaging.ImageOptions;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity implements the OTP dialog's listener so the dialog can report an entered code or a
 * retry request back here. Image uploads for file fields run as their own background tasks, and
 * each successful upload is recorded in uploadedFiles.
 */
public class CompleteUserDetailsActivity extends AppCompatActivity implements OtpDialogFragment.OtpListener {

    ApplicationLevel applicationLevel;
    private AppPreferences session;
    private LinearLayout innerContainer;

    private TextInputLayout fnameLayout;
    private TextInputLayout passwordLayout;

    /**
     * Overwritten with today's date each time a date field is tapped and used only as the picker's
     * starting date; the chosen date is written straight into the field.
     */
    private int year;
    private int month;
    private int day;

    /**
     * Written on a worker thread by SendOtpTask from the send-OTP response, and compared on the UI
     * thread in onOtpEntered. It stays null until a send succeeds, so every entry before that is
     * rejected.
     */
    private String otp;
    private SendOtpTask sendOtpTask;
    private OtpDialogFragment otpDialog;
    private RequestManager glideRequests;

    /**
     * Set by pickImage before the picker opens, so onActivityResult knows which file field and
     * preview the returned image belongs to. Only one pick can be tracked at a time.
     */
    private String uploadFieldKey;
    private ImageView uploadImageView;
    private EditText passwordEdit;
    private EditText fnameEdit;
    private EditText phoneEdit;
    private EditText referralEdit;

    private CountryCodePicker countryCodePicker;
    public ProgressDialog progressDialog;

    /**
     * Filled only when the IP lookup in submitDetails succeeds. SignUpTask then attaches it to
     * userData; if the lookup fails it keeps its earlier value, which is null unless a previous
     * lookup succeeded.
     */
    private JSONObject ipInfo = null;

    /**
     * Handles the image chosen from the picker started in pickImage. The request code is not
     * checked, so any OK result is treated as an image pick.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            String fileName = "";
            String mimeType = "";
            Bitmap bitmap = null;

            // A null data Uri leaves bitmap null and falls through to the unsupported-file toast
            // below.
            if (data.getData() != null) {

                Uri selectedImageUri = data.getData();
                String selectedImagePath = "";
                // The file path comes from the media DATA column. A Uri whose provider has no such
                // column, or returns no rows, yields an empty path and no bitmap.
                String[] projection = {MediaStore.Images.Media.DATA};

                Cursor cursor = getContentResolver().query(selectedImageUri, projection, null,
                        null, null);
                if (cursor != null) {
                    try {
                        int column_index = cursor.getColumnIndex(ImageColumns.DATA);
                        if (column_index >= 0 && cursor.moveToFirst())
                            selectedImagePath = cursor.getString(column_index);
                    } finally {
                        cursor.close();
                    }

                    // Two decode passes are used. The first, with inJustDecodeBounds, reads only
                    // the dimensions; the second decodes pixels at the chosen sample size, so a
                    // large photo never has to be decoded at full size.
                    if (selectedImagePath != null && selectedImagePath.length() > 0) {
                        fileName = selectedImagePath.substring(selectedImagePath.lastIndexOf("/") + 1);
                        // Decode image size
                        BitmapFactory.Options o = new BitmapFactory.Options();
                        o.inJustDecodeBounds = true;

                        BitmapFactory.decodeFile(selectedImagePath, o);

                        // The factor targets roughly 120x120 and is capped at 8. For example, a
                        // returned 16 becomes 8, so each dimension is decoded at about one eighth.
                        int inSampleSize = AppUtils.calculateInSampleSize(o, 120, 120);
                        inSampleSize = inSampleSize > 8 ? 8 : inSampleSize;

                        o.inSampleSize = inSampleSize;
                        o.inJustDecodeBounds = false;

                        bitmap = BitmapFactory.decodeFile(selectedImagePath, o);
                    }
                }

                // The MIME type is taken from the content resolver, not from the file name. It is
                // sent with the upload even though the bytes are re-encoded as JPEG below.
                mimeType = getContentResolver().getType(data.getData());
                // An upload happens only if decoding worked, a file name was found, and pickImage
                // recorded a field key. The downsampled bitmap is re-encoded at JPEG quality 100
                // before it is sent.
                if (bitmap != null && !fileName.isEmpty() && uploadFieldKey != null && uploadFieldKey.length() > 0) {
                    byte[] bytes = AppUtils.bitmapToJpegBytes(bitmap, 100);
                    uploadFile(uploadFieldKey, fileName, mimeType, bytes);
                }
            }

            // Covers every failure path above: no Uri, no path, or an undecodable file.
            if (bitmap == null) {
                Toast.makeText(this, applicationLevel.getLocalizedString(R.string.unsupported_file_alert, "unsupported_file_alert"),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * super is never called, so Back cannot leave this screen. The only way out is a successful
     * submission, which starts HomeActivity and clears the task.
     */
    @Override
    public void onBackPressed() {
        Toast.makeText(this, applicationLevel.getLocalizedString(R.string.complete_profile_alert2, "complete_profile_alert2"),
                Toast.LENGTH_LONG).show();
    }

    /**
     * The signup layout is reused for profile completion. The email input and the already-user
     * controls are hidden because the email comes from the current session.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_sign_up);

        applicationLevel = ApplicationLevel.getInstance();
        session = AppPreferences.getInstance(getApplicationContext());
        glideRequests = Glide.with(this);

        passwordEdit = findViewById(R.id.signup_password);
        fnameEdit = findViewById(R.id.fname);
        innerContainer = findViewById(R.id.inner_container);
        phoneEdit = findViewById(R.id.phone_number_edt);
        countryCodePicker = findViewById(R.id.ccp);
        TextView tou = findViewById(R.id.terms_of_use);
        Button signUp = findViewById(R.id.signup_button);
        signUp.setText(applicationLevel.getLocalizedString(com.paytm.pgsdk.R.string.submit, "submit"));
        passwordEdit.setHint(applicationLevel.getLocalizedString(R.string.choose_password, "choose_password"));
        findViewById(R.id.already_user_button).setVisibility(View.GONE);
        findViewById(R.id.divider).setVisibility(View.GONE);
        findViewById(R.id.input_layout_signup_email).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.header)).setText(applicationLevel.getLocalizedString(R.string.signup_complete_details, "signup_complete_details"));

        LinearLayout referralCodeLayout = findViewById(R.id.referral_code_layout);
        CheckBox referralCheckBox = findViewById(R.id.referral_checkbox);
        referralEdit = findViewById(R.id.referral_code);

        fnameLayout = findViewById(R.id.input_layout_fname);
        passwordLayout = findViewById(R.id.input_layout_signup_password);

        passwordEdit.addTextChangedListener(new CompleteUserDetailsActivity.FieldTextWatcher(passwordEdit));
        fnameEdit.addTextChangedListener(new CompleteUserDetailsActivity.FieldTextWatcher(fnameEdit));
        // Pre-fills the name from the stored user JSON. The password watcher above validates on
        // every edit, while the name watcher reacts to nothing (see FieldTextWatcher).
        fnameEdit.setText(session.getUserJsonValue("fname"));

        // Builds for this package require 10-digit phone numbers
        if (getResources().getString(R.string.packageName).contains("sampleacademy")) {
            limitPhoneToTenDigits = true;
        }

        // The organisation can point to its own terms and privacy URLs. Otherwise both are built
        // from the app's base domain with a mobile query flag.
        if (session.getOrgString("termsofuse").equalsIgnoreCase("url")) {
            termsOfUseUrl = session.getOrgString("termsofuseURL");
            privacyPolicyUrl = session.getOrgString("privacypolicyURL");
        }
        else {
            termsOfUseUrl = "https://" + applicationLevel.getBaseDomain() + "/termsofuse?mobile";
            privacyPolicyUrl = "https://" + applicationLevel.getBaseDomain() + "/privacypolicy?mobile";
        }

        // The span offsets below are character positions in this literal: 32 is where "Terms of
        // use" starts and 49 is where "Privacy Policy" starts, running to the end at 63. Any
        // change to the sentence means recounting them.
        SpannableString spannableString = new SpannableString(
                "By clicking Sign Up, I agree to Terms of use and Privacy Policy");
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View textView) {

                Intent intent = new Intent(com.galridex.reader.activity.CompleteUserDetailsActivity.this, WebviewActivity.class);
                intent.putExtra("TITLE", com.galridex.reader.activity.CompleteUserDetailsActivity.this.getString(R.string.termsofuse));
                intent.putExtra("URL", termsOfUseUrl);
                startActivity(intent);
            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View textView) {

                Intent intent = new Intent(com.galridex.reader.activity.CompleteUserDetailsActivity.this, WebviewActivity.class);
                intent.putExtra("TITLE", com.galridex.reader.activity.CompleteUserDetailsActivity.this.getString(R.string.privacypolicy));
                intent.putExtra("URL", privacyPolicyUrl);
                startActivity(intent);
            }
        };

        spannableString.setSpan(clickableSpan1, 32, 45, 0);
        spannableString.setSpan(clickableSpan2, 49, 63, 0);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.galridex_blue)), 32, 45, 0);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.galridex_blue)), 49, 63, 0);
        spannableString.setSpan(new UnderlineSpan(), 32, 45, 0);
        spannableString.setSpan(new UnderlineSpan(), 49, 63, 0);
        // LinkMovementMethod is needed for ClickableSpan taps to reach onClick. Without it the
        // links are drawn but do nothing.
        if (tou != null) {
            tou.setMovementMethod(LinkMovementMethod.getInstance());
            tou.setText(spannableString, TextView.BufferType.SPANNABLE);
            tou.setSelected(true);
        }

        // The referral checkbox only shows or hides the code input. SignUpTask reads the code text
        // regardless of the checkbox state, and sends it only when it is non-empty.
        if (session.isReferralMarketing()) {
            referralCodeLayout.setVisibility(View.VISIBLE);
            referralCheckBox.setOnClickListener(this::toggleReferralField);
        }
        else
            referralCodeLayout.setVisibility(View.GONE);

        // A malformed field entry throws JSONException and stops the whole loop. Fields after it
        // are never added, although hasProfileFields may already be true.
        try {
            JSONObject app = session.getOrgJsonObject();
            if (app.has("userProfileFields")) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                JSONArray profileArray = app.getJSONArray("userProfileFields");
                int width = AppUtils.dpToPx(this,
                        getResources().getInteger(R.integer.login_screen_editbox_width));
                LinearLayout.LayoutParams spinnerLayoutParams = new LinearLayout.LayoutParams(
                        width, AppUtils.dpToPx(this, 40));

                spinnerLayoutParams.setMargins(0, 25, 0, 0);

                // Only entries with isPartOfSignup true are considered. submitDetails applies the
                // same filter, so both loops see the same set of keys.
                for (byte i = 0; i < profileArray.length(); i++) {

                    JSONObject obj = profileArray.getJSONObject(i);

                    if (obj.optBoolean("isPartOfSignup", false)) {
                        hasProfileFields = true;
                    } else
                        continue;

                    String key = obj.getString("key");

                    // Phone and name have fixed views in the layout, so no dynamic view is
                    // generated for them. For phone, only its presence and label are recorded.
                    if (key.equalsIgnoreCase("phone")) {
                        hasPhoneField = true;
                        phoneDisplayName = obj.getString("displayName");
                        continue;
                    } else if (key.equalsIgnoreCase("fname"))
                        continue;

                    // List fields become a spinner whose first item is the field's displayName,
                    // built by prependToList. submitDetails treats that first item as "nothing
                    // chosen".
                    if (obj.has("type") && obj.getString("type").equalsIgnoreCase("list")) {

                        LinearLayout dynamicSpinner = (LinearLayout) inflater
                                .inflate(R.layout.dynamic_spinner, null);
                        dynamicSpinner.setLayoutParams(spinnerLayoutParams);
                        Spinner spinner = dynamicSpinner.findViewById(R.id.list_spinner);
                        spinner.setTag(key);
                        List<String> items = AppUtils.prependToList(obj.getString("displayName"),
                                obj.getJSONArray("listValues"));

                        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(this,
                                android.R.layout.simple_spinner_item, items);
                        spinnerArrayAdapter
                                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner.setAdapter(spinnerArrayAdapter);
                        innerContainer.addView(dynamicSpinner);
                    } else if (obj.has("type") && obj.getString("type").equalsIgnoreCase("radio")) {

                        LinearLayout radioButtonContainer = (LinearLayout) inflater
                                .inflate(R.layout.dynamic_radio_button_container, null);
                        LinearLayout.LayoutParams radioLayoutParams = new LinearLayout.LayoutParams(
                                width, LinearLayout.LayoutParams.WRAP_CONTENT);
                        radioLayoutParams.setMargins(10, 25, 0, 0);

                        radioButtonContainer.setLayoutParams(radioLayoutParams);
                        TextView label = radioButtonContainer.findViewById(R.id.radio_button_label);
                        label.setText(obj.getString("displayName"));
                        RadioGroup rg = radioButtonContainer.findViewById(R.id.radio_group);
                        // The tag goes on the RadioGroup itself, so findViewWithTag in
                        // submitDetails returns the group, not the container.
                        rg.setTag(key);
                        JSONArray listValues = obj.getJSONArray("listValues");

                        for (int j = 0; j < listValues.length(); j++) {
                            RadioButton rb = new RadioButton(this); // dynamically creating RadioButton and adding to RadioGroup.
                            // Generated ids let getCheckedRadioButtonId find the checked button
                            // later.
                            rb.setId(View.generateViewId());
                            rb.setText(listValues.getString(j));
                            rg.addView(rb);
                        }

                        innerContainer.addView(radioButtonContainer);
                    } else if (obj.has("type") && obj.getString("type").equalsIgnoreCase("file")) {

                        LinearLayout fileUploadContainer = (LinearLayout) inflater
                                .inflate(R.layout.dynamic_file_upload_container, null);
                        LinearLayout.LayoutParams fileUploadLayoutParams = new LinearLayout.LayoutParams(
                                width, LinearLayout.LayoutParams.WRAP_CONTENT);
                        fileUploadLayoutParams.setMargins(0, 25, 0, 20);
                        fileUploadContainer.setLayoutParams(fileUploadLayoutParams);

                        ImageView img = fileUploadContainer.findViewById(R.id.img_file);
                        EditText label = fileUploadContainer.findViewById(R.id.upload_button_label);
                        Button upload = fileUploadContainer.findViewById(R.id.dynamic_upload_button);

                        label.setHint(obj.getString("displayName"));
                        // For file fields the tag is on the label EditText. After an upload it
                        // shows the local file name, and its non-empty text is what submitDetails
                        // checks.
                        label.setTag(key);

                        upload.setText(applicationLevel.getLocalizedString(R.string.upload, "upload"));

                        // The key and preview ImageView are captured per field, so each upload
                        // button sets its own target in pickImage.
                        upload.setOnClickListener(v -> onUploadButtonClicked(key, img, v));

                        innerContainer.addView(fileUploadContainer);
                    } else {
                        // Any type not handled above, including missing, "number", "date" and
                        // unknown types, becomes a text input. Only "number" changes the keyboard.
                        View view = inflater.inflate(R.layout.dynamic_edit_text, null);
                        EditText editText = view.findViewById(R.id.edit_text_view);
                        editText.setHint(obj.getString("displayName"));
                        editText.setLayoutParams(new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                        editText.setTag(key);

                        if (obj.optString("type").equalsIgnoreCase("number"))
                            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        else
                            editText.setInputType(InputType.TYPE_CLASS_TEXT);

                        // Making the date input non-focusable stops typing, so a tap goes to the
                        // click listener, which opens the picker instead.
                        if (obj.optString("type").equalsIgnoreCase("date")) {
                            editText.setFocusable(false);
                            editText.setOnClickListener(v -> showDatePicker(editText, v));
                        }

                        innerContainer.addView(view);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The country code picker is linked to the phone input before pre-filling, so the default
        // country's code is known when the stored number is split.
        if (hasPhoneField) {
            countryCodePicker.registerPhoneNumberTextView(phoneEdit);
            countryCodePicker.setDefaultCountryUsingNameCodeAndApply(AppUtils.getCountryCode(this));
            final String phone = session.getUserJsonValue("phone");

            // A stored number that starts with the selected country code has that code removed.
            // For example, with "+1" selected, "+15551234567" shows as "5551234567". Any other
            // stored number is shown unchanged.
            if (!phone.isEmpty()) {
                final String code = countryCodePicker.getSelectedCountryCodeWithPlus();

                if (phone.startsWith(code))
                    phoneEdit.setText(phone.replace(code, ""));
                else
                    phoneEdit.setText(phone);
            } else
                phoneEdit.setHint(phoneDisplayName);
            findViewById(R.id.phone_number_container).setVisibility(View.VISIBLE);
            // Set in onCreate from the package-name resource check. It caps input at 10 characters
            // here and also triggers the exact-length check in submitDetails.
            if (limitPhoneToTenDigits) {
                limitPhoneLength();
            }
        } else
            findViewById(R.id.phone_number_container).setVisibility(View.GONE);

        // A submit tap always starts with OTP allowed and phone unverified; only onOtpEntered
        // calls submitDetails with verification set.
        signUp.setOnClickListener(this::onSubmitClicked);
    }

    /**
     * Only toggles visibility; the typed code is kept while the input is hidden.
     */
    private void toggleReferralField(View v) {
        boolean checked = ((CheckBox) v).isChecked();

        if (checked) referralEdit.setVisibility(View.VISIBLE);
        else referralEdit.setVisibility(View.GONE);
    }

    private void onUploadButtonClicked(String key, ImageView img, View v) {
        pickImage(key, img);
    }

    /**
     * The DatePicker month is zero-based, so 1 is added, and the month and day are zero-padded to
     * give year-MM-dd. For example, month index 0 and day 5 become "-01-05".
     */
    private static void setDateText(EditText editText, DatePicker datePicker,
                                    int year, int month, int dayOfMonth) {
        StringBuilder sb = new StringBuilder();
        sb.append(year);
        sb.append("-");
        sb.append((month + 1) < 10 ? "0" + (month + 1) : (month + 1));
        sb.append("-");
        sb.append((dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth);
        editText.setText(sb.toString());
    }

    /**
     * The picker always opens on today's date, whatever the field already contains.
     */
    private void showDatePicker(EditText editText, View v) {
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(
                this,
                (datePicker, y, m, d) -> setDateText(editText, datePicker, y, m, d),
                year, month, day);
        dialog.show();
    }

    private void onSubmitClicked(View v) {
        submitDetails(true, false);
    }

    /**
     * Shared by the name and password inputs, but it switches on the view id and handles only the
     * password. Because validatePassword runs on every keystroke, error text appears and focus is
     * requested while the user is still typing.
     */
    private class FieldTextWatcher implements TextWatcher {

        private View view;

        private FieldTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {

            switch (view.getId()) {
                case R.id.signup_password:
                    validatePassword();
                    break;
            }
        }
    }

    /**
     * The keyboard is forced visible only if focus was actually obtained.
     */
    private void focusAndShowKeyboard(View v) {
        if (v.requestFocus())
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * The target field key and preview are stored before the permission check. If a permission is
     * missing, this call only requests it, and the picker opens only on a tap made while the
     * permission is already held.
     */
    private void pickImage(String key, ImageView img) {
        uploadFieldKey = key;
        uploadImageView = img;
        // API 33 and later use the media-images permission; older versions check write-storage
        // access before the picker is opened.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            String[] PERMISSIONS = {
                    permission.READ_MEDIA_IMAGES,
            };
            if (!AppUtils.hasPermissions(this, PERMISSIONS)) {

                ActivityCompat.requestPermissions(this, PERMISSIONS,
                        1);
            } else {
                Intent mediaChooser = new Intent();
                mediaChooser.setType("image/*");
                mediaChooser.setAction(Intent.ACTION_PICK);
                startActivityForResult(Intent.createChooser(mediaChooser,
                        applicationLevel.getLocalizedString(R.string.select_image, "select_image")),
                        0);
            }
        } else {
            String[] PERMISSIONS = {
                    permission.WRITE_EXTERNAL_STORAGE,
            };
            if (!AppUtils.hasPermissions(this, PERMISSIONS)) {

                ActivityCompat.requestPermissions(this, PERMISSIONS,
                        1);
            } else {
                Intent mediaChooser = new Intent();
                mediaChooser.setType("image/*");
                mediaChooser.setAction(Intent.ACTION_PICK);
                startActivityForResult(Intent.createChooser(mediaChooser,
                        applicationLevel.getLocalizedString(R.string.select_image, "select_image")),
                        0);
            }

        }
    }

    /**
     * Set in onCreate when at least one signup field exists. It gates the profile-field collection
     * loop in submitDetails.
     */
    private boolean hasProfileFields = false;
    private boolean hasPhoneField = false;
    /**
     * These URLs are set once in onCreate and read later by the link spans' click handlers.
     */
    String privacyPolicyUrl = "";
    String termsOfUseUrl = "";
    String phoneDisplayName = "";

    /**
     * The message is applied only when the dialog is created. A dialog kept from an earlier call
     * is shown again with its original text; uploadFile clears the reference after use, but
     * SignUpTask only dismisses it.
     */
    private void showProgress(String message) {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(message);
        }
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * A name made only of spaces fails because the text is trimmed. Clearing the error and
     * disabling error mode together removes the reserved error space below the input.
     */
    private boolean validateName() {

        String name = fnameEdit.getText().toString().trim();

        if (name.isEmpty()) {
            fnameLayout.setError(applicationLevel.getLocalizedString(R.string.valid_name_alert, "valid_name_alert"));
            focusAndShowKeyboard(fnameEdit);
            return false;
        } else {
            fnameLayout.setError(null);
            fnameLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Checks run in a fixed order: empty, then organisation password policy, then minimum length
     * of 6. Only the first failing rule's message is shown. Checks use the trimmed text, but
     * submitDetails sends the untrimmed text.
     */
    private boolean validatePassword() {

        String pw = this.passwordEdit.getText().toString().trim();

        if (pw.isEmpty()) {
            passwordLayout.setError(applicationLevel.getLocalizedString(R.string.please_enter_password, "please_enter_password"));
            focusAndShowKeyboard(this.passwordEdit);
            return false;
        }

        if (session.isPasswordPolicyRequired() && !AppUtils.isValidPassword(pw)) {
            passwordLayout.setError(applicationLevel.getLocalizedString(R.string.error_password_character, "error_password_character"));
            focusAndShowKeyboard(this.passwordEdit);
            return false;
        }

        if (pw.length() < 6) {
            passwordLayout.setError(applicationLevel.getLocalizedString(R.string.error_password_length, "error_password_length"));
            focusAndShowKeyboard(this.passwordEdit);
            return false;
        } else {
            passwordLayout.setError(null);
            passwordLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * showOtp decides whether mobile verification may be started; optionalMobileVerified is
     * written as phoneVerified. The first call comes from the button with (true,false); the call
     * after a matching OTP uses (false,true), which skips the OTP step and records the phone as
     * verified.
     */
    private void submitDetails(boolean showOtp, boolean optionalMobileVerified) {

        if (!validateName()) {
            return;
        }
        if (!validatePassword()) {
            return;
        }

        // Fixed checks run before the dynamic fields, so a missing name, password or phone stops
        // submission before any userData entries are written.
        if (hasPhoneField && phoneEdit.getText().toString().isEmpty()) {
            Toast.makeText(this,
                    applicationLevel.getLocalizedString(R.string.valid_phone_number_alert, "valid_phone_number_alert"),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The length check counts characters exactly as typed, country code excluded.
        if (limitPhoneToTenDigits && hasPhoneField && phoneEdit.getText().length() != 10) {
            Toast.makeText(this,
                    applicationLevel.getLocalizedString(R.string.valid_10_digit_phone_number_alert,
                            "valid_10_digit_phone_number_alert"), Toast.LENGTH_SHORT).show();
            return;
        }

        final String email = session.getUserEmail();
        // Values are read on the UI thread and passed to SignUpTask as parameters, because the
        // task's worker thread must not touch views.
        final String password = passwordEdit.getText().toString();
        final String fname = fnameEdit.getText().toString();

        // Values are written into the shared userData object, which persists across attempts. A
        // field filled in an earlier attempt and later emptied keeps its old value.
        if (hasProfileFields) {
            try {
                JSONArray profileArray = session.getOrgJsonObject().getJSONArray(
                        "userProfileFields");

                String errorFields = "";

                // Missing required fields are gathered into one comma-prefixed list rather than
                // failing at the first, so a single alert can name them all.
                for (byte i = 0; i < profileArray.length(); i++) {
                    JSONObject obj = profileArray.getJSONObject(i);

                    if (!obj.optBoolean("isPartOfSignup", false))
                        continue;

                    final String key = obj.getString("key");
                    final boolean isRequired = obj.optBoolean("isRequired", false);

                    // Skip this key
                    if (key.equalsIgnoreCase("fname"))
                        continue;

                    // The stored phone is the selected country code plus the typed digits with
                    // spaces removed. phoneVerified is written only when a number is present.
                    if (key.equalsIgnoreCase("phone")) {
                        final String phoneNumber;

                        if (!phoneEdit.getText().toString().isEmpty()) {
                            phoneNumber = countryCodePicker.getSelectedCountryCodeWithPlus() + phoneEdit.getText();
                            userData.put(key, phoneNumber.replaceAll(" ", ""));
                            userData.put("phoneVerified", optionalMobileVerified);
                        } else
                            userData.put("phone", "");

                        continue;
                    }

                    // Views are found by the key tag set in onCreate. A key without a matching
                    // view (for example one skipped by an earlier JSON error) matches none of the
                    // branches and is silently ignored.
                    View childView = innerContainer.findViewWithTag(key);

                    // File fields are checked first because their tagged view is also an EditText.
                    // The value sent is the server file name stored by uploadFile, not the local
                    // name shown in the label.
                    if (childView instanceof EditText
                            && obj.has("type")
                            && obj.getString("type").equalsIgnoreCase("file")) {

                        EditText fileFieldLabel = (EditText) childView;
                        if (fileFieldLabel.getText().length() > 0)
                            userData.put(key, uploadedFiles.get(key));
                        else if (isRequired)
                            errorFields += ", " + obj.getString("displayName");
                    } else if (childView instanceof EditText) {
                        EditText labelView = (EditText) childView;
                        if (labelView.getText().length() > 0)
                            userData.put(key, labelView.getText());
                        else if (isRequired)
                            errorFields += ", " + obj.getString("displayName");
                    } else if (childView instanceof Spinner) {
                        // A spinner still on its first item, the displayName, counts as empty.
                        // Because the comparison ignores case, a list value equal to the
                        // displayName would also count as empty.
                        Spinner labelView = (Spinner) childView;
                        if (labelView.getSelectedItem().toString()
                                .equalsIgnoreCase(obj.getString("displayName"))) {
                            if (isRequired)
                                errorFields += ", " + obj.getString("displayName");
                        } else
                            userData.put(key, labelView.getSelectedItem().toString());
                    } else if (childView instanceof RadioGroup) {
                        RadioGroup labelView = (RadioGroup) childView;
                        // With nothing checked, getCheckedRadioButtonId returns -1, the lookup
                        // finds no button, and rb stays null.
                        RadioButton rb = labelView.findViewById(labelView.getCheckedRadioButtonId());

                        if (rb != null)
                            userData.put(key, rb.getText().toString());
                        else if (isRequired)
                            errorFields += ", " + obj.getString("displayName");
                    }
                }

                // Dropping the first character removes the leading comma. For example, ", City,
                // Gender" becomes " City, Gender" before it is passed to the please_enter_s
                // format.
                if (errorFields.length() != 0) {

                    String errorStr = applicationLevel.getLocalizedFormat(R.string.please_enter_s, "please_enter_s", errorFields.substring(1));
                    AppUtils.showAlertDialog(this, applicationLevel.getLocalizedString(R.string.error, "error"), errorStr);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // OTP verification happens only when allowed by the caller, a phone field exists, and the
        // organisation flag userMobileVerify is set. Otherwise the details go straight to signup.
        if (showOtp && hasPhoneField && session.isOrgFlag("userMobileVerify")) {
            final String phone = phoneEdit.getText().toString();
            if (phone.isEmpty())
                AppUtils.showAlertDialog(this, applicationLevel.getLocalizedString(R.string.error, "error"),
                        applicationLevel.getLocalizedString(R.string.valid_phone_number_alert, "valid_phone_number_alert"));
            else
                sendOtp(countryCodePicker.getSelectedCountryCodeWithPlus() + phone, email);
        } else {
            showProgress(applicationLevel.getLocalizedString(R.string.update_user_details, "update_user_details"));
            // Signup always runs: a failed IP lookup still starts SignUpTask, simply without fresh
            // ipInfo.
            CourseApi.INSTANCE.fetchIpInfo(new CourseApi.IpInfoCallback() {
                @Override
                public void onError(ApiError error) {
                    new SignUpTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, email, password, fname);
                }

                @Override
                public void onResponse(JSONObject response) {
                    ipInfo = response;
                    new SignUpTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, email, password, fname);
                }
            });
        }
    }

    /**
     * Any earlier send is cancelled, so at most one SendOtpTask stays active. The dialog is then
     * shown or re-shown at once, and it waits for the task to report a status.
     */
    private void sendOtp(String phone, String email) {
        if (sendOtpTask != null)
            sendOtpTask.cancel(true);
        sendOtpTask = new SendOtpTask();
        sendOtpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, phone, email);

        // An existing dialog that is still attached is dismissed first, because show() cannot run
        // on a fragment that is already added.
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
     * Set by onOtpRetry and cleared by the next SendOtpTask result, which then tells the new
     * dialog the code was resent.
     */
    boolean awaitingOtpRetry = false;

    /**
     * The entered code must exactly match the one stored from the last successful send; any
     * mismatch, or no code yet, only shows a toast and leaves the dialog open.
     */
    @Override
    public void onOtpEntered(String enteredOtp) {
        if (otp != null && otp.equals(enteredOtp)) {
            submitDetails(false, true);
        } else {
            Toast.makeText(this, applicationLevel.getLocalizedString(R.string.invalid_otp, "invalid_otp"),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The old dialog is dismissed and dropped, so sendOtp, reached again through submitDetails,
     * creates a fresh one. Going back through submitDetails also re-runs all validation with the
     * current form values.
     */
    @Override
    public void onOtpRetry() {
        if (otpDialog != null) {
            otpDialog.getDialog().dismiss();
            otpDialog = null;
        }
        awaitingOtpRetry = true;
        submitDetails(true, false);
    }

    /**
     * Replaces any input filters already on the phone field with a single 10-character length
     * limit.
     */
    public void limitPhoneLength() {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(10);
        phoneEdit.setFilters(FilterArray);
    }

    private boolean limitPhoneToTenDigits = false;
    /**
     * Maps each file field's key to the server file name returned by its last successful upload;
     * submitDetails reads it.
     */
    private HashMap<String, String> uploadedFiles = new HashMap<>();

    /**
     * Uploads run on AsyncTask's default serial executor, so they queue one after another rather
     * than running in parallel.
     */
    public void uploadFile(String key, String fileName, String mimeType, byte[] bytes) {
        new AsyncTask<Void, Void, String>() {
            String uploadedFileName;

            @Override
            protected String doInBackground(Void... voids) {
                String status = "false";

                try {
                    // The field key is part of the upload path, and the request carries no extra
                    // form parameters.
                    String url = "/users/" + key + "/uploadField";
                    HashMap<String, String> params = new HashMap<>();
                    ApiResponse response = ApiClient.uploadFile(url, params, bytes, fileName, mimeType);

                    // Only a 200 response with a fileName in its JSON body counts as success. Any
                    // exception, including a missing fileName, returns "false".
                    if (response.getStatusCode() == 200) {
                        JSONObject obj = new JSONObject(response.getBody());
                        uploadedFileName = obj.getString("fileName");
                        status = "true";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return "false";
                }

                return status;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                // On failure, uploadedFiles and the label are left unchanged, so a required file
                // field still counts as empty.
                if (!result.equalsIgnoreCase("true")) {
                    Toast.makeText(com.galridex.reader.activity.CompleteUserDetailsActivity.this,
                            applicationLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"),
                            Toast.LENGTH_LONG).show();
                    return;
                }

                uploadedFiles.put(key, uploadedFileName);

                // Looks up the label by the key tag; in the form built by onCreate, a file field's
                // key is tagged only on its EditText label.
                final EditText placeholder = innerContainer.findViewWithTag(key);
                placeholder.setText(fileName);

                if (uploadImageView == null)
                    return;

                // Session, user and organisation parameters are appended with "&" if the returned
                // name already has a "?v=" query, otherwise with "?". For example, "a.jpg?v=2"
                // becomes "a.jpg?v=2&authToken=...".
                uploadedFileName += uploadedFileName.contains("?v=")
                        ? "&authToken=" + applicationLevel.getSessionId() + "&userId="
                        + applicationLevel.getUserId() + "&orgId=" + applicationLevel.getOrganisationId() + "&mobile=mobile"
                        : "?authToken=" + applicationLevel.getSessionId() + "&userId="
                        + applicationLevel.getUserId() + "&orgId=" + applicationLevel.getOrganisationId() + "&mobile=mobile";

                // The preview loads the uploaded copy from the server, not the local bitmap, and
                // the hidden preview view is made visible.
                String imageUrl = "https://media-host.example/readerapi/profile/images/" + uploadedFileName;

                glideRequests.load(imageUrl)
                        .transition(ImageOptions.defaults())
                        .override(Target.SIZE_ORIGINAL).into(uploadImageView);
                uploadImageView.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgress(applicationLevel.getLocalizedString(R.string.updating, "updating"));
            }
        }.execute(null, null, null);
    }

    /**
     * One JSON object is shared for the whole activity: submitDetails fills in profile fields, and
     * SignUpTask adds account fields before posting.
     */
    private JSONObject userData = new JSONObject();

    /**
     * Reports one of three results: "true" when the code was sent, "false" on a transport or HTTP
     * failure, or the server's message when it refused the request.
     */
    private class SendOtpTask extends AsyncTask<String, Void, String> {

        String phoneNumber;

        @Override
        protected String doInBackground(String... params) {

            String status = "false";
            // If the post throws, this initial response object is checked instead, and any status
            // other than 200 leaves the result "false".
            ApiResponse response = new ApiResponse("", AppUtils.retryCount);

            Map<String, String> signUpData = new HashMap<String, String>();
            phoneNumber = params[0];
            signUpData.put("phone", params[0].replaceAll(" ", ""));
            signUpData.put("token", "YOUR_OTP_TOKEN");

            try {
                response = ApiClient.httpPost("signup/mobile/sendotp", signUpData);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }

            // If a 200 body is not valid JSON, the result stays "true" and otp keeps its previous
            // value.
            if (response.getStatusCode() == 200) {
                status = "true";
                try {
                    JSONObject obj = new JSONObject(response.getBody());
                    if (obj.getBoolean("response")) {
                        status = "true";
                        otp = obj.getString("otp");
                    } else {
                        status = obj.getString("message");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return status;
        }

        @Override
        protected void onPostExecute(String result) {
            // Only after a retry: the dialog created by the retry's sendOtp call is told that the
            // code was sent again.
            if (awaitingOtpRetry) {
                awaitingOtpRetry = false;
                otpDialog.onOtpResent();
            }

            if (result.equals("true"))
                otpDialog.setStatusMessage(applicationLevel.getLocalizedFormat(R.string.otp_sent_on, "otp_sent_on", phoneNumber));
            else {
                // Both failure branches close the dialog and drop it, so the next submit creates a
                // new one. Only the toast text differs between them.
                if (result.equals("false")) {
                    if (otpDialog != null && otpDialog.getDialog() != null) {
                        otpDialog.getDialog().dismiss();
                        otpDialog = null;
                    }
                    Toast.makeText(CompleteUserDetailsActivity.this, applicationLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"),
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (otpDialog != null && otpDialog.getDialog() != null) {
                        otpDialog.getDialog().dismiss();
                        otpDialog = null;
                    }

                    Toast.makeText(CompleteUserDetailsActivity.this, result, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Must be constructed on the UI thread: the field initialiser below reads the referral input
     * when the task is created, and it is not read again on the worker thread.
     */
    private class SignUpTask extends AsyncTask<String, Void, String> {

        String referralCode = referralEdit.getText().toString();

        // email = params[0], password = params[1], fname = params[2]
        @Override
        protected String doInBackground(String... params) {

            Map<String, String> apiParams = new HashMap<>();

            try {

                // Course validity is cleared before anything is sent, so it is cleared even when
                // the request then fails.
                session.clearCourseValidity();

                String prefix = session.getOrgAlias() + "-";

                userData.put("password", params[1]);
                userData.put("email", prefix + params[0]);
                userData.put("type", "external");
                userData.put("role", "student");

                userData.put("fname", params[2]);
                userData.put("signUp", "true");

                // ipInfo is nested as a JSON object, not as a string, and is left out entirely
                // when the lookup never succeeded.
                try {
                    if (ipInfo != null) {
                        userData.put("ipInfo", ipInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (session.isReferralMarketing() && !referralCode.isEmpty())
                    userData.put("referralCode", referralCode);

                if (!session.getUtmSource().isEmpty())
                    userData.put("utmSource", session.getUtmSource());

                // The whole userData object is sent as a single JSON string form parameter.
                apiParams.put("userData", userData.toString());

                // The local session is updated only after the profile post and the user re-fetch
                // both return 200. If either fails, nothing is stored and the activity stays open.
                ApiResponse response = ApiClient.httpPost("/users/" + applicationLevel.getUserId() + "/profile", apiParams);
                if (response.getStatusCode() == 200) {
                    apiParams.clear();
                    ApiResponse userResponse = ApiClient.httpGet("/user/getById", apiParams);

                    if (userResponse.getStatusCode() == 200) {
                        // The stored user is replaced with the server's fresh copy, and the
                        // password is kept through the session's encrypted setter.
                        session.setUserJson(userResponse.getBody());
                        session.setEncryptedPassword(params[1]);
                        return "true";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return "false";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(applicationLevel.getLocalizedString(R.string.update_user_details, "update_user_details"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // On success, navigation below leaves the screen; on failure, the dismissed dialog is
            // kept and a later showProgress shows it again.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            if (result.equals("true")) {

                // The keyboard is hidden before the switch so it does not stay up over the home
                // screen.
                View v = getCurrentFocus();
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                Intent intent = new Intent(CompleteUserDetailsActivity.this, HomeActivity.class);
                intent.putExtra("GO_TO_TAB", HomeTab.LIBRARY.name());
                // NEW_TASK with CLEAR_TASK removes this activity and everything under it, which is
                // the only way past the blocked back button. The home screen opens on the library
                // tab.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                Toast.makeText(CompleteUserDetailsActivity.this,
                        applicationLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"),
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
