/*
 * Runs a hosted invoice payment for one order inside a WebView. onCreate reads the order and buyer
 * details from the intent and starts InvoiceRequestTask, which asks the back end for an
 * invoice_url; setupWebView then loads that page. Navigations to this order's checkout final path
 * start CheckoutStatusTask to confirm the payment, and a confirmed result calls
 * launchSuccessScreen, which forwards the details to PostPaymentActivity. Failures show a toast;
 * all of them close the screen except a 400 that has a message body.
 */
package com.galridex.reader.activity;

import app.util.AppUtils;
import app.util.AppPreferences;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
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

public class XenditActivity extends BasePaymentActivity {

    private String currency = "";
    private String customerName = "";
    private String email = "";
    private int itemCount;
    private String itemIds = "";
    /**
     * Total payable as text with two decimals, set in onCreate.
     */
    private String amount;
    /**
     * Written by InvoiceRequestTask on a background thread and read by setupWebView, which runs
     * only from onPostExecute.
     */
    private String invoiceUrl;
    private String promoCode = "";
    private String promoCodeId = "";
    /**
     * Used both in the invoice request path and in the url checks that detect the end of checkout.
     */
    private String orderId;

    private ProgressBar progressBar;
    private WebView webView;

    private String phone = "";

    private ApplicationLevel app;

    // Request a Xendit invoice_url from the back-end server
    private class InvoiceRequestTask extends AsyncTask<Void, Void, String> {
        /**
         * Raw body of a 400 response, shown as the toast text.
         */
        String errorMessage = "";

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> map = new HashMap<>();
            ApiResponse response = new ApiResponse("", AppUtils.retryCount);
            try {
                response = ApiClient.httpGet("/xendit/" + orderId + "/request/get", map);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }

            if (response.getStatusCode() == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(response.getBody());
                    // A 200 reply without invoice_url, or one that fails to parse, counts as a
                    // failure.
                    if (jsonObject.has("invoice_url")) {
                        invoiceUrl = jsonObject.getString("invoice_url");
                        return "true";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return "false";

            } else if (response.getStatusCode() == 400) {
                errorMessage = response.getBody();
                return "400";
            }

            return "false";
        }

        @Override
        protected void onPostExecute(String answer) {
            super.onPostExecute(answer);
            // Loading the xendit invoice page in the webview
            if (answer.equals("true")) {
                setupWebView();
            } else if (answer.equals("400") && !errorMessage.isEmpty()) {
                // A 400 with a message keeps the screen open with the progress bar hidden.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(XenditActivity.this, errorMessage, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(XenditActivity.this, app.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_LONG).show();
                XenditActivity.this.finish();
            }
        }

        @Override
        protected void onPreExecute() {
            // The bar stays visible until the loaded page calls onPageFinished.
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    // Configure and load the xendit invoice page into the WebView
    private void setupWebView() {
        // The client is set before loadUrl, so even the first navigations go through the checks
        // below.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            // Load errors are ignored
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            // Cancel the load on any SSL error
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops the load, so a page with a certificate error is
                // never shown.
                handler.cancel();
            }

            // If the page redirects don't open another browser to open the new url
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // From the URL, check if the user completed the payment or cancelled it
                if (url.contains("xendit/" + orderId + "/checkout/final")) {
                    // Matching uses contains, so any url holding this order's final path counts as
                    // the end of checkout.
                    webView.setVisibility(View.GONE);
                    CheckoutStatusTask statusTask = new CheckoutStatusTask();
                    // The intercepted url itself is handed to the status task, and returning true
                    // keeps the WebView from loading it.
                    statusTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
                    return true;
                } else if (url.contains("xendit/" + orderId + "/checkout/cancel")) {
                    webView.setVisibility(View.GONE);
                    Toast.makeText(XenditActivity.this, app.getLocalizedString(R.string.transaction_cancelled, "transaction_cancelled"), Toast.LENGTH_LONG).show();
                    // A cancel url closes the screen at once, with no call to the back end in this
                    // code.
                    finish();
                    return true;
                }
                // Non-http urls are handed to an external app
                else if (!url.startsWith("http")) {
                    // Schemes other than http go to whichever app handles them; if none does, the
                    // exception is caught, so the screen doesn't crash.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        if (url.startsWith("shopeeid"))
                            Toast.makeText(getApplicationContext(), "Coudln't open Shopee pay", Toast.LENGTH_SHORT).show();
                        // Returning true in both cases keeps the WebView from trying to load a
                        // non-http scheme itself.
                        return true;
                    }
                }
                // Other http urls get the default result, which lets the WebView load them itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // Configure the webview
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setBuiltInZoomControls(true);
        // Caching is off and history and cache are cleared, so the invoice page is fetched fresh
        // from the network; JavaScript and DOM storage are enabled for it.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.clearHistory();
        webView.clearCache(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(false);
        webView.loadUrl(invoiceUrl);
    }

    // Once payment succeeds, pass the order details on to the Post Payment Screen
    private void launchSuccessScreen() {
        // The stored utm_params preference is emptied once payment succeeds.
        AppPreferences.getInstance(this).setStringPref("utm_params", "");
        String success_msg = app.getLocalizedFormat(R.string.payment_success_msg, "payment_success_msg", currency, amount);
        Intent intent = new Intent(XenditActivity.this, PostPaymentActivity.class);
        intent.putExtra("ORDER_ID", orderId);
        intent.putExtra("RESPONSE", "success");
        intent.putExtra("MESSAGE", success_msg);
        intent.putExtra("PROMO_CODE", promoCode);
        intent.putExtra("PROMO_CODE_ID", promoCodeId);
        // The promo discount and total are copied from this activity's incoming intent, not
        // recomputed here.
        intent.putExtra("PROMO_DISCOUNT", getIntent().getDoubleExtra("PROMO_DISCOUNT", 0));
        intent.putExtra("TOTAL_PAYABLE_AMOUNT", getIntent().getDoubleExtra("TOTAL_PAYABLE_AMOUNT", 0.0));
        // Currency and amount are joined with no space, for example "USD" and "1234.50" give
        // "USD1234.50".
        intent.putExtra("SUB_TOTAL", currency + amount);
        intent.putExtra("EMAIL_ID", email);
        intent.putExtra("NAME", customerName);
        intent.putExtra("PHONE_NUMBER", phone);
        intent.putExtra("PAYMENT_GATEWAY", "stripe");
        intent.putExtra("ITEM_COUNT", itemCount);
        intent.putExtra("ITEM_IDS", itemIds);
        intent.putExtra("ITEMS", this.getIntent().getParcelableArrayListExtra("ITEMS"));
        startActivity(intent);
        // Finishing means back from the success screen doesn't return to the payment page.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_stack);

        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progress_bar);
        app = ApplicationLevel.getInstance();

        // Retrieve and store the details sent from previous activity
        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, so these fields can be null despite
        // their "" initializers.
        email = intent.getStringExtra("EMAIL_ID");
        phone = intent.getStringExtra("PHONE_NUMBER");
        customerName = intent.getStringExtra("NAME");
        promoCode = intent.getStringExtra("PROMO_CODE");
        promoCodeId = intent.getStringExtra("PROMO_CODE_ID");
        orderId = intent.getStringExtra("ORDER_ID");
        // "#.00" always keeps two decimals but drops a leading zero: 1234.5 becomes "1234.50" and
        // 0.5 becomes ".50".
        DecimalFormat df = new DecimalFormat("#.00");
        amount = df.format(intent.getDoubleExtra("TOTAL_PAYABLE_AMOUNT", 0));
        // The item count defaults to 1 when the extra is missing.
        itemCount = intent.getIntExtra("ITEM_COUNT", 1);
        itemIds = intent.getStringExtra("ITEM_IDS");

        // Uses the organisation's currency code, or the currency_symbol resource when that code is
        // empty.
        currency = AppPreferences.getInstance(this).getOrgCurrencyCode();
        if (currency.isEmpty())
            currency = getResources().getString(R.string.currency_symbol);

        // Generate invoice url for the webview using a backend api call
        InvoiceRequestTask invoiceTask = new InvoiceRequestTask();
        // execute() runs on AsyncTask's default serial executor, unlike the status task, which
        // uses the thread pool.
        invoiceTask.execute();
    }

    // Confirm the payment with the back end through the checkout final url
    private class CheckoutStatusTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            ApiResponse response = new ApiResponse("", AppUtils.retryCount);
            HashMap<String, String> map = new HashMap<>();
            try {
                // The intercepted url itself is the request target, with no extra parameters.
                response = ApiClient.httpGet(params[0], map);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }
            if (response.getStatusCode() == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(response.getBody());
                    // Success needs status 200 and a "response" value reading "true"; a missing
                    // field throws JSONException and falls through to "false".
                    if (jsonObject.getString("response").equals("true"))
                        return "true";
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return "false";
        }

        @Override
        protected void onPostExecute(String answer) {
            super.onPostExecute(answer);
            // The progress bar is hidden for both outcomes before the screen moves on or closes.
            progressBar.setVisibility(View.GONE);
            if (answer.equals("true")) launchSuccessScreen();
            else {
                Toast.makeText(XenditActivity.this, app.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_LONG).show();
                XenditActivity.this.finish();
            }
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
