/*
 * Shows the user's subscriptions in pages of 12 and lets the user cancel a subscription or revoke
 * a pending cancellation. setLoading starts a LoadSubscriptionsTask, and the adapter can also call
 * it through its listener interface. The task's onPreExecute moves pageOffset on the main thread,
 * and doInBackground sends that offset as "skip" and parses the rows. onPostExecute then appends
 * the rows to the shared subscriptions list and sets the shimmer, footer spinner and empty view.
 * Actions from the adapter reach onActionSelected, which runs a CancelSubscriptionTask; on success
 * it resets the offset and reloads the first page.
 */
package com.galridex.reader.activity;

import app.adapters.SubscriptionAdapter;

import app.util.AppUtils;
import app.util.AppPreferences;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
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
import com.galridex.reader.entities.SubscriptionEntity;
import com.galridex.reader.home.activities.HomeActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiResponse;

public class MySubscriptionsActivity extends AppCompatActivity implements SubscriptionAdapter.SubscriptionListener {

    private ApplicationLevel applicationLevel;
    private SubscriptionAdapter adapter;
    private ProgressBar progressBar;
    /**
     * Number of rows to skip in the next request. Each load-more step adds 12, a fresh load resets
     * it to 0, and a failed or cancelled load-more takes the 12 back off.
     */
    private int pageOffset = 0;
    /**
     * The mode wanted for the next task: true appends a further page and false reloads from the
     * top. Each task copies it in onPreExecute, and onPostExecute resets it to false.
     */
    private boolean isLoadingMore = false;
    private ShimmerFrameLayout shimmerLayout;
    /**
     * The most recent load task, kept so setLoading can cancel it before starting another.
     */
    private LoadSubscriptionsTask loadTask;
    private LinearLayoutCompat emptyLayout;
    private AppCompatTextView emptyMessageView, titleView;
    /**
     * The list handed to the adapter. Load tasks clear and fill it only on the main thread and
     * then notify the adapter.
     */
    private final ArrayList<SubscriptionEntity>subscriptions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applicationLevel = ApplicationLevel.getInstance();
        // The window is marked secure, which blocks screenshots, only when the application reports
        // a token refresh at creation time.
        if (applicationLevel.isTokenRefreshing()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        setContentView(R.layout.activity_purchase_history);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        shimmerLayout = findViewById(R.id.shimmer_layout_vertical);
        progressBar = findViewById(R.id.footer_progress_bar);
        emptyLayout = findViewById(R.id.ll_empty);
        titleView = findViewById(R.id.txt_title);
        emptyMessageView = emptyLayout.findViewById(R.id.txt_error_message);
        AppCompatImageView backButton = findViewById(R.id.back);

        AppPreferences sessionManager = AppPreferences.getInstance(this);
        String currencySymbol = sessionManager.getOrgCurrencyCode();
        if (currencySymbol.isEmpty())
            currencySymbol = getResources().getString(R.string.currency_symbol);

        titleView.setText(applicationLevel.getLocalizedString(R.string.subscriptions,
                "subscriptions"));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SubscriptionAdapter(this, this, subscriptions);
        recyclerView.setAdapter(adapter);

        // The list is always empty on a new activity, so this always starts the first,
        // non-appending load.
        if (subscriptions.size() == 0) {
            setLoading(false);
        }

        // The on-screen back arrow takes the same path as the system back key.
        backButton.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed () {
        // When the app is in the foreground, HomeActivity is opened on the tab that
        // AppUtils.getLandingScreen names, before the default back handling runs.
        if (AppUtils.isAppInForeground(this)) {
            Intent intent = new Intent(this, HomeActivity.class);
            String id = AppUtils.getLandingScreen(this);
            intent.putExtra("GO_TO_TAB", id);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's up button behaves like back.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setLoading(boolean isLoadingMore) {
        this.isLoadingMore = isLoadingMore;

        // A task not yet finished never reaches onPostExecute, so its page step is undone here.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            // For example, a pending load-more that moved the offset from 12 to 24 is cancelled,
            // so the offset drops back to 12 before the new task steps it again.
            if (loadTask.loadingMore)
                pageOffset -= 12;
        }

        loadTask = new LoadSubscriptionsTask();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public int getPageSize() {
        return pageOffset;
    }

    @Override
    public void onActionSelected(SubscriptionEntity subscription, String action) {
        new CancelSubscriptionTask(subscription.isMemv1()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                subscription.getSubscriptionId(), action);
    }

    /**
     * Loads one page of subscriptions. Each instance is created and executed once, by setLoading.
     */
    public class LoadSubscriptionsTask extends AsyncTask<Void, String, String> {

        /**
         * The load mode captured at start. onPostExecute uses it to know whether this task stepped
         * the offset, because isLoadingMore may have changed by then.
         */
        private boolean loadingMore;
        /**
         * Rows parsed off the main thread. The shared list is touched only in onPreExecute and
         * onPostExecute.
         */
        private final ArrayList<SubscriptionEntity> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            emptyMessageView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);

            // pageOffset moves here on the main thread, before doInBackground reads it. The first
            // page therefore skips 0, and the next requests skip 12, then 24.
            loadingMore = isLoadingMore;
            if (isLoadingMore) {
                pageOffset += 12;
                shimmerLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                // A fresh load empties the shared list here, so rows from earlier pages are not
                // kept alongside the reloaded ones.
                subscriptions.clear();
                pageOffset = 0;
                shimmerLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        protected String doInBackground(Void... params) {

            // Without a connection no request is made, and onPostExecute shows the no-internet
            // empty view.
            if (!AppUtils.isNetworkConnected(MySubscriptionsActivity.this)) {
                return "no_internet";
            }

            ApiResponse responseStr = new ApiResponse("", AppUtils.DEFAULT_ENCODING);
            Map<String, String> queryParams = new HashMap<>();
            queryParams.put("limit", "12");
            queryParams.put("skip", String.valueOf(pageOffset));
            // "queries" is sent as the text of an empty JSON object.
            queryParams.put("queries", new JSONObject().toString());

            try {
                responseStr = ApiClient.httpGet("user/courses/subscriptions/get", queryParams);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }

            // Any status other than 200 yields "false", which shows the error toast.
            if (responseStr.getStatusCode() == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(responseStr.getBody());
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Rows are collected in a page list and added to the list the adapter holds
                    // on the main thread. A bad field in any row aborts the whole page with
                    // "false", and none of its rows are shown.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        SubscriptionEntity sub = new SubscriptionEntity();
                        // Only the title is optional. A missing paid, planName, status, plan,
                        // nextBillingDate or startDate throws a JSONException.
                        sub.setTitle(json.optString("cname", ""));
                        sub.setPaidCount(json.getInt("paid"));
                        sub.setPlan(json.getString("planName"));
                        sub.setStatus(json.getString("status"));

                        String subscriptionId = null;
                        boolean memv1 = json.getJSONObject("plan").optBoolean("memV1", false);
                        sub.setMemv1(memv1);
                        // The id source is chosen in this order: a Razorpay id, then a Stripe id,
                        // then the record's own _id for memV1 plans only. When none applies, the
                        // id stays unset.
                        if (json.has("razorpaySubscriptionId")) {
                            subscriptionId = json.getString("razorpaySubscriptionId");
                            sub.setSubscriptionId(subscriptionId);
                        } else if (json.has("stripeSubscriptionId")) {
                            subscriptionId = json.getString("stripeSubscriptionId");
                            sub.setSubscriptionId(subscriptionId);
                        } else if (memv1) {
                            subscriptionId = json.getString("_id");
                            sub.setSubscriptionId(subscriptionId);
                        }

                        sub.setNextBillingDate(json.getString("nextBillingDate"));

                        String nextBillingDate = null;
                        // The date passed to setDate comes from startDate. It is either epoch
                        // milliseconds under "time" or an ISO string under "$date".
                        if (json.getJSONObject("startDate").has("time")) {
                            long timeMillis = json.getJSONObject("startDate").getLong("time");
                            nextBillingDate = AppUtils.formatTimestamp(timeMillis, "dd/MM/yyyy hh:mm aaa");
                        }
                        else {
                            String nextBillingDateISO = json.getJSONObject("startDate").getString("$date");
                            nextBillingDate = AppUtils.formatIsoDateTime(nextBillingDateISO);
                        }
                        sub.setDate(nextBillingDate);

                        // A thumbnail URL is built only when the row carries a courseId.
                        if (json.has("courseId")) {
                            sub.setThumbnailUrl("https://cdn.example/readerapi/courses/"
                                    + json.getString("courseId") + "/cover");
                        }
                        loaded.add(sub);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return "false";
                }
                return "true";
            }
            return "false";
        }

        @Override
        protected void onPostExecute(String result) {

            // A result that arrives after the activity began finishing is dropped without touching
            // any views.
            if (isFinishing())
                return;

            progressBar.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.GONE);
            isLoadingMore = false;
            // A failed load-more undoes its step, so a retry asks for the same page again. For
            // example, an offset stepped from 12 to 24 returns to 12.
            if (loadingMore && !result.equals("true"))
                pageOffset -= 12;
            if (result.equals("true")) {
                subscriptions.addAll(loaded);
                adapter.notifyDataSetChanged();

                // The empty message appears only when the list is still empty after a successful
                // load, such as a first page with no rows.
                if (adapter.getItemCount() == 0) {
                    emptyMessageView.setText(applicationLevel.getLocalizedString(R.string.no_data_my_subscription,
                            "no_data_my_subscription"));
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyMessageView.setVisibility(View.VISIBLE);
                }
            }
            else if (result.equals("no_internet")) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyMessageView.setText(applicationLevel.getLocalizedString(R.string.no_internet_connection2, "no_internet_connection2"));
                emptyMessageView.setVisibility(View.VISIBLE);
            }
            else {
                Toast.makeText(MySubscriptionsActivity.this, applicationLevel.getLocalizedString
                                (R.string.somethingwentwrong,
                                        "somethingwentwrong"),
                        Toast.LENGTH_LONG).show();
            }

            // The adapter's static refresh flag is cleared after every completed load, whether it
            // succeeded or not.
            if (SubscriptionAdapter.isRefreshNeeded)
                SubscriptionAdapter.isRefreshNeeded = false;
        }
    }

    /**
     * Sends a cancel or revoke request for one subscription and reloads the list on success. It is
     * executed with two parameters: the subscription id and the action.
     */
    public class CancelSubscriptionTask extends AsyncTask<String, Void, String> {

        /**
         * Set in doInBackground and read in onPostExecute, which AsyncTask runs after it.
         */
        String message = "";
        boolean isMembership = false;

        CancelSubscriptionTask(boolean isMembership) {
            this.isMembership = isMembership;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... stringArray) {
            ApiResponse responseStr = new ApiResponse("", AppUtils.DEFAULT_ENCODING);
            Map<String, String> queryParams = new HashMap<>();
            queryParams.put("id", stringArray[0]);

            // action "0" cancels the subscription, "2" revokes a pending cancellation
            String endPoint = null;
            if (stringArray[1].equalsIgnoreCase("0")) {
                endPoint = "subscription/remove";
                message = isMembership ?
                        applicationLevel.getLocalizedString(R.string.membership_will_be_canceled_on_next_billing_date, "membership_will_be_canceled_on_next_billing_date") :
                                applicationLevel.getLocalizedString(R.string.subscription_will_be_canceled_on_next_billing_date, "subscription_will_be_canceled_on_next_billing_date");
            }
            else if (stringArray[1].equalsIgnoreCase("2")) {
                endPoint = "subscription/revoke";
                message = isMembership ? applicationLevel.getLocalizedString(R.string.successfully_revoked_cancellation, "successfully_revoked_cancellation") :
                        applicationLevel.getLocalizedString(R.string.subscription_revoked,"subscription_revoked");
            }
            else {
                // Any other action returns "false" without sending a request, which shows the
                // error toast.
                return "false";
            }

            try {
                responseStr = ApiClient.httpGet(endPoint, queryParams);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }

            if (responseStr.getStatusCode() == 200) {
                return "true";
            }
            return "false";
        }

        @Override
        protected void onPostExecute(String result) {

            // Hides the shimmer whatever the result.
            shimmerLayout.setVisibility(View.GONE);
            if (result.equals("true")) {
                Toast.makeText(MySubscriptionsActivity.this, message, Toast.LENGTH_LONG).show();
                // On success the list restarts from the first page: the offset is reset and the
                // adapter emptied before a fresh load.
                pageOffset = 0;
                adapter.clearItems();
                setLoading(false);
            }
            else {
                Toast.makeText(MySubscriptionsActivity.this, applicationLevel.getLocalizedString
                                (R.string.somethingwentwrong,
                                        "somethingwentwrong"),
                        Toast.LENGTH_LONG).show();
            }

        }
    }
}
