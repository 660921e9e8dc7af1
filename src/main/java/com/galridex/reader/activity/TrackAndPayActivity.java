/*
 * Takes a payment through an external gateway inside a WebView. It first fetches a hash for the
 * order from the app's backend, then builds an HTML form that submits itself, posting the order
 * fields and the hash to the gateway. onCreate fills requestParams from preferences and the
 * launching intent and starts HashFetchTask, whose onPostExecute calls loadPaymentPage only if the
 * hash arrived. loadPaymentPage sets up the WebView, registers PaymentJsBridge and hands the
 * fields to postPaymentForm. The gateway page reports the outcome through the bridge's cancel,
 * failure and success methods, and success forwards the order details to PostPaymentActivity.
 */
package com.galridex.reader.activity;

import app.util.AppUtils;
import util.PreferenceHelper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

import api.ApiClient;
import api.ApiResponse;

public class TrackAndPayActivity extends BasePaymentActivity {

    private WebView webView;
    /**
     * These are filled in onCreate. The values read from intent extras become null when an extra
     * is absent, replacing the "" defaults.
     */
    private String apiKey = "", promoCodeId = "",promoCode = "", paymentHash, email = "", phone = "", customerName = "", currencySymbol = "", itemIds = "";
    private Context context;
    private String orderId, formattedAmount;
    private int itemCount;
    private ProgressDialog progressDialog;
    private Map<String, String> requestParams;
    private ApplicationLevel appLevel;
    private PreferenceHelper preferences;

    /**
     * Must run only after HashFetchTask has set paymentHash, because the hash is posted unchanged
     * alongside the other fields.
     */
    private void loadPaymentPage() {
        webView.setWebViewClient(new WebViewClient() {

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            // Any SSL error cancels the load instead of proceeding.
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setBuiltInZoomControls(true);
        // With caching off and history and cache cleared, each attempt loads a fresh page.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.clearHistory();
        webView.clearCache(true);
        // JavaScript is needed both for the form's onload submit and for the gateway page to call
        // the bridge.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);

        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(false);

        // Page scripts reach the bridge as window.TraknPay, and only its @JavascriptInterface
        // methods can be called from JavaScript.
        webView.addJavascriptInterface(new PaymentJsBridge(context), "TraknPay");

        Map<String, String> params = new HashMap<>();

        // Each field is copied from requestParams, with null or whitespace-only values replaced by
        // "", because postPaymentForm would otherwise write the text "null". For example, a
        // missing PHONE_NUMBER extra gives phone="". Only these fourteen keys and the hash are
        // sent.
        params.put("api_key", isBlank(requestParams.get("api_key"))?"":requestParams.get("api_key"));
        params.put("mode", isBlank(requestParams.get("mode"))?"":requestParams.get("mode"));
        params.put("currency", isBlank(requestParams.get("currency"))?"":requestParams.get("currency"));
        params.put("amount", isBlank(requestParams.get("amount"))?"":requestParams.get("amount"));
        params.put("name", isBlank((requestParams.get("name")))?"":requestParams.get("name"));
        params.put("email", isBlank(requestParams.get("email"))?"":requestParams.get("email"));
        params.put("phone", isBlank(requestParams.get("phone"))?"":requestParams.get("phone"));
        params.put("city", isBlank(requestParams.get("city"))?"":requestParams.get("city"));
        params.put("country", isBlank(requestParams.get("country"))?"":requestParams.get("country"));
        params.put("zip_code", isBlank(requestParams.get("zip_code"))?"":requestParams.get("zip_code"));
        params.put("description", isBlank(requestParams.get("description"))?"":requestParams.get("description"));
        params.put("order_id", isBlank(requestParams.get("order_id"))?"":requestParams.get("order_id") + "");
        params.put("udf1", isBlank(requestParams.get("udf1"))?"":requestParams.get("udf1"));
        params.put("return_url", isBlank(requestParams.get("return_url"))?"":requestParams.get("return_url"));

        // The hash skips the blank check and is the raw response body from the hash endpoint.
        params.put("hash", paymentHash);

        postPaymentForm(webView, params.entrySet());
    }

    /**
     * True for null, empty or whitespace-only input, for example "  ".
     */
    public boolean isBlank(String value) {
        return value == null || value.trim().equals("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView = new WebView(this);

        setContentView(webView);

        appLevel = ApplicationLevel.getInstance();
        preferences = PreferenceHelper.getInstance(this);

        // On the course platform the API key comes from the org JSON, taken per selected country
        // when multi-currency is on and checkoutV2 is off. A JSONException leaves apiKey as "".
        // Otherwise the bundled merchant_key resource is used.
        if (preferences.isCoursePlatform()) {
            try {
                String selectedCountry = preferences.getCountryCode();
                if (preferences.isMultiCurrency() && selectedCountry != null && !preferences.getOrgBoolean("checkoutV2", false)) {
                    apiKey = preferences.getOrgJsonObject().getJSONObject("countryPG").getJSONObject(selectedCountry).getString("traknpayApiKey");
                } else {
                    apiKey = preferences.getOrgJsonObject().getString("traknpayApiKey");
                }
            } catch (JSONException je) {
                je.printStackTrace();
            }
        } else {
            apiKey = getResources().getString(R.string.merchant_key);
        }
        // An empty org currency code falls back to the currency_symbol resource. The symbol is
        // only used for display, in the success message and SUB_TOTAL.
        currencySymbol = preferences.getOrgCurrencyCode();
        if (currencySymbol.isEmpty()) {
            currencySymbol = getResources().getString(R.string.currency_symbol);
        }

        context = this;

        Intent intent = getIntent();
        email = intent.getStringExtra("EMAIL_ID");
        phone = intent.getStringExtra("PHONE_NUMBER");
        customerName = intent.getStringExtra("NAME");
        promoCode = intent.getStringExtra("PROMO_CODE");
        promoCodeId = intent.getStringExtra("PROMO_CODE_ID");
        orderId = intent.getStringExtra("ORDER_ID");
        // ITEM_COUNT defaults to 1 when the extra is absent.
        itemCount = intent.getIntExtra("ITEM_COUNT", 1);
        itemIds = intent.getStringExtra("ITEM_IDS");
        String productInfo = intent.getStringExtra("PRODUCT_INFO");
        // US symbols make the decimal separator a dot whatever the device locale, and the pattern
        // always gives two decimals: 1234.5 becomes "1234.50".
        formattedAmount = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US)).format(intent.getDoubleExtra("TOTAL_PAYABLE_AMOUNT", 0));

        // requestParams is both the body posted to the hash endpoint and the source of the gateway
        // form fields, so the two requests see the same values.
        requestParams = new HashMap<>();
        requestParams.put("api_key", apiKey);
        requestParams.put("order_id", orderId);
        requestParams.put("mode", "LIVE");
        requestParams.put("amount", formattedAmount);
        requestParams.put("currency", "INR");
        requestParams.put("description", productInfo);
        requestParams.put("email", email);
        requestParams.put("name", customerName);
        requestParams.put("phone", phone);
        requestParams.put("city", "Noida");
        requestParams.put("country", "India");
        requestParams.put("zip_code", "245205");
        requestParams.put("return_url", "https://payments-backend.example/readerapi//mobile/traknpay/checkout/final");
        requestParams.put("udf1", "WAP");

        // The hash fetch starts only after requestParams is complete, because doInBackground posts
        // the map as it is.
        new HashFetchTask().execute();
    }

    /**
     * The gateway page calls these methods, which run on a WebView background thread. cancel and
     * failure just close the activity without passing any result on.
     */
    public class PaymentJsBridge {
        Context context;

        PaymentJsBridge(Context context) {
            this.context = context;
        }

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
            preferences.setStringPref("utm_params", "");
            String message = appLevel.getLocalizedFormat(R.string.payment_success_msg, "payment_success_msg", currencySymbol, formattedAmount);

            Intent intent = new Intent(TrackAndPayActivity.this, PostPaymentActivity.class);
            intent.putExtra("ORDER_ID", orderId);
            intent.putExtra("RESPONSE", "success");
            intent.putExtra("MESSAGE", message);
            intent.putExtra("PROMO_CODE", promoCode);
            intent.putExtra("PROMO_CODE_ID", promoCodeId);
            intent.putExtra("PROMO_DISCOUNT", getIntent().getDoubleExtra("PROMO_DISCOUNT", 0));
            intent.putExtra("TOTAL_PAYABLE_AMOUNT", getIntent().getDoubleExtra("TOTAL_PAYABLE_AMOUNT", 0));
            intent.putExtra("SUB_TOTAL", currencySymbol + formattedAmount);
            intent.putExtra("EMAIL_ID", email);
            intent.putExtra("NAME", customerName);
            intent.putExtra("PHONE_NUMBER", phone);
            intent.putExtra("PAYMENT_GATEWAY", "traknpay");
            intent.putExtra("ITEM_COUNT", itemCount);
            intent.putExtra("ITEM_IDS", itemIds);
            intent.putExtra("ITEMS", getIntent().getParcelableArrayListExtra("ITEMS"));
            startActivity(intent);
            finish();
        }

    }

    /**
     * Builds a page whose body onload submits form1, a POST to the gateway URL with one hidden
     * input per entry, and loads it into the WebView. Keys are inserted unescaped, so they must
     * stay plain field names.
     */
    public void postPaymentForm(WebView webView, Collection<Map.Entry<String, String>> elements) {
        StringBuilder outerHtml = new StringBuilder();

        outerHtml.append("<html><head><meta http-equiv=\"Content-type\" value=\"text/html; charset=utf-8\"></head>");

        outerHtml.append("<body onload='form1.submit()'>");

        outerHtml.append(String.format("<form id='form1' action='%s' method='%s'>", "https://biz.traknpay.in/v2/paymentrequest", "post"));

        // Values are HTML-escaped so quotes in user data cannot break the hidden inputs
        for (Map.Entry<String, String> element : elements)
            outerHtml.append(String.format("<input name='%s' type='hidden' value='%s' />", element.getKey(), TextUtils.htmlEncode(String.valueOf(element.getValue()))));

        outerHtml.append("</form>Redirecting to payment gateway...</body></html>");
        webView.loadData(outerHtml.toString(), "text/html", "utf-8");
    }

    private class HashFetchTask extends AsyncTask<Void, Void, String> {
        /**
         * Posts requestParams to /traknpay/hash, and on a 200 status the whole body becomes
         * paymentHash, even if it is empty. If the call throws, the preset response is judged by
         * the same status check.
         */
        protected String doInBackground(Void... voids) {
            ApiResponse response = new ApiResponse("", AppUtils.retryCount);
            try {
                response = ApiClient.httpPost("/traknpay/hash", requestParams);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }
            if (response.getStatusCode() == 200) {
                paymentHash = response.getBody();
                return "true";
            }

            return "false";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The dialog is dismissed and nulled on both outcomes, so a later run of onPreExecute
            // builds a new one.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            // Only a fetched hash leads on to the payment page; otherwise a localized toast is
            // shown and the activity closes.
            if (result.equals("true")) {
                loadPaymentPage();
            } else {
                Toast.makeText(context, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_LONG).show();
                finish();
            }
        }

        @Override
        protected void onPreExecute() {
            // The spinner is created once and cannot be cancelled, so the user cannot dismiss it
            // during the fetch. It is shown only if it is not already visible.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(TrackAndPayActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(appLevel.getLocalizedString(R.string.initiating_payment, "initiating_payment"));
            }

            if (!progressDialog.isShowing())
                progressDialog.show();
        }
    }
}
