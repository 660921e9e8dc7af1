/*
 * Shows the success screen after a purchase: it reads the order details from the launching intent,
 * clears the shopping cart, fills the order and subtotal texts, and reports the purchase to the
 * Facebook, Analytics2, AnalyticsLogger and Segment loggers. A single action button decides where
 * the user goes next. Its click handler picks the destination by comparing the button's current
 * label with localized strings, so the label set in onCreate, or later by updateActionButton, also
 * selects the behaviour. For organization memberships, onCreate refreshes user data, logs the user
 * in again on a background thread and keeps the button hidden until the membership course list
 * arrives. Back and the Up arrow both restart the task at HomeActivity.
 */
package com.galridex.reader.activity;

import app.util.AnalyticsLogger;
import app.util.Analytics2;
import app.util.AppUtils;
import app.util.CourseApi;
import util.PreferenceHelper;
import app.util.ProgressDialogHelper;
import app.util.StoreKeys;
import app.util.SupportContact;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import api.ApiClient;

import com.civilstaphimachal.courses.R;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.MembershipCourseResponse;
import com.galridex.reader.entities.Subscription;
import com.galridex.reader.home.activities.HomeActivity;

import app.reader.ui.ShoppingCartDialog;

import errors.ApiError;

import home.HomeTab;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.facebook.appevents.AppEventsLogger;

public class PostPaymentActivity extends AppCompatActivity {

    private Button                                 actionButton;
    private ApplicationLevel                       applicationLevel;

    /**
     * Checkout values copied from the launching intent in onCreate and forwarded unchanged to the
     * gateway activity when a click reaches the payment branch. The defaults hold only until
     * onCreate runs, and getStringExtra returns null for an absent key.
     */
    private String                                 promoCodeId        = "";
    private String                                 promoCode          = "";
    private Double                                 promoDiscount      = 0.0;
    private Double                                 totalPayableAmount = 0.0;
    private String                                 paymentGateway     = "";
    /**
     * Holds the organization currency code from preferences, or the currency_symbol resource when
     * that is empty, and is passed on as CURRENCY_SYMBOL.
     */
    private String                                 currencySymbol     = "";
    private boolean                                isSingleClickCheckout = false;

    /**
     * Replaces normal back navigation: the whole task is cleared and HomeActivity opens on the
     * default library tab, so back never returns into the finished checkout screens.
     */
    @Override
    public void onBackPressed() {

        Intent homeScreen = new Intent(PostPaymentActivity.this, HomeActivity.class);
        homeScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        homeScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        homeScreen.putExtra("GO_TO_TAB", AppUtils.getDefaultLibrary(this));
        PostPaymentActivity.this.finish();
        startActivity(homeScreen);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applicationLevel = ApplicationLevel.getInstance();
        if (applicationLevel.isTokenRefreshing()) {
            // Block screenshots and screen recording
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        setContentView(R.layout.activity_post_payment);

        // The light status bar flag draws dark status bar icons, matching the colorPrimary95
        // status bar color set next.
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary95));

        TextView orderIdText = findViewById(R.id.orderIdText);
        TextView subTotalText = findViewById(R.id.subTotalText);
        actionButton = findViewById(R.id.go_to_library_btn);
        Intent intent = getIntent();
        String orderMessage = intent.getStringExtra("MESSAGE");
        String orderId = intent.getStringExtra("ORDER_ID");
        promoCode = intent.getStringExtra("PROMO_CODE");

        // Membership purchases take a separate button path below. The Subscription parcel, which
        // may be null, is only handed to the Analytics2 calls.
        boolean isOrgMembership = intent.getBooleanExtra(StoreKeys.INSTANCE.getIsMembership(), false);
        Subscription subscription = getIntent().getParcelableExtra(StoreKeys.INSTANCE.getSubscriptionDetails());

        promoCodeId = intent.getStringExtra("PROMO_CODE_ID");
        promoDiscount = intent.getDoubleExtra("PROMO_DISCOUNT", 0.0);
        totalPayableAmount = intent.getDoubleExtra("TOTAL_PAYABLE_AMOUNT", 0.0);
        paymentGateway = intent.getStringExtra("PAYMENT_GATEWAY");

        // Only the presence of the extra counts, so a caller that passes false still selects
        // single-click mode. This flag decides whether ITEMS is read as one Bundle or as an
        // ArrayList of Bundles in every analytics block below.
        isSingleClickCheckout = intent.hasExtra("IS_SINGLE_CLICK_CHECKOUT");

        final String subTotal = intent.getStringExtra("SUB_TOTAL");
        final String emailId = intent.getStringExtra("EMAIL_ID");
        final String name = intent.getStringExtra("NAME");
        final String phoneNumber = intent.getStringExtra("PHONE_NUMBER");
        final PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this);
        currencySymbol = preferenceHelper.getOrgCurrencyCode();
        if(currencySymbol.isEmpty()) {
            currencySymbol = getResources().getString(R.string.currency_symbol);
        }
        String orgSupportEmail = preferenceHelper.getOrgString("supportEmailBCC");
        if(orgSupportEmail.isEmpty()){
            orgSupportEmail = SupportContact.supportEmail;
        }

        // On success the progress dialog is dismissed and ApiClient.login runs on a new thread,
        // off the main thread. On error the dialog is only dismissed.
        if(isOrgMembership){
            ProgressDialogHelper.INSTANCE.showProgress(PostPaymentActivity.this, true);
            CourseApi.INSTANCE.fetchUserData(new CourseApi.UserDataCallback() {
                @Override
                public void onSuccess(String response) {
                    ProgressDialogHelper.INSTANCE.dismissProgress();
                    new Thread(() -> loginUser()).start();
                }

                @Override
                public void onError(ApiError error) {
                    ProgressDialogHelper.INSTANCE.dismissProgress();
                }
            });

            // The button stays hidden until updateActionButton's request answers and sets the
            // label. That request and the user-data request run independently, so neither
            // completion order is fixed.
            actionButton.setVisibility(View.GONE);
            updateActionButton();
        }
        else{
            // Course-type orgs (the course platform or either course flag) get the my-courses
            // label, and all others get the library label. These exact strings are what the click
            // handler compares against.
            if (preferenceHelper.isCoursePlatform() || preferenceHelper.isOrgFlag("storeCourses")
                    || preferenceHelper.isOrgFlag("library-courses")) {
                actionButton.setText(applicationLevel.getLocalizedString(R.string.go_to_my_courses, "go_to_my_courses"));
            } else {
                actionButton.setText(applicationLevel.getLocalizedString(R.string.gotolibrary, "gotolibrary"));            }
            actionButton.setVisibility(View.VISIBLE);
        }

        ShoppingCartDialog.getInstance().clearCart();
        orderIdText.setText(applicationLevel.getLocalizedFormat(R.string.order_id, "order_id", orderId));
        // The pieces are joined with no added spaces, so a SUB_TOTAL of 499.00 sits directly
        // between the payment_for and successful strings. A missing extra prints as null.
        subTotalText.setText(getString(R.string.payment_for) + subTotal + getString(R.string.successful));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(applicationLevel.getLocalizedString(R.string.payment_successful, "payment_successful"));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        // The library label goes to the default library tab, and the my-courses label goes to the
        // LIBRARY tab. Any other label falls through to relaunching a payment gateway activity
        // with the stored checkout values. Because labels are compared with freshly localized
        // strings, editing either string or its key changes which branch runs.
        actionButton.setOnClickListener((View v) -> {
            if (actionButton.getText().equals(applicationLevel.getLocalizedString(R.string.gotolibrary, "gotolibrary"))) {
                Intent homeScreen = new Intent(PostPaymentActivity.this, HomeActivity.class);
                homeScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                homeScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                homeScreen.putExtra("GO_TO_TAB", AppUtils.getDefaultLibrary(PostPaymentActivity.this));
                PostPaymentActivity.this.finish();
                startActivity(homeScreen);
            }
            else if (actionButton.getText().equals(applicationLevel.getLocalizedString(R.string.go_to_my_courses, "go_to_my_courses"))) {
                Intent homeScreen = new Intent(PostPaymentActivity.this, HomeActivity.class);
                homeScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                homeScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                homeScreen.putExtra("GO_TO_TAB", HomeTab.LIBRARY.name());
                PostPaymentActivity.this.finish();
                startActivity(homeScreen);

            } else {
                Intent intentPay = null;
                // A null or empty gateway leaves intentPay null, so the tap does nothing. Names
                // are matched ignoring case, except payumoney, which must match exactly; for
                // example, Stripe or STRIPE both open StripeActivity.
                if (paymentGateway != null && paymentGateway.length() > 0) {

                    if (paymentGateway.equals("payumoney") || paymentGateway.equalsIgnoreCase("payubiz")) {
                        intentPay = new Intent(PostPaymentActivity.this, PayuActivity.class);
                    } else if (paymentGateway.equalsIgnoreCase("payuza")) {
                        intentPay = new Intent(PostPaymentActivity.this, PayuZaActivity.class);
                    } else if (paymentGateway.equalsIgnoreCase("razorpay")) {
                        intentPay = new Intent(PostPaymentActivity.this, RazorPayActivity.class);
                    } else if (paymentGateway.equalsIgnoreCase("cashfree")) {
                        intentPay = new Intent(PostPaymentActivity.this, CashfreeActivity.class);
                    } else if (paymentGateway.equalsIgnoreCase("inicis")) {
                        intentPay = new Intent(PostPaymentActivity.this, InicisPgActivity.class);
                    } else if (paymentGateway.equalsIgnoreCase("paytm")) {
                        intentPay = new Intent(PostPaymentActivity.this, PaytmActivity.class);
                    } else if (paymentGateway.equalsIgnoreCase("instamojo")) {
                        intentPay = new Intent(PostPaymentActivity.this, InstamojoPayActivity.class);
                    } else if (paymentGateway.equalsIgnoreCase("paypal")) {
                        intentPay = new Intent(PostPaymentActivity.this, PayPalActivity.class);
                    } else if (paymentGateway.equalsIgnoreCase("traknpay")) {
                        intentPay = new Intent(PostPaymentActivity.this, TrackAndPayActivity.class);
                    } else if (paymentGateway.equalsIgnoreCase("paystack")) {
                        intentPay = new Intent(PostPaymentActivity.this, PayStackActivity.class);
                    } else if (paymentGateway.equalsIgnoreCase("stripe")) {
                        intentPay = new Intent(PostPaymentActivity.this, StripeActivity.class);
                    }  else if (paymentGateway.equalsIgnoreCase("xendit")) {
                        intentPay = new Intent(PostPaymentActivity.this, XenditActivity.class);
                    }else if (paymentGateway.equalsIgnoreCase("shurjopay")) {
                        intentPay = new Intent(PostPaymentActivity.this, ShurjoPayActivity.class);
                    }else if (paymentGateway.equalsIgnoreCase("esewa")) {
                        intentPay = new Intent(PostPaymentActivity.this, EsevaActivity.class);
                    }else if (paymentGateway.equalsIgnoreCase("fedapay")) {
                        intentPay = new Intent(PostPaymentActivity.this, FedaPayActivity.class);
                    }else if (paymentGateway.equalsIgnoreCase("SslCommerz")) {
                        intentPay = new Intent(PostPaymentActivity.this, SslCommerzActivity.class);
                    }else if (paymentGateway.equalsIgnoreCase("ccavenue") || paymentGateway.equalsIgnoreCase("ccavenueuae")) {
                        intentPay = new Intent(PostPaymentActivity.this, CcAvenueActivity.class);
                        intentPay.putExtra("COUNTRY_CODE", preferenceHelper.getOrgCountryCode());
                    } else {
                        AppUtils.showAlertDialog(PostPaymentActivity.this, applicationLevel.getLocalizedString(R.string.error, "error"),
                                applicationLevel.getLocalizedString(R.string.payment_gateway_support_alert, "payment_gateway_support_alert"));
                        return;
                    }
                }

                if(intentPay != null){
                    intentPay.putExtra("paymentGateway", paymentGateway);
                }
                // Every gateway activity gets the same payer, promo and amount extras, and this
                // screen finishes after starting it.
                if (intentPay != null) {
                    intentPay.putExtra("EMAIL_ID", emailId);
                    intentPay.putExtra("NAME", name);
                    intentPay.putExtra("PHONE_NUMBER", phoneNumber);
                    intentPay.putExtra("PROMO_CODE", promoCode);
                    intentPay.putExtra("PROMO_CODE_ID", promoCodeId);
                    intentPay.putExtra("TOTAL_PAYABLE_AMOUNT", totalPayableAmount);
                    intentPay.putExtra("PROMO_DISCOUNT", promoDiscount);
                    intentPay.putExtra("CURRENCY_SYMBOL", currencySymbol);
                    startActivity(intentPay);
                    PostPaymentActivity.this.finish();
                }
            }
        });
        // The amount goes through BigDecimal.valueOf, so 499.0 is logged as 499.0, and ITEM_COUNT
        // defaults to 1 when absent. The value from getOrgCountryCode serves as the currency code,
        // and Currency.getInstance throws IllegalArgumentException when that is not an ISO 4217
        // code.
        AppEventsLogger fLogger = AppEventsLogger.newLogger(this);
        String currencyCode = preferenceHelper.getOrgCountryCode();
        Bundle fParams = new Bundle();
        fParams.putInt("fb_num_items", intent.getIntExtra("ITEM_COUNT", 1));
        fParams.putString("fb_content_type", "Product");
        fParams.putString("fb_content_id", intent.getStringExtra("ITEM_IDS"));
        fParams.putString("fb_currency", currencyCode);
        fLogger.logPurchase(BigDecimal.valueOf(totalPayableAmount), Currency.getInstance
                (currencyCode), fParams);

        // Single-click orders send their one item Bundle, wrapped in an array, to logPurchase;
        // cart orders send the list to logCartPurchase. The amount travels as text, so 499.0
        // becomes "499.0".
        try{
            if(isSingleClickCheckout){
                Bundle bundle = intent.getBundleExtra("ITEMS");
                Analytics2.INSTANCE.logPurchase(new Bundle[]{bundle}, preferenceHelper.getOrgCountryCode(), String.valueOf(totalPayableAmount),
                        null, orderId, true, subscription, null, null, null,
                        null, null, null, null, null, null);
            }else{
                ArrayList<Bundle> cartItems = intent.getParcelableArrayListExtra("ITEMS");
                Analytics2.INSTANCE.logCartPurchase(cartItems, preferenceHelper.getOrgCountryCode(), String.valueOf(totalPayableAmount),
                        null, orderId, true, subscription);
            }
        }catch(Exception e){
            // analytics failures are ignored
        }


        // The same purchase is reported under the event name purchase, with items stored as a
        // parcelable array or list to match the checkout mode.
        Bundle bundle = new Bundle();
        bundle.putString("currency", preferenceHelper.getOrgCountryCode());
        if(isSingleClickCheckout){
            Bundle[] items = {intent.getBundleExtra("ITEMS")};
            bundle.putParcelableArray("items", items);
        }else{
            ArrayList<Bundle> cartItems = intent.getParcelableArrayListExtra("ITEMS");
            bundle.putParcelableArrayList("items", cartItems);
        }

        bundle.putDouble("value", totalPayableAmount);
        bundle.putString("transaction_id",orderId);
        AnalyticsLogger.logEvent(this, bundle,
                "purchase");

        // Each Segment entry carries courseId, courseName and price as value. Only cart items may
        // add setupFee, and only when that string is non-empty. A JSONException drops just the
        // item being built.
        JSONArray segmentItems = new JSONArray();

        if(isSingleClickCheckout){
            Bundle itemBundle = intent.getBundleExtra("ITEMS");
            try {
                JSONObject segmentItem = new JSONObject();
                segmentItem.put("courseId", itemBundle.getString("item_id"));
                segmentItem.put("courseName", itemBundle.getString("item_name"));
                segmentItem.put("value", itemBundle.getDouble("price"));
                segmentItems.put(segmentItem);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else{
            ArrayList<Bundle> cartItems = intent.getParcelableArrayListExtra("ITEMS");
            for (Bundle itemBundle : cartItems) {
                try {
                    JSONObject segmentItem = new JSONObject();
                    segmentItem.put("courseId", itemBundle.getString("item_id"));
                    segmentItem.put("courseName", itemBundle.getString("item_name"));
                    segmentItem.put("value", itemBundle.getDouble("price"));
                    if((itemBundle.getString("setupFee") != null) && !itemBundle.getString("setupFee").isEmpty()){
                        segmentItem.put("setupFee", itemBundle.getString("setupFee"));
                    }
                    segmentItems.put(segmentItem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // The event is sent only when Segment is enabled for the app.
        if(applicationLevel.isSegmentEnabled()) {
            Analytics.with(this).track("purchase_completed", new Properties()
                    .putValue("value", totalPayableAmount)
                    .putValue("items", segmentItems)
                    .putValue("transaction_id",orderId));
        }
    }

    /**
     * Returns true without inflating anything, so the action bar holds no menu items, only the Up
     * arrow.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up reuses onBackPressed, so it also clears the task and opens HomeActivity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on the background thread started after membership user data arrives. A JSONException
     * from ApiClient.login is only printed.
     */
    private static void loginUser(){
        try {
            ApiClient.login();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty membership course list gives the my-courses label, which the existing click
     * handler routes to the LIBRARY tab. An empty list gives the store label and replaces the
     * handler with one that opens HomeActivity without a GO_TO_TAB extra. A failed request falls
     * back to the my-courses label, and every outcome makes the button visible.
     */
    public void updateActionButton(){
        CourseApi.INSTANCE.fetchMembershipCourses(new CourseApi.MembershipCourseCallback() {
            @Override
            public void onResponse(MembershipCourseResponse response) {
                if(response.getData().size() > 0){
                    actionButton.setText(applicationLevel.getLocalizedString(R.string.go_to_my_courses, "go_to_my_courses"));
                } else{
                    actionButton.setText(applicationLevel.getLocalizedString(R.string.gotostore_postpayment, "gotostore_postpayment"));
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent homeScreen = new Intent(PostPaymentActivity.this, HomeActivity.class);
                            homeScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            homeScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            PostPaymentActivity.this.finish();
                            startActivity(homeScreen);
                        }
                    });
                }
                actionButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(ApiError error) {
                actionButton.setText(applicationLevel.getLocalizedString(R.string.go_to_my_courses, "go_to_my_courses"));
                actionButton.setVisibility(View.VISIBLE);
            }
        });
    }
}
