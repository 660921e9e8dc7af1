/*
 * Runs an SSLCommerz checkout for an order whose details arrive as intent extras. onCreate reads
 * the order, buyer and promo data, formats the amount and starts SessionFetchTask, which asks the
 * API for a gateway session off the main thread and stores its redirect URL. Only when that
 * succeeds does loadPaymentPage open the URL in a WebView with a JavaScript bridge. The hosted
 * page then calls cancel, failure or success, and success forwards the order details to
 * PostPaymentActivity.
 */
package com.galridex.reader.activity;

import app.util.AppPreferences;
import app.util.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiResponse;

public class SslCommerzActivity extends BasePaymentActivity {

    private ProgressBar progressBar;
    private WebView webView;
    private String orderId, customerName, emailId, phoneNumber, promoCode;
    private String promoCodeId, currencySymbol, totalPayableAmount,itemIds;
    private Double promoDiscount;
    private Context context;
    private ApplicationLevel applicationLevel;
    private int itemCount;
    /**
     * Set only by SessionFetchTask when the session response reports success; loadPaymentPage is
     * reached only on that path, so the URL is filled before the WebView reads it.
     */
    private String redirectUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_stack);
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        promoCode = "";
        promoCodeId = "";
        emailId = "";
        phoneNumber = "";
        customerName = "";
        currencySymbol = "";
        itemIds = "";
        applicationLevel = ApplicationLevel.getInstance();
        context = this;
        Intent intent = getIntent();
        emailId = intent.getStringExtra("EMAIL_ID");
        phoneNumber = intent.getStringExtra("PHONE_NUMBER");
        customerName = intent.getStringExtra("NAME");
        promoCode = intent.getStringExtra("PROMO_CODE");
        promoCodeId = intent.getStringExtra("PROMO_CODE_ID");
        orderId = intent.getStringExtra("ORDER_ID");
        // Defaults to 1 when the caller sends no item count.
        itemCount = intent.getIntExtra("ITEM_COUNT", 1);
        itemIds=intent.getStringExtra("ITEM_IDS");
        // Locale.US keeps the decimal separator a period on any device, so the string can later go
        // through Double.parseDouble; the optional integer digit means 12.5 becomes "12.50" but
        // 0.5 becomes ".50".
        DecimalFormat decimalFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        promoDiscount = intent.getDoubleExtra("PROMO_DISCOUNT", 0d);
        totalPayableAmount = decimalFormat.format(intent.getDoubleExtra("TOTAL_PAYABLE_AMOUNT", 0d));
        // An empty organisation currency code falls back to the bundled currency_symbol string;
        // the value is only concatenated into display text.
        currencySymbol = AppPreferences.getInstance(this).getOrgCurrencyCode();
        if (currencySymbol.isEmpty()) {
            currencySymbol = getResources().getString(R.string.currency_symbol);
        }
        // Nothing is shown in the WebView until this task reports success.
        new SessionFetchTask().execute();
    }

    private void loadPaymentPage() {
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        // Clearing history and cache together with LOAD_NO_CACHE makes each checkout fetch the
        // gateway page fresh instead of from an earlier load.
        webView.clearHistory();
        webView.clearCache(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(false);
        // The progress bar made visible by SessionFetchTask is hidden only once the gateway page
        // has finished loading.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        // The payment page reports its outcome through this bridge
        webView.addJavascriptInterface(new PaymentJsBridge(context), "SSLCOMMERZ");
        webView.loadUrl(redirectUrl);
    }

    /**
     * Exposed to the page's JavaScript as SSLCOMMERZ; only methods annotated with
     * JavascriptInterface are callable from the page.
     */
    public class PaymentJsBridge {
        Context context;

        /**
         * Instantiate the interface and set the context
         */
        PaymentJsBridge(Context c) {
            context = c;
        }

        /**
         * Cancel and failure both close the activity without passing any result back.
         */
        @JavascriptInterface
        public void cancel() {
            finish();
        }

        @JavascriptInterface
        public void failure() {
            finish();
        }

        @JavascriptInterface
        public void success() {

            // Clears the stored utm_params preference once a payment succeeds.
            AppPreferences.getInstance(SslCommerzActivity.this).setStringPref("utm_params", "");

            String paymentSuccessMsg = applicationLevel.getLocalizedFormat(R.string.payment_success_msg,
                    "payment_success_msg", currencySymbol, totalPayableAmount);

            Intent intent = new Intent(SslCommerzActivity.this, PostPaymentActivity.class);
            intent.putExtra("ORDER_ID", orderId);
            intent.putExtra("RESPONSE", "success");
            intent.putExtra("MESSAGE", paymentSuccessMsg);
            intent.putExtra("PROMO_CODE", promoCode);
            intent.putExtra("PROMO_CODE_ID", promoCodeId);
            intent.putExtra("PROMO_DISCOUNT", promoDiscount);
            // Turns the formatted amount back into a double, so "12.50" gives 12.5, while
            // SUB_TOTAL keeps the display string with the currency prefix.
            intent.putExtra("TOTAL_PAYABLE_AMOUNT", Double.parseDouble(totalPayableAmount));
            intent.putExtra("SUB_TOTAL", currencySymbol + totalPayableAmount);
            intent.putExtra("EMAIL_ID", emailId);
            intent.putExtra("NAME", customerName);
            intent.putExtra("PHONE_NUMBER", phoneNumber);
            intent.putExtra("PAYMENT_GATEWAY", "sslcommerz");
            intent.putExtra("ITEM_COUNT", itemCount);
            intent.putExtra("ITEM_IDS", itemIds);
            // The ITEMS list is taken unchanged from this activity's own launch intent.
            intent.putExtra("ITEMS", SslCommerzActivity.this.getIntent().getParcelableArrayListExtra("ITEMS"));
            startActivity(intent);
            // Finishing after starting PostPaymentActivity removes the checkout page from the back
            // stack.
            finish();
        }
    }

    /**
     * Returns a string code: "true" when a redirect URL was obtained, "400" for a bad request
     * whose body is the message, and "false" for everything else.
     */
    private class SessionFetchTask extends AsyncTask<Void, Void, String> {

        /**
         * Filled only with the body of a 400 response and read in onPostExecute.
         */
        String errorMessage = "";

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            String apiPath;
            apiPath = "/sslcommerz/" + orderId + "/session/get";

            Map<String, String> params1 = new HashMap<>();
            ApiResponse apiResponse = new ApiResponse("", AppUtils.retryCount);
            // If httpGet throws, the initially built ApiResponse is kept and its status code
            // decides the branch below.
            try {
                apiResponse = ApiClient.httpGet(apiPath, params1);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }
            if (apiResponse.getStatusCode() == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(apiResponse.getBody());
                    // A 200 response still counts as failure unless its status field equals
                    // success ignoring case; a missing field or malformed body throws
                    // JSONException and also yields false.
                    if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                        redirectUrl = jsonObject.getString("redirectGatewayURL");
                        return "true";

                    } else {
                        return "false";
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    return "false";
                }
            } else {
                if (apiResponse.getStatusCode() == 400) {
                    errorMessage = apiResponse.getBody();
                    return "400";
                } else {
                    return "false";
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (result.equals("true")) {
                loadPaymentPage();
            } else {
                // A 400 with a message hides the progress bar and shows the server text but keeps
                // the activity open; a 400 with an empty body, like any other failure, shows the
                // generic message and closes the activity.
                if (result.equals("400") && !errorMessage.isEmpty()) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, applicationLevel.getLocalizedString(
                            R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }
    }
}
