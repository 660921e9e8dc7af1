/*
 * Hosts the Inicis payment page in a WebView and sends the user to the right post-payment screen
 * once the page reports a result. onCreate reads order, buyer and cart details from the launching
 * intent into fields, formats the amount to show, and calls loadPaymentPage only when a payment
 * link is present. Page script reports back through InicisJsBridge.onSuccess, which keeps the raw
 * JSON in userJson and, on a success code, calls openPostPaymentScreen. That method picks a target
 * activity from login state, the live-session flag and the org checkoutV2 setting, forwards the
 * stored fields, and then finishes this activity.
 */
package com.galridex.reader.activity;

import app.util.AppPreferences;
import app.util.StoreKeys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.Subscription;
import com.galridex.reader.home.livesessions.LiveSessionsLandingPageActivity;
import com.galridex.reader.home.livesessions.LiveSessionsPostPaymentActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InicisPgActivity extends BasePaymentActivity {
	
    private WebView webView;
    
    private AppPreferences preferences;
    
    private ApplicationLevel appLevel;
    
    private ProgressBar progressBar;

    private Subscription subscription;

    /**
     * These fields are filled from intent extras in onCreate and forwarded to the post-payment
     * screens; getStringExtra returns null for a missing extra, so the "" initial values do not
     * survive an absent key.
     */
    private String orderId;
    private String promoCodeId = "";
    private String promoCode = "";
    private String email = "";
    private String phoneNumber = "";
    private String name = "";
    /**
     * Read from the payment_link extra; when it is null or empty, loadPaymentPage is never called
     * and nothing is loaded.
     */
    private String paymentLink;
    /**
     * Total payable plus pgCharges, formatted to two decimals in onCreate; used in the success
     * message and in SUB_TOTAL.
     */
    private String formattedAmount;
    private int itemCount;
    private String currencySymbol = "";
    private String itemIds = "";
    /**
     * Set by the mere presence of IS_SINGLE_CLICK_CHECKOUT, whatever its value; it decides whether
     * ITEMS is forwarded as a Bundle or as a Parcelable list.
     */
    private boolean singleClickCheckout = false;
    private boolean liveSession = false;
    /**
     * Added to the payable total only for display in formattedAmount; the forwarded
     * TOTAL_PAYABLE_AMOUNT never includes it.
     */
    private double pgCharges = 0;
    /**
     * Raw string from the last onSuccess call, forwarded as USER_JSON only on the logged-out
     * paths.
     */
    private String userJson = "";
    
    /**
     * Any download the page starts is handed to an ACTION_VIEW intent for its URL; the agent,
     * disposition, type and length are ignored.
     */
    private void openDownloadUrl(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
    {
        final Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }
    
    /**
     * Configures the WebView, installs the clients and the script bridge, then loads paymentLink;
     * it needs the views and paymentLink that onCreate sets first.
     */
    private void loadPaymentPage() 
    {        
    	
        webView.setVisibility(View.VISIBLE);

        // enable javascript & zoom
        webView.getSettings().setBuiltInZoomControls(true);
        // Caching is off and the old cache and back history are cleared, so each load fetches the
        // page from the network and Back cannot step into an earlier payment page.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.clearHistory();
        webView.clearCache(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(false);
        // Multiple-window support is what routes the page's new-window requests to onCreateWindow
        // below instead of loading them in place.
        webView.getSettings().setSupportMultipleWindows(true);

        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            openDownloadUrl(url, userAgent, contentDisposition, mimetype, contentLength);
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Hides the bar that onPageStarted showed, so it is visible exactly while a page
                // is loading.
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels that load; the page is not shown.
                handler.cancel();
            }


        });

        // popup windows opened by the payment page are shown in a child WebView
        webView.setWebChromeClient(new WebChromeClient() {
            
            @Override
            public boolean onCreateWindow(final WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebView newWebView = new WebView(InicisPgActivity.this);
                newWebView.getSettings().setJavaScriptEnabled(true);
                newWebView.getSettings().setSupportZoom(true);
                newWebView.getSettings().setBuiltInZoomControls(true);
                newWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
                newWebView.getSettings().setSupportMultipleWindows(true);

                view.addView(newWebView);
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();

                // Every link followed inside the popup is loaded in the popup itself rather than
                // passed to another app.
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });

                return true;
            }
        });

        InicisJsBridge jsBridge=new InicisJsBridge();
        // Page script calls window.InicisJsInterface.onSuccess(json); registering before loadUrl
        // makes the object exist when the page first runs.
        webView.addJavascriptInterface(jsBridge, "InicisJsInterface");

        webView.loadUrl(paymentLink);

    }
    /**
     * Receives the payment outcome from page script as a JSON string; as a JavascriptInterface its
     * methods run on a WebView thread, not the main thread.
     */
    public class InicisJsBridge{
        @JavascriptInterface
        public void onSuccess(String result){
            try {
                // Stored before parsing, so even text that fails to parse remains in userJson.
                userJson = result;
                JSONObject jsonObject = new JSONObject(result);
                // A result without RESPCODE, or one that is not valid JSON, changes nothing and
                // leaves the page open.
                if (jsonObject.has("RESPCODE"))
                {
                    String respCode = jsonObject.getString("RESPCODE");
                    // Only "01" is treated as success: the saved utm_params preference is cleared
                    // and the post-payment screen opened. "123456" shows the cancelled message and
                    // any other code a generic error; both close this screen.
                    if (respCode.equals("01")) {
                        preferences.setStringPref("utm_params","");
                        openPostPaymentScreen();
                    }
                    else if (respCode.equals("123456")){
                        Toast.makeText(InicisPgActivity.this, appLevel.getLocalizedString(R.string.transaction_cancelled, "transaction_cancelled"), Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(InicisPgActivity.this, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_LONG).show();
                        finish();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    private static void onVerifyScriptResult(String result) {

    }
   
    /**
     * Five targets: logged in and not live goes to CheckoutV2PostPaymentActivity or
     * PostPaymentActivity by the org checkoutV2 flag; logged in and live goes to the live sessions
     * landing page; logged out and not live goes to CheckoutV2PostPaymentActivity or
     * SingleClickPostPaymentActivity; logged out and live goes to LiveSessionsPostPaymentActivity.
     */
    private void openPostPaymentScreen() {
        String message;
        if (preferences.isLoggedIn()) {
            if (!liveSession) {
                // The localized success text gets the symbol and the formatted amount, for example
                // symbol Rs with 160.00.
                message = appLevel.getLocalizedFormat(R.string.payment_success_msg, "payment_success_msg", currencySymbol, formattedAmount);
                Intent intent;
                if (preferences.getOrgBoolean("checkoutV2",false)) {
                    intent = new Intent(InicisPgActivity.this, CheckoutV2PostPaymentActivity.class);
                }else{
                    intent = new Intent(InicisPgActivity.this, PostPaymentActivity.class);
                }

                intent.putExtra("ORDER_ID", orderId);
                if (subscription != null) {
                    // A non-null subscription from the launching intent marks this purchase as a
                    // membership for the next screen.
                    intent.putExtra(StoreKeys.instance.getIsMembership(), true);
                    intent.putExtra(StoreKeys.instance.getSubscriptionDetails(), subscription);
                }
                intent.putExtra("RESPONSE", "success");
                // Copies every launching extra: keys put after this line override copied ones,
                // while ORDER_ID and the membership keys, put before it, are replaced by any
                // same-named incoming extra.
                intent.putExtras(getIntent().getExtras());
                intent.putExtra("MESSAGE", message);
                intent.putExtra("PROMO_CODE", promoCode);
                intent.putExtra("PROMO_CODE_ID", promoCodeId);
                // These two are re-read from the launching intent, so with 150.0 payable and 10.0
                // PG charges TOTAL_PAYABLE_AMOUNT is 150.0 while SUB_TOTAL is the symbol followed
                // by 160.00.
                intent.putExtra("PROMO_DISCOUNT", getIntent().getDoubleExtra("PROMO_DISCOUNT", 0.0));
                intent.putExtra("TOTAL_PAYABLE_AMOUNT", getIntent().getDoubleExtra("TOTAL_PAYABLE_AMOUNT", 0.0));
                intent.putExtra("SUB_TOTAL", currencySymbol + formattedAmount);
                intent.putExtra("EMAIL_ID", email);
                intent.putExtra("NAME", name);
                intent.putExtra("PHONE_NUMBER", phoneNumber);
                intent.putExtra("PAYMENT_GATEWAY", "razorpay");
                intent.putExtra("ITEM_COUNT", itemCount);
                intent.putExtra("ITEM_IDS", itemIds);
                // The single-click flow stores ITEMS as a Bundle, the regular cart as a Parcelable
                // list; the same key must be read back with the matching type.
                if (singleClickCheckout) {
                    intent.putExtra("IS_SINGLE_CLICK_CHECKOUT", true);
                    Bundle cartItemsBundle = getIntent().getBundleExtra("ITEMS");
                    intent.putExtra("ITEMS", cartItemsBundle);
                } else {
                    ArrayList<Parcelable> cartItems = getIntent().getParcelableArrayListExtra("ITEMS");
                    intent.putExtra("ITEMS", cartItems);
                }
                startActivity(intent);
            } else {
                Intent intent = new Intent(InicisPgActivity.this, LiveSessionsLandingPageActivity.class);
                // CLEAR_TOP with NEW_TASK reuses an existing landing page instance and removes
                // activities above it in its task.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ITEM_ID", getIntent().getStringExtra("ITEM_ID"));
                intent.putExtra("show_bottom_sheet", true);
                intent.putExtra("ORDER_ID", orderId);
                startActivity(intent);
            }
        } else {
            // Logged-out paths forward userJson so the next screen gets the page's own result
            // data.
            if (!liveSession) {
                if (preferences.getOrgBoolean("checkoutV2",false)){
                    message = appLevel.getLocalizedFormat(R.string.payment_success_msg, "payment_success_msg", currencySymbol, formattedAmount);
                    Intent intent = new Intent(InicisPgActivity.this, CheckoutV2PostPaymentActivity.class);
                    intent.putExtra("ORDER_ID", orderId);
                    intent.putExtra("MESSAGE", message);
                    intent.putExtra("USER_JSON", userJson);
                    intent.putExtras(getIntent().getExtras());
                    intent.putExtra("SUB_TOTAL", currencySymbol + formattedAmount);
                    intent.putExtra("TOTAL_PAYABLE_AMOUNT", getIntent().getDoubleExtra("TOTAL_PAYABLE_AMOUNT", 0.0));
                    Bundle cartItemsBundle = getIntent().getBundleExtra("ITEMS");
                    intent.putExtra("ITEMS", cartItemsBundle);
                    startActivity(intent);
                }
                else {
                        message = appLevel.getLocalizedFormat(R.string.payment_success_msg, "payment_success_msg", currencySymbol, formattedAmount);
                        Intent intent = new Intent(InicisPgActivity.this, SingleClickPostPaymentActivity.class);
                        intent.putExtra("ORDER_ID", orderId);
                        intent.putExtra("MESSAGE", message);
                        intent.putExtra("USER_JSON", userJson);
                        intent.putExtras(getIntent().getExtras());
                        intent.putExtra("SUB_TOTAL", currencySymbol + formattedAmount);
                        intent.putExtra("TOTAL_PAYABLE_AMOUNT", getIntent().getDoubleExtra("TOTAL_PAYABLE_AMOUNT", 0.0));
                        Bundle cartItemsBundle = getIntent().getBundleExtra("ITEMS");
                        intent.putExtra("ITEMS", cartItemsBundle);
                        startActivity(intent);
                }
            } else {
                Intent intent = new Intent(InicisPgActivity.this, LiveSessionsPostPaymentActivity.class);
                intent.putExtra("ITEM_ID", getIntent().getStringExtra("ITEM_ID"));
                intent.putExtra("USER_JSON", userJson);
                intent.putExtra("ORDER_ID", orderId);
                startActivity(intent);
            }
            }
        // Reached on every branch, so this screen never stays behind the post-payment screen.
        finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 9901 the page is asked to run window.showVerifyUI(); the script's
        // return value is passed to onVerifyScriptResult.
        if (requestCode == 9901) {
            webView.evaluateJavascript("window.showVerifyUI()", result -> onVerifyScriptResult(result));
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must provide the webview and webview_progress_bar ids used below.
        setContentView(R.layout.activity_instamojo_pay);

        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.webview_progress_bar);

        appLevel = ApplicationLevel.getInstance();

        Intent intent = getIntent();
        paymentLink = intent.getStringExtra("payment_link");
        email = intent.getStringExtra("EMAIL_ID");
        phoneNumber = intent.getStringExtra("PHONE_NUMBER");
        name = intent.getStringExtra("NAME");
        promoCode = intent.getStringExtra("PROMO_CODE");
        promoCodeId = intent.getStringExtra("PROMO_CODE_ID");
        orderId = intent.getStringExtra("ORDER_ID");
        // Defaults to 1 when the launching intent has no ITEM_COUNT.
        itemCount = intent.getIntExtra("ITEM_COUNT", 1);
        itemIds = intent.getStringExtra("ITEM_IDS");
        currencySymbol = intent.getStringExtra("CURRENCY_SYMBOL");
        liveSession = intent.getBooleanExtra("is_live_session", false);
        subscription = intent.getParcelableExtra(StoreKeys.instance.getSubscriptionDetails());

        if (intent.hasExtra("IS_SINGLE_CLICK_CHECKOUT"))
            singleClickCheckout = true;

        // Missing PG_CHARGES keeps pgCharges at 0, so formattedAmount is then just the payable
        // total.
        if (intent.hasExtra("PG_CHARGES"))
            pgCharges = intent.getDoubleExtra("PG_CHARGES", 0);


        // Pattern #.00 always shows two decimals and may drop the integer part: 150.0 plus 10.0
        // gives "160.00", 0.5 gives ".50", and no total with no charges gives ".00".
        DecimalFormat format = new DecimalFormat("#.00");
        formattedAmount = format.format(intent.getDoubleExtra("TOTAL_PAYABLE_AMOUNT", 0.0) + pgCharges);


        preferences = AppPreferences.getInstance(this);

        // Falls back from the CURRENCY_SYMBOL extra to the org currency code in preferences, then
        // to the app's currency_symbol resource.
        if (currencySymbol == null || currencySymbol.isEmpty()) {
            currencySymbol = preferences.getOrgCurrencyCode();
            if (currencySymbol.isEmpty()) {
                currencySymbol = getResources().getString(R.string.currency_symbol);
            }
        }
        // With no link nothing is loaded and the activity stays open on an empty WebView.
        if (!TextUtils.isEmpty(paymentLink)) {
            loadPaymentPage();
        }

    }

    
}
