/*
 * Shows the order summary for one purchase passed in the starting intent: its item list, order and
 * transaction ids, local-time date, amount and optional promo details. A button opens an email to
 * support about that order. All setup happens once in onCreate; the only later actions are back
 * navigation and the contact button.
 */
package com.galridex.reader.activity;

import app.adapters.PurchaseItemAdapter;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.SupportContact;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.PurchaseHistoryEntity;
import com.galridex.reader.entities.PurchaseItemEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class PurchaseTransactionActivity extends AppCompatActivity {

    /**
     * Opens the email chooser with the enquiry text as the subject, an empty body and a fixed
     * chooser title.
     */
    private void openContactChooser(String supportEmail, String message, View view) {
        String subject = message;
        String text = "";
        String title = "Complete action using";
        AppUtils.sendEmail(PurchaseTransactionActivity.this, supportEmail, subject, text, title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        final ApplicationLevel appLevel = ApplicationLevel.getInstance();
        // Same secure-window rule as the purchase list: while a token refresh is in progress,
        // screenshots and previews of this screen are blocked.
        if (appLevel.isTokenRefreshing()) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
            );
        }
        setContentView(R.layout.activity_purchase_transaction);

        Toolbar toolbar = findViewById(R.id.toolbar);
        RecyclerView recycler = findViewById(R.id.recycler_view);
        Button contactUsButton = findViewById(R.id.contact_us_button);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(appLevel.getLocalizedString(R.string.order_summary, "order_summary"));
        }

        toolbar.setNavigationOnClickListener(this::onBackClicked);

        // The starting intent must carry a PurchaseHistoryEntity under the Items key, because the
        // entity is used below without a null check.
        PurchaseHistoryEntity purchaseHistoryEntity = (PurchaseHistoryEntity) getIntent().getSerializableExtra("Items");
        ArrayList<PurchaseItemEntity> purchasedItems = purchaseHistoryEntity.getPurchasedItemsList();

        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(new PurchaseItemAdapter(this, purchasedItems));

        TextView orderId = findViewById(R.id.order_id_view);
        TextView transId = findViewById(R.id.transaction_id_view);
        TextView date = findViewById(R.id.date_view);
        TextView amount = findViewById(R.id.amount_view);
        TextView promoCode = findViewById(R.id.promo_code_view);
        TextView promoDiscount = findViewById(R.id.promo_discount_view);
        orderId.setText(purchaseHistoryEntity.getOrderId());
        transId.setText(purchaseHistoryEntity.getTransactionId());

        // Parse the UTC timestamp and show it in the device's time zone
        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            // Expects the stored date in UTC form with milliseconds and a trailing Z, and shows it
            // on a 12-hour clock, so 10:15:30 UTC reads 03:45:30 PM on a device at UTC+5:30. If
            // parsing fails, the date view keeps its layout text.
            Date dateTimeObj = isoFormat.parse(purchaseHistoryEntity.getDate());
            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a");
            dateFormatter.setTimeZone(TimeZone.getDefault());
            date.setText(dateFormatter.format(dateTimeObj));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        amount.setText(purchaseHistoryEntity.getAmount());

        // Both promo rows are hidden when the discount is missing or zero; otherwise the code and
        // the discount value are shown as stored.
        if (purchaseHistoryEntity.getPromoDiscount() == null || purchaseHistoryEntity.getPromoDiscount().doubleValue() == 0.0) {
            findViewById(R.id.linear_layout5).setVisibility(View.GONE);
            findViewById(R.id.linear_layout6).setVisibility(View.GONE);
        } else {
            promoCode.setText(purchaseHistoryEntity.getPromoCode());
            promoDiscount.setText(purchaseHistoryEntity.getPromoDiscount().toString());
        }

        // The enquiry text is the localized template filled with this order id, and it later
        // becomes the email subject.
        String enquiryFor = appLevel.getLocalizedFormat(R.string.enquiry_for_order_id, "enquiry_for_order_id", purchaseHistoryEntity.getOrderId());
        AppPreferences appPreferences = AppPreferences.getInstance(this);
        String supportEmail = appPreferences.getOrgString("supportEmailBCC");
        // The organisation's support address is preferred; an empty one falls back to the
        // SupportContact default.
        if (supportEmail.length() <= 0) {
            supportEmail = SupportContact.supportEmail;
        }

        final String email = supportEmail;
        final String message = enquiryFor;

        contactUsButton.setOnClickListener(v -> {
            openContactChooser(email, message, v);
        });
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

}
