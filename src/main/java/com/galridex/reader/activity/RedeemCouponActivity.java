/*
 * Lets the user redeem a code typed into a field and reports the server's answer in a dialog.
 * onCreate reads the IS_WALLET extra and wires the apply button to onApplyClicked, which checks
 * for text and a network connection before calling redeemCoupon. redeemCoupon runs one AsyncTask:
 * onPreExecute shows a progress spinner on the button, doInBackground posts the code and turns the
 * JSON reply into a message, and onPostExecute resets the form and shows that message.
 * couponRedeemed carries success from the background step to the dialog's OK handler. On OK after
 * a success, wallet mode returns a result to the caller and other modes restart the home screen.
 */
package com.galridex.reader.activity;

import app.util.AppPreferences;
import app.util.AppUtils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.civilstaphimachal.courses.R;
import com.github.razir.progressbutton.ButtonTextAnimatorExtensionsKt;
import com.github.razir.progressbutton.DrawableButton;
import com.github.razir.progressbutton.DrawableButtonExtensionsKt;
import com.github.razir.progressbutton.ProgressButtonHolderKt;
import com.github.razir.progressbutton.ProgressParams;
import com.github.razir.progressbutton.TextChangeAnimatorParams;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.home.activities.HomeActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiResponse;

import home.HomeTab;

import kotlin.Unit;

public class RedeemCouponActivity extends AppCompatActivity {

    View couponContainer;
    private EditText couponEditText;
    private Button applyButton;
    private ApplicationLevel appLevel;
    private AppPreferences prefs;
    /**
     * Set only on the background thread when the reply's response is not "false", then read and
     * cleared by onDialogOk on the main thread after the dialog is shown.
     */
    private boolean couponRedeemed = false;
    /**
     * Comes from the IS_WALLET extra and defaults to false; it picks the endpoint, hint, success
     * text, and what OK and back do.
     */
    private boolean isWallet = false;
    private AlertDialog.Builder dialogBuilder;

    private void redeemCoupon(String code) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Restores the button to its localized "apply" label, replacing the spinner that
                // onPreExecute showed.
                applyButton.setEnabled(true);
                DrawableButtonExtensionsKt.hideProgress(applyButton, appLevel.getLocalizedString(R.string.apply, "apply"));
                // getCurrentFocus can return null when no view has focus, so the keyboard is
                // hidden only when a focused view exists.
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // The field is cleared whatever the outcome, so after a failed attempt the user
                // has to type the code again.
                couponEditText.setText("");
                couponEditText.setFocusable(true);
                applyButton.setPressed(false);
                applyButton.setEnabled(true);
                // The message can be empty when the reply has neither "error" nor "message" or
                // could not be parsed. The dialog cannot be cancelled, so it can only be closed
                // through onDialogOk.
                dialogBuilder = new AlertDialog.Builder(RedeemCouponActivity.this)
                        .setTitle("")
                        .setMessage(result)
                        .setCancelable(false)
                        .setPositiveButton(appLevel.getLocalizedString(us.zoom.core.R.string.ok, "ok"),
                                (dialog, which) -> onDialogOk(dialog, which));
                // Skips the dialog when the activity is already closing, because a dialog cannot
                // be shown on a window that is going away.
                if (!isFinishing()) {
                    dialogBuilder.show();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                applyButton.setPressed(true);
                DrawableButtonExtensionsKt.showProgress(applyButton, progressParams -> setupButtonProgress(progressParams));
                applyButton.setEnabled(false);
            }

            // The Kotlin lambda parameter expects a function that returns Unit, so Unit.INSTANCE
            // is returned.
            private Unit setupButtonProgress(ProgressParams progressParams) {
                progressParams.setProgressColor(Color.WHITE);
                progressParams.setGravity(DrawableButton.GRAVITY_CENTER);
                return Unit.INSTANCE;
            }

            @Override
            protected String doInBackground(Void... params) {
                String message = "";
                // If httpPost throws, this placeholder is what gets parsed below; the resulting
                // JSONException is caught, and message stays empty.
                ApiResponse response = new ApiResponse("", AppUtils.retryCount);
                Map<String, String> map = new HashMap<>();

                // There are three possible endpoints. A course platform in wallet mode uses
                // creditcodes/redeem, a course platform otherwise uses the v2 path, and any other
                // platform uses the v1 path.
                String apiStr = "";
                if (prefs.isCoursePlatform()) {
                    if (isWallet) {
                        apiStr = "creditcodes/redeem";
                    } else {
                        apiStr = "v2/coupans/code";
                    }
                } else {
                    apiStr = "v1/coupans/code";
                }

                // The code is sent exactly as typed, untrimmed, under the key "code".
                map.put("code", code);
                try {
                    response = ApiClient.httpPost(apiStr, map);
                } catch (IllegalStateException ise) {
                    ise.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    JSONObject jsonObject = new JSONObject(response.getBody());
                    // Only the literal string "false" counts as failure; any other value, such as
                    // "true", is treated as a success. If the "response" key is missing, getString
                    // throws, which lands in the catch and leaves message empty.
                    String resp = jsonObject.getString("response");
                    if (resp.equals("false")) {
                        if (jsonObject.has("error")) {
                            message = jsonObject.getString("error");
                        } else if (jsonObject.has("message")) {
                            message = jsonObject.getString("message");
                        }
                    } else {
                        message = isWallet ? appLevel.getLocalizedString(R.string.redeem_coupon_success_msg,
                                "redeem_coupon_success_msg") : appLevel.getLocalizedString(R.string.access_code_success_msg, "access_code_success_msg");
                        couponRedeemed = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return message;
            }

            // After a failure it only dismisses the dialog. After a success it first clears
            // couponRedeemed, then finishes this activity in one of two ways depending on
            // isWallet.
            private void onDialogOk(DialogInterface dialog, int which) {
                if (couponRedeemed) {
                    couponRedeemed = false;
                    if (isWallet) {
                        Intent intent = new Intent();
                        intent.putExtra("IS_COUPON_SUCCESS", true);
                        // Result code 100 with IS_COUPON_SUCCESS true is the success signal to the
                        // calling activity. onBackPressed sends the same code with false.
                        setResult(100, intent);
                        dialog.dismiss();
                        RedeemCouponActivity.this.finish();
                    } else {
                        Intent intent = new Intent(RedeemCouponActivity.this, HomeActivity.class);
                        // CLEAR_TASK with NEW_TASK starts HomeActivity as the root of a fresh
                        // task, which drops this activity and everything below it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The default library tab from AppUtils is used only when neither the
                        // storeCourses org flag nor the course platform is set; otherwise the
                        // LIBRARY tab is opened.
                        final boolean isEnabled = !prefs.isOrgFlag("storeCourses")
                                && !prefs.isCoursePlatform();
                        intent.putExtra("GO_TO_TAB", isEnabled ? AppUtils
                                .getDefaultLibrary(RedeemCouponActivity.this) :
                                HomeTab.LIBRARY.name());
                        dialog.dismiss();
                        RedeemCouponActivity.this.finish();
                        RedeemCouponActivity.this.startActivity(intent);
                    }
                } else {
                    dialog.dismiss();
                }
            }
        }.execute(null, null, null);
    }

    /**
     * Sets a 200 ms fade-in and fade-out for the button's text changes. It is static because it
     * touches no instance state.
     */
    private static Unit configureProgress(TextChangeAnimatorParams animatorParams) {
        animatorParams.setFadeInMills(200L);
        animatorParams.setFadeOutMills(200L);
        return Unit.INSTANCE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_coupon);
        appLevel = ApplicationLevel.getInstance();
        couponContainer = findViewById(R.id.coupom_container);
        couponEditText = (EditText) findViewById(R.id.redeemCoupanEditText);
        applyButton = (Button) findViewById(R.id.applyCouponButton);
        applyButton.setText(appLevel.getLocalizedString(R.string.apply, "apply"));
        couponEditText.setHint(appLevel.getLocalizedString(R.string.accesscodeenter, "accesscodeenter"));
        // The button is bound to this activity before the click listener is attached, and that
        // listener is the only thing that can trigger showProgress. Detaching before attaching
        // leaves just one text animator on the button.
        ProgressButtonHolderKt.bindProgressButton(this, applyButton);
        ButtonTextAnimatorExtensionsKt.detachTextChangeAnimator(applyButton);
        ButtonTextAnimatorExtensionsKt.attachTextChangeAnimator(applyButton, animatorParams -> configureProgress(animatorParams));
        prefs = AppPreferences.getInstance(this);
        // When the extra is missing, isWallet keeps its false default, and the access-code hint
        // set above stays in place.
        if (getIntent().hasExtra("IS_WALLET")) {
            isWallet = getIntent().getBooleanExtra("IS_WALLET", false);
        }
        if (isWallet) {
            couponEditText.setHint(appLevel.getLocalizedString(R.string.enter_credit_code, "enter_credit_code"));
        }
        applyButton.setOnClickListener(this::onApplyClicked);
    }

    /**
     * Empty input shows a toast worded for the current mode, and a missing network shows a
     * no-internet toast. In both cases no request is made and the button stays enabled.
     */
    private void onApplyClicked(View view) {
        String message = "";
        if (couponEditText.getText().toString().length() > 0) {
            if (AppUtils.isNetworkConnected(this)) {
                applyButton.setEnabled(false);
                redeemCoupon(couponEditText.getText().toString());
            } else {
                message = appLevel.getLocalizedString(R.string.nointernet, "nointernet");
                Toast.makeText(RedeemCouponActivity.this, message, Toast.LENGTH_LONG).show();
            }
        } else {
            if (isWallet) {
                message = appLevel.getLocalizedString(R.string.enter_credit_code_msg,
                        "enter_credit_code_msg");
            } else {
                message = appLevel.getLocalizedString(R.string.enter_access_code_msg,
                        "enter_access_code_msg");
            }
            Toast.makeText(RedeemCouponActivity.this, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu is empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // In wallet mode the caller is given IS_COUPON_SUCCESS false with result code 100 before
        // the default back handling runs.
        if (isWallet) {
            Intent intent = new Intent();
            intent.putExtra("IS_COUPON_SUCCESS", false);
            setResult(100, intent);
            finish();
        }
        super.onBackPressed();
    }
}
