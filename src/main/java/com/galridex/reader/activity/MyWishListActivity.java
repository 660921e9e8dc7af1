/*
 * Shows the user's wishlist, fetched with an authenticated GET and filtered by the stored country
 * code when isMultiCurrency is set. Each load runs in a LoadWishlistTask. Its onPreExecute moves
 * pageOffset on the main thread, and doInBackground sends that offset as "skip" and turns each row
 * into a BookEntity with AppUtils.parseBookEntity. onPostExecute passes the page to the adapter
 * and shows either the empty view or an error toast. Tapping a book opens the course landing
 * screen, and the static isRefreshNeeded flag makes onResume reload from the first page.
 */
package com.galridex.reader.activity;

import app.adapters.CourseListAdapter;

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
import com.galridex.reader.entities.BookEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiResponse;

/**
 * Lists the wishlist in pages of 12. It reuses the purchase history layout, and the adapter
 * requests more pages through setLoadingMore.
 */
public class MyWishListActivity extends AppCompatActivity implements CourseListAdapter.CourseListListener {

    private ApplicationLevel applicationLevel;
    private CourseListAdapter adapter;
    private ProgressBar progressBar;
    /**
     * Rows to skip in the next request: 0 for a fresh load, then 12, 24 and so on for each
     * appended page.
     */
    private int pageOffset = 0;
    private boolean isLoadingMore = false;
    /**
     * Static, so it holds across instances. onCreate clears it because the first load already
     * covers it, and onResume turns it into a full reload.
     */
    public static boolean isRefreshNeeded;
    private ShimmerFrameLayout shimmerLayout;
    /**
     * Set only when multi-currency is on. While it is null, the request carries no country
     * parameter.
     */
    private String country;
    /**
     * The current load task, cancelled by setLoadingMore before it starts another.
     */
    public LoadWishlistTask loadTask;
    private LinearLayoutCompat emptyLayout;
    private AppCompatTextView emptyMessageView;
    private final ArrayList<BookEntity>books = new ArrayList<>();
    private AppPreferences sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applicationLevel = ApplicationLevel.getInstance();
        if (applicationLevel.isTokenRefreshing()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        setContentView(R.layout.activity_purchase_history);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        shimmerLayout = findViewById(R.id.shimmer_layout_vertical);
        progressBar = findViewById(R.id.footer_progress_bar);
        emptyLayout = findViewById(R.id.ll_empty);
        AppCompatTextView titleView = findViewById(R.id.txt_title);
        emptyMessageView = emptyLayout.findViewById(R.id.txt_error_message);
        AppCompatImageView backButton = findViewById(R.id.back);
        progressBar = findViewById(R.id.footer_progress_bar);

        titleView.setText(applicationLevel.getLocalizedString(R.string.wishlist,
                "wishlist"));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        sessionManager = AppPreferences.getInstance(this);
        if (sessionManager.isMultiCurrency()) {
            country = sessionManager.getCountryCode();
        }

        String currencySymbol = sessionManager.getOrgCurrencyCode();
        if (currencySymbol.isEmpty())
            currencySymbol = getResources().getString(R.string.currency_symbol);

        adapter = new CourseListAdapter(this, books, currencySymbol, false, this);
        recyclerView.setAdapter(adapter);

        // The list is always empty on a new activity, so the first load always starts here.
        if (books.size() == 0) {
            if (isRefreshNeeded)
                isRefreshNeeded = false;

            setLoadingMore(false);
        }

        backButton.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getPageSize() {
        return pageOffset;
    }

    @Override
    public void setLoadingMore(boolean isLoadingMore) {
        this.isLoadingMore = isLoadingMore;

        if (loadTask != null)
            loadTask.cancel(true);

        loadTask = new LoadWishlistTask();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onBookSelected(BookEntity book) {
        // The course web URL id and the product type tell the landing screen which item to open.
        Intent intent = AppUtils.getCourseLandingIntent(this);
        intent.putExtra("COURSE_WEB_URL", book.getWebUrlId());
        intent.putExtra("ITEM_TYPE", book.getProductType());
        startActivity(intent);
    }

    public class LoadWishlistTask extends AsyncTask<Void, String, ArrayList<BookEntity>> {

        @Override
        protected ArrayList<BookEntity> doInBackground(Void... params) {

            ApiResponse responseStr = new ApiResponse("", AppUtils.DEFAULT_ENCODING);
            Map<String, String> queryParams = new HashMap<>();
            queryParams.put("limit", "12");
            queryParams.put("skip", String.valueOf(pageOffset));

            if (country != null) {
                queryParams.put("country", country);
            }

            try {
                // A thrown request ends the task with null, which leads to the error toast.
                responseStr = ApiClient.httpGetAuthenticated("wishlist/get", queryParams, true);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
                return null;
            }

            ArrayList<BookEntity> books = new ArrayList<>();
            if (responseStr.getStatusCode() == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(responseStr.getBody());
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        BookEntity book = AppUtils.parseBookEntity(sessionManager, json, country, sessionManager.getGstRate());
                        books.add(book);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Any status other than 200 also gives null.
                return null;
            }
            return books;
        }

        @Override
        protected void onPostExecute(ArrayList<BookEntity> books) {

            progressBar.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.GONE);
            isLoadingMore = false;
            // doInBackground returns null when the request fails or is refused, so a failed request shows
            // the error toast instead of the empty state.
            if (books != null) {
                adapter.addItems(books);

                // The empty message shows only when the adapter holds no rows after a successful
                // load.
                if (adapter.getItemCount() == 0) {
                    emptyMessageView.setText(applicationLevel.getLocalizedString(R.string.no_data_my_wishlist,
                            "no_data_my_wishlist"));
                    emptyMessageView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.VISIBLE);

                }
            }
            else {
                Toast.makeText(MyWishListActivity.this, applicationLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"),
                        Toast.LENGTH_LONG).show();
            }

            // The adapter's static refresh flag is cleared after every completed load.
            if (CourseListAdapter.isRefreshNeeded)
                CourseListAdapter.isRefreshNeeded = false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            emptyLayout.setVisibility(View.GONE);
            emptyMessageView.setVisibility(View.GONE);

            // pageOffset moves here, before doInBackground reads it, so the request uses the new
            // offset.
            if (isLoadingMore) {
                pageOffset += 12;
                shimmerLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                pageOffset = 0;
                shimmerLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // The offset is reset and the shared list cleared before loading, so the list is rebuilt
        // from the first page.
        if (isRefreshNeeded) {
            isRefreshNeeded = false;
            pageOffset = 0;
            books.clear();
            setLoadingMore(false);
        }
    }
}
