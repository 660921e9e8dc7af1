/*
 * Runs a one-item checkout. onCreate reads a ShoppingCartOrderEntity from the "ITEM" extra, copies
 * price, currency and profile data into fields, logs checkout analytics, and then starts
 * PreTransactionTask on the thread pool. The task builds an items array, fetching the contents
 * first when the item is a package. It then posts a pre-transaction JSON to /pretransactions. On
 * success onPostExecute passes the title from buildOrderTitle to openPaymentGateway, which starts
 * the activity for the stored gateway name; on failure it toasts and finishes. The task reads the
 * fields on a background thread, so onCreate must set them all before it starts the task.
 */
package com.galridex.reader.activity;

import app.util.Analytics2;
import app.util.AnalyticsLogger;
import app.util.AppPreferences;
import app.util.AppUtils;
import api.ApiClient;
import api.ApiResponse;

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
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleClickCheckoutActivityOLD extends AppCompatActivity {

    private ApplicationLevel appLevel;
    private AppPreferences sessionManager;
    /**
     * productInfoJson is the item's raw JSON; the task aborts before any network call when it is
     * null or empty.
     */
    private String productInfoJson, itemId, itemType;
    /**
     * Generated once per activity instance, so the pre-transaction payload and the gateway
     * activity both receive the same ORDERID.
     */
    private String orderId;
    private String paymentGateway;
    /**
     * Parsed from the entity's subtotal string, so it is the whole amount for the single item (for
     * example "499" becomes 499.0).
     */
    private Double totalPayable = 0.0d;
    private String currencySymbol = "";
    private String currencyCode;
    /**
     * Built once for analytics and sent again unchanged as the ITEMS extra to the gateway
     * activity.
     */
    private Bundle itemsBundle;
    /**
     * These stay empty strings unless the user is logged in and the profile parses.
     */
    private String userEmail = "", userName = "", userPhone = "";
    /**
     * Stays null when no country code is stored; null keeps it out of the payload and out of the
     * CcAvenue extras.
     */
    private String countryCode;
    private String placeOfSupply = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appLevel = ApplicationLevel.getInstance();
        // FLAG_SECURE is set only while isTokenRefreshing() is true; it keeps the window out of
        // screenshots and recent-app previews.
        if (appLevel.isTokenRefreshing()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_order_details);

        sessionManager = AppPreferences.getInstance(this);

        orderId = AppUtils.generateOrderId();
        paymentGateway = sessionManager.getPaymentGateway();

        // The caller must put a ShoppingCartOrderEntity under "ITEM"; the result is used on the
        // next line without a null check.
        ShoppingCartOrderEntity shoppingCartOrderEntity = (ShoppingCartOrderEntity) getIntent().getSerializableExtra("ITEM");
        productInfoJson = shoppingCartOrderEntity.getItemJsonObject();
        itemId = shoppingCartOrderEntity.getItemId();
        itemType = shoppingCartOrderEntity.getItemType();
        currencySymbol = sessionManager.getCurrencySymbol();
        // An empty stored symbol falls back to the string resource, so the gateway always receives
        // some symbol.
        if (currencySymbol.isEmpty()) {
            currencySymbol = getResources().getString(R.string.currency_symbol);
        }
        currencyCode = sessionManager.getCurrencyCode();
        // parseDouble throws NumberFormatException on a non-numeric subtotal, so the entity must
        // hold a plain number string.
        totalPayable = Double.parseDouble(shoppingCartOrderEntity.getSubTotal());
        itemsBundle = new Bundle();
        itemsBundle.putString("currency", currencyCode);
        // Quantity is fixed at 1 and price is the full subtotal because this checkout carries
        // exactly one item.
        itemsBundle.putInt("quantity", 1);
        itemsBundle.putString("item_id", shoppingCartOrderEntity.getItemId());
        itemsBundle.putString("item_name", shoppingCartOrderEntity.getItemName());
        itemsBundle.putString("item_category", shoppingCartOrderEntity.getCategory());
        itemsBundle.putDouble("price", totalPayable);

        //SEGMENT
        JSONArray itemsJsonArray = new JSONArray();
        // new JSONObject() itself does not throw, so itemObject is non-null by the time it is used
        // in the Segment call below.
        JSONObject itemObject = null;
        try {
            itemObject = new JSONObject();
            itemObject.put("courseId", shoppingCartOrderEntity.getItemId());
            itemObject.put("courseName", shoppingCartOrderEntity.getItemName());
            itemObject.put("value", shoppingCartOrderEntity.getSubTotal());
            itemObject.put("discount", AppUtils.getDiscount(shoppingCartOrderEntity.getMrp(), shoppingCartOrderEntity.getSubTotal()));
            // Any item type containing "package" (for example "course_package") is reported as
            // "package"; everything else is reported as "course".
            itemObject.put("type", shoppingCartOrderEntity.getItemType().contains("package") ? "package" : "course");
            itemsJsonArray.put(itemObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Bundle v2Params2 = new Bundle();
        v2Params2.putString("currency", currencyCode);
        v2Params2.putParcelableArray("items", new Bundle[]{itemsBundle});
        v2Params2.putDouble("value", totalPayable);
        Analytics2.Companion.logCheckout(new Bundle[]{itemsBundle}, currencyCode, String.valueOf(totalPayable), null, null, Analytics2.AnalyticsEvents.Companion.getCheckoutSource());

        // Both events are logged with the same bundle, since checkout begins and the payment step
        // follows immediately on this screen.
        AnalyticsLogger.logEvent(this, v2Params2, "begin_checkout");
        AnalyticsLogger.logEvent(this, v2Params2, "add_payment_info");
        // Segment events go out only when enabled; begin_checkout sends the single object as a
        // string, while purchase_initiated sends the array.
        if (appLevel.isSegmentEnabled()) {
            Analytics.with(this).track("begin_checkout", new Properties()
                    .putValue("items", itemObject.toString())
                    .putValue("utmSource", ""));
            Analytics.with(this).track("purchase_initiated", new Properties()
                    .putValue("items", itemsJsonArray)
                    .putValue("paymentMethod", "Payment Gateway"));
        }

        if (sessionManager.isLoggedIn()) {
            try {
                // A malformed profile throws here before any field is assigned, leaving
                // placeOfSupply, name, phone and email at their empty defaults.
                JSONObject profileObject = new JSONObject(sessionManager.getUserProfile());
                if (profileObject.has("gstState")) {
                    placeOfSupply = profileObject.getString("gstState");
                }
                userName = sessionManager.getProfileValue("fname");
                userPhone = sessionManager.getProfileValue("phone");
                userEmail = sessionManager.getUserEmail();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (sessionManager.hasCountryCode()) {
            countryCode = sessionManager.getCountryCode();
        }

        PreTransactionTask preTransactionTask = new PreTransactionTask();
        // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
        // queuing on the default serial executor.
        preTransactionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Returns the strings "true" or "false"; onPostExecute compares against "true" only.
     */
    private class PreTransactionTask extends AsyncTask<Void, Void, String> {

        ApiResponse response = new ApiResponse("", AppUtils.retryCount);
        /**
         * Set on the background thread and read in onPostExecute, which AsyncTask runs on the main
         * thread after doInBackground completes.
         */
        private String orderTitle;

        @Override
        protected String doInBackground(Void... v) {
            JSONObject preTransactionObject = new JSONObject();
            Map<String, String> params = new HashMap<>();

            JSONArray itemsArray = new JSONArray();

            try {
                if (productInfoJson == null || productInfoJson.isEmpty()) {
                    return "false";
                }

                // For packages, isCoursePackageMode decides what is fetched: books and then
                // assessments when it is false, courses when it is true.
                if (itemType.contains("package")) {
                    if (!sessionManager.isCoursePackageMode()) {
                        response = ApiClient.get("/packages/" + itemId + "/books", params);

                        if (response.getStatusCode() == 200) {
                            String resultJavaArray = response.getBody();
                            // The body is compared with the two session error texts before JSON
                            // parsing; either text ends the task with "false".
                            if (resultJavaArray.equals("Session time out") || resultJavaArray.equals("Auth token do not match")) {
                                return "false";
                            } else {
                                // The "data" array is added under "books" to a fresh parse of
                                // productInfoJson, so the field itself is left unchanged.
                                JSONArray bookJsonArray = new JSONObject(response.getBody()).getJSONArray("data");
                                JSONObject packageObject = new JSONObject(productInfoJson);
                                packageObject.put("books", bookJsonArray);

                                // Assessments are fetched only after books succeed, and a non-200
                                // status here aborts the whole checkout. Its body is not checked
                                // for the session texts; a body that does not parse ends in the
                                // catch below.
                                response = ApiClient.get("/packages/" + itemId + "/assessments", params);
                                if (response.getStatusCode() == 200) {
                                    JSONArray assessmentArray = new JSONObject(response.getBody()).getJSONArray("data");
                                    packageObject.put("assessments", assessmentArray);
                                    itemsArray.put(packageObject);
                                } else {
                                    return "false";
                                }
                            }
                        } else {
                            return "false";
                        }
                    } else {
                        response = ApiClient.get("/packages/" + itemId + "/courses", params);
                        if (response.getStatusCode() == 200) {
                            String resultJavaArray = response.getBody();
                            if (resultJavaArray.equals("Session time out") || resultJavaArray.equals("Auth token do not match")) {
                                return "false";
                            } else {
                                JSONArray courseJsonArray = new JSONObject(response.getBody()).getJSONArray("data");
                                JSONObject packageObject = new JSONObject(productInfoJson);
                                packageObject.put("courses", courseJsonArray);

                                itemsArray.put(packageObject);
                            }
                        } else {
                            return "false";
                        }
                    }
                } else {
                    // A non-package item goes in as a single element parsed straight from
                    // productInfoJson.
                    itemsArray.put(new JSONObject(productInfoJson));
                }

                // Every branch above leaves exactly one element in itemsArray, so the title comes
                // from that element.
                orderTitle = buildOrderTitle(itemsArray);

                preTransactionObject.put("userEmail", userEmail);
                preTransactionObject.put("userPhone", userPhone);
                preTransactionObject.put("userName", userName);
                preTransactionObject.put("userId", appLevel.getUserId());
                preTransactionObject.put("ORDERID", orderId);
                preTransactionObject.accumulate("items", itemsArray);
                preTransactionObject.put("PAYMENTMODE", "NA"); //payment mode
                preTransactionObject.put("TXNID", "NA"); //txn id
                preTransactionObject.put("RESPCODE", "123456"); //response code
                preTransactionObject.put("RESPMSG", "Initiated Payment");
                preTransactionObject.put("CHANNELID", "WAP");
                preTransactionObject.put("TXNAMOUNT", totalPayable);
                preTransactionObject.put("paymentGateway", paymentGateway);
                // "HH" is the 24-hour field, so 14:05 and 02:05 format differently. The device's
                // default time zone applies.
                String txnDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                preTransactionObject.put("TXNDATE", txnDate);
                preTransactionObject.put("orgId", appLevel.getOrganisationId());
                preTransactionObject.put("isOrderProcessed", false);

                if (countryCode != null) {
                    preTransactionObject.put("countryCode", countryCode);
                }
                if (currencyCode != null) {
                    preTransactionObject.put("currencyCode", currencyCode);
                }

                // A "lifelong" affiliate code is always applied. Any other affiliate entry is
                // valid for "days" days (default 1), counted from "timeStamp".
                String affiliateDetails = sessionManager.getAffiliateDetails();
                if (!affiliateDetails.isEmpty()) {
                    JSONObject affiliateObject = new JSONObject(affiliateDetails);
                    if (affiliateObject.has("type") && affiliateObject.getString("type").equalsIgnoreCase("lifelong")) {
                        String affilliateCode = (affiliateObject.getString("affCode"));
                        preTransactionObject.put("affiliateCode", affilliateCode);
                    } else {
                        // Example: days=2 with a timestamp 47h59m ago gives 47 whole hours, which
                        // is below 48, so the code is sent. At 48h the stored details are cleared
                        // instead and no code is sent.
                        int day = affiliateObject.optInt("days", 1);
                        long currentTime = System.currentTimeMillis();
                        // A missing timeStamp makes getLong throw, which lands in the catch and
                        // ends the task with "false".
                        long timestamp = affiliateObject.getLong("timeStamp");
                        long differenceInTime = currentTime - timestamp;
                        final long ONE_HOUR = (1000L * 60 * 60);
                        long differenceInHours = differenceInTime / ONE_HOUR;
                        if (differenceInHours >= day * 24) {
                            sessionManager.clearAffiliateDetails();
                        } else {
                            String affilliateCode = (affiliateObject.getString("affCode"));
                            preTransactionObject.put("affiliateCode", affilliateCode);
                        }
                    }
                }

                // UTM keys are copied only when present; utm_content is always sent as "course"
                // whatever its stored value.
                String utmObject = sessionManager.getUtmDetails();
                if (!utmObject.isEmpty()) {
                    JSONObject jsonObject = new JSONObject(utmObject);
                    if (jsonObject.has("utm_source")) {
                        preTransactionObject.put("utmSource", jsonObject.getString("utm_source"));
                    }
                    if (jsonObject.has("utm_medium")) {
                        preTransactionObject.put("utmMedium", jsonObject.getString("utm_medium"));
                    }
                    if (jsonObject.has("utm_content")) {
                        preTransactionObject.put("utmContent", "course");
                    }
                    if (jsonObject.has("utm_campaign")) {
                        preTransactionObject.put("utmCampaign", jsonObject.getString("utm_campaign"));
                    }
                }
                if (placeOfSupply != null && !placeOfSupply.isEmpty()) {
                    preTransactionObject.put("placeOfSupply", placeOfSupply);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "false";
            }
            // The response is reset before the post, so a post that throws leaves this fresh
            // object rather than a package-fetch response.
            response = new ApiResponse("", AppUtils.retryCount);
            params.clear();
            // The whole payload travels as one JSON string in the "transaction" form parameter.
            params.put("transaction", preTransactionObject.toString());
            try {
                response = ApiClient.post("/pretransactions", params);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }

            // Only a 200 status counts as success; every other status, including after a caught
            // post failure, yields "false".
            if (response.getStatusCode() == 200)
                return "true";

            return "false";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (result.equals("true")) {
                openPaymentGateway(orderTitle);
            } else {
                Toast.makeText(SingleClickCheckoutActivityOLD.this, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_LONG).show();
                // On failure the screen closes right after the toast, so the user returns to the
                // previous screen.
                SingleClickCheckoutActivityOLD.this.finish();
            }
        }
    }

    /**
     * Keeps only ASCII letters, digits and spaces from the first item's title, cuts it to 90
     * characters, and appends " + n" for the extra items. For example, a three-item array whose
     * first title is "C++ Basics!" gives "C Basics + 2". A missing "title" or an empty array
     * throws JSONException.
     */
    private String buildOrderTitle(JSONArray jsonArray) throws JSONException {
        StringBuilder orderTitle = new StringBuilder();
        String itemTitle = jsonArray.getJSONObject(0).getString("title").replaceAll("[^A-Za-z0-9 ]", "");

        if (itemTitle.length() > 90) {
            itemTitle = itemTitle.substring(0, 90);
        }

        orderTitle.append(itemTitle);

        // When the stripped title is blank, for example "!!!" or a title in a non-Latin script,
        // the fallback text is appended and no count is added. A title of only spaces keeps those
        // spaces in front of the fallback.
        if (orderTitle.toString().trim().isEmpty()) {
            orderTitle.append("Online Course Payment");
        } else if (jsonArray.length() > 1) {
            orderTitle.append(" + ");
            orderTitle.append(jsonArray.length() - 1);
        }

        return orderTitle.toString();
    }

    private void openPaymentGateway(String orderTitle) {
        Intent intent = null;

        // A null or empty gateway name skips to finish() without starting anything.
        if (paymentGateway != null && paymentGateway.length() > 0) {
            // "payumoney" is matched case-sensitively, while "payubiz" and all the other names are
            // matched ignoring case.
            if (paymentGateway.equals("payumoney") || paymentGateway.equalsIgnoreCase("payubiz")) {
                intent = new Intent(this, PayuActivity.class);

            } else if (paymentGateway.equalsIgnoreCase("payuza")) {
                intent = new Intent(this, PayuZaActivity.class);

            } else if (paymentGateway.equalsIgnoreCase("razorpay")) {
                intent = new Intent(this, RazorPayActivity.class);

            } else if (paymentGateway.equalsIgnoreCase("cashfree")) {
                intent = new Intent(this, CashfreeActivity.class);

            } else if (paymentGateway.equalsIgnoreCase("inicis")) {
                intent = new Intent(this, InicisPgActivity.class);

            } else if (paymentGateway.equalsIgnoreCase("paytm")) {
                intent = new Intent(this, PaytmActivity.class);

            } else if (paymentGateway.equalsIgnoreCase("instamojo")) {
                intent = new Intent(this, InstamojoPayActivity.class);

            } else if (paymentGateway.equalsIgnoreCase("paypal")) {
                intent = new Intent(this, PayPalActivity.class);
            } else if (paymentGateway.equalsIgnoreCase("traknpay")) {
                intent = new Intent(this, TrackAndPayActivity.class);
            } else if (paymentGateway.equalsIgnoreCase("paystack")) {
                intent = new Intent(this, PayStackActivity.class);
            } else if (paymentGateway.equalsIgnoreCase("stripe")) {
                intent = new Intent(this, StripeActivity.class);
            } else if (paymentGateway.equalsIgnoreCase("xendit")) {
                intent = new Intent(this, XenditActivity.class);
            } else if (paymentGateway.equalsIgnoreCase("shurjopay")) {
                intent = new Intent(this, ShurjoPayActivity.class);
            } else if (paymentGateway.equalsIgnoreCase("esewa")) {
                intent = new Intent(this, EsevaActivity.class);
            } else if (paymentGateway.equalsIgnoreCase("fedapay")) {
                intent = new Intent(this, FedaPayActivity.class);
            } else if (paymentGateway.equalsIgnoreCase("SslCommerz")) {
                intent = new Intent(this, SslCommerzActivity.class);
            } else if (paymentGateway.equalsIgnoreCase("ccavenue") || paymentGateway.equalsIgnoreCase("ccavenueuae")) {
                intent = new Intent(this, CcAvenueActivity.class);
                if (countryCode != null) {
                    intent.putExtra("COUNTRY_CODE", countryCode);
                }
            } else {
                // An unsupported name shows an alert and returns before finish(), so this activity
                // stays open behind the alert.
                AppUtils.showAlert(this, appLevel.getLocalizedString(R.string.error, "error"), appLevel.getLocalizedString(R.string.payment_gateway_support_alert, "payment_gateway_support_alert"));
                return;
            }
            if (intent != null) {
                // Logged-out users get empty strings rather than absent extras.
                if (sessionManager.isLoggedIn()) {
                    intent.putExtra("EMAIL_ID", userEmail);
                    intent.putExtra("NAME", userName);
                    intent.putExtra("PHONE_NUMBER", userPhone);
                } else {
                    intent.putExtra("EMAIL_ID", "");
                    intent.putExtra("NAME", "");
                    intent.putExtra("PHONE_NUMBER", "");
                }

                intent.putExtra("ORDER_ID", orderId);
                // No promo is applied in this flow, so the discount is zero and the code fields
                // are empty.
                intent.putExtra("PROMO_DISCOUNT", 0d);
                intent.putExtra("PROMO_CODE", "");
                intent.putExtra("PROMO_CODE_ID", "");
                intent.putExtra("TOTAL_PAYABLE_AMOUNT", totalPayable);
                intent.putExtra("CURRENCY_SYMBOL", currencySymbol);
                intent.putExtra("PRODUCT_INFO", orderTitle);
                intent.putExtra("IS_SINGLE_CLICK_CHECKOUT", true);
                intent.putExtra("ITEM_COUNT", 1);
                intent.putExtra("ITEMS", itemsBundle);
                startActivity(intent);
            }
        }
        // Finishing after startActivity means pressing back from the gateway screen does not
        // return here.
        finish();
    }
}
