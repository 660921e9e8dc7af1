/*
 * Runs an eSewa checkout inside a WebView and hands a verified payment to PostPaymentActivity.
 * onCreate resolves the merchant code from per-country org JSON, plain org JSON, or a string
 * resource, reads buyer and order details from the intent, and formats the amounts to two
 * decimals. setupWebView then loads a self-submitting HTML form that posts those fields to the
 * gateway. When the gateway redirects to the checkout-final path, the WebView is hidden and
 * PaymentVerifyTask fetches that URL. A "true" response opens the success screen; anything else
 * shows an error toast and closes this screen.
 */
package com.galridex.reader.activity;

import api.ApiClient;
import api.ApiResponse;
import app.util.AppPreferences;
import app.util.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import java.net.HttpURLConnection;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EsevaActivity extends BasePaymentActivity {
    private WebView webView;
    private Context context;
    private String merchantCode = "";
    private String amount;
    private String email = "";
    private String phone = "";
    private String currency = "";
    private String name = "";
    private String promoCode = "";
    private String promoCodeId = "";
    private String orderId;
    private String promoDiscount;
    private ProgressBar progressBar;
    private ApplicationLevel app;
    private int itemCount;
    private String itemIds = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_stack);
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        app = ApplicationLevel.getInstance();
        AppPreferences pref = AppPreferences.getInstance(this);
        // On the course platform, the code comes from the countryPG entry for the stored country
        // when multi-currency is on, a country code is known and checkoutV2 is off; otherwise it
        // comes from the top-level org object. A missing key is only logged and leaves
        // merchantCode at its empty default.
        if (pref.isCoursePlatform()) {
            try {
                String countryCode = pref.getCountryCode();
                JSONObject orgJsonObject = pref.isMultiCurrency() && countryCode != null && !pref.getOrgBoolean("checkoutV2", false) ? pref.getOrgJsonObject().getJSONObject("countryPG").getJSONObject(countryCode) : pref.getOrgJsonObject();
                merchantCode = orgJsonObject.getString("esewaMerchantCode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            merchantCode = getResources().getString(R.string.merchant_key);
        }

        // Falls back to the currency_symbol resource when the org has no currency code.
        currency = pref.getOrgCurrencyCode();
        if (currency.isEmpty())
            currency = getResources().getString(R.string.currency_symbol);
        context = this;
        Intent intent = getIntent();
        email = intent.getStringExtra("EMAIL_ID");
        phone = intent.getStringExtra("PHONE_NUMBER");
        name = intent.getStringExtra("NAME");
        promoCode = intent.getStringExtra("PROMO_CODE");
        promoCodeId = intent.getStringExtra("PROMO_CODE_ID");
        orderId = intent.getStringExtra("ORDER_ID");
        itemCount = intent.getIntExtra("ITEM_COUNT", 1);
        itemIds = intent.getStringExtra("ITEM_IDS");
        // Locale.US symbols force a dot as the decimal separator whatever the device locale. The
        // #.00 pattern gives two decimals: 1250.5 becomes "1250.50", and 0.0 becomes ".00" because
        // # prints no leading zero.
        DecimalFormat format = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        promoDiscount = format.format(intent.getDoubleExtra("PROMO_DISCOUNT", 0.0));
        amount = format.format(intent.getDoubleExtra("TOTAL_PAYABLE_AMOUNT", 0.0));
        setupWebView();
    }

    private void setupWebView() {
        // The progress bar shows while each page loads and hides when loading finishes.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, null);
                progressBar.setVisibility(View.VISIBLE);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // the gateway redirects here on both success and failure; verify with the server
                if (url.contains("esewa/mobile/checkout/final")) {
                    webView.setVisibility(View.GONE);
                    // Returning true stops the WebView from loading this URL. PaymentVerifyTask
                    // requests it off the main thread instead, and hiding the WebView keeps the
                    // gateway page off screen while that runs.
                    new PaymentVerifyTask().execute(url);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load, so the page stops instead of continuing.
                handler.cancel();

            }
        });

        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        // History and cache are cleared and caching is off, so each checkout starts from a fresh
        // form post.
        webView.clearHistory();
        webView.clearCache(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(false);
        // amt and tAmt both carry the formatted total, and txAmt, psc and pdc are fixed at "0". fu
        // and su are the same final URL that shouldOverrideUrlLoading watches for, so one handler
        // serves both outcomes. udf1 carries the organisation id, pid the order id and scd the
        // merchant code.
        Map<String, String> paramMap = new HashMap();
        paramMap.put("amt", amount);
        paramMap.put("tAmt", amount);
        paramMap.put("txAmt", "0");
        paramMap.put("psc", "0");
        paramMap.put("pdc", "0");
        paramMap.put("fu", "https://api.example/readerapi/esewa/mobile/checkout/final");
        paramMap.put("su", "https://api.example/readerapi/esewa/mobile/checkout/final");
        paramMap.put("udf1", app.getOrganisationId());
        paramMap.put("pid", orderId);
        paramMap.put("scd", merchantCode);
        postFormToGateway(webView, "https://esewa.com.np/epay/main", paramMap.entrySet());
    }

    /**
     * Clears the stored utm_params and forwards the order, promo, buyer and item details.
     * SUB_TOTAL is the currency text joined to the formatted amount, so "NPR" and "1250.50" give
     * "NPR1250.50". TOTAL_PAYABLE_AMOUNT is re-read as the raw double from the launching intent.
     */
    private void onPaymentSuccess(){
        AppPreferences.getInstance(this).setStringPref("utm_params", "");
        String msg = app.getLocalizedFormat(R.string.payment_success_msg, "payment_success_msg", currency, amount);
        Intent payIntent = new Intent(this, PostPaymentActivity.class);
        payIntent.putExtra("ORDER_ID", orderId);
        payIntent.putExtra("RESPONSE", "success");
        payIntent.putExtra("MESSAGE", msg);
        payIntent.putExtra("PROMO_CODE", promoCode);
        payIntent.putExtra("PROMO_CODE_ID", promoCodeId);
        // promoDiscount was formatted with Locale.US symbols, so Double.parseDouble reads it back;
        // ".00" parses to 0.0.
        payIntent.putExtra("PROMO_DISCOUNT", Double.parseDouble(promoDiscount));
        payIntent.putExtra("TOTAL_PAYABLE_AMOUNT", getIntent().getDoubleExtra("TOTAL_PAYABLE_AMOUNT", 0.0));
        payIntent.putExtra("SUB_TOTAL", currency + amount);
        payIntent.putExtra("EMAIL_ID", email);
        payIntent.putExtra("NAME", name);
        payIntent.putExtra("PHONE_NUMBER", phone);
        payIntent.putExtra("PAYMENT_GATEWAY", "esewa");
        payIntent.putExtra("ITEM_COUNT", itemCount);
        payIntent.putExtra("ITEM_IDS", itemIds);
        payIntent.putExtra("ITEMS", getIntent().getParcelableArrayListExtra("ITEMS"));
        startActivity(payIntent);
        finish();
    }

    private class PaymentVerifyTask extends AsyncTask<String, Void, String> {

        /**
         * If the request throws, the placeholder response built here is kept and checked like any
         * other. Only HTTP 200 with a JSON body whose response field equals the string "true"
         * yields "true"; any other status, an unparsable body or a missing field yields "false".
         */
        @Override
        protected String doInBackground(String... params) {
            ApiResponse response = new ApiResponse("", AppUtils.retryCount);
            try {
                response = ApiClient.httpGetUrl(params[0]);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }
            if (response.getStatusCode() ==  HttpURLConnection.HTTP_OK) {
                try {
                    JSONObject root = new JSONObject(response.getBody());
                    if (root.getString("response").equals("true")) {
                        return "true";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return "false";
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Runs on the main thread. On "false" it shows a toast and finishes, returning the user to
         * the screen that launched the checkout.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            if (result.equals("true")) {
                onPaymentSuccess();
            } else {
                Toast.makeText(context, app.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * Builds an HTML page whose body submits form1 on load, so loading it posts each entry to the
     * action URL as a hidden input. The action and every key and value are escaped to fit inside
     * single-quoted attributes.
     */
    public void postFormToGateway(WebView webView, String action, Collection<Map.Entry<String, String>> params) {
        StringBuilder sb = new StringBuilder();
        sb.append("<html>").append("<head>").append("<meta http-equiv=\"Content-type\" value=\"text/html; charset=utf-8\">").append("</head>").append("<body onload='form1.submit()'>").append(String.format("<form id='form1' action='%s' method='%s'>", escapeHtmlAttribute(action), "post"));
        Iterator iterator = params.iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, String> field = (Map.Entry) iterator.next();
            sb.append(String.format("<input name='%s' type='hidden' value='%s' />", escapeHtmlAttribute(field.getKey()), escapeHtmlAttribute(field.getValue())));
        }

        sb.append("</form>").append("Redirecting to payment gateway...").append("</body>").append("</html>");
        String data = sb.toString();
        webView.loadData(data, "text/html", "utf-8");
    }

    /**
     * The ampersand is replaced first so the entities added by later replacements are not escaped
     * twice; for example, "a'b&c" becomes "a&apos;b&amp;c". A null value becomes the text "null"
     * through String.valueOf.
     */
    private static String escapeHtmlAttribute(String value) {
        return String.valueOf(value)
                .replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&apos;");
    }
}
