/*
 * Runs one payment through the Razorpay Checkout SDK. onCreate reads the buyer, item and price
 * extras, fills in currency fallbacks from preferences and picks a gateway key, then starts one of
 * two background tasks: SubscriptionCheckoutTask fetches a subscription or session id, and
 * OrderCheckoutTask fetches a gateway order id. When a task succeeds it calls openCheckout, which
 * builds the options JSON and opens the SDK sheet. When it fails, it reports the failure, shows a
 * toast and finishes. The SDK then calls onPaymentSuccess or onPaymentError; a success goes to
 * verifyPayment, which confirms with the server and routes to a post-payment screen chosen by
 * cart, live-session and checkoutV2 settings.
 */
package com.galridex.reader.activity;

import app.util.Analytics2;
import app.util.AppUtils;
import util.PreferenceHelper;
import app.util.StoreKeys;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.civilstaphimachal.courses.R;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.Subscription;
import com.galridex.reader.home.livesessions.LiveSessionsLandingPageActivity;
import com.galridex.reader.home.livesessions.LiveSessionsPostPaymentActivity;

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

/**
 * Implements PaymentResultListener so the Checkout sheet opened by openCheckout reports its result
 * to onPaymentSuccess or onPaymentError on this activity.
 */
public class RazorPayActivity extends BasePaymentActivity implements PaymentResultListener {

    private ApplicationLevel appLevel;
    private TextView progressText;
    /**
     * Passed to Checkout.setKeyID. onCreate resolves it from several sources in priority order and
     * finally falls back to a string resource.
     */
    private String razorpayKeyId;
    /**
     * Set only by OrderCheckoutTask from the response's "id" field, and sent as order_id whenever
     * the subscription_id branch is not taken.
     */
    private String razorpayOrderId;
    private String email;
    private String phone;
    private String name;
    private String promoCode;
    private String promoCodeId;
    private String orderId;
    private String productInfo;
    private int itemCount;
    private String itemIds;
    private String currencyCode;
    private String currencySymbol;
    /**
     * Stays null unless a STATE extra is present, and goes into the checkout notes only when
     * non-empty.
     */
    private String state;
    private PreferenceHelper preferences;
    /**
     * Added to the displayed totals (formattedTotalWithCharges) but not to the amount sent to the
     * gateway in openCheckout.
     */
    private double pgCharges = 0;
    private String country;
    /**
     * Both totals are formatted with US symbols, so the decimal separator is always '.', which
     * lets openCheckout parse formattedTotal back with Double.parseDouble in any device locale.
     */
    private String formattedTotal;
    private String formattedTotalWithCharges;
    /**
     * Set by SubscriptionCheckoutTask from either subscription_id or sessionId before openCheckout
     * reads it.
     */
    private String subscriptionId;
    /**
     * Turned on by the mere presence of an ALLOW_SUB extra; its value is never read.
     */
    private boolean allowSubscription = false;
    private boolean isLiveSession = false;
    private boolean isSingleClickCheckout = false;
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_razor_pay);
        // Preloading lets the SDK warm up while a checkout task is still waiting on the server.
        Checkout.preload(getApplicationContext());
        appLevel = ApplicationLevel.getInstance();
        progressText = findViewById(R.id.progress_text);
        progressText.setText(appLevel.getLocalizedString(R.string.please_wait, "please_wait"));

        Intent intent = getIntent();
        email = intent.getStringExtra("EMAIL_ID");
        phone = intent.getStringExtra("PHONE_NUMBER");
        name = intent.getStringExtra("NAME");
        promoCode = intent.getStringExtra("PROMO_CODE");
        promoCodeId = intent.getStringExtra("PROMO_CODE_ID");
        orderId = intent.getStringExtra("ORDER_ID");
        productInfo = intent.getStringExtra("PRODUCT_INFO");
        itemCount = intent.getIntExtra("ITEM_COUNT",1);
        itemIds = intent.getStringExtra("ITEM_IDS");
        currencyCode  = intent.getStringExtra("currency_code");
        currencySymbol = intent.getStringExtra("CURRENCY_SYMBOL");
        // May be null; it only changes the gateway key and currency when allowSubscription is also
        // set.
        subscription = getIntent().getParcelableExtra(StoreKeys.INSTANCE.getSubscriptionDetails());
        isLiveSession = intent.getBooleanExtra("is_live_session", false);
        if(intent.hasExtra("ALLOW_SUB")) {
            allowSubscription = true;
        }

        if(intent.hasExtra("IS_SINGLE_CLICK_CHECKOUT"))
        {
            isSingleClickCheckout = true;
        }

        if (intent.hasExtra("STATE")) {
            this.state = intent.getStringExtra("STATE");
        }

        if (intent.hasExtra("PG_CHARGES")) {
            pgCharges = intent.getDoubleExtra("PG_CHARGES", 0.0);
        }
        // "#.00" forces two decimals and allows no integer digit. For example 499.5 becomes
        // "499.50" and 0.5 becomes ".50", which Double.parseDouble still reads as 0.5.
        DecimalFormat formatter = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        // Example: a total of 499.5 with pgCharges of 10 gives "509.50", while formattedTotal on
        // the next line stays "499.50".
        formattedTotalWithCharges = formatter.format(intent.getDoubleExtra("TOTAL_PAYABLE_AMOUNT", 0.0) + pgCharges);
        formattedTotal = formatter.format(intent.getDoubleExtra("TOTAL_PAYABLE_AMOUNT", 0.0));

        preferences = PreferenceHelper.getInstance(RazorPayActivity.this);
        // Currency code fallback order: intent extra, then the org country code preference, then
        // "INR" when that preference is empty.
        if (currencyCode == null || currencyCode.isEmpty()) {
            currencyCode = preferences.getOrgCountryCode();
            if (currencyCode.isEmpty()) {
                currencyCode = "INR";
            }
        }
        // Symbol fallback order: intent extra, then the org currency preference, then the
        // currency_symbol string resource.
        if (currencySymbol == null || currencySymbol.isEmpty()) {
            currencySymbol = preferences.getOrgCurrencyCode();
            if (currencySymbol.isEmpty()) {
                currencySymbol = RazorPayActivity.this.getResources().getString(R.string.currency_symbol);
            }
        }
        // country stays null unless multi-currency is on. verifyPayment sends it only when it is
        // non-null.
        if (preferences.isMultiCurrency()) {
            country = preferences.getCountryCode();
        }

        // Live sessions take the key straight from the extra. Otherwise the order is: the graphyPG
        // flag selects the org-level key; multi-currency with a country and without checkoutV2
        // selects the per-country key under countryPG; every other case selects the org-level key.
        if (isLiveSession) {
            razorpayKeyId = intent.getStringExtra("payment_gateway_key");
        } else {
            try {
                // This local shadows the country field and is read even when multi-currency is
                // off. It only matters in the second branch.
                String country = preferences.getCountryCode();
                if (preferences.getBoolean("graphyPG", false)) {
                    razorpayKeyId = preferences.getOrgJsonObject().optString("razorpayKeyId", "");
                } else if (preferences.isMultiCurrency() && country != null && ! preferences.getBoolean("checkoutV2", false) ) {
                    razorpayKeyId = preferences.getOrgJsonObject().getJSONObject("countryPG").getJSONObject(country).optString("razorpayKeyId", "");
                } else {
                    razorpayKeyId = preferences.getOrgJsonObject().optString("razorpayKeyId", "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // For an allowed subscription, the subscription's own gateway key wins. The currency
        // fields are re-read from the raw extras, so the preference fallbacks above do not apply
        // in this case.
        if(subscription != null && allowSubscription){
            razorpayKeyId = subscription.getPaymentGatewayKeyId();
            currencyCode  = intent.getStringExtra("currency_code");
            currencySymbol = intent.getStringExtra("CURRENCY_SYMBOL");
        }

        if(razorpayKeyId == null || razorpayKeyId.isEmpty()) {
            razorpayKeyId = getString(R.string.razorpayKeyId);
        }

        // The warning toast does not stop the flow; a checkout task is still started below.
        if(razorpayKeyId.equals("XXXX") || razorpayKeyId.isEmpty()){
            Toast.makeText(this, appLevel.getLocalizedString(R.string.pgmissing,"pgmissing"),Toast.LENGTH_LONG).show();
        }

        // Exactly one task runs. Each task calls openCheckout on success and finishes the activity
        // on failure.
        if(allowSubscription)
        {
            new SubscriptionCheckoutTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new OrderCheckoutTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }
    /**
     * Sends a failure event with the charge-inclusive total, the subscription and item details
     * read from intent extras under StoreKeys keys. Absent extras become null, 0.0 or false.
     */
    private void reportPaymentFailure() {
        Analytics2.INSTANCE.trackPaymentFailure(null, appLevel.getPreferences().getOrgCountryCode(), formattedTotalWithCharges, null,
                null, false, subscription, getIntent().getStringExtra(StoreKeys.INSTANCE.getItemIdKey()),
                getIntent().getStringExtra(StoreKeys.INSTANCE.getItemTitleKey()),
                getIntent().getStringExtra(StoreKeys.INSTANCE.getItemTypeKey()),
                getIntent().getStringExtra(StoreKeys.INSTANCE.getItemCategoryKey()),
                getIntent().getDoubleExtra(StoreKeys.INSTANCE.getItemPriceKey(), 0.0),
                getIntent().getDoubleExtra(StoreKeys.INSTANCE.getItemDiscountKey(), 0.0),
                getIntent().getBooleanExtra(StoreKeys.INSTANCE.getIsBundleKey(), false),
                getIntent().getBooleanExtra(StoreKeys.INSTANCE.getIsFreeKey(), false),
                getIntent().getStringExtra(StoreKeys.INSTANCE.getSourceScreenKey()));
    }

    @Override
    public void onPaymentError(int code, String response) {
        reportPaymentFailure();
        // Code 0 goes to closeOnCancel and every other code goes to closeOnError. Both currently
        // just finish, after the failure has been reported.
        if (code == 0) {
            closeOnCancel();
        } else {
            closeOnError();
        }
    }

    private void closeOnCancel() {
        finish();
    }

    private void closeOnError() {
        finish();
    }

    @Override
    public void onPaymentSuccess(String s) {
        // The SDK passes the gateway payment id, which the server verifies before any success
        // screen is shown.
        verifyPayment(s);
    }

    /**
     * Posts the payment id, plus country when set, to rzp/checkout/final on a pool thread. Only
     * status 200 counts as verified. If the post throws, the pre-built response is kept and its
     * status code decides the result.
     */
    private void verifyPayment(final String paymentId) {
        new AsyncTask<Void, Void, String>() {
            // Stays "" when the cart is enabled or the order JSON fails to parse. Post-payment
            // screens that receive it get that empty string.
            String userJson = "";

            @Override
            protected String doInBackground(Void... voids) {
                Map<String, String> params = new HashMap<>();
                ApiResponse response = new ApiResponse("", AppUtils.DEFAULT_VALUE);
                params.put("paymentId", paymentId);
                if (country != null) {
                    params.put("country", country);
                }

                try {
                    response = ApiClient.post("rzp/checkout/final", params);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // A 200 returns "true" even when the "order" object could not be parsed. Parsing
                // only affects userJson.
                if (response.getStatusCode() == 200) {
                    if(!preferences.isCartEnabled()) {
                        try {
                            userJson = new JSONObject(response.getBody()).getJSONObject("order").toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return "true";
                }
                return "false";
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if(s.equals("true")) {
                    // Clears the stored utm_params once a verified payment succeeds, so they are
                    // not reused for a later purchase.
                    preferences.putString("utm_params","");
                    // Cart mode: live sessions return to the landing page with clear-top and
                    // new-task flags and a bottom sheet. Other purchases open
                    // CheckoutV2PostPaymentActivity when checkoutV2 is set, and
                    // PostPaymentActivity otherwise.
                    if (preferences.isCartEnabled()) {
                        Intent intent;
                        if (isLiveSession) {
                            intent = new Intent(RazorPayActivity.this, LiveSessionsLandingPageActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("ITEM_ID", getIntent().getStringExtra("ITEM_ID"));
                            intent.putExtra("show_bottom_sheet", true);
                            intent.putExtra("ORDER_ID", orderId);
                        } else {
                            String message = appLevel.getLocalizedFormat(R.string.payment_success_msg, "payment_success_msg", currencySymbol, formattedTotalWithCharges);
                            if(preferences.getBoolean("checkoutV2", false) || isLiveSession){
                                intent = new Intent(RazorPayActivity.this, CheckoutV2PostPaymentActivity.class);
                            } else {
                                intent = new Intent(RazorPayActivity.this, PostPaymentActivity.class);
                            }
                            intent.putExtra("ORDER_ID", orderId);

                            if (subscription != null) {
                                intent.putExtra(StoreKeys.INSTANCE.getIsMembership(), true);
                                intent.putExtra(StoreKeys.INSTANCE.getSubscriptionDetails(), subscription);
                            }
                            // Copies every incoming extra. Keys put after this line override
                            // same-named incoming values, while ORDER_ID and the membership pair
                            // put before it can be replaced by incoming extras with the same keys.
                            intent.putExtras(getIntent().getExtras());

                            intent.putExtra("RESPONSE", "success");
                            intent.putExtra("MESSAGE", message);
                            intent.putExtra("PROMO_CODE", promoCode);
                            intent.putExtra("PROMO_CODE_ID", promoCodeId);
                            intent.putExtra("PROMO_DISCOUNT", getIntent().getDoubleExtra("PROMO_DISCOUNT", 0.0));
                            intent.putExtra("TOTAL_PAYABLE_AMOUNT", getIntent().getDoubleExtra("TOTAL_PAYABLE_AMOUNT", 0.0));
                            // The symbol is concatenated directly with the charge-inclusive total,
                            // for example the symbol followed by "509.50".
                            intent.putExtra("SUB_TOTAL", currencySymbol + formattedTotalWithCharges);
                            intent.putExtra("EMAIL_ID", email);
                            intent.putExtra("NAME", name);
                            intent.putExtra("PHONE_NUMBER", phone);
                            intent.putExtra("PAYMENT_GATEWAY", "razorpay");
                            intent.putExtra("ITEM_COUNT", itemCount);
                            intent.putExtra("ITEM_IDS", itemIds);
                            // Single-click checkout carries ITEMS as a Bundle; the cart path
                            // carries it as a parcelable list. The receiver must read the matching
                            // type.
                            if(isSingleClickCheckout)
                            {
                                intent.putExtra("IS_SINGLE_CLICK_CHECKOUT",true);
                                intent.putExtra("ITEMS",getIntent().getBundleExtra("ITEMS"));
                            }
                            else {
                                intent.putExtra("ITEMS", getIntent().getParcelableArrayListExtra("ITEMS"));
                            }
                        }
                        startActivity(intent);
                    } else {
                        // Non-cart mode: live sessions go to LiveSessionsPostPaymentActivity with
                        // userJson. Otherwise checkoutV2 selects CheckoutV2PostPaymentActivity,
                        // and anything else selects SingleClickPostPaymentActivity.
                        if (isLiveSession) {
                            Intent intent = new Intent(RazorPayActivity.this, LiveSessionsPostPaymentActivity.class);
                            intent.putExtra("ITEM_ID", getIntent().getStringExtra("ITEM_ID"));
                            intent.putExtra("USER_JSON", userJson);
                            intent.putExtra("ORDER_ID", orderId);
                            startActivity(intent);
                        } else {
                            if(preferences.getBoolean("checkoutV2",false)) {
                                String message = appLevel.getLocalizedFormat(R.string.payment_success_msg, "payment_success_msg", currencySymbol, formattedTotalWithCharges);
                                Intent intent = new Intent(RazorPayActivity.this, CheckoutV2PostPaymentActivity.class);
                                intent.putExtra("ORDER_ID", orderId);
                                intent.putExtra("MESSAGE", message);
                                intent.putExtras(getIntent().getExtras());
                                intent.putExtra("USER_JSON", userJson);
                                intent.putExtra("SUB_TOTAL", currencySymbol + formattedTotalWithCharges);
                                intent.putExtra("TOTAL_PAYABLE_AMOUNT", getIntent().getDoubleExtra("TOTAL_PAYABLE_AMOUNT", 0.0));
                                intent.putExtra("ITEMS", getIntent().getBundleExtra("ITEMS"));

                                startActivity(intent);
                            } else {
                                // This message uses formattedTotal without gateway charges, while
                                // SUB_TOTAL below still uses the charge-inclusive value.
                                String message = appLevel.getLocalizedFormat(R.string.payment_success_msg, "payment_success_msg", currencySymbol, formattedTotal);
                                Intent intent = new Intent(RazorPayActivity.this, SingleClickPostPaymentActivity.class);
                                intent.putExtra("ORDER_ID", orderId);
                                intent.putExtra("MESSAGE", message);
                                intent.putExtras(getIntent().getExtras());
                                intent.putExtra("USER_JSON", userJson);
                                intent.putExtra("SUB_TOTAL", currencySymbol + formattedTotalWithCharges);
                                intent.putExtra("TOTAL_PAYABLE_AMOUNT", getIntent().getDoubleExtra("TOTAL_PAYABLE_AMOUNT", 0.0));
                                intent.putExtra("ITEMS", getIntent().getBundleExtra("ITEMS"));

                                startActivity(intent);
                            }
                        }
                    }
                    // Finishing after startActivity keeps the payment screen out of the back stack
                    // once the next screen is open.
                    finish();
                } else {
                    // On a failed verification the activity stays open, showing the progress text,
                    // until the user leaves it.
                    Toast.makeText(RazorPayActivity.this, appLevel.getLocalizedString(R.string.somethingwentwrong,"somethingwentwrong"), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the UI thread before the request, replacing "please wait" with the
                // post-payment message.
                progressText.setText(appLevel.getLocalizedString(R.string.adding_items_to_library_post_payment_msg,"adding_items_to_library_post_payment_msg"));
            }
        }.execute();
    }

    /**
     * Must run only after a checkout task has set razorpayOrderId or subscriptionId, since one of
     * them is sent as the order or subscription reference.
     */
    public void openCheckout() {
        final Checkout co = new Checkout();
        co.setImage(R.drawable.ic_launcher);
        co.setKeyID(razorpayKeyId);

        try {
            JSONObject options = new JSONObject();
            options.put("name", "");
            options.put("description", productInfo);
            options.put("currency", currencyCode);
            // Razorpay expects the amount in the smallest currency unit. For example, "499.50"
            // times 100 gives 49950. The product is rounded, so a double error such as 49949.999
            // still gives 49950. Gateway charges are not included.
            options.put("amount", String.valueOf(Math.round(Double.parseDouble(formattedTotal) * 100)));
            JSONObject notes = new JSONObject();
            notes.put("orderId", orderId);
            notes.put("orgId", appLevel.getOrganisationId());

            // Notes vary by mode. Cart mode adds name, email, state when non-empty, and phone. The
            // checkoutV2 flag or a live session adds the same without name. Otherwise the notes
            // hold only orderId and orgId.
            if (preferences.isCartEnabled()) {
                notes.put("name", name);
                notes.put("email", email);
                if(state != null && state.length() > 0) {
                    notes.put("state", state);
                }
            notes.put("phone", phone);
            } else if(preferences.isFlagSet("checkoutV2") || isLiveSession) {
                notes.put("email", email);
                if(state != null && state.length() > 0) {
                    notes.put("state", state);
                }
                notes.put("phone", phone);
            }
            options.put("notes", notes);

            // Prefill copies the buyer's details into the sheet's form. Null fields are simply
            // absent from the JSON.
            JSONObject prefill = new JSONObject();
            prefill.put("name", name);
            prefill.put("email", email);
            prefill.put("contact", phone);
            options.put("prefill", prefill);

            // Subscriptions are referenced by subscription_id and one-off purchases by order_id;
            // the gateway receives exactly one of the two.
            if (allowSubscription && !subscriptionId.isEmpty()) {
                options.put("subscription_id", subscriptionId);
            } else {
                options.put("order_id", razorpayOrderId);
            }
            co.open(this, options);
        } catch (Exception e) {
            e.printStackTrace();
            reportPaymentFailure();
            Toast.makeText(RazorPayActivity.this, appLevel.getLocalizedString(R.string.somethingwentwrong,"somethingwentwrong"), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Requests /subscription/{orderId}/checkout/init through ApiClient.request and extracts an id
     * for openCheckout. A server message is kept for the failure toast.
     */
    private class SubscriptionCheckoutTask extends AsyncTask<Void, Void, String> {
        String errorMessage = "";
        @Override
        protected String doInBackground(Void... voids) {
            Map<String, String> params = new HashMap<>();
            // When there is no subscription the request goes out with empty params.
            if (subscription != null) {
                params.put("type", "membership");
                params.put("plan", subscription.getSubscriptionRecurPeriod());
                params.put("mobile", "mobile");
            }
            ApiResponse response = new ApiResponse("", AppUtils.DEFAULT_VALUE);
            try {
                response = ApiClient.request("/subscription/" + orderId + "/checkout/init", params);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }

            if (response.getStatusCode() == 200) {
                try {
                    JSONObject root = new JSONObject(response.getBody());
                    if(root.has("data")) {
                        JSONObject data = root.getJSONObject("data");
                        // subscription_id is preferred over sessionId. Either one lands in
                        // subscriptionId and counts as success.
                        if (data.has("subscription_id")) {
                            subscriptionId = data.getString("subscription_id");
                            return "true";
                        } else if (data.has("sessionId")) {
                            subscriptionId = data.getString("sessionId");
                            return "true";
                        } else {
                            if(root.has("message")) {
                                errorMessage = data.getString("message");
                            }
                        }
                    } else {
                        // Without a data object, the top-level message (if any) is kept for the
                        // failure toast.
                        if (root.has("message")) {
                            errorMessage = root.getString("message");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return "false";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(s.equals("true")) {
                openCheckout();
            } else {
                // A server-supplied message is shown when one was captured; otherwise the generic
                // localized error is shown.
                if (!errorMessage.isEmpty()) {
                    Toast.makeText(RazorPayActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(RazorPayActivity.this, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_LONG).show();
                }
                reportPaymentFailure();
                finish();
            }
        }

    }

    /**
     * Posts apiVersion 2 to /rzp/{orderId}/checkout/init. A 200 response with a top-level "id"
     * supplies the gateway order id; anything else fails the checkout.
     */
    private class OrderCheckoutTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            Map<String, String> params = new HashMap<>();
            ApiResponse response = new ApiResponse("", AppUtils.DEFAULT_VALUE);
            params.put("apiVersion", "2");

            try {
                response = ApiClient.post("/rzp/" + orderId + "/checkout/init", params);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }

            if (response.getStatusCode() == 200) {
                try {
                    JSONObject root = new JSONObject(response.getBody());
                    if(root.has("id")) {
                        razorpayOrderId = root.getString("id");
                        return "true";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return "false";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Any other result, such as a non-200 status, a missing id or a parse error, reports
            // the failure and closes the activity without opening the sheet.
            if(s.equals("true")) {
                openCheckout();
            } else {
                reportPaymentFailure();
                Toast.makeText(RazorPayActivity.this, appLevel.getLocalizedString(R.string.somethingwentwrong,"somethingwentwrong"), Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }
}
