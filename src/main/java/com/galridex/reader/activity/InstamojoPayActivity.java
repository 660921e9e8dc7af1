/*
 * Fetches an Instamojo payment request for the current order from the backend, shows its URL in a
 * WebView, and moves to a post-payment screen when the page reports success. onCreate reads order
 * and buyer details into fields and starts PaymentRequestTask; its background step calls
 * /instamojo/{orderId}/request/get and stores the returned longurl in paymentUrl, and its
 * main-thread step then calls loadPaymentPage or shows an error. Links aimed at UPI apps go
 * through openUpiIntent, and page script reports the outcome through InstamojoJsBridge, every
 * method of which ends by finishing this activity.
 */
package com.galridex.reader.activity;

import app.util.AppPreferences;
import app.util.AppUtils;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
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
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiResponse;

public class InstamojoPayActivity extends BasePaymentActivity {

    private WebView webView;

    private AppPreferences preferences;

    private ApplicationLevel appLevel;

    private ProgressBar progressBar;

    /**
     * Filled from intent extras in onCreate; a missing string extra leaves the field null, not "".
     */
    private String orderId;
    private String promoCodeId = "";
    private String promoCode = "";
    private String email = "";
    private String phoneNumber = "";
    private String name = "";
    /**
     * Payable total only, formatted with two decimals; unlike the Inicis screen no PG charges are
     * added.
     */
    private String formattedAmount;
    private int itemCount;
    private String currencySymbol = "";
    private String itemIds = "";
    private boolean singleClickCheckout = false;

    /**
     * Written in PaymentRequestTask.doInBackground and read by loadPaymentPage, which runs only
     * after onPostExecute sees "true"; it is null before that.
     */
    private String paymentUrl;

    /**
     * Any download the page starts is opened through an ACTION_VIEW intent for its URL; the other
     * details are ignored.
     */
    private void openDownloadUrl(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        final Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Installs the download listener, client, settings and script bridge, then loads paymentUrl;
     * called only from onPostExecute after a successful request.
     */
    private void loadPaymentPage() {


        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            openDownloadUrl(url, userAgent, contentDisposition, mimetype, contentLength);
        });


        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Hides the bar shown by onPreExecute; with no onPageStarted override, later
                // navigations show no progress.
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels that load; the page is not shown.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("intent://") || url.startsWith("upi://")) {
                    openUpiIntent(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        webView.setVisibility(View.VISIBLE);

        // enable javascript & zoom
        webView.getSettings().setBuiltInZoomControls(true);
        // Caching is off and cache and back history are cleared, so each load fetches the request
        // page from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.clearHistory();
        webView.clearCache(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(false);

        // Page script reports the outcome as window.Instamojo.success(), failure(), cancel() or
        // successSingleCheckout(json).
        webView.addJavascriptInterface(new InstamojoJsBridge(), "Instamojo");

        webView.loadUrl(paymentUrl);

    }
    /**
     * Opens a UPI link in an external app, pinned to one of four package names when that name
     * appears in the link, otherwise left to whatever installed app handles the link.
     */
    public void openUpiIntent(String url) {
        String packageName = "";
        if (url.contains("in.org.npci.upiapp"))
            packageName = "in.org.npci.upiapp";
        else if (url.contains("com.google.android.apps.nbu.paisa.user"))
            packageName = "com.google.android.apps.nbu.paisa.user";
        else if (url.contains("com.phonepe.app"))
            packageName = "com.phonepe.app";
        else if (url.contains("net.one97.paytm"))
            packageName = "net.one97.paytm";

        // turn an intent:// link into a plain upi://pay link with the same query
        if (url.startsWith("intent://")) {
            String upiPart = url.substring(url.indexOf("?"),url.indexOf("&/"));
            url = "upi://pay" + upiPart;
        }
        try {
            Intent upiIntent = new Intent(Intent.ACTION_VIEW);
            upiIntent.setData(Uri.parse(url));

            // With no known package the intent stays implicit and the system picks the handling
            // app.
            if (!packageName.isEmpty()) {
                upiIntent.setPackage(packageName);
            }

            startActivity(upiIntent);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Coudln't open", Toast.LENGTH_SHORT).show();

        }
    }
    /**
     * Methods here are called by page script on a WebView thread, and each ends by finishing this
     * activity.
     */
    public class InstamojoJsBridge{
        @JavascriptInterface
        public void success(){
            // Clears the saved utm_params preference before leaving, as the Inicis success path
            // does.
            preferences.setStringPref("utm_params","");
            String message = appLevel.getLocalizedFormat(R.string.payment_success_msg, "payment_success_msg", currencySymbol, formattedAmount);
            Intent intent = new Intent(InstamojoPayActivity.this, PostPaymentActivity.class);
            intent.putExtra("ORDER_ID", orderId);
            intent.putExtra("RESPONSE", "success");
            intent.putExtra("MESSAGE", message);
            intent.putExtra("PROMO_CODE", promoCode);
            intent.putExtra("PROMO_CODE_ID", promoCodeId);
            intent.putExtra("PROMO_DISCOUNT", getIntent().getDoubleExtra("PROMO_DISCOUNT", 0.0));
            // TOTAL_PAYABLE_AMOUNT and PROMO_DISCOUNT come straight from the launching intent;
            // SUB_TOTAL joins the symbol and formatted amount, e.g. "Rs" and "99.90".
            intent.putExtra("TOTAL_PAYABLE_AMOUNT", getIntent().getDoubleExtra("TOTAL_PAYABLE_AMOUNT", 0.0));
            intent.putExtra("SUB_TOTAL", currencySymbol + formattedAmount);
            intent.putExtra("EMAIL_ID", email);
            intent.putExtra("NAME", name);
            intent.putExtra("PHONE_NUMBER", phoneNumber);
            intent.putExtra("PAYMENT_GATEWAY", "instamojo");
            intent.putExtra("ITEM_COUNT", itemCount);
            intent.putExtra("ITEM_IDS", itemIds);
            // ITEMS is a Bundle in single-click checkout and a Parcelable list otherwise; the
            // receiving screen must read the matching type.
            if (singleClickCheckout) {
                intent.putExtra("IS_SINGLE_CLICK_CHECKOUT", true);
                Bundle cartItemsBundle = getIntent().getBundleExtra("ITEMS");
                intent.putExtra("ITEMS", cartItemsBundle);
            } else {
                ArrayList<Parcelable> cartItems = getIntent().getParcelableArrayListExtra("ITEMS");
                intent.putExtra("ITEMS", cartItems);
            }

            startActivity(intent);
            finish();
        }
        @JavascriptInterface
        public void failure(){
            finish();
        }
        @JavascriptInterface
        public void cancel(){
            finish();
        }
        @JavascriptInterface
        public void successSingleCheckout(String userJson){
            preferences.setStringPref("utm_params","");
            String message = appLevel.getLocalizedFormat(R.string.payment_success_msg, "payment_success_msg", currencySymbol, formattedAmount);
            Intent intent = new Intent(InstamojoPayActivity.this, SingleClickPostPaymentActivity.class);
            intent.putExtra("ORDER_ID", orderId);
            intent.putExtra("MESSAGE", message);
            intent.putExtra("USER_JSON", userJson);
            intent.putExtra("SUB_TOTAL", currencySymbol + formattedAmount);
            intent.putExtra("TOTAL_PAYABLE_AMOUNT", getIntent().getDoubleExtra("TOTAL_PAYABLE_AMOUNT", 0.0));
            Bundle cartItemsBundle = getIntent().getBundleExtra("ITEMS");
            intent.putExtra("ITEMS", cartItemsBundle);
            startActivity(intent);
            finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_instamojo_pay);

        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.webview_progress_bar);

        appLevel = ApplicationLevel.getInstance();

        Intent intent = getIntent();
        email = intent.getStringExtra("EMAIL_ID");
        phoneNumber = intent.getStringExtra("PHONE_NUMBER");
        name = intent.getStringExtra("NAME");
        promoCode = intent.getStringExtra("PROMO_CODE");
        promoCodeId = intent.getStringExtra("PROMO_CODE_ID");
        orderId = intent.getStringExtra("ORDER_ID");
        DecimalFormat format = new DecimalFormat("#.00");
        // Pattern #.00 always gives two decimals: 99.9 becomes "99.90" and a missing total becomes
        // ".00".
        formattedAmount = format.format(intent.getDoubleExtra("TOTAL_PAYABLE_AMOUNT", 0.0));

        itemCount = intent.getIntExtra("ITEM_COUNT", 1);

        itemIds = intent.getStringExtra("ITEM_IDS");

        // Presence alone sets the flag, even if the extra's value is false.
        if (intent.hasExtra("IS_SINGLE_CLICK_CHECKOUT"))
            singleClickCheckout = true;

        preferences = AppPreferences.getInstance(this);

        // The symbol comes only from the org currency code, with the currency_symbol resource as
        // fallback when that is empty; no intent extra is read for it.
        currencySymbol = preferences.getOrgCurrencyCode();

        if (currencySymbol.isEmpty())
            currencySymbol = getResources().getString(R.string.currency_symbol);

        // A fresh request is started every time onCreate runs.
        new PaymentRequestTask().execute();

    }
    /**
     * Returns "true" when a payment URL was obtained, "400" when the server answered 400 (body
     * kept in errorMessage), and "false" for every other outcome.
     */
    private class PaymentRequestTask extends AsyncTask<Void, Void, String> {

        /**
         * Set on the background thread and read in onPostExecute, which AsyncTask runs after
         * doInBackground returns.
         */
        String errorMessage = "";

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... voids) {
            HashMap<String, String> pairs = new HashMap<String, String>();
            String endpoint = "/instamojo/" + orderId + "/request/get";
            // Placeholder used when httpGet throws, so the status checks below always have a
            // response to read.
            ApiResponse response = new ApiResponse("", AppUtils.retryCount);
            try {
                response = ApiClient.httpGet(endpoint, pairs);

            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }

            if (response.getStatusCode() == 200) {
                try {
                    JSONObject resultObj = new JSONObject(response.getBody());
                    // A false success flag, or a missing success, payment_request or longurl key
                    // (JSONException), ends in "false".
                    if (resultObj.getBoolean("success")) {
                        JSONObject requestObj = resultObj.getJSONObject("payment_request");
                        paymentUrl = requestObj.getString("longurl");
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A 400 with a non-empty body shows that body and keeps the activity open; a 400 with
            // an empty body and every other failure show the generic message and finish.
            if (result.equals("true")) {
                loadPaymentPage();
            } else if (result.equals("400") && !errorMessage.isEmpty()) {
                Toast.makeText(InstamojoPayActivity.this, errorMessage, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(InstamojoPayActivity.this, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_LONG).show();
                finish();
            }

        }
    }
}
