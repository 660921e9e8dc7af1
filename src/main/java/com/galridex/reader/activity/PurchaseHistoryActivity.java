/*
 * Shows the user's purchase transactions as a paged list, loading twelve at a time from the
 * authenticated transactions endpoint. onCreate sets up the list and adapter and calls
 * setLoading(false) for the first page. The activity is also the adapter's
 * PurchaseHistoryListener, so the adapter can request more pages through setLoading(true), read
 * the offset through getPageSize and open tracking through openTracking. Each load runs in a
 * FetchTransactionsTask. Its onPreExecute moves the offset and shows a loading indicator, its
 * doInBackground parses the JSON into the shared purchaseHistory list, and its onPostExecute
 * refreshes the adapter or reports the error.
 */
package com.galridex.reader.activity;

import app.adapters.PurchaseHistoryAdapter;

import app.util.AppPreferences;
import app.util.AppUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.PurchaseHistoryEntity;
import com.galridex.reader.entities.PurchaseItemEntity;
import com.galridex.reader.entities.TrackItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiResponse;

import androidx.browser.customtabs.CustomTabsIntent;

public class PurchaseHistoryActivity extends AppCompatActivity implements
        PurchaseHistoryAdapter.PurchaseHistoryListener {

    /**
     * Backing list shared with the adapter; the task appends every parsed transaction to it and
     * nothing here clears it, so rows accumulate across pages.
     */
    private final ArrayList<PurchaseHistoryEntity> purchaseHistory =
            new ArrayList<>();
    /**
     * Value sent as skip: 0 for the first page, then raised by 12 in onPreExecute on each
     * load-more, so pages start at 0, 12, 24 and so on.
     */
    private int pageOffset = 0;
    private ShimmerFrameLayout shimmerLayout;
    private ProgressBar footerProgressBar;
    private LinearLayoutCompat emptyLayout;
    private AppCompatTextView emptyText;
    private PurchaseHistoryAdapter historyAdapter;
    /**
     * True while the requested load is a next page rather than the first; onPreExecute reads it to
     * choose the offset and indicator, and onPostExecute resets it.
     */
    private boolean isLoadingMore = false;
    /**
     * The task currently running, kept so a new request or onDestroy can cancel it.
     */
    private FetchTransactionsTask fetchTask;
    /**
     * Fallback currency code for rows whose JSON lacks currencyCode; taken from the organisation
     * preferences or, when that is empty, from a string resource.
     */
    private String currencySymbol;
    private ApplicationLevel appLevel;

    /**
     * Returns the current skip offset rather than a count of rows, so after two load-more calls it
     * reports 24.
     */
    @Override
    public int getPageSize() {
        return this.pageOffset;
    }

    /**
     * Records whether this is a next-page load, cancels any running fetch so its onPostExecute is
     * not called, and starts a fresh task; the offset itself changes later in onPreExecute on the
     * main thread.
     */
    @Override
    public void setLoading(boolean value) {
        isLoadingMore = value;
        if (fetchTask != null) {
            fetchTask.cancel(true);
        }
        fetchTask = new FetchTransactionsTask();
        fetchTask.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appLevel = ApplicationLevel.getInstance();

        // While the application reports a token refresh, the window is marked secure, which keeps
        // its content out of screenshots and the recent-apps preview.
        if (appLevel.isTokenRefreshing()) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
            );
        }

        setContentView(R.layout.activity_purchase_history);

        RecyclerView recyclerView =
                findViewById(R.id.recycler_view);
        shimmerLayout =
                findViewById(R.id.shimmer_layout_vertical);
        footerProgressBar =
                findViewById(R.id.footer_progress_bar);

        emptyLayout =
                findViewById(R.id.ll_empty);
        // The message view is looked up inside the empty-state layout, so both must be made
        // visible together for the text to appear.
        emptyText =
                emptyLayout.findViewById(
                        R.id.txt_error_message);

        ImageView backButton =
                (AppCompatImageView) findViewById(R.id.back);

        AppCompatTextView title =
                findViewById(R.id.txt_title);

        title.setText(appLevel.getLocalizedString(R.string.purchasehistory, "purchasehistory"));

        currencySymbol =
                AppPreferences.getInstance(this)
                        .getOrgCurrencyCode();

        // Expects getOrgCurrencyCode to return a non-null string; an empty one falls back to the
        // currency_symbol resource.
        if (currencySymbol.isEmpty()) {
            currencySymbol =
                    getResources().getString(
                            R.string.currency_symbol);
        }

        recyclerView.setLayoutManager(
                new LinearLayoutManager(this));

        historyAdapter =
                new PurchaseHistoryAdapter(
                        this,
                        purchaseHistory,
                        this);

        recyclerView.setAdapter(historyAdapter);

        // The list is always empty on a newly created activity, so this starts the first page with
        // offset 0.
        if (purchaseHistory.size() == 0) {
            setLoading(false);
        }

        backButton.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * Cancels the running fetch so that its onPostExecute, which touches views and may finish the
     * activity, is not run after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fetchTask != null) {
            fetchTask.cancel(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Appends the tracking id to the tracking page address and opens it in a Custom Tab when
     * AppUtils provides a session; otherwise opens WebviewActivity with the address in the URL
     * extra and an empty TITLE.
     */
    @Override
    public void openTracking(String trackingId) {

        String url =
                "https://www.pickrr.com/tracking/#/?tracking_id="
                        + trackingId;

        CustomTabsIntent browserSession =
                AppUtils.getBrowserSession(this);

        if (browserSession != null) {
            Uri uri = Uri.parse(url);
            browserSession.launchUrl(this, uri);
        } else {
            Intent intent =
                    new Intent(
                            PurchaseHistoryActivity.this,
                            WebviewActivity.class);
            intent.putExtra("TITLE", "");
            intent.putExtra("URL", url);
            startActivity(intent);
        }
    }

    /**
     * Loads one page: onPreExecute and onPostExecute run on the main thread and manage the
     * indicators, while doInBackground runs off it and returns a status string that onPostExecute
     * switches on: no_internet, the auth mismatch text, true or false.
     */
    public class FetchTransactionsTask
            extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            emptyText.setVisibility(View.GONE);

            // Next page: advance skip by the page size of 12 and show only the footer spinner
            // below the existing rows. First page: reset skip to 0 and show the full shimmer
            // placeholder.
            if (isLoadingMore) {
                pageOffset += 12;
                shimmerLayout.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);
            } else {
                pageOffset = 0;
                shimmerLayout.setVisibility(View.VISIBLE);
                footerProgressBar.setVisibility(View.GONE);
            }
        }

        @Override
        protected String doInBackground(Void... voids) {

            // Checked before any request, so offline users get a dedicated message instead of the
            // generic error.
            if (!AppUtils.isNetworkConnected(PurchaseHistoryActivity.this)) {
                return "no_internet";
            }

            // Default response, so the status check below still has an object when the request
            // throws and the exception is only logged.
            ApiResponse apiResponse =
                    new ApiResponse("", AppUtils.retryCount);

            Map<String, String> headersParams = new HashMap<>();

            // Page size and offset travel together; this 12 has to match the 12 added to
            // pageOffset in onPreExecute, or pages would overlap or leave rows out.
            headersParams.put("limit", "12");
            headersParams.put("skip", pageOffset + "");

            try {
                apiResponse =
                        ApiClient.httpGetAuthenticated(
                                "/users/transactions/get",
                                headersParams,
                                true);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }

            if (apiResponse.getStatusCode() == 200) {

                String response = apiResponse.getBody();

                // A 200 reply whose body is exactly this text is passed back unchanged so
                // onPostExecute can match it and end the session.
                if (response.trim().equals(
                        "Auth token do not match")) {
                    return response;
                }

                try {
                    JSONObject jsonObject =
                            new JSONObject(response);
                    JSONArray items =
                            jsonObject.getJSONArray("data");

                    // An empty data array adds nothing and still returns true, which lets
                    // onPostExecute show the empty state when no rows exist at all.
                    if (items.length() > 0) {

                        for (int i = 0; i < items.length(); i++) {

                            JSONObject historyTrans =
                                    items.getJSONObject(i);

                            PurchaseHistoryEntity entity =
                                    new PurchaseHistoryEntity();

                            // Optional fields fall back to defaults, but TXNAMOUNT, createdDate
                            // with its $date, items, and each item's type, id, title and discount
                            // are required. A missing one throws JSONException and ends the parse
                            // with false, while rows added before it stay in the list.
                            entity.setTransactionId(
                                    historyTrans.optString("TXNID", "NA"));

                            entity.setOrderId(
                                    historyTrans.optString("ORDERID", ""));

                            entity.setPaymentMode(
                                    historyTrans.optString("PAYMENTMODE", ""));

                            // Amount text is the symbol for the row's currency code (or the
                            // fallback code), then a space, then the raw amount; a code mapping to
                            // symbol S with TXNAMOUNT 499 gives "S 499".
                            entity.setAmount(
                                    AppUtils.getCurrencySymbol(
                                            historyTrans.optString(
                                                    "currencyCode",
                                                    currencySymbol))
                                            + " "
                                            + historyTrans.getString("TXNAMOUNT"));

                            JSONObject createdDateJson =
                                    historyTrans.getJSONObject("createdDate");

                            entity.setDate(
                                    AppUtils.formatIsoDateTime(
                                            createdDateJson.getString("$date")));

                            // The promo discount is left unset when its key is absent, while a
                            // missing promo code is stored as NA.
                            if (historyTrans.has("promoDiscount")) {
                                entity.setPromoDiscount(
                                        historyTrans.getDouble("promoDiscount"));
                            }

                            if (historyTrans.has("promocode")) {
                                entity.setPromoCode(
                                        historyTrans.getString("promocode"));
                            } else {
                                entity.setPromoCode("NA");
                            }

                            entity.setPickrrTrackingId(
                                    historyTrans.optString("pickrrTrackingId",
                                            ""));

                            // TRACKING LIST
                            if (historyTrans.has("newtransactionPickrrResponseDataArray")) {

                                ArrayList<TrackItem>
                                        trackItemArrayList = new ArrayList<>();

                                JSONArray trackItemList =
                                        historyTrans.getJSONArray(
                                                "newtransactionPickrrResponseDataArray");

                                for (int j = 0; j < trackItemList.length(); j++) {

                                    JSONObject obj =
                                            trackItemList.getJSONObject(j);

                                    TrackItem trackItem =
                                            new TrackItem();

                                    // Tracking entries missing either key are still added, as a
                                    // TrackItem with no name or id set, so the list length matches
                                    // the JSON array.
                                    if (obj.has("item_name") &&
                                            obj.has("pickrrTrackingId")) {

                                        trackItem.setItemName(
                                                obj.getString("item_name"));

                                        trackItem.setPickrrTrackingId(
                                                obj.getString("pickrrTrackingId"));
                                    }

                                    trackItemArrayList.add(trackItem);
                                }

                                entity.setTrackItemList(
                                        trackItemArrayList);
                            }

                            // ITEMS
                            ArrayList<PurchaseItemEntity>
                                    purchaseItems =
                                    new ArrayList<>();

                            JSONArray itemJsonArray =
                                    historyTrans.getJSONArray(
                                            "items");

                            // The items summary, item list and thumbnail are set only when the
                            // transaction has at least one item.
                            if (itemJsonArray.length() > 0) {

                                StringBuilder titles =
                                        new StringBuilder();
                                String thumbnailUrl = "";

                                for (int j = 0; j < itemJsonArray.length(); j++) {

                                    PurchaseItemEntity item =
                                            new PurchaseItemEntity();

                                    JSONObject innerItemObject =
                                            itemJsonArray.getJSONObject(j);

                                    // The first item's id builds the cover address used as the row
                                    // thumbnail.
                                    if (j == 0) {
                                        thumbnailUrl =
                                                "https://spayeeservers1.com/readerapi/courses/" +
                                                        innerItemObject.getString("id") +
                                                        "/cover";
                                    }

                                    // Each title is followed by a comma and a space, and the last
                                    // two characters are trimmed afterwards, so titles A and B
                                    // become "A, B".
                                    titles.append(
                                                    innerItemObject.getString("title"))
                                            .append(", ");

                                    item.setType(
                                            innerItemObject.getString("type"));

                                    item.setId(
                                            innerItemObject.getString("id"));

                                    item.setTitle(
                                            innerItemObject.optString("title", ""));

                                    item.setQuantity(
                                            innerItemObject.optString("quantity"));

                                    item.setPrice(
                                            innerItemObject.optString("price"));

                                    item.setDiscount(
                                            innerItemObject.getDouble("discount"));

                                    item.setMrp(
                                            innerItemObject.optString("mrp"));

                                    item.setPubProductId(
                                            innerItemObject.optString(
                                                    "pubProductId",
                                                    ""));

                                    if (innerItemObject.has("eid")) {
                                        item.setEid(
                                                innerItemObject.getString(
                                                        "eid"));
                                    }

                                    purchaseItems.add(item);
                                }

                                // The loop ran at least once, so the buffer holds at least the two
                                // separator characters being removed.
                                titles.setLength(
                                        titles.length() - 2);

                                entity.setItems(
                                        titles.toString());

                                entity.setPurchasedItemsList(
                                        purchaseItems);

                                entity.setThumbnailUrl(
                                        thumbnailUrl);
                            }

                            // The adapter only learns of new rows when onPostExecute calls
                            // notifyDataSetChanged.
                            purchaseHistory.add(entity);
                        }
                    }

                    return "true";

                } catch (JSONException e) {
                    e.printStackTrace();
                    return "false";
                }

            } else {
                // Any status other than 200 ends as false and shows the generic error.
                return "false";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            footerProgressBar.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.GONE);
            // Both indicators and the load-more flag are reset for every result before it is
            // handled.
            isLoadingMore = false;

            switch (result) {

                // Token mismatch: tells the user about the other login and closes this screen.
                case "Auth token do not match":
                    cancel(true);
                    AppUtils.showSecondLoginMessage(
                            PurchaseHistoryActivity.this);
                    PurchaseHistoryActivity.this.finish();
                    break;

                case "true":
                    historyAdapter.notifyDataSetChanged();

                    // The empty state appears only when no rows exist after the load, so an empty
                    // later page leaves earlier rows showing.
                    if (historyAdapter.getItemCount() == 0) {

                        emptyText
                                .setText(appLevel.getLocalizedString(
                                        R.string.no_data_purchase_history,
                                        "no_data_purchase_history"));

                        emptyText.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyText.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                    break;

                // Returns early, so unlike the other cases this one does not clear the adapter's
                // paginationTriggered flag.
                case "no_internet":
                    Toast.makeText(PurchaseHistoryActivity.this, appLevel.getLocalizedString(R.string.nointernet, "nointernet"),
                            Toast.LENGTH_LONG).show();
                    return;

                default:
                    Toast.makeText(PurchaseHistoryActivity.this, appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"),
                            Toast.LENGTH_LONG).show();
                    break;
            }

            // Clears the adapter's static pagination flag once a load has finished, in every case
            // except no_internet.
            if (PurchaseHistoryAdapter.paginationTriggered) {
                PurchaseHistoryAdapter.paginationTriggered = false;
            }
        }
    }
}
