/*
 * Shows the user's wallet balance and a paged list of wallet transactions, plus a second view
 * listing only entries that still hold unused credit, sorted by their expiry. TransactionsLoadTask
 * fills both lists. It reads showingExpiring and isLoadingMore in onPreExecute, fetches 12 entries
 * at the shared pageOffset, and appends them to whichever list was showing when it started.
 * setLoading is the one entry point for fetching: it cancels the running task and starts a new
 * one. Switching views or getting a new balance from the redeem sheet resets the offset or the
 * lists.
 */
package com.galridex.reader.activity;

import app.adapters.WalletTransactionAdapter;

import app.util.AppUtils;
import app.util.AppPreferences;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.WalletTransactionEntity;
import com.galridex.reader.home.activities.HomeActivity;

import app.reader.ui.AccountFragment;
import app.reader.ui.RedeemCouponSheet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiResponse;

public class WalletTransactionsActivity extends AppCompatActivity implements WalletTransactionAdapter.WalletTransactionListener, RedeemCouponSheet.BalanceListener {
    /**
     * Static flag; in the code here it is only read and cleared in onCreate.
     */
    public static boolean needsRefresh = false;
    /**
     * The task started last, kept so the next setLoading call can cancel it before starting
     * another.
     */
    public TransactionsLoadTask loadTask;
    private LinearLayoutCompat emptyLayout;
    private ShimmerFrameLayout shimmerLayout;
    private AppCompatTextView errorMessageView;
    private AppCompatTextView titleView, allTransactionsLabel;
    private AppCompatTextView creditsValueView;
    private RecyclerView transactionsRecycler;
    private RecyclerView expiringRecycler;
    /**
     * One adapter per list below; the second is built with its flag set to true for the expiring
     * view.
     */
    private WalletTransactionAdapter transactionsAdapter, expiringAdapter;
    private String userId;
    private long credits = 0;
    private final ArrayList<WalletTransactionEntity> transactions = new ArrayList<>();
    private final ArrayList<WalletTransactionEntity> expiringTransactions = new ArrayList<>();
    /**
     * Skip value of the last page requested, always a step of 12 in this class; both views share
     * it, so it is recomputed whenever the view switches.
     */
    private int pageOffset = 0;
    private ApplicationLevel app;
    /**
     * Set by setLoading, read once in onPreExecute, and cleared in onPostExecute.
     */
    private boolean isLoadingMore = false;
    /**
     * True while the expiring list replaces the main list, card, buttons and label on screen.
     */
    private boolean showingExpiring = false;
    private ProgressBar footerProgressBar;
    private RedeemCouponSheet validityDialog;
    private MaterialCardView creditsCard;
    private LinearLayoutCompat buttonContainer;

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Swaps the screen to the expiring view, and the title gets the user's credits alias as a
     * prefix.
     */
    private void onCheckValidityClicked(View view) {
        showingExpiring = true;
        transactionsRecycler.setVisibility(View.GONE);
        creditsCard.setVisibility(View.GONE);
        buttonContainer.setVisibility(View.GONE);
        allTransactionsLabel.setVisibility(View.GONE);
        expiringRecycler.setVisibility(View.VISIBLE);
        titleView.setText(userId + " " + app.getLocalizedString(R.string.validity, "validity"));
        // Expiring entries are fetched only while the list is empty; later visits reuse the
        // list already held, and paging goes on from the last page that list holds.
        pageOffset = (expiringTransactions.size() - 1) / 12 * 12;
        // Integer division rounds down to a page start: 30 entries give 29 / 12 * 12 = 24, and an
        // empty list gives -1 / 12 = 0 before the first-page load starts.
        if (expiringTransactions.size() == 0) setLoading(false);
    }

    private void onRedeemClicked(View view) {
        // This activity is the sheet's BalanceListener, so the sheet can report a new balance
        // through onBalanceUpdated.
        validityDialog = RedeemCouponSheet.newInstance();
        validityDialog.setListener(this);
        validityDialog.show(getSupportFragmentManager(), validityDialog.getTag());
    }

    @Override
    public int getPageSize() {
        // Reports the current skip offset, not the fixed page length of 12.
        return pageOffset;
    }

    @Override
    public void onBalanceUpdated(long credits) {
        AccountFragment.pendingWalletRefresh = true;
        this.credits = credits;
        creditsValueView.setText(String.valueOf(credits));
        // A balance change invalidates the paged list, so it is emptied and reloaded from the
        // first page; the expiring list is emptied so it is fetched again, and the account screen
        // is also marked to refresh its wallet figure.
        transactions.clear();
        expiringTransactions.clear();
        // setLoading(false) below refetches page one for whichever view is showing at this moment.
        expiringAdapter.notifyDataSetChanged();
        pageOffset = 0;
        setLoading(false);
    }

    @Override
    public void setLoading(boolean loading) {
        isLoadingMore = loading;
        // cancel(true) stops the older task's onPostExecute from running, because AsyncTask calls
        // onCancelled instead, so only the newest result is applied to the lists.
        if (loadTask != null)
            loadTask.cancel(true);
        loadTask = new TransactionsLoadTask();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onBackPressed() {
        // In the expiring view, back returns to the main view instead of leaving the screen.
        if (showingExpiring) {
            showingExpiring = false;
            // Paging goes on from the last page the main list holds.
            pageOffset = (transactions.size() - 1) / 12 * 12;
            transactionsRecycler.setVisibility(View.VISIBLE);
            creditsCard.setVisibility(View.VISIBLE);
            buttonContainer.setVisibility(View.VISIBLE);
            allTransactionsLabel.setVisibility(View.VISIBLE);
            expiringRecycler.setVisibility(View.GONE);
            titleView.setText(app.getLocalizedString(R.string.wallet, "wallet"));
            // The empty message depends on the main adapter's count, since that list may still be
            // empty from an earlier failed load.
            if (transactionsAdapter.getItemCount() == 0) {
                errorMessageView.setText(app.getLocalizedString(R.string.no_transactions_found, "no_transactions_found"));
                errorMessageView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                errorMessageView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
            }
            return;
        }
        // Before finishing, opens HomeActivity on the landing tab, but only when the app is in the
        // foreground.
        if (AppUtils.isAppInForeground(this)) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("GO_TO_TAB", AppUtils.getLandingScreen(this));
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = ApplicationLevel.getInstance();
        if (app.isTokenRefreshing()) {
            // Keep the screen out of screenshots and recordings
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_my_wallet);

        // The credits alias is used in the title, the total label and both adapters.
        userId = AppPreferences.getInstance(this).getCreditsAlias();
        // The balance comes from the launching intent and is 0 when the extra is missing.
        credits = getIntent().getLongExtra("USER_CREDITS", 0);

        expiringRecycler = findViewById(R.id.recycler_view_expiring);
        transactionsRecycler = findViewById(R.id.recycler_view);
        shimmerLayout = findViewById(R.id.shimmer_layout_vertical);
        footerProgressBar = findViewById(R.id.footer_progress_bar);
        emptyLayout = findViewById(R.id.ll_empty);
        titleView = findViewById(R.id.txt_title);
        allTransactionsLabel = findViewById(R.id.txt_all_transactions_label);
        errorMessageView = emptyLayout.findViewById(R.id.txt_error_message);
        AppCompatImageView backButton = findViewById(R.id.back);
        footerProgressBar = findViewById(R.id.footer_progress_bar);
        AppCompatTextView creditsLabel = findViewById(R.id.credits_label);
        creditsValueView = findViewById(R.id.credits_value);
        MaterialButton checkValidityButton = findViewById(R.id.btn_check_validity);
        MaterialButton redeemCouponButton = findViewById(R.id.btn_redeem_credit_codes);
        creditsCard = findViewById(R.id.credits_card);
        buttonContainer = findViewById(R.id.ll_btn_container);

        allTransactionsLabel.setText(app.getLocalizedString(R.string.all_transactions, "all_transactions"));
        titleView.setText(app.getLocalizedString(R.string.wallet, "wallet"));
        checkValidityButton.setText(app.getLocalizedString(R.string.check_validity, "check_validity"));
        redeemCouponButton.setText(app.getLocalizedString(R.string.redeem_credit_code, "redeem_credit_code"));
        creditsLabel.setText(app.getLocalizedFormat(R.string.total_label, "total_label", userId));
        creditsValueView.setText(String.valueOf(credits));

        transactionsRecycler.setLayoutManager(new LinearLayoutManager(this));
        expiringRecycler.setLayoutManager(new LinearLayoutManager(this));
        transactionsAdapter = new WalletTransactionAdapter(this, this, transactions, false, userId);
        expiringAdapter = new WalletTransactionAdapter(this, this, expiringTransactions, true, userId);
        transactionsRecycler.setAdapter(transactionsAdapter);
        expiringRecycler.setAdapter(expiringAdapter);
        transactionsRecycler.setVisibility(View.VISIBLE);
        expiringRecycler.setVisibility(View.GONE);

        // A new activity starts with an empty list, so the first page always loads here, and the
        // static flag is cleared along the way.
        if (transactions.size() == 0) {
            if (WalletTransactionsActivity.needsRefresh) {
                WalletTransactionsActivity.needsRefresh = false;
            }
            setLoading(false);
        }

        backButton.setOnClickListener(this::onBackClicked);
        checkValidityButton.setOnClickListener(this::onCheckValidityClicked);
        redeemCouponButton.setOnClickListener(this::onRedeemClicked);
    }

    /**
     * One fetch of a single page, run on the thread pool and applied to the lists on the main
     * thread.
     */
    public class TransactionsLoadTask extends AsyncTask<Void, String, String> {
        /**
         * Entries parsed by this run alone; they are merged into a screen list only in
         * onPostExecute.
         */
        private final ArrayList<WalletTransactionEntity> loaded = new ArrayList<>();
        /**
         * forExpiring and loadMore are copied in onPreExecute, so a later view switch doesn't
         * change which list gets this result.
         */
        private boolean forExpiring;
        private boolean loadMore;

        @Override
        protected String doInBackground(Void... voids) {
            // 12 matches the step that onPreExecute and onPostExecute apply to pageOffset.
            int pageSize = 12;
            // Starts as a placeholder, so the status check below still runs when httpGet throws.
            ApiResponse response = new ApiResponse("", AppUtils.retryCount);
            boolean success = false;
            Map<String, String> params = new HashMap<>();
            params.put("limit", pageSize + "");
            // pageOffset has already been set by onPreExecute, for example 24 when loading the
            // third page.
            params.put("skip", pageOffset + "");
            // The expiring view asks only for entries whose unused value is above zero, sorted by
            // validTill.
            if (forExpiring) {
                params.put("queryData", "{unused: {$gt: 0}}");
                params.put("sortBy ", "validTill");
            }
            try {
                response = ApiClient.httpGet("users/wallet/transactions/get", params);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }

            // Any status other than 200 leaves success false.
            if (response.getStatusCode() == 200) {
                try {
                    JSONObject json = new JSONObject(response.getBody());
                    JSONArray data = json.getJSONArray("data");
                    // Each element must have amount, balance, createdDate and message; a missing
                    // key throws JSONException and fails the whole page.
                    for (byte index = 0; index < data.length(); index++) {
                        JSONObject transactionJSON = data.getJSONObject(index);
                        WalletTransactionEntity transaction = new WalletTransactionEntity();
                        String isoDate;

                        transaction.setAmount(transactionJSON.getLong("amount"));
                        transaction.setClosingBalance(transactionJSON.getLong("balance"));
                        // Dates arrive as objects holding a "$date" ISO string, which AppUtils
                        // formats for display.
                        isoDate = transactionJSON.getJSONObject("createdDate").getString("$date");
                        transaction.setDate(AppUtils.formatIsoDateTime(isoDate));
                        // Entries without validTill get an empty expiry string instead of null.
                        if (transactionJSON.has("validTill")) {
                            isoDate = transactionJSON.getJSONObject("validTill").getString("$date");
                            transaction.setExpiryDate(AppUtils.formatIsoDateTime(isoDate));
                        }
                        else transaction.setExpiryDate("");
                        transaction.setTitle(transactionJSON.getString("message"));
                        loaded.add(transaction);
                    }
                    // Set only after every element parses; a partly filled loaded list is never
                    // merged, because the result is then "false".
                    success = true;

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Reports "false" after a network, status or parse failure so onPostExecute shows the
            // toast instead of an empty list.
            return success ? "true" : "false";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so these snapshots and the offset
            // change are seen by the fetch.
            forExpiring = showingExpiring;
            loadMore = isLoadingMore;
            emptyLayout.setVisibility(View.GONE);
            errorMessageView.setVisibility(View.GONE);

            // A next-page load moves the offset from 24 to 36 and shows the footer spinner; a
            // fresh load resets it to 0 and shows the shimmer.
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
        protected void onPostExecute(String result) {
            footerProgressBar.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.GONE);
            isLoadingMore = false;
            // New entries go to the list chosen at start, which may differ from the view now
            // showing.
            if (result.equals("true")) {
                (forExpiring ? expiringTransactions : transactions).addAll(loaded);
                (forExpiring ? expiringAdapter : transactionsAdapter).notifyDataSetChanged();
                // The empty message is judged on the view showing now, not the one that was
                // fetched.
                if (showingExpiring) {
                    expiringAdapter.notifyDataSetChanged();
                    if (expiringAdapter.getItemCount() == 0) {
                        errorMessageView.setText(app.getLocalizedString(R.string.no_transactions_found, "no_transactions_found"));
                        errorMessageView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    transactionsAdapter.notifyDataSetChanged();
                    if (transactionsAdapter.getItemCount() == 0) {
                        errorMessageView.setText(app.getLocalizedString(R.string.no_transactions_found, "no_transactions_found"));
                        errorMessageView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // A failed next-page load undoes its step, for example 36 back to 24, but only if
                // the user is still on the same view, since switching recomputes the offset.
                if (loadMore && forExpiring == showingExpiring) pageOffset -= 12;
                Toast.makeText(WalletTransactionsActivity.this, app.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_LONG).show();
            }
            // The adapter's static flag is cleared after every finished load, success or failure.
            if (WalletTransactionAdapter.paginationTriggered) {
                WalletTransactionAdapter.paginationTriggered = false;
            }
        }
    }
}
