/*
 * Builds a form at runtime for the organisation's "My Courses" profile fields that the stored user
 * profile still lacks, then checks the answers and posts them. onCreate reads the organisation
 * config and inflates one view per missing field: a spinner, a radio group, a file picker or a
 * text box. Each view is tagged with its field key, and submitProfile later walks the same config
 * and finds each view by that tag to collect its value. File fields go through pickProfileImage,
 * onActivityResult and uploadFile, which store the server's file name in uploadedFiles for submit
 * to send. The save and upload tasks share one progress dialog field, and canSkip, set while the
 * form is built, decides whether skip or back may leave the screen.
 */
package com.galridex.reader.activity;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.Logger;

import android.Manifest;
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
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;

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
import imaging.ImageOptions;

public class CompleteMyCourseUserDetailsActivity extends AppCompatActivity {

    private ApplicationLevel application;
    private AppPreferences userSession;
    private RequestManager glideRequestManager;
    private LinearLayout priLayout;
    /**
     * Maps a file field key to the file name returned by the upload endpoint; submitProfile sends
     * this value, not the local file name shown in the field.
     */
    private HashMap<String, String> uploadedFiles = new HashMap<>();
    /**
     * Created lazily by whichever task starts first. uploadFile nulls it after dismissing it,
     * while saveProfile only dismisses it, so a later task may reuse it with its earlier message.
     */
    public ProgressDialog progressDialog;
    /**
     * Set when any field is flagged isPartOfMyCourses, even if the profile already holds it; when
     * it stays false, submit sends an empty object.
     */
    private boolean hasProfileFields = false;
    /**
     * Cleared by any missing field whose isRequired is true or absent; read when setting the skip
     * button's visibility and by onBackPressed.
     */
    private boolean canSkip = true;
    /**
     * These three are overwritten with the current date each time the picker opens and are used
     * only as the picker's starting values.
     */
    private int year;
    private int month;
    private int day;

    /**
     * Image view of the file field whose upload is in progress, stored by pickProfileImage so the
     * upload result can show the image there.
     */
    private ImageView imgbtn;

    /**
     * Key of the file field being picked; it is set before the picker opens because
     * onActivityResult receives only the intent.
     */
    private String uploadKey;

    /**
     * Fields already present in the user JSON get no view, so the form shows only gaps. A JSON
     * error stops the building and keeps the views added so far.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_my_course_user_details);

        application = ApplicationLevel.getInstance();
        userSession = AppPreferences.getInstance(getApplicationContext());
        glideRequestManager= Glide.with(this);

        priLayout = (LinearLayout) findViewById(R.id.inner_container);
        Button btn = (Button) findViewById(R.id.submit_button);
        Button btnSkip = (Button) findViewById(R.id.skip_button);
        btn.setText(application.getLocalizedString(com.paytm.pgsdk.R.string.submit, "submit"));
        btnSkip.setText(application.getLocalizedString(R.string.skip, "skip"));

        btn.setOnClickListener(this::onSubmitClick);

        try {
            // userJson is the stored profile, and its keys decide which fields are asked.
            JSONObject userJson = new JSONObject(userSession.getUserJson());
            JSONObject orgJson = userSession.getOrgJsonObject();
            if (orgJson.has("userProfileFields")) {
                LayoutInflater li = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                JSONArray userProfileFieldsArray = orgJson.getJSONArray("userProfileFields");

                // Shared size for spinner rows: the configured edit-box width converted from dp,
                // and 40 dp tall.
                LinearLayout.LayoutParams lpt = new LinearLayout.LayoutParams(AppUtils.dpToPx(this, this.getResources().getInteger(R.integer.login_screen_editbox_width)), AppUtils.dpToPx(CompleteMyCourseUserDetailsActivity.this, 40));
                lpt.setMargins(0, 25, 0, 0);
                for (byte i = 0; i < userProfileFieldsArray.length(); i++) {
                    JSONObject fieldObj = userProfileFieldsArray.getJSONObject(i);
                    // Fields not flagged isPartOfMyCourses are skipped entirely and never affect
                    // canSkip.
                    if (!fieldObj.optBoolean("isPartOfMyCourses", false)) {
                        continue;
                    }
                    hasProfileFields = true;
                    String fieldKey = fieldObj.getString("key");
                    // Only ask for fields the profile doesn't have yet
                    if (!userJson.has(fieldKey)) {
                        // Here a field without isRequired counts as required, so it hides the skip
                        // button.
                        if(fieldObj.optBoolean("isRequired", true)) {
                            canSkip = false;
                        }
                        if (fieldObj.has("type") &&
                                fieldObj.getString("type").equalsIgnoreCase("list")) {
                            LinearLayout ll = (LinearLayout) li.inflate(R.layout.dynamic_spinner, null);
                            ll.setLayoutParams(lpt);
                            Spinner priStateSpinner = (Spinner) ll.findViewById(R.id.list_spinner);
                            // The tag is the field key, and submitProfile finds the view by it.
                            priStateSpinner.setTag(fieldKey);
                            // The display name goes first in the list so it shows as the initial
                            // selection, which submit treats as nothing chosen.
                            List<String> valuesList = AppUtils.prependToList(fieldObj.getString("displayName"), fieldObj.getJSONArray("listValues"));
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, valuesList);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            priStateSpinner.setAdapter(adapter);
                            priLayout.addView(ll);
                        }else if (fieldObj.has("type") &&
                                fieldObj.getString("type").equalsIgnoreCase("radio")) {
                            LinearLayout radioLayout = (LinearLayout) li.inflate(R.layout.dynamic_radio_button_container, null);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppUtils.dpToPx(this, this.getResources().getInteger(R.integer.login_screen_editbox_width)), LinearLayout.LayoutParams.WRAP_CONTENT);
                            lp.setMargins(10, 25, 0, 0);
                            radioLayout.setLayoutParams(lp);
                            TextView radioGroupLabel = (TextView) radioLayout.findViewById(R.id.radio_button_label);
                            radioGroupLabel.setText(fieldObj.getString("displayName"));
                            RadioGroup radioGroup = (RadioGroup) radioLayout.findViewById(R.id.radio_group);
                            radioGroup.setTag(fieldKey);
                            JSONArray valuesList = fieldObj.getJSONArray("listValues");
                            // Loop through the list of values and create a RadioButton for each value
                            for (int k = 0; k < valuesList.length(); k++) {
                                RadioButton radioButton = new RadioButton(this);
                                // Each button needs an id so the group's checked id can be
                                // resolved back to the button at submit.
                                radioButton.setId(View.generateViewId());
                                radioButton.setText(valuesList.getString(k));
                                radioGroup.addView(radioButton);
                            }
                            priLayout.addView(radioLayout);

                        } else if (fieldObj.has("type") &&
                                fieldObj.getString("type").equalsIgnoreCase("file")) {
                            LinearLayout fileContainer = (LinearLayout) li.inflate(R.layout.dynamic_file_upload_container, null);
                            LinearLayout.LayoutParams fileContainerLayoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(this, this.getResources().getInteger(R.integer.login_screen_editbox_width)), LinearLayout.LayoutParams.WRAP_CONTENT);
                            fileContainerLayoutParams.setMargins(0, 25, 0, 20);
                            fileContainer.setLayoutParams(fileContainerLayoutParams);

                            ImageView imgFile = (ImageView) fileContainer.findViewById(R.id.img_file);
                            EditText etFileHolder = fileContainer.findViewById(R.id.upload_button_label);
                            Button btnUpload = (Button) fileContainer.findViewById(R.id.dynamic_upload_button);
                            etFileHolder.setHint(fieldObj.getString("displayName"));
                            // This tagged text box holds the uploaded file's name; submit and
                            // uploadFile both find it by this key.
                            etFileHolder.setTag(fieldKey);

                            btnUpload.setText(application.getLocalizedString(R.string.upload, "upload"));
                            // The lambda captures this field's key and preview, so each upload
                            // button targets its own field.
                            btnUpload.setOnClickListener((v) -> {
                                onUploadClick(fieldKey, imgFile, v);
                            });
                            priLayout.addView(fileContainer);
                        } else {
                            View inflateLayout = li.inflate(R.layout.dynamic_edit_text, null);
                            EditText edCote = (EditText) inflateLayout.findViewById(R.id.edit_text_view);
                            edCote.setHint(fieldObj.getString("displayName"));
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            edCote.setLayoutParams(params);
                            edCote.setTag(fieldKey);
                            // A missing "type" reads as empty, so the field becomes a plain text
                            // input.
                            if (fieldObj.optString("type").equalsIgnoreCase("number")) {
                                edCote.setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                edCote.setInputType(InputType.TYPE_CLASS_TEXT);
                            }
                            if (fieldObj.optString("type").equalsIgnoreCase("date")) {
                                // The box is not focusable, so tapping it opens the date picker
                                // instead of the keyboard; its text is set only by setDateText.
                                edCote.setFocusable(false);
                                edCote.setOnClickListener((v) -> {
                                    showDatePicker(edCote, v);
                                });
                            }
                            priLayout.addView(inflateLayout);
                        }

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        btnSkip.setOnClickListener(this::onSkipClick);
        // canSkip is final only after the loop, so visibility is set here rather than while the
        // views are built.
        if (canSkip) {
            btnSkip.setVisibility(View.VISIBLE);
        }else {
            btnSkip.setVisibility(View.GONE);
        }
    }

    /**
     * Formats the date as year-month-day, with the month made one-based and both month and day
     * padded to two digits; for example, month index 2 and day 5 give "-03-05" after the year.
     */
    private static void setDateText(EditText et, DatePicker view, int year, int month, int day) {
        StringBuilder dateBuilder = new StringBuilder();
        dateBuilder.append(year).append("-");
        if ((month+1) < 10) {
            dateBuilder.append("0").append((month + 1));
        } else {
            dateBuilder.append("").append((month + 1));
        }
        dateBuilder.append('-');
        if (day < 10) {
            dateBuilder.append("0").append(day);
        } else {
            dateBuilder.append("").append(day);
        }
        et.setText(dateBuilder.toString());
    }

    /**
     * Opens a picker starting at today's date and writes the chosen date into the given text box.
     */
    private void showDatePicker(EditText v, View vp) {
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                (view, year1, monthOfYear, dayOfMonth) -> {
                    setDateText(v, view, year1, monthOfYear, dayOfMonth);
                }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Goes through onBackPressed, so skip leaves the screen only when canSkip is true.
     */
    private void onSkipClick(View view) {
        onBackPressed();
    }

    private void onSubmitClick(View view) {
        submitProfile();
    }

    private void onUploadClick(String key, ImageView fileImg, View view) {
        pickProfileImage(key, fileImg);
    }

    /**
     * Walks the config again in the same order and reads each tagged view. A missing required
     * value stops with an alert; otherwise the collected object is saved.
     */
    private void submitProfile() {

        JSONObject userJsonObj = new JSONObject();
        try {
            if (hasProfileFields) {
                StringBuilder errorStr = new StringBuilder("");
                JSONArray arr = userSession.getOrgJsonObject().getJSONArray("userProfileFields");
                for (byte i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    if (obj.optBoolean("isPartOfMyCourses", false)) {
                        // Unlike during form building, a field without isRequired counts as
                        // optional here.
                        boolean isRequired = obj.optBoolean("isRequired", false);
                        String key = obj.getString("key");
                        // Fields already in the profile had no view built, so vw is null and none
                        // of the branches below match.
                        View vw = priLayout.findViewWithTag(obj.getString("key"));
                        if (vw instanceof EditText && obj.has("type") &&
                                obj.getString("type").equalsIgnoreCase("file")) {
                            // Accepts the field if the text box is filled or an upload was
                            // recorded; the value sent is the stored upload result from
                            // uploadedFiles.
                            if (((EditText) vw).getText().length() > 0 || uploadedFiles.containsKey(key)) {
                                userJsonObj.put(key, uploadedFiles.get(key));
                            } else {
                                if(isRequired){
                                    errorStr.append(", ").append(obj.getString("displayName"));
                                }
                            }
                        } else  if (vw instanceof EditText) {
                            EditText et = (EditText) vw;
                            if (et.getText().length() > 0) {
                                // Optional text fields left empty are omitted from the object
                                // rather than sent empty.
                                userJsonObj.put(key, et.getText());
                            } else {
                                if(isRequired){
                                    errorStr.append(", ").append(obj.getString("displayName"));
                                }
                            }
                        } else if (vw instanceof Spinner) {
                            Spinner sp = (Spinner) vw;
                            // The placeholder is detected by text equality, so a real list value
                            // equal to the display name is also rejected. An optional field left
                            // on the placeholder sends nothing.
                            if ((sp.getSelectedItem().toString()).equalsIgnoreCase(obj.getString("displayName"))) {
                                if (isRequired) {
                                    errorStr.append(", ").append(obj.getString("displayName"));
                                }
                            } else {
                                userJsonObj.put(key, sp.getSelectedItem().toString());
                            }
                        } else if (vw instanceof RadioGroup) {
                            RadioGroup rg = (RadioGroup) vw;
                            // getCheckedRadioButtonId returns -1 when nothing is checked, so no
                            // button is found and rb is null.
                            RadioButton rb = rg.findViewById(rg.getCheckedRadioButtonId());
                            if (rb == null) {
                                if (isRequired) {
                                    errorStr.append(", ").append(obj.getString(("displayName")));
                                }
                            } else {
                                userJsonObj.put(key, rb.getText().toString());
                            }
                        }

                    }
                    // This check runs inside the loop, so the first missing required field
                    // triggers the alert and ends the method. substring(1) drops the leading
                    // comma, so ", Phone" becomes " Phone".
                    if (errorStr.length() != 0) {
                        String error = application.getLocalizedFormat(R.string.please_enter_post_parameter, "please_enter_post_parameter", errorStr.substring(1));
                        AppUtils.showAlertDialog(this, application.getLocalizedString(R.string.error, "error"), error);
                        return;
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached when validation passes, and also when hasProfileFields is false, in which case
        // "{}" is sent.
        saveProfile(userJsonObj.toString());
    }

    /**
     * Posts the profile JSON as the userData form field to the user's profile endpoint on a
     * background thread. On success the profile is merged locally and the screen closes; otherwise
     * a toast shows and the form stays.
     */
    private void saveProfile(String profileJsonString) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... args) {

                // If httpPost throws, this initial response is the one the status check below
                // sees.
                ApiResponse response = new ApiResponse("", AppUtils.retryCount);

                Map<String, String> reqData = new HashMap<>();
                reqData.put("userData", profileJsonString);
                try {
                    response = ApiClient.httpPost("/users/" + application.getUserId() + "/profile", reqData);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Only status 200 counts as success; any other code, including other 2xx codes,
                // leads to the failure toast.
                if (response.getStatusCode() == 200) {
                    return "true";
                } else {
                    return "false";
                }
            }

            @Override
            protected void onPostExecute(String data) {
                // The dialog is dismissed but kept, so a later upload reuses it.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                // Hides the keyboard from whichever view holds focus before the toast and a
                // possible finish.
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                if (data.equals("true")) {
                    Toast.makeText(CompleteMyCourseUserDetailsActivity.this, application.getLocalizedString(R.string.profile_updated_msg, "profile_updated_msg"), Toast.LENGTH_LONG).show();
                    try {
                        // Merging the sent fields into the stored profile means the next onCreate
                        // finds these keys and does not ask for them again.
                        userSession.mergeUserJson(profileJsonString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    HomeScreenActivity.fromLibrary = true;
                    finish();

                } else {
                    Toast.makeText(CompleteMyCourseUserDetailsActivity.this, application.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Logger.logInfo("UserSignUpActivity", "Task onPreExecute ");
                // Reuses a dialog left by an earlier task; only a newly created one gets the
                // saving message.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(CompleteMyCourseUserDetailsActivity.this);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage(application.getLocalizedString(R.string.saving, "saving"));
                }
                if (!progressDialog.isShowing())
                    progressDialog.show();
            }

        }.execute((Void) null, (Void) null, (Void) null);
    }


    /**
     * Pick profile image
     */

    private void pickProfileImage(String key, ImageView fileImg){
        // Stores the key and view for onActivityResult, then either requests the permission or
        // opens an image chooser with request code 0. When the permission is missing, only the
        // request is made, so the chooser does not open on this tap.
        String action;
        String[] permissions;
        uploadKey=key;
        imgbtn= fileImg;

        // Below API 33 the storage permission is the one checked and requested.
        permissions = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        action = Intent.ACTION_PICK;
        // From API 33 the permission checked is READ_MEDIA_IMAGES instead of storage.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[] {Manifest.permission.READ_MEDIA_IMAGES};
        }

        if (!AppUtils.hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        }
        else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(action);
            startActivityForResult(
                    Intent.createChooser(intent, "Select Picture"), 0);
        }

    }

    /**
     * Handles any request code that returns RESULT_OK. It resolves the picked content to a file
     * path through the MediaStore DATA column, decodes a downscaled bitmap, re-encodes it as JPEG
     * and uploads it under uploadKey.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelling the picker returns here without showing the unsupported-file toast.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        Bitmap bitmap = null;
        String absPath = "";
        String nameParam = "";
        if (null != data.getData()) {
            Uri uri = data.getData();

            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null) {
                // getColumnIndexOrThrow throws if the provider lacks the DATA column; an empty or
                // null path leaves bitmap null.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                absPath = cursor.getString(column_index);
                cursor.close();

                if (absPath != null && absPath.length() > 0) {
                    // The last path segment becomes the upload's file name, so ".../DCIM/pic.png"
                    // gives "pic.png".
                    nameParam = absPath.substring(absPath.lastIndexOf("/") + 1);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass reads only the image dimensions into options, without
                    // allocating pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(absPath, options);
                    int sampleSizeParam = AppUtils.calculateInSampleSize(options, 120, 120);
                    // The sample size targets about 120 by 120 pixels and is capped at 8, so a
                    // computed 16 becomes 8 and the image decodes at one eighth of each dimension.
                    sampleSizeParam = sampleSizeParam > 8 ? 8 : sampleSizeParam;
                    options.inSampleSize = sampleSizeParam;
                    options.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeFile(absPath, options);
                }
            }

            // The MIME type the resolver reports for the picked content is passed to the upload as
            // the file type.
            String type = getContentResolver().getType(data.getData());

            if (bitmap != null && !nameParam.isEmpty() && uploadKey!=null && uploadKey.length()>0) {
                // Quality 100 re-encodes the decoded bitmap as JPEG at full quality.
                byte [] byteArray=AppUtils.bitmapToJpegBytes(bitmap, 100);
                uploadFile(uploadKey,nameParam, type, byteArray);
            }

        }
        // Reached with no bitmap when the path could not be resolved or decoded, or when the
        // intent carried no data.
        if(bitmap==null){
            Toast.makeText(this, application.getLocalizedString(R.string.unsupported_file_alert, "unsupported_file_alert"), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Back is ignored while any missing required field exists; otherwise it sets the home screen
     * flags and leaves normally.
     */
    @Override
    public void onBackPressed() {
        if (canSkip) {
            HomeScreenActivity.profileSkipped = true;
            HomeScreenActivity.fromLibrary = true;
            super.onBackPressed();
        }
    }

    /**
     * Upload File
     */
    public void uploadFile(String key,String fileName, String fileType, byte[] fileData) {
        // Uploads the file bytes in the background, then records the server's file name for the
        // key, writes the local name into the field's text box and loads a preview into imgbtn.
        new AsyncTask<Void, Void, String>() {
            // Set on the worker thread on success and read in onPostExecute after doInBackground
            // finishes.
            String fileUrl;
            @Override
            protected String doInBackground(Void... args) {
                String response = "false";
                try {
                    Map<String, String> reqData = new HashMap<>();
                    // The path is built from the field key, and no extra form data is sent.
                    ApiResponse apiResponse = ApiClient.uploadFile("/users/" + key + "/uploadField", reqData, fileData, fileName, fileType);
                    if (apiResponse.getStatusCode() == 200) {
                        JSONObject jsonObject = new JSONObject(apiResponse.getBody());
                        // The response body's "fileName" value is kept as the file reference sent
                        // with the profile.
                        fileUrl=jsonObject.getString("fileName");
                        response = "true";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including a non-JSON body or a missing "fileName", reports
                    // "false" and leads to the error toast.
                    return "false";
                }
                return response;
            }

            @Override
            protected void onPostExecute(String data) {
                super.onPostExecute(data);

                // The dialog is nulled after dismissing, so the next task builds a fresh dialog
                // with its own message.
                if (progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                if(!data.equalsIgnoreCase("true")){
                    Toast.makeText(CompleteMyCourseUserDetailsActivity.this, application.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_LONG).show();
                }else {
                    uploadedFiles.put(key, fileUrl);

                    // Filling the tagged box lets submit's length check accept the field.
                    EditText edCote = (EditText) priLayout.findViewWithTag(key);
                    edCote.setText(fileName);
                    // Without an image view no preview is shown, but the upload is still recorded.
                    if (imgbtn == null) {
                        return;
                    }

                    // Joins the session query with "&" when the name already carries "?v=", and
                    // starts it with "?" otherwise; for example, "a.jpg?v=2" becomes
                    // "a.jpg?v=2&authToken=...".
                    if(fileUrl.contains("?v=")) {
                        fileUrl += "&authToken=" + application.getSessionId() + "&userId=" + application.getUserId() + "&orgId=" + application.getOrganisationId()+"&mobile=mobile";
                    }else {
                        fileUrl += "?authToken=" + application.getSessionId() + "&userId=" + application.getUserId() + "&orgId=" + application.getOrganisationId()+"&mobile=mobile";
                    }
                    String imageUrl= "https://media-server.example/readerapi/profile/images/" + fileUrl;

                    ImageOptions imageOptions = ImageOptions.defaultOptions();
                    // Integer.MIN_VALUE is Glide's original-size value, so the image loads without
                    // being resized to the view.
                    glideRequestManager.load(imageUrl).transition(imageOptions).override(Integer.MIN_VALUE).into(imgbtn);
                    imgbtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Logger.logInfo("UpdateprofilePicTask", "Task onPreExecute ");
                // An existing dialog is reused with whatever message it was given.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(CompleteMyCourseUserDetailsActivity.this);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage(application.getLocalizedString(R.string.updating, "updating"));
                }
                if (!progressDialog.isShowing())
                    progressDialog.show();
            }
        }.execute((Void) null, (Void) null, (Void) null);
    }
}
