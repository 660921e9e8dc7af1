/*
 * Runs a FedaPay checkout in a WebView. onCreate copies the buyer, promo and order details from
 * the launching intent into fields and starts TokenRequestTask, which asks the backend for a
 * payment token for orderId. Only when that succeeds does the task build paymentUrl and call
 * loadPaymentPage. That method configures the WebView and exposes FedaPayJsBridge to the page. The
 * page then reports the outcome through the bridge: success hands the order data on to
 * PostPaymentActivity, while cancel and failure just close the screen.
 */
package com.galridex.reader.activity;

import app.util.AppUtils;
import util.PreferenceHelper;

import android.content.Intent;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiResponse;

public class FedaPayActivity extends BasePaymentActivity {

    private ApplicationLevel appLevel;
    private ProgressBar progressBar;
    private WebView webView;
    private String paymentUrl;
    private String orderId;

    /**
     * These start empty, but onCreate overwrites them with getStringExtra, which yields null for
     * any extra the caller left out.
     */
    private String promoCodeId = "";
    private String promoCode = "";
    private String email = "";
    private String phone = "";
    private String name = "";

    private String currency = "";
    private String formattedAmount;
    private int itemCount;
    private String itemIds = "";

    private void loadPaymentPage() {
        // onPageFinished hides the progress bar that TokenRequestTask turned on, so the spinner
        // covers the whole token fetch and page load.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A certificate error cancels the load rather than proceeding to the page.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });

        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setBuiltInZoomControls(true);
        // No cache, plus cleared history and cache below, so each checkout starts from a freshly
        // loaded page instead of a stored one.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.clearHistory();
        webView.clearCache(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(false);
        FedaPayJsBridge fedaPayJsBridge = new FedaPayJsBridge();
        // JavaScript must be enabled for page script to reach the bridge, which it calls through
        // this name, for example Fedapay.success().
        webView.addJavascriptInterface(fedaPayJsBridge, "Fedapay");
        webView.loadUrl(paymentUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instamojo_pay);
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.webview_progress_bar);
        appLevel = ApplicationLevel.getInstance();

        Intent extras = getIntent();
        email= extras.getStringExtra("EMAIL_ID");
        phone = extras.getStringExtra("PHONE_NUMBER");
        name = extras.getStringExtra("NAME");
        promoCode = extras.getStringExtra("PROMO_CODE");
        promoCodeId = extras.getStringExtra("PROMO_CODE_ID");
        orderId = extras.getStringExtra("ORDER_ID");
        // Always two decimal places: a total of 1234.5 becomes "1234.50", and a missing extra
        // counts as 0.
        formattedAmount = new DecimalFormat("#.00").format(extras.getDoubleExtra("TOTAL_PAYABLE_AMOUNT", 0));
        itemCount = extras.getIntExtra("ITEM_COUNT", 1);
        itemIds = extras.getStringExtra("ITEM_IDS");

        // The organisation's currency code wins; the resource symbol is only a fallback when the
        // code is empty. The result prefixes the amount in the success message and SUB_TOTAL.
        currency = PreferenceHelper.getInstance(this).getOrgCurrencyCode();
        if (currency.isEmpty())
            currency = getResources().getString(R.string.currency_symbol);
        new TokenRequestTask().execute();
    }

    /**
     * Fetches the payment token off the main thread and returns one of three strings: "true" when
     * paymentUrl was built, "400" when the server rejected the request, and "false" for anything
     * else.
     */
    private class TokenRequestTask extends AsyncTask<Void, Void, String> {

        String errorMessage = "";

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {

            String response = "false";
            HashMap<String, String> map = new HashMap<String, String>();
            JSONObject jObj = null;

            // Starts from an empty response so the status checks below still have an object when
            // httpGet throws.
            ApiResponse aRes = new ApiResponse("", AppUtils.retryCount);
            try {
                aRes = ApiClient.httpGet("/fedapay/" + orderId + "/request/get", map);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }

            if (aRes.getStatusCode() == 200) {
                try {
                    jObj = new JSONObject(aRes.getBody());
                    // Both "token" and "url" are required; a missing "url" throws JSONException,
                    // which leaves the result "false". A url of X and a token of abc give
                    // X?token=abc.
                    if (jObj.has("token")) {
                        paymentUrl = jObj.getString("url") + "?token=" + jObj.getString("token");
                        response = "true";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (aRes.getStatusCode() == 400) {
                // The body of a 400 reply is later shown to the user as-is.
                errorMessage = aRes.getBody();
                response = "400";
            }

            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            // A 400 with a message only shows a toast and keeps the screen open. A 400 with an
            // empty body falls through to the generic error, which also closes the activity.
            if (response.equals("true")) {
                loadPaymentPage();
            } else if (response.equals("400") && !errorMessage.isEmpty()) {
                Toast.makeText(FedaPayActivity.this, errorMessage, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(FedaPayActivity.this, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    public class FedaPayJsBridge {

        @JavascriptInterface
        public void success() {
            PreferenceHelper.getInstance(FedaPayActivity.this).setStringPref("utm_params", "");
            // Fills the localized success text with the currency and the two-decimal amount
            // computed in onCreate.
            String message = appLevel.getLocalizedFormat(R.string.payment_success_msg, "payment_success_msg", currency, formattedAmount);
            Intent extras = new Intent(FedaPayActivity.this, PostPaymentActivity.class);
            extras.putExtra("ORDER_ID", orderId);
            extras.putExtra("RESPONSE", "success");
            extras.putExtra("MESSAGE", message);
            extras.putExtra("PROMO_CODE", promoCode);
            extras.putExtra("PROMO_CODE_ID", promoCodeId);
            // The discount and total are re-read from the original intent as raw doubles, while
            // SUB_TOTAL carries the formatted text: the currency followed by, for example,
            // 1234.50.
            extras.putExtra("PROMO_DISCOUNT", getIntent().getDoubleExtra("PROMO_DISCOUNT", 0));
            extras.putExtra("TOTAL_PAYABLE_AMOUNT", getIntent().getDoubleExtra("TOTAL_PAYABLE_AMOUNT", 0));
            extras.putExtra("SUB_TOTAL", currency + formattedAmount);
            extras.putExtra("EMAIL_ID", email);
            extras.putExtra("NAME", name);
            extras.putExtra("PHONE_NUMBER", phone);
            extras.putExtra("PAYMENT_GATEWAY", "fedapay");
            extras.putExtra("ITEM_COUNT", itemCount);
            extras.putExtra("ITEM_IDS", itemIds);
            extras.putExtra("ITEMS", getIntent().getParcelableArrayListExtra("ITEMS"));
            startActivity(extras);
            // Finishing removes the checkout from the back stack, so Back cannot return to the
            // paid page.
            finish();
        }

        @JavascriptInterface
        public void cancel() {
            // Cancel and failure both just close the screen without passing any result back.
            finish();
        }

        @JavascriptInterface
        public void failure() {
            finish();
        }
    }

}
