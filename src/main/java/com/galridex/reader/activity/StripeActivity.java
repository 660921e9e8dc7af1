/*
 * Runs a hosted card checkout for one order inside a WebView and then hands off to a post-payment
 * screen. onCreate reads the order, buyer, currency and amount details from the launching intent,
 * picks the publishable key, and starts CreateSessionTask, which asks the backend for a checkout
 * session id and, optionally, a connected account id. On success, loadCheckoutPage renders a small
 * HTML page whose script redirects to the checkout for that session, and its WebViewClient watches
 * for this order's final or cancel URLs. A final URL starts VerifyOrderTask, which posts to that
 * URL; on success openPostPayment picks the next screen from login state, the live-session flag
 * and the checkoutV2 org flag. sessionId, stripeAccountId and userJson are written in background
 * work and read on the main thread after the matching onPostExecute.
 */
package com.galridex.reader.activity;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.Analytics2;
import app.util.StoreKeys;

import android.content.Context;
import android.content.Intent;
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
import com.galridex.reader.entities.Subscription;
import com.galridex.reader.home.livesessions.LiveSessionsLandingPageActivity;
import com.galridex.reader.home.livesessions.LiveSessionsPostPaymentActivity;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiResponse;

/**
 * All state lives in instance fields filled by onCreate and the two tasks; nothing is read from
 * savedInstanceState, so each onCreate requests a fresh checkout session.
 */
public class StripeActivity extends  BasePaymentActivity {
    private WebView webView;
    /**
     * Stays empty if reading the org JSON below throws a JSONException.
     */
    private String publishableKey = "";
    private String sessionId;
    private String stripeAccountId;
    private Context context;
    private ProgressBar progressBar;
    private String baseUrl;
    private String promoCodeId = "";
    private String promoCode = "";
    private ApplicationLevel applicationLevel;
    private AppPreferences prefs;
    private String email = "";
    private String orderId;
    private String phoneNumber = "";
    private String name = "";
    /**
     * Defaults to 1 when the intent has no ITEM_COUNT extra.
     */
    private int itemCount;
    private String itemIds = "";
    private String currencySymbol = "";
    private String currencyCode = "";
    /**
     * Set from the mere presence of the ALLOW_SUB extra, whatever its value; it selects the
     * subscription endpoint and its response format.
     */
    private boolean allowSub = false;
    private boolean singleClickCheckout = false;
    private Subscription subscription;
    private boolean liveSession = false;
    /**
     * Added to TOTAL_PAYABLE_AMOUNT before formatting, so the shown and tracked amount includes
     * it.
     */
    private double pgCharges = 0.0;
    /**
     * Formatted with "#.00", so 519.5 becomes "519.50", and a total below one such as 0.5 becomes
     * ".50" with no leading digit.
     */
    private String formattedAmount;
    /**
     * Filled only for logged-out buyers, from the verify response's order object.
     */
    private String userJson = "";

    /**
     * Sends the purchase details carried in the intent extras to analytics; in this class it runs
     * only when session creation fails or the buyer cancels.
     */
    private void reportPaymentDetails() {
        Analytics2.INSTANCE.trackPurchase(null, currencyCode, formattedAmount, null, null, false, subscription,
                getIntent().getStringExtra(StoreKeys.INSTANCE.getMembershipId()), getIntent().getStringExtra(StoreKeys.INSTANCE.getCourseId()), getIntent().getStringExtra(StoreKeys.INSTANCE.getPackageId()),
                getIntent().getStringExtra(StoreKeys.INSTANCE.getItemPurchasedType()), getIntent().getDoubleExtra(StoreKeys.INSTANCE.getFinalPrice(), 0.0),
                getIntent().getDoubleExtra(StoreKeys.INSTANCE.getAmountSaved(), 0.0),
                getIntent().getBooleanExtra(StoreKeys.INSTANCE.getWalletCoinsApplied(), false),
                getIntent().getBooleanExtra(StoreKeys.INSTANCE.getPromoCodeApplied(), false),
                getIntent().getStringExtra(StoreKeys.INSTANCE.getPlanType()));
    }

    /**
     * Returns the strings "true" or "false"; errorMessage is filled only when the subscription
     * endpoint answers with response false.
     */
    private class CreateSessionTask extends AsyncTask<Void, Void, String> {
        String errorMessage = "";
        @Override
        protected String doInBackground(Void... voids) {
            // Starts from a placeholder response so the status check below still has an object to
            // read when the request throws.
            ApiResponse response = new ApiResponse("", AppUtils.retryCount);
            Map<String, String> params = new HashMap<String, String>();
            // Membership parameters are sent to whichever endpoint is chosen below whenever a
            // subscription was passed in.
            if (subscription != null) {
                params.put("type", "membership");
                params.put("plan", subscription.getSubscriptionRecurPeriod());
                params.put("mobile","mobile");
            }

            try {
                String url;
                // The apiVersion parameter goes only to the session endpoint, not the subscription
                // one.
                if (allowSub) {
                    url = "/subscription/" + orderId + "/checkout/init";
                } else {
                    params.put("apiVersion", "2");
                    url = "/stripe/" + orderId + "/session/create/v1";
                }

                response = ApiClient.httpGet(url, params);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Only status 200 is parsed; any other status, or a request that threw, ends in
            // "false" with an empty errorMessage.
            if (response.getStatusCode() == 200) {
                if (allowSub) {
                    try {
                        JSONObject obj = new JSONObject(response.getBody());
                        // The subscription endpoint wraps its result in a boolean response flag
                        // plus a data object, where stripe_user_id is optional.
                        if (obj.getBoolean("response")) {
                            if (obj.getJSONObject("data").has("stripe_user_id")) {
                                stripeAccountId = obj.getJSONObject("data").getString("stripe_user_id");
                            }
                            sessionId = obj.getJSONObject("data").getString("sessionId");
                            return "true";
                        } else {
                            //Display error message in toast
                            errorMessage = obj.getString("message");
                            return "false";
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    String responseBody = response.getBody();
                    try {
                        // The body is checked as plain text before parsing: a body containing
                        // stripe_user_id yields both ids, one with only sessionId yields the
                        // session id, and any other body is used whole as the session id.
                        if (responseBody.contains("stripe_user_id")) {
                            JSONObject temp = new JSONObject(responseBody);
                            stripeAccountId = temp.getString("stripe_user_id");
                            sessionId = temp.getString("sessionId");
                        } else if (responseBody.contains("sessionId")) {
                            JSONObject temp = new JSONObject(responseBody);
                            sessionId = temp.getString("sessionId");
                        } else {
                            sessionId = responseBody;
                        }

                        return "true";
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            return "false";
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Runs on the main thread, where sessionId written by doInBackground is read.
            if (response.equals("true")) {
                loadCheckoutPage(sessionId);
            } else {
                Toast.makeText(context, !errorMessage.isEmpty() ? errorMessage : applicationLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_LONG).show();
                // Failure is reported to analytics before the activity closes.
                reportPaymentDetails();
                finish();
            }
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Configures the WebView and loads an HTML page whose script redirects to the checkout for the
     * given session.
     */
    private void loadCheckoutPage(String sessionId) {
        webView.setWebViewClient(new WebViewClient() {

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matches by substring, so with orderId 42 a URL containing
                // "stripe/42/checkout/final" plus any query string is caught, and the full URL is
                // passed on for verification.
                if (url.contains("stripe/" + orderId + "/checkout/final")) {
                    webView.setVisibility(View.GONE);
                    new VerifyOrderTask().execute(new String[]{url});
                    return true;
                } else if (url.contains("stripe/" + orderId + "/checkout/cancel")) {
                    reportPaymentDetails();
                    webView.setVisibility(View.GONE);
                    //  Show cancel message
                    Toast.makeText(context, applicationLevel.getLocalizedString(R.string.transaction_cancelled, "transaction_cancelled"), Toast.LENGTH_LONG).show();
                    finish();
                    return true;
                } else {
                    // Every other URL, including the checkout pages themselves, loads normally
                    // inside the WebView.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setBuiltInZoomControls(true);

        // No cache plus cleared history and cache make each checkout start from a fresh page load.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.clearHistory();
        webView.clearCache(true);
        // Needed because the page has an empty body and does all its work in script.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(false);
        final String checkoutPage;
        // The connected-account variant is used only when the session response carried a non-empty
        // stripe_user_id.
        if (stripeAccountId != null && !stripeAccountId.isEmpty()) {
            // The key, account id and session id are inserted into single-quoted JavaScript string
            // literals; the promise result of the redirect is not handled.
            checkoutPage = "<html><head><script src=\"https://js.stripe.com/v3/\"></script>" +
                    "<script>var stripe = Stripe(" + "'" + publishableKey + "',{ stripeAccount:'" + stripeAccountId +
                    "'});stripe.redirectToCheckout({\n" +
                    "  sessionId: '" + sessionId + "'\n" +
                    "}).then(function (result) {\n" +
                    "});</script></head><body></body></html>";
        } else {
            checkoutPage = "<html><head><script src=\"https://js.stripe.com/v3/\"></script>" +
                    "<script>var stripe = Stripe(" + "'" + publishableKey + "');stripe.redirectToCheckout({\n" +
                    "  sessionId: '" + sessionId + "'\n" +
                    "}).then(function (result) {\n" +
                    "});</script></head><body></body></html>";
        }
        String url = baseUrl.startsWith("http") ? baseUrl : "https://" + baseUrl;
        webView.loadDataWithBaseURL(url, checkoutPage, "text/html", "UTF-8", null);
    }

    /**
     * Posts to the final redirect URL with no parameters and reduces the outcome to "true" or
     * "false".
     */
    private class VerifyOrderTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {
            String result = "";
            ApiResponse response = new ApiResponse("", AppUtils.retryCount);
            HashMap<String, String> params = new HashMap<String, String>();

            try {
                response = ApiClient.httpPost(url[0], params);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (response.getStatusCode() == 200) {
                try {
                    // Logged-in buyers succeed only when the body's "response" value reads as
                    // "true".
                    if (prefs.isLoggedIn()) {
                        JSONObject responseObj = new JSONObject(response.getBody());

                        String temp = responseObj.getString("response");
                        if (temp.equals("true")) {
                            result = "true";
                        } else {
                            result = "false";
                        }
                    } else {
                        // Logged-out buyers succeed on any 200 body holding an order object, which
                        // is kept as userJson for the post-payment screen.
                        JSONObject responseObj = new JSONObject(response.getBody());
                        JSONObject orderObj = responseObj.getJSONObject("order");
                        userJson = orderObj.toString();
                        result = "true";
                    }
                } catch (JSONException e) {
                    // A missing key or malformed body counts as failure.
                    e.printStackTrace();
                    result = "false";
                }
            } else {
                result = "false";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Hides the progress bar shown in onPreExecute; the WebView was already hidden when
            // the final URL was caught.
            progressBar.setVisibility(View.GONE);
            if (response.equals("true")) {
                openPostPayment();
            } else {
                //show error message
                Toast.makeText(context, applicationLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_LONG).show();
                finish();
            }
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void openPostPayment() {
        // The stored utm_params value is cleared once a payment has been verified.
        prefs.setStringPref("utm_params", "");
        if (prefs.isLoggedIn()) {
            if (!liveSession) {
                Intent i;
                final String msg = applicationLevel.getLocalizedFormat(R.string.payment_success_msg, "payment_success_msg", currencySymbol, formattedAmount);
                // The checkoutV2 org flag chooses between the two post-payment screens for
                // logged-in buyers.
                if (prefs.getOrgBoolean("checkoutV2", false)) {
                    i = new Intent(StripeActivity.this, com.galridex.reader.activity.CheckoutV2PostPaymentActivity.class);
                } else
                    i = new Intent(StripeActivity.this, com.galridex.reader.activity.PostPaymentActivity.class);
                if (subscription != null) {
                    i.putExtra(StoreKeys.INSTANCE.getIsMembership(), true);
                    i.putExtra(StoreKeys.INSTANCE.getSubscriptionDetails(), subscription);
                }
                i.putExtra("ORDER_ID", orderId);
                i.putExtra("RESPONSE", "success");
                i.putExtra("MESSAGE", msg);
                i.putExtra("PROMO_CODE", promoCode);
                i.putExtra("PROMO_CODE_ID", promoCodeId);
                i.putExtra("PROMO_DISCOUNT", getIntent().getDoubleExtra("PROMO_DISCOUNT", 0.0));
                i.putExtra("TOTAL_PAYABLE_AMOUNT", getIntent().getDoubleExtra("TOTAL_PAYABLE_AMOUNT", 0.0));
                String subTotal = currencySymbol + formattedAmount;
                i.putExtra("SUB_TOTAL", subTotal);
                i.putExtra("EMAIL_ID", email);
                i.putExtra("NAME", name);
                i.putExtra("PHONE_NUMBER", phoneNumber);
                i.putExtra("PAYMENT_GATEWAY", "stripe");
                i.putExtra("ITEM_COUNT", itemCount);
                i.putExtra("ITEM_IDS", itemIds);
                // All launching extras are copied after the explicit ones, so a launching extra
                // with the same key, such as ORDER_ID or MESSAGE, replaces the value set above;
                // ITEMS is set afterwards and wins.
                i.putExtras(getIntent().getExtras());
                // ITEMS is passed as a Bundle for checkoutV2 or single-click checkout, and as a
                // Parcelable list otherwise.
                if (prefs.getOrgBoolean("checkoutV2", false)) {
                    i.putExtra("ITEMS", getIntent().getBundleExtra("ITEMS"));
                } else if (singleClickCheckout) {
                    i.putExtra("IS_SINGLE_CLICK_CHECKOUT", true);
                    i.putExtra("ITEMS", getIntent().getBundleExtra("ITEMS"));
                } else {
                    i.putExtra("ITEMS", getIntent().getParcelableArrayListExtra("ITEMS"));
                }
                startActivity(i);
            } else {
                // Logged-in live-session buyers return to the landing page, clearing screens above
                // it and asking it to show its bottom sheet.
                Intent i = new Intent(this, LiveSessionsLandingPageActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ITEM_ID", getIntent().getStringExtra("ITEM_ID"));
                i.putExtra("show_bottom_sheet", true);
                i.putExtra("ORDER_ID", orderId);
                startActivity(i);
            }
        } else {
            // Logged-out paths pass userJson so the next screen can use the order returned by
            // verification.
            if (!liveSession) {
                Intent i;
                if (prefs.getOrgBoolean("checkoutV2", false)) {
                    final String msg = applicationLevel.getLocalizedFormat(R.string.payment_success_msg, "payment_success_msg", currencySymbol, formattedAmount);
                    i = new Intent(StripeActivity.this, com.galridex.reader.activity.CheckoutV2PostPaymentActivity.class);
                    i.putExtra("ORDER_ID", orderId);
                    i.putExtra("MESSAGE", msg);
                    i.putExtra("USER_JSON", userJson);
                    // SUB_TOTAL, TOTAL_PAYABLE_AMOUNT and ITEMS are set after the copied extras,
                    // so these computed values take precedence.
                    i.putExtras(getIntent().getExtras());
                    String subTotal = currencySymbol + formattedAmount;
                    i.putExtra("SUB_TOTAL", subTotal);
                    i.putExtra("TOTAL_PAYABLE_AMOUNT", getIntent().getDoubleExtra("TOTAL_PAYABLE_AMOUNT", 0.0));
                    i.putExtra("ITEMS", getIntent().getBundleExtra("ITEMS"));
                    startActivity(i);
                } else {
                    final String msg = applicationLevel.getLocalizedFormat(R.string.payment_success_msg, "payment_success_msg", currencySymbol, formattedAmount);
                    // Without checkoutV2, logged-out buyers go to the single-click post-payment
                    // screen.
                    i = new Intent(this, SingleClickPostPaymentActivity.class);
                    i.putExtra("ORDER_ID", orderId);
                    i.putExtra("MESSAGE", msg);
                    i.putExtra("USER_JSON", userJson);
                    i.putExtras(getIntent().getExtras());
                    String subTotal = currencySymbol + formattedAmount;
                    i.putExtra("SUB_TOTAL", subTotal);
                    i.putExtra("TOTAL_PAYABLE_AMOUNT", getIntent().getDoubleExtra("TOTAL_PAYABLE_AMOUNT", 0.0));
                    i.putExtra("ITEMS", getIntent().getBundleExtra("ITEMS"));
                    startActivity(i);

                }
            } else {
                // Logged-out live-session buyers get a dedicated screen with only the item id,
                // userJson and order id.
                Intent i = new Intent(this, LiveSessionsPostPaymentActivity.class);
                i.putExtra("ITEM_ID", getIntent().getStringExtra("ITEM_ID"));
                i.putExtra("USER_JSON", userJson);
                i.putExtra("ORDER_ID", orderId);
                startActivity(i);
            }
        }

        // Reached on every branch, so this activity always closes once the next screen is started.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_stack);
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        applicationLevel = ApplicationLevel.getInstance();
        prefs = AppPreferences.getInstance(this);
        context = this;

        // Missing string extras come back as null and replace the empty-string defaults of these
        // fields.
        email = getIntent().getStringExtra("EMAIL_ID");
        phoneNumber = getIntent().getStringExtra("PHONE_NUMBER");
        name = getIntent().getStringExtra("NAME");
        promoCode = getIntent().getStringExtra("PROMO_CODE");
        promoCodeId = getIntent().getStringExtra("PROMO_CODE_ID");
        orderId = getIntent().getStringExtra("ORDER_ID");
        itemCount = getIntent().getIntExtra("ITEM_COUNT", 1);
        itemIds = getIntent().getStringExtra("ITEM_IDS");
        currencyCode = getIntent().getStringExtra("currency_code");
        currencySymbol = getIntent().getStringExtra("CURRENCY_SYMBOL");
        liveSession = getIntent().getBooleanExtra("is_live_session", false);
        subscription = (Subscription) getIntent().getParcelableExtra(StoreKeys.INSTANCE.getSubscriptionDetails());

        // Key source: course platforms use the org JSON for normal purchases and the intent for
        // live sessions; other builds use the merchant_key resource.
        if (prefs.isCoursePlatform()) {
            if (!liveSession) {
                try {
                    String countryCode = prefs.getCountryCode();
                    JSONObject orgJsonObject;
                    if (prefs.getOrgBoolean("graphyPG", false)) {
                        orgJsonObject = prefs.getOrgJsonObject();
                    } else {
                        // The per-country entry under countryPG is used only when multi-currency
                        // is on, a country code is stored, and checkoutV2 is off.
                        if (prefs.isMultiCurrency() && countryCode != null && !prefs.getOrgBoolean("checkoutV2", false) && !liveSession) {
                            // getJSONObject throws when countryPG or the country entry is missing;
                            // the catch below then leaves the key empty.
                            orgJsonObject = prefs.getOrgJsonObject().getJSONObject("countryPG").getJSONObject(countryCode);

                        } else {
                            orgJsonObject = prefs.getOrgJsonObject();
                        }
                    }
                    publishableKey = orgJsonObject.optString("stripePubKey", "");//For courses the stripe key comes from the org json, or from its countryPG object keyed by country code.
                }catch(JSONException e){
                  e.printStackTrace();
              }
            } else {
                publishableKey = getIntent().getStringExtra("payment_gateway_key"); //For live sessions the stripe key comes with the intent.
            }
        } else {
            publishableKey = getResources().getString(R.string.merchant_key);
        }
        // Used later as the base URL of the checkout page.
        baseUrl = prefs.getOrgDomainName();


        if (getIntent().hasExtra("ALLOW_SUB")) {
            allowSub = true;
        }

        if (getIntent().hasExtra("IS_SINGLE_CLICK_CHECKOUT")) {
            singleClickCheckout = true;
        }

        // For a subscription checkout, the subscription's own gateway key replaces whatever key
        // was chosen above.
        if (subscription != null && allowSub) {
            publishableKey = subscription.getPaymentGatewayKeyId();
            currencyCode = getIntent().getStringExtra("currency_code");
            currencySymbol = getIntent().getStringExtra("CURRENCY_SYMBOL");
        }

        // Currency code falls back from the intent to the org country code, then to "INR" when
        // that is empty too.
        if (currencyCode == null || currencyCode.isEmpty()) {
            currencyCode = prefs.getOrgCountryCode();
            if (currencyCode.isEmpty())
                currencyCode = "INR";
        }

        // Currency symbol falls back from the intent to the org currency value, then to the
        // currency_symbol resource.
        if (currencySymbol == null || currencySymbol.isEmpty()) {
            currencySymbol = prefs.getOrgCurrencyCode();
            if (currencySymbol.isEmpty())
                currencySymbol = getResources().getString(R.string.currency_symbol);
        }
        if (getIntent().hasExtra("PG_CHARGES"))
            pgCharges = getIntent().getDoubleExtra("PG_CHARGES", 0.0);
        // For example, TOTAL_PAYABLE_AMOUNT 499.0 with PG_CHARGES 12.5 formats as "511.50"; with
        // neither extra present the result is ".00".
        formattedAmount = new DecimalFormat("#.00").format(getIntent().getDoubleExtra("TOTAL_PAYABLE_AMOUNT", 0.0) + pgCharges);

        // Started last, after the views, key, URL and amount are set, since the task's callbacks
        // use the progress bar and WebView.
        new CreateSessionTask().execute();
    }
}
