/*
 * Drives sign-in from an email (or alternate identifier) and password, or from a Google ID token
 * or Facebook user id and access token, each posted to the "login" endpoint by a background
 * AsyncTask. On success a task stores the session tokens in the ApplicationLevel singleton and the
 * credentials and profile in AppPreferences, then fetches "user/getById". It then reconciles book
 * folders on disk with the preference store and routes to a course landing, billing or home
 * screen, using the extras that onCreate read. onCreate must run first, because it sets those
 * extras, the views and listeners, and sets up each social provider only when org settings enable
 * it. The three tasks share the progressDialog field: onPreExecute creates or reuses it,
 * onPostExecute dismisses and nulls it, and onPause hides it.
 */
package com.galridex.reader.activity;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.DownloadUtils;
import app.util.GoogleSignInHelper;
import app.util.KeyboardVisibilityObserver;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;

import com.civilstaphimachal.courses.R;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.segment.analytics.Traits;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.home.activities.HomeActivity;

import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import api.ApiClient;
import api.ApiResponse;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/**
 * Holds the routing extras from the launching intent, so any of the three login paths can send the
 * user to the same destination once it succeeds.
 */
public class LoginScreenActivity extends AppCompatActivity {
    private EditText emailField;
    private EditText passwordField;
    private ProgressDialog progressDialog;
    /**
     * Filled from the ERROR_MESSAGE extra and shown in an alert at the end of onCreate when
     * non-empty. The inner tasks declare their own errorMessage field, which hides this one inside
     * them.
     */
    private String errorMessage = null;
    /**
     * Forwarded to HomeActivity and to sign-up. It comes from the GO_TO_TAB extra, but onCreate
     * replaces it with the default library for the coaching app type, or with the landing screen
     * when it is empty and V2 is enabled.
     */
    private String goToTab;
    /**
     * Copied from settings in onCreate. The value "coaching" makes a 403 login response show a
     * plain error alert instead of the sign-up or try-again dialog.
     */
    private String appType = "";
    /**
     * When true, and there is no course URL and the cart is not ready, a successful login only
     * finishes this screen and starts no HomeActivity.
     */
    private boolean bookEntityFlag;
    /**
     * When non-null this takes priority after login: the course landing intent is opened with it,
     * ahead of the cart and home checks.
     */
    private String courseWebUrl;
    private AppPreferences settings;

    /**
     * Compared with "true" after login; that value sends the user to BillingDetailsActivity.
     */
    private String cartReady;
    private ApplicationLevel appLevel;
    private TextInputLayout emailLayout;
    private TextInputLayout passwordLayout;
    /**
     * Stays empty unless the org setting alternateLoginSupport is "true"; it then becomes the
     * localized "email" text plus "/" plus altLoginDispName. When non-empty it skips the
     * email-format check, changes how LoginTask builds the email parameter, and changes the
     * wording of error messages.
     */
    private String altLoginLabel = "";

    /**
     * Non-null only after setupFacebookLogin. onActivityResult forwards every result to it so the
     * Facebook SDK can deliver the login outcome to the callback registered there.
     */
    private CallbackManager callbackManager;
    private LoginManager facebookLoginManager;
    private GoogleSignInClient googleSignInClient;
    /**
     * The only read permission requested when the Facebook login flow starts.
     */
    private String facebookPermission = "email";

    /**
     * Registered in a field initializer so the registration happens while the activity is being
     * constructed, before it reaches STARTED, as the Activity Result API requires. Results go to
     * onGoogleSignInResult.
     */
    androidx.activity.result.ActivityResultLauncher<Intent> googleSignInLauncher =
            registerForActivityResult(
                    new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                    result -> onGoogleSignInResult(result));

    /**
     * Takes the same path as the keyboard's Done action.
     */
    private void onLoginClicked(View v) {
        attemptLogin();
    }

    /**
     * Callback of the confirmation dialog's only button. The dialog and which arguments are
     * unused. The email is the value captured when the dialog was built, not the field's current
     * text.
     */
    private void startPasswordReset(String email, DialogInterface dialog, int which) {
        if (AppUtils.isNetworkConnected(this)) {
            new ResetPasswordTask().execute(email);
        } else {
            Toast.makeText(this, appLevel.getLocalizedString(R.string.no_internet_connection2, "no_internet_connection2"), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Checks the email field on its own instead of through validateEmail: it shows a modal alert
     * rather than an inline error, and it checks the email format even when alternate login is on.
     * A valid address leads to a confirmation dialog whose OK button starts the reset.
     */
    private void onForgotPasswordClicked(View v) {
        String email = emailField.getText().toString().trim();
        String errorMsg = "";

        // Check for a valid email address.
        if (email.length() == 0 || !AppUtils.isValidEmail(email)) {
            errorMsg = appLevel.getLocalizedString(R.string.valid_email_id_alert, "valid_email_id_alert");
        }
        // errorMsg stays as the empty string when the email passes, so a zero length here means
        // there is no error.
        if (errorMsg.length() != 0) {
            AppUtils.showAlertDialog(this,
                    appLevel.getLocalizedString(R.string.error, "error"),
                    errorMsg);
        } else {
            // The dialog has a single neutral button. Because it is cancelable, pressing back or
            // tapping outside closes it without starting a reset.
            new AlertDialog.Builder(this)
                    .setTitle(appLevel.getLocalizedString(R.string.reset_password, "reset_password"))
                    .setMessage(appLevel.getLocalizedString(R.string.resetpasswordconfmsg, "resetpasswordconfmsg"))
                    .setCancelable(true)
                    .setNeutralButton(appLevel.getLocalizedString(us.zoom.core.R.string.ok, "ok"), (dialog, which) -> startPasswordReset(email, dialog, which))
                    .show();
        }
    }

    /**
     * Passes the same routing extras on so that sign-up can lead to the same destination. This
     * screen finishes so it is not left on the back stack, and the slide transition is applied
     * after finish.
     */
    private void onSignUpClicked(View v) {
        Intent intent = new Intent(this, UserSignUpActivity.class);
        intent.putExtra("IS_CART_READY", cartReady);
        intent.putExtra("BOOK_ENTITY_FLAG", bookEntityFlag);
        intent.putExtra("GO_TO_TAB", goToTab);
        if (courseWebUrl != null) {
            intent.putExtra("COURSE_WEB_URL", courseWebUrl);
        }
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
    }

    /**
     * Changes the soft input mode only when the view actually took focus. The mode is set on the
     * window, so it stays in force for later focus changes too.
     */
    private void focusAndShowKeyboard(View input) {
        if (input.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Signs out of Google through the helper first, then creates the callback manager and
     * registers the callback. On success it runs a Graph "me" request, handleProfile reads the
     * user id from the reply, and a SocialLoginTask is started with group "fb".
     */
    private void setupFacebookLogin() {
        GoogleSignInHelper.signOut();
        callbackManager = CallbackManager.Factory.create();
        facebookLoginManager = LoginManager.getInstance();
        facebookLoginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                //AccessToken is got from login result
                Log.d("LoginScreenActivity", "onSuccess: " + loginResult.toString());

                //Facebook API Request
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                        (jsonObject, response) -> {
                            handleProfile(loginResult, jsonObject, response);
                        });

                // Request only the id field
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id");
                request.setParameters(parameters);
                // executeAsync returns at once; the lambda above runs later on the callback thread
                // and passes the reply to handleProfile.
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                Log.d("LoginScreenActivity", "onCancel: ");
            }

            @Override
            public void onError(FacebookException exception) {
                // Any SDK error falls back to a toast asking the user to log in by email. A cancel
                // only logs.
                Toast.makeText(LoginScreenActivity.this,
                        appLevel.getLocalizedString(R.string.please_login_via_email, "please_login_via_email"),
                        Toast.LENGTH_LONG).show();
                exception.printStackTrace();
            }

            // Reads the profile from response.getJSONObject() and replaces the object handed to
            // the callback. If the reply has no id, or any other exception occurs, the exception
            // is only printed: no task starts and no message is shown.
            private void handleProfile(LoginResult loginResult, JSONObject jsonObject, GraphResponse response) {
                try {
                    jsonObject = response.getJSONObject();
                    String userId = jsonObject.getString("id");
                    // Order is group, Facebook user id, access token, which matches the indexes
                    // SocialLoginTask reads for the "fb" group.
                    String[] params = new String[]{"fb", userId, loginResult.getAccessToken().getToken()};
                    new SocialLoginTask().execute(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * onCreate calls this only when the client id setting is non-empty. requestIdToken with that
     * client id makes the signed-in account carry an ID token, which handleGoogleSignInTask sends
     * to the server.
     */
    private void setupGoogleLogin() {
        GoogleSignInHelper.signIn(settings.getOrgSetting("googleLoginClientIdAndroid"));
        // Configure sign-in options with the configured client id.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(settings.getOrgSetting("googleLoginClientIdAndroid"))
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    /**
     * Walks two levels under rootDir. Each child directory is registered as a download folder, and
     * each directory inside it is recorded as DOWNLOADED with -1. Returns true if at least one
     * book directory was recorded. Example: root/a/b1, root/a/b2 and the file root/c.txt register
     * "a", insert two entries for b1 and b2, and return true.
     */
    private boolean syncDownloadedBooks(File rootDir) {
        File[] userDirs = rootDir.listFiles();
        boolean dbUpdated = false;
        for (File file : userDirs) {
            if (file.isDirectory()) {
                File bookDirs[] = file.listFiles();
                // A child folder is registered even when it holds no book directories; only book
                // directories set dbUpdated.
                settings.registerDownloadFolder(file.getName());
                for (File bookFile : bookDirs) {
                    if (bookFile.isDirectory()) {
                        DownloadUtils.insertDownloadStatus(settings, file.getName(),
                                bookFile.getName(), "DOWNLOADED", -1);
                        dbUpdated = true;
                    }
                }
            }
        }
        return dbUpdated;
    }

    /**
     * Checks only that the field is not empty; attemptLogin checks the format. Because the text
     * watcher also calls this on each edit, the inline error appears and clears while the user
     * types. setErrorEnabled(false) removes the space the error used.
     */
    private boolean validateEmail() {
        String email = emailField.getText().toString().trim();

        if (email.trim().isEmpty()) {
            // Uses the generic email prompt when alternate login is off; otherwise the prompt
            // names the combined label, such as "Email/<display name>".
            String errorMsg = (altLoginLabel.length() == 0) ?
                    appLevel.getLocalizedString(R.string.valid_email_id_alert, "valid_email_id_alert") :
                    appLevel.getLocalizedFormat(R.string.please_enter_post_parameter,
                            "please_enter_post_parameter", altLoginLabel);
            emailLayout.setError(errorMsg);
            focusAndShowKeyboard(emailField);
            return false;
        } else {
            emailLayout.setError(null);
            emailLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * The emptiness check trims, but attemptLogin sends the password untrimmed. So "   " is
     * rejected, while " a " passes and is sent with its spaces.
     */
    private boolean validatePassword() {
        if (passwordField.getText().toString().trim().isEmpty()) {
            passwordLayout.setError(appLevel.getLocalizedString(R.string.please_enter_password, "please_enter_password"));
            focusAndShowKeyboard(passwordField);
            return false;
        } else {
            passwordLayout.setError(null);
            passwordLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Checks run in order and stop at the first failure: empty email, empty password, email format
     * (only when alternate login is off), then network. Stopping early means only the first bad
     * field gets focus and the keyboard.
     */
    private void attemptLogin() {
        if (!validateEmail()) {
            return;
        }

        if (!validatePassword()) {
            return;
        }

        // Store values at the time of the login attempt.
        String email = emailField.getText().toString().trim();
        // Read without trimming, so the password is sent exactly as typed.
        String password = passwordField.getText().toString();

        // Validate the email format only when alternate login is not supported.
        if (altLoginLabel.isEmpty() && !AppUtils.isValidEmail(email)) {
            emailLayout.setError(appLevel.getLocalizedString(R.string.valid_email_id_alert, "valid_email_id_alert"));
            focusAndShowKeyboard(emailField);
        } else if (AppUtils.isNetworkConnected(getApplicationContext())) {
            // Closes the soft keyboard
            View view = getCurrentFocus();
            // getCurrentFocus is null when no view has focus; a window token from a focused view
            // is needed to hide the keyboard.
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            // Order is identifier then password, which matches params[0] and params[1] in
            // LoginTask.
            String[] params = new String[]{email, password};
            new LoginTask().execute(params);
        } else {
            Toast.makeText(this, appLevel.getLocalizedString(R.string.no_internet_connection2, "no_internet_connection2"), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The same two-level walk as syncDownloadedBooks, but it only counts the directories one level
     * below each child directory. Example: root/a/{b1,b2} and root/c/{d1} give 3.
     */
    private int countDownloadDirs(File rootDir) {
        File[] userDirs = rootDir.listFiles();
        int downloadCount = 0;
        for (File file : userDirs) {
            if (file.isDirectory()) {
                File bookDirs[] = file.listFiles();
                for (File bookFile : bookDirs) {
                    if (bookFile.isDirectory()) {
                        downloadCount++;
                    }
                }
            }
        }

        return downloadCount;
    }

    /**
     * getResult(ApiException.class) throws when sign-in failed; that exception is only printed and
     * no toast is shown. A success with a null ID token shows the email-login toast instead of
     * calling the server.
     */
    private void handleGoogleSignInTask(Task<GoogleSignInAccount> task) {
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);

            String idToken = account.getIdToken();

            if (idToken == null) {
                Toast.makeText(LoginScreenActivity.this,
                        appLevel.getLocalizedString(R.string.please_login_via_email, "please_login_via_email"),
                        Toast.LENGTH_LONG).show();
            } else {
                // SocialLoginTask treats any group other than "fb" as the token flow and sends
                // params[1] as id_token.
                String[] params = new String[]{"google", idToken};
                new SocialLoginTask().execute(params);
            }
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any result other than RESULT_OK, such as the user backing out of the picker, shows the
     * email-login toast.
     */
    private void onGoogleSignInResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            handleGoogleSignInTask(GoogleSignIn.getSignedInAccountFromIntent(result.getData()));
        } else {
            Toast.makeText(LoginScreenActivity.this,
                    appLevel.getLocalizedString(R.string.please_login_via_email, "please_login_via_email"), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Done on the password keyboard runs attemptLogin and returns true to consume the event. Other
     * actions return false so the default handling runs.
     */
    private boolean onEditorAction(TextView v, int id, KeyEvent e) {
        if (id == EditorInfo.IME_ACTION_DONE) {
            attemptLogin();
            return true;
        }
        return false;
    }

    /**
     * The footer is the opposite of the keyboard: hidden while the keyboard is visible and shown
     * when it closes.
     */
    private static void toggleLoginFooter(LinearLayoutCompat linearLayout, boolean isVisible) {
        Log.d("keyboard", "keyboard visible: " + isVisible);
        linearLayout.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    /**
     * googleSignInClient is assigned only by setupGoogleLogin, which onCreate calls in the same
     * branch that makes this button visible.
     */
    private void onGoogleLoginClicked(View v) {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        googleSignInLauncher.launch(signInIntent);
    }

    /**
     * The outcome comes back through onActivityResult to callbackManager, and from there to the
     * callback registered in setupFacebookLogin.
     */
    private void onFacebookLoginClicked(View v) {
        facebookLoginManager.logIn(this, Arrays.asList(facebookPermission));
    }

    /**
     * Forwards only the cart and book-entity extras, not the tab or course URL, then finishes this
     * screen. onCreate hides this button.
     */
    private void onInstituteLoginClicked(View v) {
        Intent intent = new Intent(this, InstituteUserLoginActivity.class);
        intent.putExtra("IS_CART_READY", cartReady);
        intent.putExtra("BOOK_ENTITY_FLAG", bookEntityFlag);
        startActivity(intent);
        finish();
    }

    /**
     * Passes every result to the Facebook callback manager when Facebook login was set up;
     * callbackManager is null otherwise. The Google result arrives through googleSignInLauncher,
     * not here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appLevel = ApplicationLevel.getInstance();
        settings = AppPreferences.getInstance(this);
        // FLAG_SECURE stops screenshots and screen recording of this window and blanks it in the
        // recents list.
        if (appLevel.isScreenshotDisabled()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        Intent intent = getIntent();

        cartReady = intent.getStringExtra("IS_CART_READY");
        if (intent.hasExtra("ERROR_MESSAGE")) {
            errorMessage = intent.getStringExtra("ERROR_MESSAGE");
        }
        if (intent.hasExtra("COURSE_WEB_URL")) {
            courseWebUrl = intent.getStringExtra("COURSE_WEB_URL");
        }
        if (intent.hasExtra("GO_TO_TAB")) {
            goToTab = intent.getStringExtra("GO_TO_TAB");
        }
        if (intent.hasExtra("BOOK_ENTITY_FLAG")) {
            bookEntityFlag = intent.getBooleanExtra("BOOK_ENTITY_FLAG", false);
        }
        // With SSO enabled the routing extras go to SSOActivity and this screen finishes. onCreate
        // has no return here, so the layout and listeners below are still set up before the
        // activity closes.
        if(settings.getOrgSettingBoolean("ssoEnabled", false)){
            Intent ssoIntent = new Intent(this, SSOActivity.class);
            ssoIntent.putExtra("IS_CART_READY", cartReady);
            ssoIntent.putExtra("GO_TO_TAB", goToTab);
            // The SSO logout URL is added only when the launching intent has is_logout set to
            // true.
            if(intent.hasExtra("is_logout") && intent.getBooleanExtra("is_logout", false)) {
                ssoIntent.putExtra("LOGOUT_URL", settings.getOrgSetting("ssoLogoutUrl"));
            }
            // The course URL is passed to SSO only when bookEntityFlag is also set.
            if (bookEntityFlag && intent.hasExtra("COURSE_WEB_URL")) {
                ssoIntent.putExtra("COURSE_WEB_URL", intent.getStringExtra("COURSE_WEB_URL"));
            }
            ssoIntent.putExtra("URL", settings.getOrgSetting("ssoLoginUrl"));
            startActivity(ssoIntent);
            finish();
        }

        appLevel = ApplicationLevel.getInstance();
        setContentView(R.layout.activity_login_screen);

        // On Android 13 (TIRAMISU) and later, WRITE_EXTERNAL_STORAGE is dropped from the list and
        // only READ_PHONE_STATE is requested. The request uses code 1 and runs only when a
        // permission is not yet granted.
        String permissions[] = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{"android.permission.READ_PHONE_STATE"};
        }

        if (!AppUtils.hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        }

        TextView loginLabel = findViewById(R.id.loginLabel);
        loginLabel.setText(appLevel.getLocalizedString(R.string.log_in, "log_in"));

        MaterialButton loginButton = findViewById(R.id.loginButton);
        LinearLayoutCompat signUpLayout = findViewById(R.id.ll_signup);
        AppCompatTextView signUpLabel = findViewById(R.id.signUpLabel);
        AppCompatTextView signUpText = findViewById(R.id.signUp_text);
        TextView instituteLoginButton = findViewById(R.id.institute_login_button);
        TextView forgotPassword = findViewById(R.id.forgotPassword);
        LinearLayout separator = findViewById(R.id.login_signup_seperator);

        passwordField = findViewById(R.id.password);
        emailField = findViewById(R.id.emailId);
        emailLayout = findViewById(R.id.input_layout_email);
        passwordLayout = findViewById(R.id.input_layout_password);

        LinearLayoutCompat socialLoginFooter = findViewById(R.id.ll_social_login);

        AppCompatImageButton googleLoginButton = findViewById(R.id.googleLoginButton);
        AppCompatImageButton fbLoginButton = findViewById(R.id.fbLoginButton);

        // Lets the IME Done action on the password field submit the form.
        passwordField.setOnEditorActionListener((v, id, e) -> onEditorAction(v, id, e));

        // Registers for keyboard visibility changes so the social login footer hides while the
        // keyboard is visible.
        KeyboardVisibilityObserver.register(this, isVisible ->
                toggleLoginFooter(socialLoginFooter, isVisible));

        // The second argument of each lookup is the string's key name alongside the resource id.
        loginButton.setText(appLevel.getLocalizedString(R.string.login, "login"));
        signUpLabel.setText(appLevel.getLocalizedString(R.string.signup_label, "signup_label"));
        signUpText.setText(appLevel.getLocalizedString(R.string.signup_, "signup_"));
        passwordField.setHint(appLevel.getLocalizedString(R.string.password, "password"));
        forgotPassword.setText(appLevel.getLocalizedString(R.string.forgotpassword, "forgotpassword"));
        emailField.setHint(appLevel.getLocalizedString(R.string.email, "email"));

        // Each watcher re-runs the matching validator after every edit, keeping the inline errors
        // current.
        emailField.addTextChangedListener(new FieldTextWatcher(emailField));
        passwordField.addTextChangedListener(new FieldTextWatcher(passwordField));

        // The org setting is compared case-insensitively with "true". When it matches, the
        // combined label replaces the email hint set just above.
        if (settings.getOrgSetting("alternateLoginSupport").equalsIgnoreCase("true")) {
            altLoginLabel = appLevel.getLocalizedString(R.string.email, "email") + "/" + settings.getOrgSetting("altLoginDispName");
            emailField.setHint(altLoginLabel);
        }

        // Hide social login unless enabled in settings
        separator.setVisibility(View.GONE);
        // Google login needs both the flag and a non-empty Android client id. The separator
        // becomes visible if either provider is enabled, but the coaching branch below hides it
        // again.
        if (settings.getOrgSetting("loginWithGoogle").equalsIgnoreCase("true")
                && !TextUtils.isEmpty(settings.getOrgSetting("googleLoginClientIdAndroid"))) {
            googleLoginButton.setVisibility(View.VISIBLE);
            setupGoogleLogin();
            separator.setVisibility(View.VISIBLE);
        }

        // Show Facebook button if enabled in settings
        if (settings.getOrgSetting("loginWithFb").equalsIgnoreCase("true")) {
            fbLoginButton.setVisibility(View.VISIBLE);
            separator.setVisibility(View.VISIBLE);
            // setupFacebookLogin also signs out of Google through the helper.
            setupFacebookLogin();
        }

        // The institute login button is hidden without any condition.
        instituteLoginButton.setVisibility(View.GONE);

        TextView mAdditionalRemarks = findViewById(R.id.additional_remark);

        // The additional remark is shown only when the packageName string resource contains the
        // given substring.
        String packageName = getResources().getString(R.string.packageName);
        if (packageName.contains("exampleacademy")) {
            mAdditionalRemarks.setVisibility(View.VISIBLE);
        } else {
            mAdditionalRemarks.setVisibility(View.GONE);
        }
        appType = settings.getAppType();

        // The coaching app type hides sign-up and the separator, and always replaces goToTab with
        // the default library, even one passed in by extra. Other app types keep a non-empty
        // extra, and fill an empty one with the landing screen only when V2 is enabled.
        if (settings.getAppType().equals("coaching")) {
            signUpLayout.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
            goToTab = AppUtils.getDefaultLibrary(this);
        } else {
            if (goToTab == null || goToTab.isEmpty()) {
                if (settings.isV2Enabled()) {
                    goToTab = AppUtils.getLandingScreen(this);
                }
            }
        }

        // Click listeners are attached only after every field they read has been set above.
        googleLoginButton.setOnClickListener(v -> onGoogleLoginClicked(v));
        fbLoginButton.setOnClickListener(v -> onFacebookLoginClicked(v));
        instituteLoginButton.setOnClickListener(v -> onInstituteLoginClicked(v));
        loginButton.setOnClickListener(v -> onLoginClicked(v));
        forgotPassword.setOnClickListener(v -> onForgotPasswordClicked(v));
        signUpLayout.setOnClickListener(v -> onSignUpClicked(v));

        // Shows the message the launcher passed in ERROR_MESSAGE; a null or empty message shows
        // nothing.
        if (errorMessage != null && errorMessage.length() > 0)
            AppUtils.showAlertDialog(this,
                    appLevel.getLocalizedString(R.string.error, "error"), errorMessage);
    }

    @Override
    public void onDestroy() {
        progressDialog = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Password login. doInBackground gets [identifier, password] and returns "true", "403" or
     * "false". onPostExecute acts on that result on the main thread.
     */
    private class LoginTask extends AsyncTask<String, String, String> {
        /**
         * A placeholder with an empty body, so the status checks below run on it when httpPost
         * throws.
         */
        ApiResponse apiResponse = new ApiResponse("", AppUtils.retryCount);
        String email = "", password = "";
        int errorCode = 0;
        /**
         * Filled from a 403 body and shown in the error dialog. It hides the activity's field of
         * the same name.
         */
        String errorMessage;

        @Override
        protected String doInBackground(String... params) {
            Map<String, String> postParams = new HashMap<>();

            if (altLoginLabel.length() != 0
                    && params[0].indexOf('@') <= 0) {
                postParams.put("email", params[0]);
                settings.setLoginEmail(params[0]);
            } else {
                email = settings.getEmailPrefix() + "-" + params[0];
                settings.setLoginEmail(email);
                postParams.put("email", email);
            }
            password = params[1];
            postParams.put("password", password);

            // The same device fields are sent with every login request, social ones included.
            postParams.put("app", "android");
            postParams.put("model", appLevel.getDeviceUuid());
            postParams.put("deviceId", AppUtils.getDeviceId(LoginScreenActivity.this));
            postParams.put("osversion", appLevel.getClientVersion());
            // pubId is added only when it is non-empty.
            if (settings.getPubId().length() > 0) {
                postParams.put("pubId", settings.getPubId());
            }

            try {
                // An I/O or state failure is only printed, so the placeholder response decides the
                // result below.
                apiResponse = ApiClient.httpPost("login", postParams);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }

            try {
                // A 200 reply must contain _id, userId and authToken; getString throws if one is
                // missing, and the outer catch then returns "false". The microservice and
                // community tokens use optString and become empty strings when absent.
                if (apiResponse.getStatusCode() == HttpURLConnection.HTTP_OK) {
                    JSONObject jsonObject = new JSONObject(apiResponse.getBody());
                    if (jsonObject.has("userEmail")) {
                        email = jsonObject.getString("userEmail");
                    }
                    appLevel.setOrganisationId(jsonObject.getString("_id"));
                    appLevel.setUserId(jsonObject.getString("userId"));
                    appLevel.setSessionToken(jsonObject.getString("authToken"));
                    appLevel.setMicroToken(jsonObject.optString("microserviceAuthToken"));
                    appLevel.setCommunityToken(jsonObject.optString("communityToken"));

                    if (jsonObject.has("booksLastReadLocation")) {
                        settings.setBooksLastReadLocation(jsonObject.getJSONObject("booksLastReadLocation").toString());
                    }
                    // downloadedBooks wins over downloadedCourses; only one of the two is stored
                    // for a given reply.
                    if (jsonObject.has("downloadedBooks")) {
                        settings.setDownloadedBooks(jsonObject.getJSONArray("downloadedBooks").toString());
                        settings.restoreDownloadedBooks(LoginScreenActivity.this, jsonObject.getString("userId"));
                    } else if (jsonObject.has("downloadedCourses")) {
                        settings.setDownloadedCourses(jsonObject.getJSONArray("downloadedCourses").toString());
                    }
                    // The saved email is userEmail from the reply when present; otherwise it is
                    // the prefixed value, or empty in the alternate-identifier branch. The phone
                    // defaults to an empty string.
                    settings.saveLoginDetails(email, password, jsonObject.optString("phone", ""), "", jsonObject.getString("userId"), jsonObject.getString("authToken"));
                    AppUtils.registerFcmToken(settings.getPushToken());
                    // The map is cleared so the profile GET sends no parameters. apiResponse is
                    // reset so that, if this call throws, the login reply's 200 is not read again
                    // as the profile status.
                    postParams.clear();
                    apiResponse = new ApiResponse("", AppUtils.retryCount);
                    try {
                        apiResponse = ApiClient.httpGet("user/getById", postParams);
                    } catch (IllegalStateException | IOException e) {
                        e.printStackTrace();
                    }
                    // "true" needs both requests to succeed; the whole profile JSON is stored as a
                    // string.
                    if (apiResponse.getStatusCode() == HttpURLConnection.HTTP_OK) {
                        jsonObject = new JSONObject(apiResponse.getBody());
                        if (jsonObject.has("loginToken")) {
                            settings.setLoginToken(jsonObject.getString("loginToken"));
                        }
                        settings.setUserDetails(jsonObject.toString());
                        return "true";
                    } else {
                        return "false";
                    }
                } else if (apiResponse.getStatusCode() == HttpURLConnection.HTTP_FORBIDDEN) {
                    // The message and errorCode keys must both be in the 403 body; if either is
                    // missing, getString or getInt throws and the result becomes "false".
                    errorMessage = new JSONObject(apiResponse.getBody()).getString("message");
                    errorCode = new JSONObject(apiResponse.getBody()).getInt("errorCode");
                    return "403";
                } else {
                    return "false";
                }
            } catch (Exception e) {
                // Catches everything, including malformed JSON from the server, and turns it into
                // "false".
                e.printStackTrace();
                return "false";
            }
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

            // finish() is called first; the activity starts below still go ahead because finishing
            // is not immediate. When Segment is enabled, the user is identified and a user_sign_in
            // event is tracked with the current time in dd/MM/yyyy hh:mm aaa format.
            if (result.equals("true")) {
                finish();
                if (appLevel.isSegmentEnabled()) {
                    Analytics.with(LoginScreenActivity.this).identify(
                            appLevel.getUserId(),
                            new Traits().putEmail(settings.getUserEmail()).putName(settings.getUserDetail("fname")).putPhone(settings.getUserDetail("phone"))
                                    .putCreatedAt(AppUtils.formatTimestamp(System.currentTimeMillis(), "dd/MM/yyyy hh:mm aaa")),
                            null);
                    Analytics.with(LoginScreenActivity.this).track("user_sign_in", new Properties()
                            .putValue("userId", appLevel.getUserId())
                            .putValue("createdAt", AppUtils.formatTimestamp(System.currentTimeMillis(), "dd/MM/yyyy hh:mm aaa"))
                            .putValue("deviceCategory", settings.getPreference("device_category"))
                            .putValue("deviceType", "Android")
                    );
                }
                // With no saved download path, the default directory is used, with every
                // "Download" in it rewritten to ".Download" unless ".Download" is already there.
                // Example: "/x/Download" becomes "/x/.Download". The path is saved and restoration
                // marked only if the user's folder exists and at least one book was recorded;
                // otherwise this branch runs again at the next login.
                if (settings.getDownloadPath("").isEmpty()) {
                    String appDir = DownloadUtils.getDownloadDirectory(LoginScreenActivity.this);

                    if (!appDir.contains(".Download")) {
                        appDir = appDir.replace("Download", ".Download");
                    }

                    String userDownloadDir = appDir + "/" + appLevel.getUserId();
                    File downloadRootDir = new File(userDownloadDir);
                    if (downloadRootDir.exists()) {
                        if (syncDownloadedBooks(downloadRootDir)) {
                            settings.setDownloadPath(appDir, "");
                            settings.markDownloadsRestored();
                        }
                    }
                } else {
                    // With a saved path, the user id is appended unless the path already contains
                    // it. A rescan runs only when the disk holds more book folders than the
                    // recorded count. Example: 5 folders against 3 recorded triggers a sync; 3
                    // against 3 does nothing.
                    int downloadCount = DownloadUtils.getDownloadCount(settings);
                    String downloadRoot = settings.getDownloadPath("");
                    if (downloadRoot.contains(appLevel.getUserId())) {
                        ;
                    } else {
                        downloadRoot = settings.getDownloadPath("") + "/" + appLevel.getUserId();
                    }
                    File downloadRootDir = new File(downloadRoot);
                    if (downloadRootDir.exists()) {
                        int dirCount = countDownloadDirs(downloadRootDir);
                        if (dirCount > downloadCount) {
                            syncDownloadedBooks(downloadRootDir);
                        }
                    }
                }

                // Routing after success, in priority order: course URL to the course landing
                // screen; cart "true" to billing; bookEntityFlag false to home; otherwise only
                // finish.
                if (courseWebUrl != null) {
                    Intent intent = AppUtils.getCourseLandingIntent(LoginScreenActivity.this);
                    intent.putExtra("COURSE_WEB_URL", courseWebUrl);
                    startActivity(intent);
                } else {
                    if (cartReady.equals("true")) {
                        Intent intent = new Intent(LoginScreenActivity.this, BillingDetailsActivity.class);
                        startActivity(intent);
                    } else if (!bookEntityFlag) {
                        Intent intent = new Intent(LoginScreenActivity.this, HomeActivity.class);
                        // NEW_TASK together with CLEAR_TASK makes HomeActivity the root of a fresh
                        // task and discards the existing back stack.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("IS_FROM_LOGIN_REGISTER", true);
                        intent.putExtra("GO_TO_TAB", goToTab);
                        startActivity(intent);
                    }
                    finish();
                }
            } else if (result.equals("404")) {
                // A "404" result shows the wrong-credentials toast, worded with the combined label
                // when alternate login is on.
                String errorMsg = (altLoginLabel.length() == 0) ? appLevel.getLocalizedString(R.string.wrong_email_or_password_msg, "wrong_email_or_password_msg") :
                        appLevel.getLocalizedFormat(R.string.wrong_email_or_password_parameterized_msg,
                                "wrong_email_or_password_parameterized_msg", altLoginLabel);
                Toast.makeText(LoginScreenActivity.this, errorMsg, Toast.LENGTH_LONG).show();
            } else if (result.equals("403") && !isFinishing()) {
                // errorCode 100 or 102, or the coaching app type, shows a plain alert with the
                // server message. Any other code offers sign-up or try again.
                if (errorCode == 100 || errorCode == 102 || appType.equals("coaching")) {
                    AppUtils.showAlertDialog(LoginScreenActivity.this,
                            appLevel.getLocalizedString(R.string.error, "error"),
                            errorMessage);
                } else {
                    new AlertDialog.Builder(LoginScreenActivity.this)
                            .setTitle(appLevel.getLocalizedString(R.string.authentication_error, "authentication_error"))
                            .setMessage(errorMessage)
                            .setCancelable(true)
                            .setPositiveButton(appLevel.getLocalizedString(R.string.signup, "signup"), (dialog, which) -> onSignUpChosen(dialog, which))
                            .setNegativeButton(appLevel.getLocalizedString(R.string.try_again, "try_again"), (dialog, which) -> onTryAgainChosen(dialog, which))
                            .show();
                }
            } else {
                Toast.makeText(LoginScreenActivity.this,
                        appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"),
                        Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Sends the same extras as onSignUpClicked, but this screen is not finished, so it stays
         * beneath the sign-up screen.
         */
        private void onSignUpChosen(DialogInterface dialog, int which) {
            dialog.dismiss();
            Intent intent = new Intent(LoginScreenActivity.this, UserSignUpActivity.class);
            intent.putExtra("IS_CART_READY", cartReady);
            intent.putExtra("BOOK_ENTITY_FLAG", bookEntityFlag);
            intent.putExtra("GO_TO_TAB", goToTab);
            if (courseWebUrl != null) {
                intent.putExtra("COURSE_WEB_URL", courseWebUrl);
            }
            startActivity(intent);
        }

        /**
         * Only closes the dialog; the typed email and password stay in the fields.
         */
        private void onTryAgainChosen(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(LoginScreenActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(appLevel.getLocalizedString(R.string.loading, "loading"));
            }
            if (!progressDialog.isShowing())
                progressDialog.show();
        }
    }

    /**
     * Password reset. doInBackground gets [email] and returns "true" for an HTTP 200 and "500" for
     * any other status. onPostExecute turns that into an alert, or a toast when the activity is
     * finishing.
     */
    private class ResetPasswordTask extends AsyncTask<String, Void, String> {
        String email = "";
        String msg = "";

        @Override
        protected String doInBackground(String... params) {
            ApiResponse apiResponse = new ApiResponse("", AppUtils.retryCount);
            Map<String, String> postParams = new HashMap<>();
            String apiEndPoint;
            // The V2 setting selects between the v2 and v1 reset endpoints.
            if (settings.isV2Enabled()) {
                apiEndPoint = "users/resetPassword/v2";
            } else {
                apiEndPoint = "users/resetPassword/v1";
            }

            // The org prefix is always added here, even when alternate login is on, unlike
            // LoginTask.
            String endPrefix = settings.getEmailPrefix() + "-";

            postParams.put("email", endPrefix + params[0]);
            try {
                apiResponse = ApiClient.httpPost(apiEndPoint, postParams);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }
            // A 200 status alone makes the result "true"; a body that fails to parse only leaves
            // email and msg at their defaults.
            if (apiResponse.getStatusCode() == HttpURLConnection.HTTP_OK) {
                try {
                    JSONObject jsonObject = new JSONObject(apiResponse.getBody());
                    // A status of "123" sets the valid-user message, but a "message" key checked
                    // later overrides it, so the server text wins when both are present.
                    if (jsonObject.has("status") && jsonObject.getString("status").equals("123")) {
                        msg = appLevel.getLocalizedString(R.string.valid_user_alert, "valid_user_alert");
                    }
                    if (jsonObject.has("email"))
                        email = jsonObject.getString("email");
                    if (jsonObject.has("message"))
                        msg = jsonObject.getString("message");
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

            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
            String title = appLevel.getLocalizedString(R.string.error, "error");
            String errMsg = appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong");
            if (result.equals("true")) {
                // With no email in the reply, the success text uses the current field text. The
                // server message, if any, replaces the formatted success text.
                if (email.isEmpty()) {
                    email = emailField.getText().toString().trim();
                }
                errMsg = (msg.isEmpty()) ?
                        appLevel.getLocalizedFormat(R.string.reset_password_success_msg, "reset_password_success_msg", email) :
                        msg;
                // A finishing activity cannot host the alert, so the message becomes a toast and
                // the method returns early.
                if (isFinishing()) {
                    Toast.makeText(LoginScreenActivity.this, errMsg, Toast.LENGTH_LONG).show();
                    return;
                }
                title = appLevel.getLocalizedString(R.string.reset_password, "reset_password");
            } else if (result.equals("500")) {
                errMsg = appLevel.getLocalizedString(R.string.no_user_exist_msg, "no_user_exist_msg");
            }

            AppUtils.showAlertDialog(LoginScreenActivity.this, title, errMsg);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(LoginScreenActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(appLevel.getLocalizedString(R.string.resetting_password, "resetting_password"));
            }
            if (!progressDialog.isShowing())
                progressDialog.show();
        }
    }

    /* AsyncTask to log in with a Google or Facebook account */
    private class SocialLoginTask extends AsyncTask<String, String, String> {
        /**
         * Social login. doInBackground gets [group, id or token, token] and returns
         * "status_new_account", "true", "403" or "false". A placeholder response with an empty
         * body covers a request that throws.
         */
        ApiResponse apiResponse = new ApiResponse("", AppUtils.retryCount);
        int errorCode = 0;
        /**
         * These fields keep the reply's details and the provider credentials so onPostExecute can
         * pass them to sign-up for a new account.
         */
        String email = "", firstName = "", loginGroup = "";
        String facebookUserId = "", facebookAccessToken = "", idToken ="";
        String errorMessage;

        /**
         * Group "fb" sends userID and accessToken from params[1] and params[2]. Any other group
         * sends params[1] as id_token.
         */
        @Override
        protected String doInBackground(String... params) {
            Map<String, String> postParams = new HashMap<>();
            loginGroup = params[0];
            postParams.put("group", params[0]);
            if (params[0].equals("fb")) {
                postParams.put("userID", params[1]);
                postParams.put("accessToken", params[2]);
                facebookUserId = params[1];
                facebookAccessToken = params[2];
            } else {
                idToken = params[1];
                postParams.put("id_token", idToken);
            }

            postParams.put("app", "android");
            postParams.put("model", appLevel.getDeviceUuid());
            postParams.put("deviceId", AppUtils.getDeviceId(LoginScreenActivity.this));
            postParams.put("osversion", appLevel.getClientVersion());
            if (settings.getPubId().length() > 0) {
                postParams.put("pubId", settings.getPubId());
            }

            try {
                apiResponse = ApiClient.httpPost("login", postParams);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }
            try {
                if (apiResponse.getStatusCode() == HttpURLConnection.HTTP_OK) {
                    JSONObject jsonObject = new JSONObject(apiResponse.getBody());

                    // A reply with newAccount true stores no tokens; it only keeps the email and
                    // first name, if present, and hands off to sign-up.
                    if (jsonObject.has("newAccount") && jsonObject.getBoolean("newAccount")) {
                        if (jsonObject.has("email")) {
                            email = jsonObject.getString("email");
                        }
                        if (jsonObject.has("fname")) {
                            firstName = jsonObject.getString("fname");
                        }
                        return "status_new_account";
                    } else {
                        if (jsonObject.has("userEmail")) {
                            email = jsonObject.getString("userEmail");
                        }
                        appLevel.setOrganisationId(jsonObject.getString("_id"));
                        appLevel.setUserId(jsonObject.getString("userId"));
                        appLevel.setSessionToken(jsonObject.getString("authToken"));
                        appLevel.setMicroToken(jsonObject.optString("microserviceAuthToken"));
                        appLevel.setCommunityToken(jsonObject.optString("communityToken"));

                        if (jsonObject.has("booksLastReadLocation")) {
                            settings.setBooksLastReadLocation(jsonObject.getJSONObject("booksLastReadLocation").toString());
                        }
                        if (jsonObject.has("downloadedBooks")) {
                            settings.setDownloadedBooks(jsonObject.getJSONArray("downloadedBooks").toString());
                            settings.restoreDownloadedBooks(LoginScreenActivity.this, jsonObject.getString("userId"));
                        } else if (jsonObject.has("downloadedCourses")) {
                            settings.setDownloadedCourses(jsonObject.getJSONArray("downloadedCourses").toString());
                        }
                        // Saves the group string ("fb" or "google") as the second value and does
                        // not send a password. The login email is set here from the reply, not
                        // before the request as LoginTask does.
                        settings.saveSocialLoginDetails(email, params[0], jsonObject.optString("phone", ""), "", jsonObject.getString("userId"), jsonObject.getString("authToken"));
                        settings.setLoginEmail(email);
                        AppUtils.registerFcmToken(settings.getPushToken());
                        // As in LoginTask, the map is cleared and the response reset so a failed
                        // profile GET cannot reuse the login status.
                        postParams.clear();
                        apiResponse = new ApiResponse("", AppUtils.retryCount);
                        try {
                            apiResponse = ApiClient.httpGet("user/getById", postParams);
                        } catch (IllegalStateException | IOException e) {
                            e.printStackTrace();
                        }
                        if (apiResponse.getStatusCode() == HttpURLConnection.HTTP_OK) {
                            jsonObject = new JSONObject(apiResponse.getBody());
                            if (jsonObject.has("loginToken")) {
                                settings.setLoginToken(jsonObject.getString("loginToken"));
                            }
                            settings.setUserDetails(jsonObject.toString());
                            return "true";
                        } else {
                            return "false";
                        }
                    }
                } else if (apiResponse.getStatusCode() == HttpURLConnection.HTTP_FORBIDDEN) {
                    // The keys are read only when the raw body text contains them. If they are
                    // absent, errorMessage stays null and errorCode stays 0.
                    if (apiResponse.getBody().contains("message"))
                        errorMessage = new JSONObject(apiResponse.getBody()).getString("message");
                    if (apiResponse.getBody().contains("errorCode"))
                        errorCode = new JSONObject(apiResponse.getBody()).getInt("errorCode");
                    return "403";
                } else {
                    return "false";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "false";
            }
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
            if (result.equals("status_new_account")) {
                Intent intent = new Intent(LoginScreenActivity.this, UserSignUpActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("group", loginGroup);
                intent.putExtra("FNAME", firstName);
                intent.putExtra("EMAIL_ID", email);
                if (loginGroup.equals("fb")) {
                    intent.putExtra("userID", facebookUserId);
                    intent.putExtra("accessToken", facebookAccessToken);
                } else {
                    intent.putExtra("id_token", idToken);
                }
                startActivity(intent);
                finish();
            } else if (result.equals("true")) {
                // The success path matches LoginTask's: analytics, download reconciliation, then
                // routing by course URL, cart and book flag.
                finish();
                if (appLevel.isSegmentEnabled()) {
                    Analytics.with(LoginScreenActivity.this).identify(
                            appLevel.getUserId(),
                            new Traits().putEmail(settings.getUserEmail()).putName(settings.getUserDetail("fname")).putPhone(settings.getUserDetail("phone"))
                                    .putCreatedAt(AppUtils.formatTimestamp(System.currentTimeMillis(), "dd/MM/yyyy hh:mm aaa")),
                            null);
                    Analytics.with(LoginScreenActivity.this).track("user_sign_in", new Properties()
                            .putValue("userId", appLevel.getUserId())
                            .putValue("createdAt", AppUtils.formatTimestamp(System.currentTimeMillis(), "dd/MM/yyyy hh:mm aaa"))
                            .putValue("deviceCategory", settings.getPreference("device_category"))
                            .putValue("deviceType", "Android")
                    );
                }
                // Same reconciliation as in LoginTask: the default ".Download" directory when no
                // path is saved, or a rescan when more folders are on disk than are recorded.
                if (settings.getDownloadPath("").isEmpty()) {
                    String appDir = DownloadUtils.getDownloadDirectory(LoginScreenActivity.this);

                    if (!appDir.contains(".Download")) {
                        appDir = appDir.replace("Download", ".Download");
                    }

                    String userDownloadDir = appDir + "/" + appLevel.getUserId();
                    File downloadRootDir = new File(userDownloadDir);
                    if (downloadRootDir.exists()) {
                        if (syncDownloadedBooks(downloadRootDir)) {
                            settings.setDownloadPath(appDir, "");
                            settings.markDownloadsRestored();
                        }
                    }
                } else {
                    int downloadCount = DownloadUtils.getDownloadCount(settings);
                    String downloadRoot = settings.getDownloadPath("");
                    if (downloadRoot.contains(appLevel.getUserId())) {
                        ;
                    } else {
                        downloadRoot = settings.getDownloadPath("") + "/" + appLevel.getUserId();
                    }
                    File downloadRootDir = new File(downloadRoot);
                    if (downloadRootDir.exists()) {
                        int dirCount = countDownloadDirs(downloadRootDir);
                        if (dirCount > downloadCount) {
                            syncDownloadedBooks(downloadRootDir);
                        }
                    }
                }

                // The routing priority is the same as in LoginTask: course URL, then cart, then
                // home unless bookEntityFlag is set.
                if (courseWebUrl != null) {
                    Intent intent = AppUtils.getCourseLandingIntent(LoginScreenActivity.this);
                    intent.putExtra("COURSE_WEB_URL", courseWebUrl);
                    startActivity(intent);
                } else {
                    if (cartReady.equals("true")) {
                        Intent intent = new Intent(LoginScreenActivity.this, BillingDetailsActivity.class);
                        startActivity(intent);
                    } else if (!bookEntityFlag) {
                        Intent intent = new Intent(LoginScreenActivity.this, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("IS_FROM_LOGIN_REGISTER", true);
                        intent.putExtra("GO_TO_TAB", goToTab);
                        startActivity(intent);
                    }
                    finish();
                }
            } else if (result.equals("404")) {
                String errorMsg = (altLoginLabel.length() == 0) ? appLevel.getLocalizedString(R.string.wrong_email_or_password_msg, "wrong_email_or_password_msg") :
                        appLevel.getLocalizedFormat(R.string.wrong_email_or_password_parameterized_msg,
                                "wrong_email_or_password_parameterized_msg", altLoginLabel);
                Toast.makeText(LoginScreenActivity.this, errorMsg, Toast.LENGTH_LONG).show();
            } else if (result.equals("403") && !isFinishing()) {
                if (errorCode == 100 || errorCode == 102 || appType.equals("coaching")) {
                    AppUtils.showAlertDialog(LoginScreenActivity.this,
                            appLevel.getLocalizedString(R.string.error, "error"),
                            errorMessage);
                } else {
                    new AlertDialog.Builder(LoginScreenActivity.this)
                            .setTitle(appLevel.getLocalizedString(R.string.authentication_error, "authentication_error"))
                            .setMessage(errorMessage)
                            .setCancelable(true)
                            .setPositiveButton(appLevel.getLocalizedString(R.string.signup, "signup"), (dialog, which) -> onSignUpChosen(dialog, which))
                            .setNegativeButton(appLevel.getLocalizedString(R.string.try_again, "try_again"), (dialog, which) -> onTryAgainChosen(dialog, which))
                            .show();
                }
            } else {
                Toast.makeText(LoginScreenActivity.this,
                        appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"),
                        Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Opens sign-up with the routing extras and does not finish, so this screen stays beneath
         * it.
         */
        private void onSignUpChosen(DialogInterface dialog, int which) {
            dialog.dismiss();
            Intent intent = new Intent(LoginScreenActivity.this, UserSignUpActivity.class);
            intent.putExtra("IS_CART_READY", cartReady);
            intent.putExtra("BOOK_ENTITY_FLAG", bookEntityFlag);
            intent.putExtra("GO_TO_TAB", goToTab);
            if (courseWebUrl != null) {
                intent.putExtra("COURSE_WEB_URL", courseWebUrl);
            }
            startActivity(intent);
        }

        /**
         * Only closes the dialog so the user can choose a provider again.
         */
        private void onTryAgainChosen(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(LoginScreenActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(appLevel.getLocalizedString(R.string.loading, "loading"));
            }
            if (!progressDialog.isShowing())
                progressDialog.show();
        }
    }

    /**
     * Chooses a validator by the watched view's id after every edit. Views with other ids get no
     * check.
     */
    private class FieldTextWatcher implements TextWatcher {
        private View view;

        private FieldTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Matching on the id lets one watcher class serve both fields; the view is fixed when
            // the watcher is built.
            switch (view.getId()) {
                case R.id.emailId:
                    validateEmail();
                    break;
                case R.id.password:
                    validatePassword();
                    break;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
    }
}
