/*
 * Runs a checkout through a web payment button inside a WebView. onCreate reads the buyer, promo
 * and order details from the intent, resolves the currency and formats the total, then builds an
 * inline HTML page. In that page, the button script asks the server to create the payment for the
 * order and then to execute the payment the user approved. When execution completes, the script
 * calls the "PayPal" JavaScript bridge. The bridge makes verifyPayment ask the server to finalise
 * the order. A 200 reply forwards all the checkout details to the post-payment screen; any other
 * result shows an error toast.
 */
package com.galridex.reader.activity;

import app.util.AppPreferences;
import app.util.AppUtils;

import android.content.Intent;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import api.ApiClient;
import api.ApiResponse;

public class PayPalActivity extends BasePaymentActivity{

    private ApplicationLevel applicationLevel;

    private WebView webView;
    private AppPreferences session;
    /**
     * These are kept from the launching intent so they can be passed on to the post-payment screen
     * after verification.
     */
    private String promoCodeId = "", promoCode = "", email = "", phoneNumber = "", name = "";
    private String formattedAmount, currencySymbol = "", orderId, itemIds = "";
    private int itemCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_pal);

        applicationLevel = ApplicationLevel.getInstance();
        webView = (WebView) findViewById(R.id.webview);

        Intent intent = getIntent();
        email = intent.getStringExtra("EMAIL_ID");
        phoneNumber = intent.getStringExtra("PHONE_NUMBER");
        name = intent.getStringExtra("NAME");
        promoCode = intent.getStringExtra("PROMO_CODE");
        promoCodeId = intent.getStringExtra("PROMO_CODE_ID");
        // The item count defaults to 1 when the extra is absent.
        itemCount = intent.getIntExtra("ITEM_COUNT", 1);
        itemIds = intent.getStringExtra("ITEM_IDS");

        session = AppPreferences.getInstance(this);
        currencySymbol = session.getOrgCurrencyCode();
        // An empty organisation currency code falls back to the app's string resource.
        if (currencySymbol.isEmpty()) {
            currencySymbol = getResources().getString(R.string.currency_symbol);
        }

        orderId = intent.getStringExtra("ORDER_ID");
        // "#.00" always gives two decimals, so 12.5 becomes "12.50" and 1234.567 becomes
        // "1234.57".
        DecimalFormat format = new DecimalFormat("#.00");
        double totalAmount = intent.getDoubleExtra("TOTAL_PAYABLE_AMOUNT", 0);
        formattedAmount = format.format(totalAmount);

        loadCheckoutPage();
    }

    public void loadCheckoutPage() {
        // The order id and the user, session and organisation ids are spliced into the script
        // text, so the payment requests need no further Java calls. After the execute request
        // resolves, the script calls PayPal.success(); that name must match the bridge name
        // registered below.
        String htmlPage = "<script src=\"https://www.paypalobjects.com/api/checkout.js\"></script>\n" +
                "<div id=\"paypal-button\" style=\"margin-top: 50px;\"></div>\n" +
                "<script>\n" +
                "  paypal.Button.render({\n" +
                "    env: 'production',\n" +
                "    style: {\n" +
                "        color: 'gold',   // 'gold, 'blue', 'silver', 'black'\n" +
                "        size:  'large', // 'medium', 'small', 'large', 'responsive'\n" +
                "        shape: 'rect'    // 'rect', 'pill'\n" +
                "      },\n" +
                "    payment: function(data, actions) {\n" +
                "      return actions.request.post('https://payments-host.example/readerapi/paypal/" + orderId + "/payment/init', {" +
                "userId: '" + applicationLevel.getUserId() + "', authToken: '" + applicationLevel.getSessionId() + "', orgId: '" + applicationLevel.getOrganisationId() + "', mobile: 'mobile'" +
                "})" +
                "        .then(function(res) {\n" +
                "          return res.id;\n" +
                "        });\n" +
                "    },\n" +
                "    onAuthorize: function(data, actions) {\n" +
                "      return actions.request.post('https://payments-host.example/readerapi/paypal/payment/execute', {" +
                "userId: '" + applicationLevel.getUserId() + "', authToken: '" + applicationLevel.getSessionId() + "', orgId: '" + applicationLevel.getOrganisationId() + "', mobile: 'mobile'," +
                "        paymentId: data.paymentID,\n" +
                "        payerId:   data.payerID\n" +
                "      })\n" +
                "        .then(function(res) {\n" +
                "          PayPal.success();" +
                "        });\n" +
                "    }\n" +
                "  }, '#paypal-button');\n" +
                "</script>";


        // Redirects stay inside this WebView instead of opening an external browser.
        WebViewClient client = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancel the load on SSL certificate errors
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }
        };

        WebChromeClient webChromeClient = new WebChromeClient() {
            // The button opens its approval flow in a popup. The popup's WebView gets JavaScript,
            // multiple windows and the same bridge, so success() works from there too. It is
            // attached to the page's view, and handed back through the transport message, which
            // must be sent for the popup to load.
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebView newWebView = new WebView(PayPalActivity.this);
                newWebView.getSettings().setJavaScriptEnabled(true);
                newWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
                newWebView.getSettings().setSupportMultipleWindows(true);
                newWebView.addJavascriptInterface(new PayPalBridge(), "PayPal");
                view.addView(newWebView);
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();

                // Handle URLs in the new WebView
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Load redirect URLs in the same WebView
                        view.loadUrl(url);
                        return true;
                    }
                });
                return true;
            }
        };

        webView.setWebViewClient(client);
        webView.setWebChromeClient(webChromeClient);
        webView.setVisibility(View.VISIBLE);
        // Caching is turned off and the cache and history cleared, so each checkout loads fresh.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.clearHistory();
        webView.clearCache(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setLoadWithOverviewMode(false);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.addJavascriptInterface(new PayPalBridge(), "PayPal");
        // The base URL gives the inline page an https origin on the payments server, which the
        // script's requests run against.
        webView.loadDataWithBaseURL("https://payments-host.example/readerapi/", htmlPage, "text/html", "UTF-8", null);
    }

    /**
     * Its only method is called by the page script once execution has completed.
     */
    public class PayPalBridge {

        @JavascriptInterface
        public void success() {
            verifyPayment();
        }
    }

    private void verifyPayment() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... params) {
                // If the post throws, the check below runs on this preset response instead.
                ApiResponse response = new ApiResponse("", AppUtils.retryCount);
                Map<String, String> postParams = new HashMap<>();
                postParams.put("orderId", orderId);
                try {
                    response = ApiClient.httpPost("paypal/checkout/final", postParams);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Only a 200 status counts as a verified payment.
                if(response.getStatusCode() == 200) {
                    return "true";
                }
                return "false";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (result.equals("true")) {
                    // Stored UTM parameters are cleared only after a verified payment.
                    session.setStringPref("utm_params", "");
                    String msg = applicationLevel.getLocalizedFormat(R.string.payment_success_msg, "payment_success_msg", currencySymbol, formattedAmount);

                    Intent intent = new Intent(PayPalActivity.this, PostPaymentActivity.class);
                    intent.putExtra("ORDER_ID", orderId);
                    intent.putExtra("RESPONSE", "success");
                    intent.putExtra("MESSAGE", msg);
                    intent.putExtra("PROMO_CODE", promoCode);
                    intent.putExtra("PROMO_CODE_ID", promoCodeId);
                    // The discount and total are read again from the launching intent, defaulting
                    // to 0.
                    intent.putExtra("PROMO_DISCOUNT", getIntent().getDoubleExtra("PROMO_DISCOUNT", 0));
                    intent.putExtra("TOTAL_PAYABLE_AMOUNT", getIntent().getDoubleExtra("TOTAL_PAYABLE_AMOUNT", 0));
                    // The subtotal joins the currency and the formatted amount, so "₹" and "12.50"
                    // give "₹12.50".
                    intent.putExtra("SUB_TOTAL", currencySymbol + formattedAmount);
                    intent.putExtra("EMAIL_ID", email);
                    intent.putExtra("NAME", name);
                    intent.putExtra("PHONE_NUMBER", phoneNumber);
                    intent.putExtra("PAYMENT_GATEWAY", "paypal");
                    intent.putExtra("ITEM_COUNT", itemCount);
                    intent.putExtra("ITEM_IDS", itemIds);
                    intent.putExtra("ITEMS", getIntent().getParcelableArrayListExtra("ITEMS"));
                    startActivity(intent);
                    // Finishing means back from the result screen does not return to the payment
                    // page.
                    finish();
                } else {
                    Toast.makeText(PayPalActivity.this, applicationLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }
}
