/*
 * Runs a one-item checkout with no cart screen. onCreate reads the ordered item from the launching
 * intent, fills price, currency, user and analytics data into fields, fires the purchase analytics
 * events, then starts PreTransactionTask. Off the main thread, the task builds the item JSON, adds
 * user, order, affiliate and UTM details, and posts it to /pretransactions; a package item is
 * first expanded with its books and assessments, or with its courses. A 200 reply leads
 * onPostExecute to openGatewayActivity, which picks the gateway screen from the organisation's
 * configured gateway name and passes it the amount, the order id and the item bundle. The fields
 * must be set in onCreate before the task starts, because both the task and openGatewayActivity
 * read them.
 */
package com.galridex.reader.activity;

import app.util.Analytics2;
import app.util.AnalyticsLogger;
import app.util.AppPreferences;
import app.util.AppUtils;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.civilstaphimachal.courses.R;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.ShoppingCartOrderEntity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiResponse;

public class SingleClickCheckoutActivity extends AppCompatActivity {

    private AppPreferences prefs;
    ApplicationLevel appLevel;
    /**
     * Copied from the intent's ShoppingCartOrderEntity in onCreate; the task uses productJson as
     * the item's JSON and checks itemType to decide whether package contents must be fetched.
     */
    String productJson, itemId, itemType;
    /**
     * orderId is generated once per screen and sent both in the pretransaction and to the gateway
     * screen, so the two records share it; paymentGateway holds the organisation's configured
     * gateway name.
     */
    String orderId, paymentGateway;
    /**
     * Parsed from the entity's subtotal and used unchanged as the analytics value, the
     * pretransaction TXNAMOUNT and the gateway's payable amount.
     */
    private Double totalAmount = 0.00;
    private String currencyCode;
    /**
     * Single-item bundle shared by the analytics calls and the ITEMS extra of the gateway intent.
     */
    Bundle itemsBundle;
    /**
     * The user fields start empty and are filled only for a logged-in user, so a guest's
     * pretransaction carries blank contact details.
     */
    private String currencySymbol = "", userEmail = "", userName="", userPhone="";
    /**
     * Set only when multi-currency is on; while it is null, both the CCAvenue extra and the
     * pretransaction countryCode field are left out.
     */
    private String countryCode;
    /**
     * Taken from the stored user's gstState and sent as placeOfSupply only when it is non-empty.
     */
    private String placeOfSupply = "";

    /**
     * Builds the order description from the first product's title only: every character other than
     * an ASCII letter, a digit or a space is stripped, the result is cut to 90 characters, and the
     * count of extra products is appended. For example, 'Java & Spring' with two more products
     * gives 'Java  Spring + 2'. An empty array makes getJSONObject(0) throw JSONException.
     */
    private String buildItemsTitle(JSONArray productsArray) throws JSONException {
        StringBuilder sb = new StringBuilder();
        String orderDescription = productsArray.getJSONObject(0).getString("title");
        orderDescription = orderDescription.replaceAll("[^A-Za-z0-9 ]", "");
        if (orderDescription.length() > 90) {
            orderDescription = orderDescription.substring(0, 90);
        }
        sb.append(orderDescription);
        // Checked after stripping and trimming, so a title made only of punctuation becomes
        // 'Online Course Payment', and no product count is added in that case.
        if (sb.toString().trim().isEmpty()) {
            sb.append("Online Course Payment");
        } else if (productsArray.length() > 1) {
            sb.append(" + ");
            sb.append(productsArray.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Maps the gateway name to its screen, fills the intent with order, buyer and amount extras,
     * and starts it. A null or empty name leaves the intent null, so this screen simply closes; an
     * unknown name shows an alert instead.
     */
    private void openGatewayActivity(String orderDesc) {
        Intent i = null;
        if (paymentGateway != null && paymentGateway.length() > 0) {
            if (paymentGateway.equals("payumoney") || paymentGateway.equalsIgnoreCase("payubiz")) {
                i = new Intent(SingleClickCheckoutActivity.this, PayuActivity.class);
            } else if (paymentGateway.equalsIgnoreCase("payuza")) {
                i = new Intent(SingleClickCheckoutActivity.this, PayuZaActivity.class);
            } else if (paymentGateway.equalsIgnoreCase("razorpay")) {
                i = new Intent(SingleClickCheckoutActivity.this, RazorPayActivity.class);
            } else if (paymentGateway.equalsIgnoreCase("cashfree")) {
                i = new Intent(SingleClickCheckoutActivity.this, CashfreeActivity.class);
            } else if (paymentGateway.equalsIgnoreCase("inicis")) {
                i = new Intent(SingleClickCheckoutActivity.this, InicisPgActivity.class);
            } else if (paymentGateway.equalsIgnoreCase("paytm")) {
                i = new Intent(SingleClickCheckoutActivity.this, PaytmActivity.class);
            } else if (paymentGateway.equalsIgnoreCase("instamojo")) {
                i = new Intent(SingleClickCheckoutActivity.this, InstamojoPayActivity.class);
            } else if (paymentGateway.equalsIgnoreCase("paypal")) {
                i = new Intent(SingleClickCheckoutActivity.this, PayPalActivity.class);
            } else if (paymentGateway.equalsIgnoreCase("traknpay")) {
                i = new Intent(SingleClickCheckoutActivity.this, TrackAndPayActivity.class);
            } else if (paymentGateway.equalsIgnoreCase("paystack")) {
                i = new Intent(SingleClickCheckoutActivity.this, PayStackActivity.class);
            } else if (paymentGateway.equalsIgnoreCase("stripe")) {
                i = new Intent(SingleClickCheckoutActivity.this, StripeActivity.class);
            } else if (paymentGateway.equalsIgnoreCase("xendit")) {
                i = new Intent(SingleClickCheckoutActivity.this, XenditActivity.class);
            } else if (paymentGateway.equalsIgnoreCase("shurjopay")) {
                i = new Intent(SingleClickCheckoutActivity.this, ShurjoPayActivity.class);
            } else if (paymentGateway.equalsIgnoreCase("esewa")) {
                i = new Intent(SingleClickCheckoutActivity.this, EsevaActivity.class);
            } else if (paymentGateway.equalsIgnoreCase("fedapay")) {
                i = new Intent(SingleClickCheckoutActivity.this, FedaPayActivity.class);
            } else if (paymentGateway.equalsIgnoreCase("SslCommerz")) {
                i = new Intent(SingleClickCheckoutActivity.this, SslCommerzActivity.class);
            } else if (paymentGateway.equalsIgnoreCase("ccavenue") || paymentGateway.equalsIgnoreCase("ccavenueuae")) {
                i = new Intent(SingleClickCheckoutActivity.this, CcAvenueActivity.class);
                // Only the CCAvenue screen receives the country code, and only when multi-currency
                // has set it.
                if (countryCode != null) i.putExtra("COUNTRY_CODE", countryCode);
            } else {
                AppUtils.showAlertDialog(SingleClickCheckoutActivity.this, appLevel.getLocalizedString(R.string.error, "error"),
                        appLevel.getLocalizedString(R.string.payment_gateway_support_alert, "payment_gateway_support_alert"));
                // Returning here skips the finish() at the end, which keeps this activity open to
                // host the alert.
                return;
            }
        }

        if (i != null) {
            // Guests get empty contact extras, so the gateway screen receives no buyer details.
            if (prefs.isLoggedIn()) {
                i.putExtra("EMAIL_ID", userEmail);
                i.putExtra("NAME", userName);
                i.putExtra("PHONE_NUMBER", userPhone);
            } else {
                i.putExtra("EMAIL_ID", "");
                i.putExtra("NAME", "");
                i.putExtra("PHONE_NUMBER", "");
            }
            i.putExtra("ORDER_ID", orderId);

            // Single-click checkout applies no promotion, so the promo extras are fixed at zero
            // and empty strings.
            i.putExtra("PROMO_DISCOUNT", 0.0);
            i.putExtra("PROMO_CODE", "");
            i.putExtra("PROMO_CODE_ID", "");

            i.putExtra("TOTAL_PAYABLE_AMOUNT", totalAmount);
            i.putExtra("CURRENCY_SYMBOL", currencySymbol);
            i.putExtra("PRODUCT_INFO", orderDesc);
            // Tells the gateway screen that the order came from here rather than from a cart, with
            // exactly one item in ITEMS.
            i.putExtra("IS_SINGLE_CLICK_CHECKOUT", true);
            i.putExtra("ITEM_COUNT", 1);
            i.putExtra("ITEMS", itemsBundle);
            startActivity(i);
        }
        // Runs after a gateway screen is started and also when no gateway is configured, so in
        // both cases this screen leaves the back stack.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appLevel = ApplicationLevel.getInstance();
        // FLAG_SECURE keeps the window out of screenshots and the recents thumbnail while the
        // token refresh flag is set.
        if (appLevel.isTokenRefreshing())
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_single_click_checkout);
        prefs = AppPreferences.getInstance(this);
        // A new order id is made each time this screen is created; it links the pretransaction
        // record to the later gateway payment.
        orderId = AppUtils.generateUniqueId();
        paymentGateway = prefs.getOrgPaymentGateway();
        // The launching intent must carry a ShoppingCartOrderEntity under ITEM; without it, the
        // next line throws.
        ShoppingCartOrderEntity orderEntity = (ShoppingCartOrderEntity) getIntent().getSerializableExtra("ITEM");
        productJson = orderEntity.getItemJsonObject();
        itemId = orderEntity.getItemId();
        itemType = orderEntity.getItemType();
        currencySymbol = prefs.getOrgCurrencyCode();
        // Falls back to the app's bundled currency symbol when the organisation has no stored
        // value.
        if (currencySymbol.isEmpty())
            currencySymbol = getResources().getString(R.string.currency_symbol);

        // The org's currency code (e.g. INR) is stored under organisation_country_code.
        currencyCode = prefs.getOrgCountryCode();
        // The subtotal must be a numeric string; otherwise parseDouble throws
        // NumberFormatException, which is not caught here.
        totalAmount = Double.parseDouble(orderEntity.getSubTotal());

        itemsBundle = new Bundle();
        itemsBundle.putString("currency", currencyCode);
        itemsBundle.putInt("quantity", 1);
        itemsBundle.putString("item_id", orderEntity.getItemId());
        itemsBundle.putString("item_name", orderEntity.getItemName());
        itemsBundle.putString("item_category", orderEntity.getCategory());
        itemsBundle.putDouble("price", totalAmount);

        // Segment payload: one object describing the course or package, with discount as mrp minus
        // subtotal. A JSON failure leaves the array empty.
        JSONArray segJsonArray = new JSONArray();
        JSONObject segJsonObject = null;
        try {
            segJsonObject = new JSONObject();
            segJsonObject.put("courseId", orderEntity.getItemId());
            segJsonObject.put("courseName", orderEntity.getItemName());
            segJsonObject.put("value", orderEntity.getSubTotal());
            segJsonObject.put("discount", AppUtils.subtractDoubles(orderEntity.getMrp(), orderEntity.getSubTotal()));
            // Any item type containing 'package' is reported as a package, and every other type as
            // a course.
            String type = orderEntity.getItemType().contains("package") ? "package" : "course";
            segJsonObject.put("type", type);
            segJsonArray.put(segJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same one-element array feeds the purchase tracker and the begin_checkout and
        // add_payment_info events, so all of them report identical items and value.
        Bundle[] products = {itemsBundle};
        Analytics2.tracker.logPurchaseItems(products, currencyCode, String.valueOf(this.totalAmount), null, null,
                Analytics2.AnalyticsEvents.instance.getSessionId());

        Bundle bundle = new Bundle();
        bundle.putString("currency", currencyCode);
        bundle.putParcelableArray("items", products);
        bundle.putDouble("value", totalAmount);
        AnalyticsLogger.logEvent(this, bundle, "begin_checkout");
        AnalyticsLogger.logEvent(this, bundle, "add_payment_info");
        // Segment events are sent only when Segment is enabled; begin_checkout gets the item as a
        // JSON string, while purchase_initiated gets the array.
        if (appLevel.isSegmentEnabled()) {
            Analytics.with(this).track("begin_checkout", new Properties()
                    .putValue("items", segJsonObject.toString()).putValue("utmSource", ""));
            Analytics.with(this).track("purchase_initiated", new Properties()
                    .putValue("items", segJsonArray)
                    .putValue("paymentMethod", "Payment Gateway"));
        }

        // Buyer details are read only for a logged-in user. If the stored user JSON fails to
        // parse, name, phone and email are never read and stay empty.
        if (prefs.isLoggedIn()) {
            try {
                JSONObject userJson = new JSONObject(prefs.getUserJson());

                if (userJson.has("gstState"))
                    placeOfSupply = userJson.getString("gstState");
                userName = prefs.getUserJsonValue("fname");
                userPhone = prefs.getUserJsonValue("phone");
                userEmail = prefs.getUserEmail();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (prefs.isMultiCurrency()) {
            countryCode = prefs.getCountryCode();
        }
        // Starts the network work on the shared thread pool, so it does not queue behind other
        // AsyncTasks on the serial executor.
        PreTransactionTask task = new PreTransactionTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Posts the pretransaction record off the main thread and returns 'true' or 'false' as a
     * string for onPostExecute.
     */
    private class PreTransactionTask extends AsyncTask<Void, Void, String> {
        /**
         * Replaced by each request; the value checked at the end always comes from the
         * /pretransactions POST.
         */
        ApiResponse response = new ApiResponse("", AppUtils.retryCount);
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on
         * the main thread; it stays null if building fails before it is set.
         */
        private String orderDescription;

        @Override
        protected String doInBackground(Void... params) {
            JSONObject transactionJson = new JSONObject();
            Map<String, String> parameters = new HashMap<>();
            JSONArray productsArray = new JSONArray();
            try {
                // Missing item JSON fails before any request is made, so no pretransaction is
                // posted.
                if (productJson == null || productJson.isEmpty()) return "false";
                // Packages are expanded. Without course access, the package's books and then its
                // assessments are fetched; with access, its courses are fetched. Each list is
                // attached to a copy of the item JSON, and any failed request returns 'false'
                // without posting.
                if (itemType.contains("package")) {
                    if (!prefs.hasCourseAccess()) {
                        response = ApiClient.httpGet("/packages/" + itemId + "/books", parameters);
                        // A 200 reply can still carry a session or token error as plain text, so
                        // those bodies count as failures before any parsing.
                        if (response.getStatusCode() == 200 && !response.getBody().equals("Session time out")
                                && !response.getBody().equals("Auth token do not match")) {
                            JSONObject bookBundleResponseJson = new JSONObject(response.getBody());
                            JSONArray bookJsonArray = bookBundleResponseJson.getJSONArray("data");
                            JSONObject prodObj = new JSONObject(productJson);
                            prodObj.put("books", bookJsonArray);
                            response = ApiClient.httpGet("/packages/" + itemId + "/assessments", parameters);
                            if (response.getStatusCode() == 200) {
                                bookBundleResponseJson = new JSONObject(response.getBody());
                                bookJsonArray = bookBundleResponseJson.getJSONArray("data");
                                prodObj.put("assessments", bookJsonArray);
                                productsArray.put(prodObj);
                            } else return "false";
                        } else return "false";
                    } else {
                        response = ApiClient.httpGet("/packages/" + itemId + "/courses", parameters);
                        if (response.getStatusCode() == 200 && !response.getBody().equals("Session time out")
                                && !response.getBody().equals("Auth token do not match")) {
                            JSONObject bookBundleResponseJson = new JSONObject(response.getBody());
                            JSONArray bookJsonArray = bookBundleResponseJson.getJSONArray("data");
                            JSONObject prodObj = new JSONObject(productJson);
                            prodObj.put("courses", bookJsonArray);
                            productsArray.put(prodObj);
                        } else return "false";
                    }

                } else {
                    productsArray.put(new JSONObject(productJson));
                }
                // Built here so that onPostExecute can pass it to the gateway screen as
                // PRODUCT_INFO.
                orderDescription = buildItemsTitle(productsArray);

                transactionJson.put("userEmail", userEmail);
                transactionJson.put("userPhone", userPhone);
                transactionJson.put("userName", userName);
                transactionJson.put("userId", appLevel.getUserId());
                transactionJson.put("ORDERID", orderId);
                transactionJson.accumulate("items", productsArray);
                transactionJson.put("PAYMENTMODE", "NA");
                transactionJson.put("TXNID", "NA");
                transactionJson.put("RESPCODE", "123456");
                transactionJson.put("RESPMSG", "Initiated Payment");
                transactionJson.put("CHANNELID", "WAP");
                transactionJson.put("TXNAMOUNT", totalAmount);
                transactionJson.put("paymentGateway", paymentGateway);
                // "HH" is the 24-hour field, so 09:00 and 21:00 format differently.
                final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                transactionJson.put("TXNDATE", dateFormat.format(new Date()));
                transactionJson.put("orgId", appLevel.getOrganisationId());
                transactionJson.put("isOrderProcessed", false);
                if (countryCode != null) transactionJson.put("countryCode", countryCode);
                if (currencyCode != null) transactionJson.put("currencyCode", currencyCode);
                // Lifelong affiliate codes are always attached; other codes are attached only
                // within their time window.
                String affJson = prefs.getAffiliateJson();
                if (!affJson.isEmpty()) {
                    JSONObject affObj = new JSONObject(affJson);
                    if(affObj.has("type") && affObj.getString("type").equalsIgnoreCase("lifelong")){
                        String affCode = affObj.getString("affCode");
                        transactionJson.put("affiliateCode", affCode);
                    } else {
                        // Non-lifelong affiliate codes expire after the stored number of days
                        int days = affObj.optInt("days", 1);
                        long lastUpdatedTime = affObj.getLong("timeStamp");
                        Date cal = Calendar.getInstance().getTime();
                        long current = cal.getTime();
                        // Counts elapsed whole hours, with truncation. For example, days 2 and a
                        // timestamp 50 hours old give 50 >= 48, so the stored affiliate data is
                        // cleared and no code is sent; 47.9 hours gives 47, so the code is kept. A
                        // missing days value counts as one day.
                        long hours = (current - lastUpdatedTime) / (1000 * 60 * 60);
                        if (hours >= 24 * days) {
                            prefs.clearAffiliateJson();
                        } else {
                            String affCode = affObj.getString("affCode");
                            transactionJson.put("affiliateCode", affCode);
                        }
                    }
                }
                // Only the UTM keys present in the stored params are copied; utmContent is sent as
                // 'course' whatever its stored value.
                String utmParams = prefs.getUtmParams();
                if (!utmParams.isEmpty()) {
                    JSONObject utmJson = new JSONObject(utmParams);
                    if (utmJson.has("utm_source"))
                        transactionJson.put("utmSource", utmJson.getString("utm_source"));
                    if (utmJson.has("utm_medium"))
                        transactionJson.put("utmMedium", utmJson.getString("utm_medium"));
                    if (utmJson.has("utm_content"))
                        transactionJson.put("utmContent", "course");
                    if (utmJson.has("utm_campaign"))
                        transactionJson.put("utmCampaign", utmJson.getString("utm_campaign"));
                }
                if (placeOfSupply != null && !placeOfSupply.isEmpty())
                    transactionJson.put("placeOfSupply", placeOfSupply);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reset so that a POST throwing IllegalStateException or IOException is judged by this
            // fresh response rather than by an earlier GET's 200.
            response = new ApiResponse("", AppUtils.retryCount);
            parameters.clear();
            parameters.put("transaction", transactionJson.toString());
            try {
                response = ApiClient.httpPost("/pretransactions", parameters);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }
            // Only status 200 counts as success; the reply body is not inspected.
            if (response.getStatusCode() == 200) {
                return "true";
            } else {
                return "false";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // On success the gateway screen opens and this one closes. On failure a localized
            // error toast is shown and the screen closes without any payment.
            if (result.equals("true")) {
                openGatewayActivity(orderDescription);
            } else {
                Toast.makeText(SingleClickCheckoutActivity.this, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }
}
